/*
 * Defines a square button whose icon is a door frame with an open door, a round knob, and an arrow
 * to the left pointing toward the door. The constructor sets the label and turns on detail lines.
 * generate_icon fills m_icon and the icon_l field. It also leaves m_basex shifted so that
 * draw_icon_shadow, which reads both, can draw highlight and shade lines along the arrow's edges.
 * generate_icon must therefore run before draw_icon_shadow.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class ExitSquareButton extends SquareButton {
    public ExitSquareButton(boolean _is_clickable,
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
                _text, _text_paint, _parent, _screen, _special_colors);
        this.text = _S(R.string.quit);
        m_is_draw_detail_line = true;
    }

    /**
     * This is the door height, written by generate_icon and read by draw_icon_shadow. It stays 0
     * until the icon has been generated.
     */
    int icon_l;

    @Override
    protected void init(int x, int y, int length, int height, boolean is_clicked, int mode_color) {
        super.init(x, y, length, height, is_clicked, mode_color);
    }

    @Override
    protected void generate_icon(int x, int y, int width, int height) {
        m_icon_w = width / 4;
        // The door height is the frame width scaled by 1.618 and truncated.
        icon_l = (int) (1.618f * m_icon_w);
        m_icon_h = height / 8;
        int delta = (int) (((float) m_icon_w) / Utils.SQRT_TWO);
        m_basex = x + width / 2 + m_icon_w / 2 + m_icon_h;
        m_basey = y + height / 3 - icon_l / 2;
        m_icon = new Path();
        m_icon.moveTo(m_basex, m_basey);
        m_icon.lineTo(m_basex - m_icon_w, m_basey);
        m_icon.lineTo(m_basex - m_icon_w, m_basey + icon_l);
        m_icon.lineTo(m_basex, m_basey + icon_l);
        m_icon.lineTo(m_basex, m_basey);
        //drawing the 3D view
        m_icon.moveTo(m_basex, m_basey);
        // This parallelogram shares the frame's right edge and is slanted down-left by delta,
        // giving an open door seen in perspective.
        m_icon.lineTo(m_basex - delta, m_basey + delta);
        m_icon.lineTo(m_basex - delta, m_basey + delta + icon_l);
        m_icon.lineTo(m_basex, m_basey + icon_l);
        m_icon.lineTo(m_basex, m_basey);
        //drawing the door at the 3D view
        int r = m_icon_h / 3;
        RectF rf = new RectF(
                m_basex - delta,m_basey + delta + icon_l / 2 - r,
                m_basex - delta + 2 * r, m_basey + delta + icon_l / 2 + r);
        // forceMoveTo starts the knob as its own contour. A 359-degree sweep is used because arcTo
        // treats the sweep modulo 360, so 360 would add nothing.
        m_icon.arcTo(rf, 0, 359, true);
        // This ends the knob contour at the circle's right edge, on the door's mid-height line.
        m_icon.lineTo(m_basex - delta + 2 * r, m_basey + delta + icon_l / 2);
        //draw the arrow mark
        m_basex = m_basex - r;
        // The arrow tip is at mid door height, r to the left of the frame's left edge. The head is
        // m_icon_h deep and the shaft is m_icon_h tall.
        m_icon.moveTo(m_basex - m_icon_w, m_basey + icon_l / 2);
        m_icon.lineTo(m_basex - m_icon_w - m_icon_h, m_basey + icon_l / 2 - m_icon_h);
        m_icon.lineTo(m_basex - m_icon_w - m_icon_h, m_basey + icon_l / 2 - m_icon_h / 2);
        m_icon.lineTo(m_basex - m_icon_w - m_icon_h * 2, m_basey + icon_l / 2 - m_icon_h / 2);
        m_icon.lineTo(m_basex - m_icon_w - m_icon_h * 2, m_basey + icon_l / 2 + m_icon_h / 2);
        m_icon.lineTo(m_basex - m_icon_w - m_icon_h, m_basey + icon_l / 2 + m_icon_h / 2);
        m_icon.lineTo(m_basex - m_icon_w - m_icon_h, m_basey + icon_l / 2 + m_icon_h);
        m_icon.lineTo(m_basex - m_icon_w, m_basey + icon_l / 2);
        m_icon.close();
    }

    @Override
    protected void draw_icon_shadow(Canvas c) {
        m_icon_line_paint.setStrokeWidth(m_shadow_sw);
        m_icon_line_paint.setColor(m_icondownc);
        c.drawLine(m_basex - m_icon_w - m_icon_h, m_basey + icon_l / 2 + m_icon_h,
                m_basex - m_icon_w, m_basey + icon_l / 2, m_icon_line_paint);
        c.drawLine(m_basex - m_icon_w - m_icon_h * 2, m_basey + icon_l / 2
                + m_icon_h / 2, m_basex - m_icon_w - m_icon_h, m_basey + icon_l / 2
                + m_icon_h / 2, m_icon_line_paint);
        m_icon_line_paint.setColor(m_iconupc);
        c.drawLine(m_basex - m_icon_w, m_basey + icon_l / 2, m_basex - m_icon_w
                - m_icon_h, m_basey + icon_l / 2 - m_icon_h, m_icon_line_paint);
        c.drawLine(m_basex - m_icon_w - m_icon_h, m_basey + icon_l / 2 - m_icon_h / 2,
                m_basex - m_icon_w - m_icon_h * 2, m_basey + icon_l / 2 - m_icon_h / 2,
                m_icon_line_paint);
    }
}
