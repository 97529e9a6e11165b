/*
 * Defines a square button that keeps SquareButton's constructor and init as they are and only
 * supplies its own icon. generate_icon builds m_icon from several open contours and one closed
 * arrow. The contours are a rectangle centred on the button, lines from its corners toward its
 * middle, and an up-pointing arrow on its top edge.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class DoneSquareButton extends SquareButton{
    public DoneSquareButton(boolean _is_clickable,
                             int _visible_start_x, int _visible_start_y, int _visible_end_x, int _visible_end_y,
                             int _visible_w, int _visible_h, int _visible_edge_w, int _visible_edge_h,
                             int _hit_start_x, int _hit_start_y, int _hit_end_x, int _hit_end_y,
                             int _hit_w, int _hit_h, int _hit_edge_w, int _hit_edge_h,
                             int _special_color, int _disable_color, int _transition_time,
                             String _text, Paint _text_paint, Widget _parent,BaseScreen _screen,
                             int[] _special_colors) {
        super(_is_clickable,
                _visible_start_x, _visible_start_y, _visible_end_x, _visible_end_y,
                _visible_w, _visible_h, _visible_edge_w, _visible_edge_h,
                _hit_start_x, _hit_start_y, _hit_end_x, _hit_end_y,
                _hit_w, _hit_h, _hit_edge_w, _hit_edge_h,
                _special_color, _disable_color, _transition_time,
                _text, _text_paint, _parent, _screen, _special_colors);
     }

    /**
     * The local icon_w, icon_l and icon_h are used instead of the m_icon_w and m_icon_h fields, so
     * those fields are left as the parent set them. Example: x=y=0, width 80, height 100 gives
     * icon_w 40, icon_l 30, icon_h 10. The rectangle spans 20..60 by 35..65, and the arrow tip is
     * at (40, 15).
     */
    protected void generate_icon(int x, int y, int width, int height){
        int icon_w = width/2;
        int icon_l = icon_w*3/4;
        int icon_h = height/10;
        m_basex = x + width/2;
        // Subtracting half of icon_l centres the rectangle vertically at y+height/2.
        m_basey = y + height/2 - icon_l/2;
        m_icon = new Path();
        m_icon.moveTo(m_basex,m_basey);
        m_icon.lineTo(m_basex-icon_w/2,m_basey);
        m_icon.lineTo(m_basex-icon_w/2,m_basey+icon_l);
        m_icon.lineTo(m_basex+icon_w/2,m_basey+icon_l);
        m_icon.lineTo(m_basex+icon_w/2,m_basey);
        m_icon.lineTo(m_basex,m_basey);
        // Each moveTo starts a new open contour, so only the last contour (the arrow) is closed by
        // close().
        m_icon.moveTo(m_basex-icon_w/2,m_basey);
        m_icon.lineTo(m_basex,m_basey+icon_w/2);
        m_icon.lineTo(m_basex+icon_w/2,m_basey);
        // These two lines rise at 45 degrees from the bottom corners to the rectangle's
        // mid-height.
        m_icon.moveTo(m_basex-icon_w/2,m_basey+icon_l);
        m_icon.lineTo(m_basex-icon_w/2+icon_l/2,m_basey+icon_l/2);
        m_icon.moveTo(m_basex+icon_w/2,m_basey+icon_l);
        m_icon.lineTo(m_basex+icon_w/2-icon_l/2,m_basey+icon_l/2);
        // The arrow shaft starts at the rectangle's top edge and reaches icon_h below it. The head
        // reaches icon_h*2 above that edge, so the arrow straddles the rectangle's top.
        m_icon.moveTo(m_basex-icon_h/2,m_basey);
        m_icon.lineTo(m_basex-icon_h/2,m_basey+icon_h);
        m_icon.lineTo(m_basex+icon_h/2,m_basey+icon_h);
        m_icon.lineTo(m_basex+icon_h/2,m_basey-icon_h/2);
        m_icon.lineTo(m_basex+icon_h*3/2,m_basey-icon_h/2);
        m_icon.lineTo(m_basex,m_basey-icon_h*2);
        m_icon.lineTo(m_basex-icon_h*3/2,m_basey-icon_h/2);
        m_icon.lineTo(m_basex-icon_h/2,m_basey-icon_h/2);
        m_icon.lineTo(m_basex-icon_h/2,m_basey);
        m_icon.close();
    }
}
