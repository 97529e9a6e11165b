/*
 * Builds the red-eye flash button's icon: an eye outline made of two quadratic curves that meet at
 * left and right corners, with a round pupil in the middle, stored in m_icon. Its size depends
 * only on w, except in the narrow-width fallback.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class FlashRedEyeSquareButton extends SquareButton {

  public FlashRedEyeSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x,
                                 int v_end_y, int v_width, int v_height, int v_end_width,
                                 int v_end_height, int h_start_x, int h_start_y, int h_end_x,
                                 int h_end_y, int h_width, int h_height, int h_end_width,
                                 int h_end_height, int start_color, int end_color, int type,
                                 String label, Paint text_paint, Widget parent,
                                 BaseScreen screen, int[] colors) {
    super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width,
        v_end_height, h_start_x, h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width,
        h_end_height, start_color, end_color, type, label, text_paint, parent, screen, colors);
    // text is assigned after the super call, so it replaces whatever SquareButton left in text.
    text = _S(R.string.red_eye);
  }

  @Override
  protected void generate_icon(int x, int y, int w, int h) {
    // A tenth of the width is the margin; below 10 px that rounds to zero, so the doubled
    // Utils.get_line_unit result is used instead.
    int gap = w / 10;
    if (gap == 0)
      gap = Utils.get_line_unit(w, h) * 2;
    int icon_h = (w * 2 / 3) - gap * 2;
    int radius = icon_h / 5;
    if (radius == 0)
      radius = gap * 2;
    int icon_w = w - gap * 2;
    int basex = x + gap;
    // The centre line sits a third of the width down, not a third of h. Example w = 90: gap 9,
    // icon_h 42, radius 8, icon_w 72, so the eye runs from x+9 to x+81 on y+30, the control points
    // sit 31 px above and below, and the pupil is centred at x+45.
    int basey = y + w / 3;

    m_icon = new Path();
    m_icon.moveTo(basex, basey);
    m_icon.quadTo(icon_w / 2 + basex, basey - icon_h * 3 / 4, basex + icon_w, basey);
    m_icon.quadTo(icon_w / 2 + basex, icon_h * 3 / 4 + basey, basex, basey);
    m_icon.addCircle(icon_w / 2 + basex, basey, radius, Path.Direction.CW);
    m_icon.close();
  }
}
