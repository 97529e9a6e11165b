/*
 * Draws a clockwise circular-arrow icon for a round cycle button: a ring three quarters round with
 * an arrowhead at its end. It also widens the shadow strokes.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class ClockWiseCycleButton
extends CycleButton {
	
	public ClockWiseCycleButton(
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
			int[] cs
	) {
		super( v , vsx , vsy , vex , vey , vw, vh , vew , veh , hsx , hsy , hex , hey , hw, hh , hew , heh , sc , ec , type , t , tp , p , screen , cs );
	}
	
	@Override
	protected void init(
			int x , int y , int w , int h ,
			boolean is_clicked,
			int color
	) {
		super.init( x , y , w , h , is_clicked , color );
		// Applied after super.init, so these widths override any set there.
		m_shadow_sw = 2;
		m_shadow_bw = 3;
	}
	
	@Override
	protected void generate_icon( int x , int y , int w , int h ) {
		m_icon_w = w / 2;
		m_icon_h = h / 10;
		int cx = x + w / 2 , cy = y + h / 2;
		// m_icon_w / 2 is integer division before the value widens to float. For w=h=100 this
		// gives r=25 and sr=15, so the ring is m_icon_h=10 thick and m_basey is cy-15, the top of
		// the inner arc.
		float r = m_icon_w / 2 , sr = r - m_icon_h;
		m_basex = cx;
		m_basey = cy - (int) sr;
		m_icon = new Path();
		m_icon.moveTo( m_basex , m_basey );
		m_icon.lineTo( m_basex , m_basey - m_icon_h );
		// Android measures arc angles clockwise from the positive x axis on screen. The outer edge
		// starts at the top (270) and sweeps 270 degrees clockwise to the left side, where the
		// next three points form the arrowhead. The inner arc then runs from 180 by -270 degrees
		// back to the top.
		m_icon.arcTo( new RectF( cx - r , cy - r , cx + r , cy + r ) , 270.f, 270.f, true );
		m_icon.lineTo( cx - r - m_icon_h, cy );
		m_icon.lineTo( cx - sr - m_icon_h / 2 , cy - m_icon_h * 2 );
		m_icon.lineTo( cx - sr + m_icon_h, cy );
		m_icon.lineTo( cx - sr, cy );
		m_icon.arcTo( new RectF( cx - sr , cy - sr , cx + sr , cy + sr ) , 180.f, -270.f, false );
		// Replaces the final point of the inner arc with (m_basex, m_basey) before close().
		m_icon.setLastPoint( m_basex , m_basey );
		m_icon.close();
	}
	
}
