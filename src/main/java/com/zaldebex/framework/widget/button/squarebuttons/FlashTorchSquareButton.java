/*
 * Draws the torch button: a flashlight body whose left end bulges in a curve, a round lens at its
 * right end, and five rays fanning out toward the right edge. All sizes derive from w, with h used
 * only in the narrow-width fallback. The rays are added as open subpaths after the outline is
 * closed.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class FlashTorchSquareButton extends SquareButton {

  public FlashTorchSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x,
                                int v_end_y, int v_width, int v_height, int v_end_width,
                                int v_end_height, int h_start_x, int h_start_y, int h_end_x,
                                int h_end_y, int h_width, int h_height, int h_end_width,
                                int h_end_height, int start_color, int end_color, int type,
                                String label, Paint text_paint, Widget parent,
                                BaseScreen screen, int[] colors) {
    super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width,
        v_end_height, h_start_x, h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width,
        h_end_height, start_color, end_color, type, label, text_paint, parent, screen, colors);
    text = _S(R.string.torch);
  }
  @Override
  protected void generate_icon(int x, int y, int w, int h) {
    // Below 10 px of width the tenth rounds to zero, so the doubled Utils.get_line_unit value sets
    // the margin; icon_d falls back to two margins in the same way.
    int gap = w / 10;
    if (gap == 0)
      gap = Utils.get_line_unit(w,h) * 2;
    int icon_h = (w * 2 / 3) - gap * 2;
    int icon_d = icon_h / 5;
    if (icon_d == 0)
      icon_d = gap * 2;
    int icon_w = w - gap * 2;
    int basex = x + gap + icon_d;
    // Example w = 100: gap 10, icon_h 46, icon_d 9, icon_w 80, so the body spans x+19 to x+59 and
    // y+24 to y+42, and the lens of radius 9 is centred at (x+59, y+33).
    int basey = (w / 3) + y - icon_d;
    
    m_icon = new Path();
    m_icon.moveTo(basex, basey);
    m_icon.lineTo(icon_w/2 + basex , basey);
    m_icon.lineTo(icon_w/2 + basex, 2 * icon_d + basey);
    m_icon.lineTo(basex, 2 * icon_d + basey);
    // The control point lies icon_d left of basex, so the left end bows outward before the curve
    // returns to the start corner.
    m_icon.quadTo(basex - icon_d, basey + icon_d, basex, basey);
    m_icon.addCircle(icon_w/2 + basex, basey + icon_d, icon_d, Path.Direction.CW);
    m_icon.close();

    // light rays
    m_icon.moveTo(icon_w/2 + basex + icon_d + gap/2, basey + icon_d);
    // The middle ray starts half a gap past the lens edge and runs level to one gap short of the
    // right edge.
    m_icon.lineTo(x + w - gap, basey + icon_d);

    // Upper pair: each ray starts at or just above the body's top edge and climbs to the right;
    // the first ends 3*gap short of the edge and 2*gap higher.
    m_icon.moveTo(icon_w/2 + basex,  basey - gap/2);
    m_icon.lineTo(x + w - gap*3, basey - gap*2);
    m_icon.moveTo(icon_w/2 + basex + icon_d,  basey);
    m_icon.lineTo(x + w - gap - gap/2, basey - gap);

    // The lower pair mirrors the upper pair below the body's bottom edge.
    m_icon.moveTo(icon_w/2 + basex, 2 * icon_d + basey + gap/2);
    m_icon.lineTo(x + w - gap * 3, 2 * icon_d + basey + gap * 2);
    m_icon.moveTo(icon_w/2 + basex + icon_d, 2 * icon_d + basey);
    m_icon.lineTo(x + w - gap - gap/2, 2 * icon_d + basey + gap);
  }
}
