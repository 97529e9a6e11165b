/*
 * Draws a clock-face icon for a round cycle button. A single Path built by generate_icon from the
 * given box holds an outer circle, a small hub circle, two hands from the centre and twelve tick
 * marks.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class ClockCycleButton
extends CycleButton {
	
	public ClockCycleButton(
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
		m_is_draw_detail_line = true;
	}
	
	@Override
	protected void init(
			int x , int y , int w , int h ,
			boolean is_clicked,
			int color
	) {
		super.init( x , y , w , h , is_clicked , color );
	}
	
	@Override
	protected void generate_icon( int x , int y , int w , int h ) {
		int cx = x + w / 2 , cy = y + h / 2;
		// For w=100 this gives r=37, m_icon_h=9 and lr=4. The Utils.get_line_unit fallbacks apply
		// only when these integer divisions give 0 in small boxes.
		int r = w * 3 / 8;
		m_basex = cx;
		m_basey = cy - r;
		m_icon_h = r / 4;
		if ( m_icon_h == 0 ) {
			m_icon_h = Utils.get_line_unit( w, h ) * 2;
		}
		int lr = m_icon_h / 2;
		if ( lr == 0 ) {
			lr = Utils.get_line_unit( w, h );
		}
		
		m_icon = new Path();
		m_icon.addCircle( cx , cy , r , Path.Direction.CW );
		m_icon.addCircle( cx , cy , lr , Path.Direction.CW );
		m_icon.close();
		
		m_icon.moveTo( cx , cy );
		// The short hand points to the upper right, ending at (cx+13, cy-13) for w=100. The
		// horizontal hand below ends at cx+37-9-4=cx+24.
		m_icon.lineTo( m_icon_h * 3 / 2 + cx , cy - m_icon_h * 3 / 2 );
		
		m_icon.moveTo( cx , cy );
		m_icon.lineTo( cx + r - m_icon_h - lr , cy );
		
		// draw the 12 hour ticks, rotating the path by 30 degrees after each one
		Matrix m = new Matrix();
		m.setRotate( -30 , cx , cy );
		int i = 0;
		// Each pass rotates everything added so far. The shapes added before the loop turn 12×-30
		// = -360 degrees and end where they started, while the tick added in pass i is turned 12-i
		// times, which places one tick every 30 degrees.
		do {
			m_icon.moveTo( m_basex , m_basey );
			m_icon.lineTo( m_basex , m_basey + m_icon_h );
			m_icon.transform( m );
		} while( ++i < 12 );
	}
	
}
