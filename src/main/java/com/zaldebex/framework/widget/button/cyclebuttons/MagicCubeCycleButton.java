/*
 * Draws a cube seen corner-on: generate_icon builds the outline of two side faces and a top face
 * that meet at a front vertex, and draw_icon_shadow strokes lines that split each face into a
 * two-by-two grid. Both methods share m_basex, m_basey, m_icon_w, m_icon_dx and m_icon_dy, so
 * draw_icon_shadow depends on generate_icon having set them for the current size.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class MagicCubeCycleButton extends CycleButton {
	/**
	 * Horizontal and vertical offsets of a face edge that slopes at 30 degrees from horizontal,
	 * each truncated to int.
	 */
	int m_icon_dx, m_icon_dy;
	public MagicCubeCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
                                int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
                                int hey, int hw, int hh, int hew, int heh, int sc, int ec,
                                int type, String t, Paint tp, Widget p, BaseScreen screen, int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh,
				hew, heh, sc, ec, type, t, tp, p, screen, cs);
		m_is_draw_detail_line = true;
	}

	protected void generate_icon(int x, int y, int w, int h) {
		m_icon_w = w / 3;
		// m_icon_dx is m_icon_w times cos 30, about 0.87 of it, and m_icon_dy is about half of
		// m_icon_w; with m_icon_w at 30, m_icon_dx is 25 after truncating 25.98.
		m_icon_dx = (int) (m_icon_w * Math.cos(30 / 180.0 * Math.PI));
		m_icon_dy = (int) (m_icon_w * Math.sin(30 / 180.0 * Math.PI));

		// (m_basex, m_basey) is the cube's front top vertex at the button's centre; the side faces
		// hang m_icon_w below it and the top face rises 2 * m_icon_dy above it.
		m_basex = w / 2 + x;
		m_basey = h / 2 + y;
		m_icon = new Path();

    	// This contour traces the left face, passes back through the front vertex, then traces the
    	// right face and ends at the front bottom vertex.
    	m_icon.moveTo(m_basex, m_basey);
    	m_icon.lineTo(m_basex, m_basey + m_icon_w);
    	m_icon.lineTo(m_basex - m_icon_dx, m_basey + m_icon_w - m_icon_dy);
    	m_icon.lineTo(m_basex - m_icon_dx, m_basey - m_icon_dy);
    	m_icon.lineTo(m_basex, m_basey);
    	m_icon.lineTo(m_basex + m_icon_dx, m_basey - m_icon_dy);
    	m_icon.lineTo(m_basex + m_icon_dx, m_basey - m_icon_dy + m_icon_w);
    	m_icon.lineTo(m_basex, m_basey + m_icon_w);

    	// upper part
    	m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex + m_icon_dx, m_basey - m_icon_dy);
    	m_icon.lineTo(m_basex, m_basey - m_icon_dy * 2);
    	m_icon.lineTo(m_basex - m_icon_dx, m_basey - m_icon_dy);
    	m_icon.lineTo(m_basex, m_basey);

		// must close, useful for fill mode
		m_icon.close();
	}

	protected void draw_icon_shadow(Canvas c) {
    	// These two lines join the midpoint of the front edge to the midpoints of the outer side
    	// edges, halving both side faces horizontally; all lines here use m_icon_line_paint with
    	// whatever color and width it currently holds.
    	c.drawLine(m_basex, m_basey + m_icon_w / 2, 
						    m_basex - m_icon_dx, m_basey + m_icon_w / 2 - m_icon_dy, m_icon_line_paint);
    	c.drawLine(m_basex, m_basey + m_icon_w / 2, 
												m_basex + m_icon_dx, m_basey + m_icon_w / 2 - m_icon_dy, m_icon_line_paint);

		// Each following pair starts at the midpoint of a top-face edge next to the front vertex:
		// one line drops m_icon_w to halve a side face vertically, and the other crosses the top
		// face to the midpoint of the opposite edge.
		c.drawLine(m_basex - m_icon_dx / 2, m_basey - m_icon_dy / 2, 
						m_basex - m_icon_dx / 2, m_basey - m_icon_dy / 2 + m_icon_w, m_icon_line_paint);
		c.drawLine(m_basex - m_icon_dx / 2, m_basey - m_icon_dy / 2, 
						m_basex + m_icon_dx / 2, m_basey - m_icon_dy * 3 / 2, m_icon_line_paint);

		c.drawLine(m_basex + m_icon_dx / 2, m_basey - m_icon_dy / 2, 
					m_basex + m_icon_dx / 2, m_basey - m_icon_dy / 2 + m_icon_w, m_icon_line_paint);
		c.drawLine(m_basex + m_icon_dx / 2, m_basey - m_icon_dy / 2, 
					m_basex - m_icon_dx / 2, m_basey - m_icon_dy * 3 / 2, m_icon_line_paint);
	}
}
