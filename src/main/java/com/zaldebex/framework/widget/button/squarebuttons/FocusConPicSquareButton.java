/*
 * Continuous-picture focus button: inside the inherited corner brackets it adds two equal
 * rectangles, the second shifted down and right by g, so they read as a stack of frames.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class FocusConPicSquareButton extends FocusSquareButton {

  public FocusConPicSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y,
                               int v_width, int v_height, int v_end_width, int v_end_height,
                               int h_start_x, int h_start_y, int h_end_x, int h_end_y, int h_width,
                               int h_height, int h_end_width, int h_end_height, int start_color,
                               int end_color, int type, String label, Paint text_paint,
                               Widget parent, BaseScreen screen, int[] colors) {
    super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width,
        v_end_height, h_start_x, h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width,
        h_end_height, start_color, end_color, type, label, text_paint, parent, screen, colors);
    text = _S(R.string.continuous);
  }
  @Override
  protected void generate_icon(int x, int y, int w, int h) {
    // The parent call runs init for this w and h and creates m_icon, so g, icon_w and icon_h hold
    // current values before they are used here.
    super.generate_icon(x, y, w, h);
    int basex = x + g * 2;
    int basey = y + g * 2;

    // Example w = h = 90: g 10, icon_w 70, icon_h 47, so the first rectangle spans (x+20, y+20) to
    // (x+60, y+37) and the second spans (x+30, y+30) to (x+70, y+47), inside the box from x+10 to
    // x+80.
    m_icon.addRect(basex, basey, icon_w + basex - g * 3, icon_h + basey - g * 3, Path.Direction.CW);
    basex = basex + g;
    basey = basey + g;
    m_icon.addRect(basex, basey, icon_w + basex - g * 3, icon_h + basey - g * 3, Path.Direction.CW);
  }
}
