/*
 * Macro focus button: a flower of four oval petals turned 45 degrees, a stem with two leaves, and
 * a ground line, framed by the focus corner brackets. It calls init itself and builds a fresh Path
 * instead of using the parent's generate_icon, because the petals must be rotated before anything
 * else is added.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class FocusMacroSquareButton extends FocusSquareButton {

  public FocusMacroSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y,
                                 int v_width, int v_height, int v_end_width, int v_end_height,
                                 int h_start_x, int h_start_y, int h_end_x, int h_end_y, int h_width,
                                 int h_height, int h_end_width, int h_end_height, int start_color,
                                 int end_color, int type, String label, Paint text_paint,
                                 Widget parent, BaseScreen screen, int[] colors) {
    super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width,
        v_end_height, h_start_x, h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width,
        h_end_height, start_color, end_color, type, label, text_paint, parent, screen, colors);
    text = _S(R.string.macro);
  }
  @Override
  protected void generate_icon(int x, int y, int w, int h) {
    // init fills g, icon_w, icon_h and icon_d for this size; the centre and radius below depend on
    // them.
    init(x,y,w,h);
    int cx = g + x + icon_w / 2;
    // Unlike the fixed-focus icon, cy leaves out g, so the flower sits higher in the box.
    int cy = y + icon_h / 2;
    // Example w = h = 90: g 10, icon_h 47, icon_d 15, icon_r 10, centre (x+45, y+23); each petal
    // is 20 long and 10 wide and touches the centre.
    int icon_r = icon_d * 2 / 3;
    m_icon = new Path();
    // flower petals
    m_icon.addOval(new RectF(cx - icon_r/2, cy - icon_r * 2,cx + icon_r/2, cy),
        Path.Direction.CW);
    m_icon.addOval(new RectF(cx - icon_r/2, cy + icon_r * 2,cx + icon_r/2, cy),
        Path.Direction.CW);
    m_icon.addOval(new RectF(cx, cy - icon_r/2,cx + icon_r * 2, cy+ icon_r/2),
        Path.Direction.CW);
    m_icon.addOval(new RectF(cx, cy - icon_r/2,cx - icon_r * 2, cy+ icon_r/2),
        Path.Direction.CW);

    Matrix matrix = new Matrix();
    // Path.transform rotates everything already in m_icon, so the brackets and stem are added
    // after it and stay upright.
    matrix.setRotate(-45, cx, cy);

    m_icon.transform(matrix);
    m_icon.close();

    draw_focus_corner(x, y);
    // stem and leaves
    int basey = g + y + icon_h;
    // Continuing the example: the stem runs from y+23 down to basey at y+57, the ground line spans
    // x+35 to x+55, and the leaves end at (x+30, y+47) and (x+60, y+47).
    m_icon.moveTo(cx, cy);
    m_icon.lineTo(cx, basey);
    m_icon.moveTo(cx - icon_r, basey);
    m_icon.lineTo(cx + icon_r, basey);
    m_icon.moveTo(cx, basey);
    m_icon.lineTo(cx - icon_d, basey - icon_d * 2 /3);
    m_icon.moveTo(cx, basey);
    m_icon.lineTo(icon_d + cx, basey - icon_d * 2 / 3);
  }
}
