/*
 * Defines a square button whose icon is an X cross. The constructor only forwards its arguments to
 * SquareButton. The init override keeps the parent's setup, then fixes the shadow widths and sets
 * the label. generate_icon traces the cross as one closed 12-corner Path in m_icon, anchored by
 * m_basex and m_basey.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class CancelSquareButton extends SquareButton{
    public CancelSquareButton(boolean _is_clickable,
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
                _text, _text_paint, _parent,_screen, _special_colors);
    }

    @Override
    protected  void init(int x, int y, int length, int height, boolean is_clicked, int mode_color){
        // super.init runs first so that the values assigned below are not overwritten by the
        // parent's setup.
        super.init(x,y,length,height,is_clicked,mode_color);
            m_shadow_sw =2;
            m_shadow_bw =3;
        // The label is set on every init call, not in the constructor, so any text given at
        // construction is replaced once init runs.
        text = _S(R.string.off);
    }

    /**
     * The cross's central diamond has corners at (m_basex, m_basey) and (m_basex,
     * m_basey+2*icon_d), so its centre is at x+width/2, y+height*5/12. Each arm runs icon_l
     * diagonally from that diamond. Example: width 100, height 120, x=y=0 gives m_icon_w 50,
     * icon_l 20 and centre (50, 50).
     */
    protected void generate_icon(int x, int y, int width, int height){
        m_icon_w = width/2;
        m_icon_h = height/10;
        int icon_d = (int)((float)m_icon_h/ Utils.SQRT_TWO);
        int icon_l = m_icon_w*2/5;
        m_basex = x + width/2;
        m_basey = y + height*5/12 - icon_d;
        m_icon = new Path();
        m_icon.moveTo(m_basex,m_basey);
        m_icon.lineTo(m_basex-icon_l,m_basey-icon_l);
        m_icon.lineTo(m_basex-icon_l-icon_d,m_basey-icon_l+icon_d);
        m_icon.lineTo(m_basex-icon_d,m_basey+icon_d);
        m_icon.lineTo(m_basex-icon_d-icon_l,m_basey+icon_d+icon_l);
        m_icon.lineTo(m_basex-icon_l,m_basey+icon_d*2+icon_l);
        m_icon.lineTo(m_basex,m_basey+icon_d*2);
        m_icon.lineTo(m_basex+icon_l,m_basey+icon_d*2+icon_l);
        m_icon.lineTo(m_basex+icon_l+icon_d,m_basey+icon_d+icon_l);
        // icon_d*2-icon_d is just icon_d, so this is the right corner of the central diamond.
        m_icon.lineTo(m_basex+icon_d,m_basey+icon_d*2-icon_d);
        m_icon.lineTo(m_basex+icon_d+icon_l,m_basey+icon_d*2-icon_d-icon_l);
        m_icon.lineTo(m_basex+icon_l,m_basey-icon_l);
        // Returning to the start vertex before close() makes the outline end where it began.
        m_icon.lineTo(m_basex,m_basey);
        m_icon.close();
    }
}
