/*
 * Fixed-focus button: inside the inherited corner brackets it draws two concentric circles joined
 * by eight straight segments that form an aperture-like pattern. The four axis segments are
 * tangent to the inner circle and reach the outer one; the four diagonal ones use the same lengths
 * divided by BaseApp.SQRT_TWO.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class FocusFixedSquareButton extends FocusSquareButton {

  public FocusFixedSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y,
                                 int v_width, int v_height, int v_end_width, int v_end_height,
                                 int h_start_x, int h_start_y, int h_end_x, int h_end_y, int h_width,
                                 int h_height, int h_end_width, int h_end_height, int start_color,
                                 int end_color, int type, String label, Paint text_paint,
                                 Widget parent, BaseScreen screen, int[] colors) {
    super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width,
        v_end_height, h_start_x, h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width,
        h_end_height, start_color, end_color, type, label, text_paint, parent, screen, colors);
    text = _S(R.string.fixed);
  }
  @Override
  protected void generate_icon(int x, int y, int w, int h) {
    super.generate_icon(x, y, w, h);
    // The centre is the middle of the icon box that init set, offset by the margin g.
    int cx = g + x + icon_w / 2;
    int cy = g + y + icon_h / 2;
    // The outer radius is half of icon_h, so the circles fit the box height; the inner radius is
    // half of that.
    int br = icon_h / 2;
    int sr = br / 2;
    m_icon.addCircle(cx,cy, br, Path.Direction.CW);
    m_icon.addCircle(cx,cy, sr, Path.Direction.CW);

    // len is the half-chord of the outer circle along a line at distance sr from the centre, so a
    // segment tangent to the inner circle ends on the outer one. Example w = h = 90: centre (x+45,
    // y+33), br 23, sr 11, len = (int) sqrt(529 - 121) = 20.
    int len = (int) Math.sqrt(br * br - sr * sr);

    m_icon.moveTo(cx, cy - sr);
    m_icon.lineTo(cx + len, cy - sr);
    m_icon.moveTo(cx - sr, cy);
    m_icon.lineTo(cx - sr, cy - len);
    m_icon.moveTo(cx, cy + sr);
    m_icon.lineTo(cx - len, cy + sr);
    m_icon.moveTo(cx + sr, cy);
    m_icon.lineTo(cx + sr, cy + len);

    // The diagonal segments start at the 45-degree points of the inner circle, with both
    // coordinates scaled down by BaseApp.SQRT_TWO. The int casts truncate, so ends can fall a
    // pixel short.
    int slen = (int) (sr / BaseApp.SQRT_TWO);
    int blen = (int) (len / BaseApp.SQRT_TWO);
    m_icon.moveTo(cx - slen, cy + slen);
    m_icon.lineTo(cx - slen - blen, cy + slen - blen);
    m_icon.moveTo(cx + slen, cy + slen);
    m_icon.lineTo(cx + slen - blen, cy + slen + blen);
    m_icon.moveTo(cx + slen, cy - slen);
    m_icon.lineTo(cx + slen + blen, cy - slen + blen);
    m_icon.moveTo(cx - slen, cy - slen);
    m_icon.lineTo(cx - slen + blen, cy - slen - blen);
  }
}
