/*
 * Draws a back-arrow icon inside a round cycle button. The arrow points left by default, or right
 * when is_right is set, and it can be rotated. generate_icon builds the arrow outline in m_icon
 * from the given box, bakes any rotation into that path and keeps the same Matrix in
 * m_icon_matrix. draw_icon_shadow then draws four edge lines from the unrotated coordinates and
 * applies that matrix to the canvas, so generate_icon must have run first for the shadow to line
 * up with the outline.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class BackCycleButton
extends CycleButton {
	
	/**
	 * When true, get_icon_w negates the icon width, so the arrow body extends left of the tip and
	 * the tip sits on the right.
	 */
	boolean m_is_right;
	int m_rotate_degree;
	private Matrix m_icon_matrix;
	
	/**
	 * Takes effect only on the next generate_icon call, because the rotation is baked into the
	 * path there.
	 */
	public void set_rotate_degree( int d ) {
		m_rotate_degree = d;
	}
	
	public BackCycleButton(
			boolean v,
			int vsx , int vsy ,
			int vex , int vey ,
			int vw, int vh,
			int vew , int veh ,
			int hsx , int hsy ,
			int hex , int hey ,
			int hw, int hh,
			int hew , int heh ,
			int sc , int ec ,
			int type , String t,
			Paint tp,
			Widget p,
			BaseScreen screen,
			int[] cs,
			boolean is_right
	) {
		super( v , vsx , vsy , vex , vey , vw, vh , vew , veh , hsx , hsy , hex , hey , hw, hh , hew , heh , sc , ec , type , t , tp , p , screen , cs );
		m_is_right = is_right;
		m_rotate_degree = 0;
		m_is_draw_detail_line = true;
	}
	
	private int get_icon_w() {
		return m_is_right ? -m_icon_w : m_icon_w;
	}
	
	@Override
	protected void generate_icon( int x , int y , int w , int h ) {
		m_icon_w = w / 2;
		m_icon_h = h / 10;
		// Centres the arrow horizontally. With w=100, x=0 and m_icon_w=50, the tip lands at 25 and
		// the body ends at 75. With m_is_right set, the tip lands at 75 and the body runs back to
		// 25.
		m_basex = ( ( m_is_right ? m_icon_w : -m_icon_w ) + w ) / 2 + x;
		m_basey = h / 2	+ y;
		m_icon = new Path();
		m_icon.moveTo( m_basex , m_basey );
		// The outline goes tip, lower barb, lower shaft edge, shaft end, upper shaft edge, upper
		// barb and back to the tip. The shaft is 2·m_icon_h tall and each barb reaches
		// 2.5·m_icon_h from the centre line.
		m_icon.lineTo( m_basex + + get_icon_w() / 2 , m_basey + m_icon_h * 5 / 2 );
		m_icon.lineTo( m_basex + get_icon_w() / 2 , m_basey + m_icon_h );
		m_icon.lineTo( m_basex + get_icon_w() , m_basey + m_icon_h );
		m_icon.lineTo( m_basex + get_icon_w() , m_basey - m_icon_h );
		m_icon.lineTo( m_basex + get_icon_w() / 2 , m_basey - m_icon_h );
		m_icon.lineTo( m_basex + get_icon_w() / 2 , m_basey - m_icon_h * 5 / 2 );
		m_icon.lineTo( m_basex , m_basey );
		m_icon.close();
		// Cleared first so that an unrotated icon leaves no stale matrix for draw_icon_shadow.
		m_icon_matrix = null;
		if ( m_rotate_degree != 0 ) {
			Matrix m = new Matrix();
			// Rotates about the centre of the box, not about the arrow tip.
			m.setRotate( m_rotate_degree , w / 2 + x , h / 2 + y );
			m_icon.transform( m );
			m_icon_matrix = m;
		}
	}
	
	@Override
	protected void draw_icon_shadow(
			android.graphics.Canvas c
	) {
		// save and restore confine the concat to this method. m_icon_line_paint is left holding
		// the last stroke width and colour set here.
		c.save();
		if ( m_icon_matrix != null ) {
			c.concat( m_icon_matrix );
		}
		m_icon_line_paint.setStrokeWidth( m_shadow_sw );
		m_icon_line_paint.setColor( m_icondownc );
		// The two lower edges are drawn in m_icondownc and the two upper edges in m_iconupc. The
		// outer diagonals use m_shadow_sw and the shaft edges use m_shadow_bw.
		c.drawLine( m_basex , m_basey , m_basex + get_icon_w() / 2 , m_basey + m_icon_h * 5 / 2 , m_icon_line_paint );
		m_icon_line_paint.setStrokeWidth( m_shadow_bw );
		c.drawLine( m_basex + get_icon_w() / 2 , m_basey + m_icon_h , m_basex + get_icon_w() , m_basey + m_icon_h , m_icon_line_paint );
		m_icon_line_paint.setColor( m_iconupc );
		c.drawLine( m_basex + get_icon_w() , m_basey - m_icon_h , m_basex + get_icon_w() / 2 , m_basey - m_icon_h , m_icon_line_paint );
		m_icon_line_paint.setStrokeWidth( m_shadow_sw );
		c.drawLine( m_basex + get_icon_w() / 2 , m_basey - m_icon_h * 5 / 2 , m_basex , m_basey , m_icon_line_paint );
		c.restore();
	}
	
}
