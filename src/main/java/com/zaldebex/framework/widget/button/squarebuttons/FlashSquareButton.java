/*
 * Draws the flash-on button as a lightning bolt: one closed outline traced from the top-right tip
 * down a slanted edge, across a short step, down to the lower tip, back up, left to the inner
 * notch, and then back to the tip. The slanted offsets are heights multiplied by BaseApp.COS_60 /
 * BaseApp.SIN_60, so the first three slanted edges share one slope. Along the way m_tag_rect is
 * set to a square anchored at the step.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.zaldebex.cd.R;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class FlashSquareButton extends SquareButton {
  /**
   * Square set by generate_icon beside the bolt's middle step; it stays null until generate_icon
   * has run.
   */
  protected Rect m_tag_rect;

  public FlashSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y,
                           int v_width, int v_height, int v_end_width, int v_end_height, int h_start_x, int h_start_y,
                           int h_end_x, int h_end_y, int h_width, int h_height, int h_end_width, int h_end_height,
                           int start_color, int end_color, int type, String label, Paint text_paint, Widget parent,
                           BaseScreen screen, int[] colors) {
    super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width, v_end_height, h_start_x,
        h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width, h_end_height, start_color, end_color, type, label,
        text_paint, parent, screen, colors);
    text = _S(R.string.on);
  }

  @Override
  protected void generate_icon(int x, int y, int w, int h) {
    int gap = w / 15;
    if (gap == 0)
      gap = Utils.get_line_unit(w, h) * 2;
    // Example w = h = 150, x = y = 0: gap 10, icon_h 92, icon_w 46, tip at (98, 10); the first
    // edge drops 46 px and the step moves 23 px right.
    int icon_h = (w * 3 / 4) - gap * 2;
    int icon_w = icon_h * 8 / 16;
    int basex = ((w - icon_w) / 2) + x + icon_w;
    int basey = y + gap;
    double h_rate = .5;
    // t_rate is two thirds of the lower share, so with h_rate 0.5 the return edge climbs a third
    // of icon_h, from y 102 to 71 in the example after truncation.
    double t_rate = 2. / 3. * (1 - h_rate);

    m_icon = new Path();
    m_icon.moveTo(basex, basey);

    basex -= (int) (icon_h * h_rate * BaseApp.COS_60 / BaseApp.SIN_60);
    basey = (int) (basey + icon_h * h_rate);
    m_icon.lineTo(basex, basey);

    basex += icon_w / 2;
    m_icon.lineTo(basex, basey);

    // The side is the smaller of two distances: from the square's left edge to the widget's right
    // edge, and from its top down to two thirds of h. This makes the square fit both ways.
    int len = Math.min(w - basex + x + icon_w / 2, h * 2 / 3 - basey + y);
    m_tag_rect = new Rect(basex - icon_w / 2, basey, basex + len, basey + len);

    basex -= icon_w / 2;
    basex -= (int) (icon_h * (1 - h_rate) * BaseApp.COS_60 / BaseApp.SIN_60);
    basey = (int) (basey + icon_h * (1 - h_rate));
    m_icon.lineTo(basex, basey);

    basex += (int) (icon_h * t_rate * BaseApp.COS_60 / BaseApp.SIN_60);
    basey = (int) (basey - icon_h * t_rate);
    m_icon.lineTo(basex, basey);

    // The notch extends gap pixels left of the bolt's column, to x 42 in the example, which gives
    // the upper half its width.
    basex = ((w - icon_w) / 2) + x - gap;
    m_icon.lineTo(basex, basey);

    basex = ((w - icon_w) / 2) + x + icon_w;
    basey = y + gap;
    m_icon.lineTo(basex, basey);

    m_icon.close();
  }
}
