package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class EditSquareButton extends SquareButton{
    public EditSquareButton(boolean _is_clickable,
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
        this.text =_S(R.string.edit_text);
     }

    /**
     * Draws a slanted pencil with a small oval below its tip. For width 90 and height 60: m_icon_w
     * is 25, m_icon_h is 10, m_basex is x + 55 and m_basey is y + 12.
     */
    protected void generate_icon(int x, int y, int width, int height){
        m_icon_w = width*5/18;
        m_icon_h = height/6;
        int icon_d = (int)(((float)m_icon_h)/Utils.SQRT_TWO);
        int icon_bd = m_icon_w;
        m_basex = x + width/2 + m_icon_h;
        m_basey = y + height / 3 - m_icon_w / 3;
        m_icon = new Path();
        m_icon.moveTo(m_basex, m_basey);
        m_icon.lineTo(m_basex - icon_d, m_basey - icon_d);
        m_icon.lineTo(m_basex - icon_d - icon_bd, m_basey - icon_d + icon_bd);
        m_icon.quadTo(m_basex - icon_bd, m_basey - icon_d + icon_bd,m_basex - icon_bd, m_basey + icon_bd);
        m_icon.lineTo(m_basex, m_basey);
        // This is an open stroke across the pencil body near its top end. It is a separate contour
        // from the body outline.
        m_icon.moveTo(m_basex - icon_d/2, m_basey + icon_d/2);
        m_icon.lineTo(m_basex - icon_d*3/2, m_basey - icon_d/2);
        m_icon.moveTo(m_basex - icon_bd, m_basey + icon_bd);
        // The point lies about m_icon_h to the left of the tip and slightly below it, using the
        // COS_15 and SIN_15 factors. The oval below is anchored at this point.
        int ex=m_basex - icon_bd - (int)(m_icon_h* Utils.COS_15),ey=m_basey + icon_bd + (int)(m_icon_h*Utils.SIN_15);
        m_icon.lineTo(ex, ey);
        m_icon.lineTo(m_basex - icon_d - icon_bd, m_basey - icon_d + icon_bd);
        m_icon.lineTo(m_basex - icon_bd, m_basey + icon_bd);
        // The oval spans from (ex, ey) to m_basex and is m_icon_h / 3 tall. forceMoveTo true
        // starts it as a new contour instead of joining it with a line to the tip.
        m_icon.arcTo(
                new RectF(ex, ey,m_basex,ey+m_icon_h/3),
                0,
                359,
                true);
        m_icon.close();
    }
}
