/*
 * Text-only square button whose label comes from the R.string.auto resource and whose content is
 * fixed in the constructor instead of taken from the caller; unlike the path-icon buttons beside
 * it, it builds no icon of its own.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class WBAutoSquareButton
        extends TextSquareButton
{

    public WBAutoSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y, int v_width,
                              int v_height, int v_end_width, int v_end_height, int h_start_x, int h_start_y, int h_end_x,
                              int h_end_y, int h_width, int h_height, int h_end_width, int h_end_height, int start_color,
                              int end_color, int type, String content, Paint text_paint, Widget parent, BaseScreen screen,
                              int colors[])
    {
        // This passes one extra trailing argument, false, to the TextSquareButton constructor, and
        // it also forwards the caller's content there.
        super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width,
              v_end_height, h_start_x, h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width,
              h_end_height, start_color, end_color, type, content, text_paint, parent, screen,colors, false);
        text = _S(R.string.auto);
        // This runs after super returns, so the fixed literal "AWB" goes to set_content whatever
        // content argument was passed in.
        set_content("AWB");
    }
}
