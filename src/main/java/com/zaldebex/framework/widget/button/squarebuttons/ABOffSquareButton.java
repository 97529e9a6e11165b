/*
 * Defines the square button that turns antibanding off. It forwards all constructor arguments to
 * TextSquareButton with a trailing false, then fills both the label and the content from string
 * resources.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class ABOffSquareButton extends TextSquareButton {
    public ABOffSquareButton(boolean _is_clickable,
                             int _visible_start_x, int _visible_start_y, int _visible_end_x, int _visible_end_y,
                             int _visible_w, int _visible_h, int _visible_edge_w, int _visible_edge_h,
                             int _hit_start_x, int _hit_start_y, int _hit_end_x, int _hit_end_y,
                             int _hit_w, int _hit_h, int _hit_edge_w, int _hit_edge_h,
                             int _special_color, int _disable_color, int _transition_time,
                             String _text, Paint _text_paint, Widget _parent, BaseScreen _screen,
                             int[] _special_colors) {
        super(_is_clickable,
                _visible_start_x, _visible_start_y, _visible_end_x, _visible_end_y,
                _visible_w, _visible_h, _visible_edge_w, _visible_edge_h,
                _hit_start_x, _hit_start_y, _hit_end_x, _hit_end_y,
                _hit_w, _hit_h, _hit_edge_w, _hit_edge_h,
                _special_color, _disable_color, _transition_time,
                _text, _text_paint, _parent, _screen, _special_colors,false);
        // This replaces the _text given to super, so the label matches the other antibanding
        // buttons.
        text = _S(R.string.antibanding);
        // This is the only antibanding button whose content is also resolved through _S, so it
        // follows the string resources rather than a hard-coded literal.
        set_content(_S(R.string.off));
    }
}
