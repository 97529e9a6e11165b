/*
 * Draws a check-mark icon for a round cycle button as one closed six-point outline. It also widens
 * the shadow strokes and leaves out the button sound.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class ConfirmCycleButton
extends CycleButton {
	
	public ConfirmCycleButton(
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
	
	/**
	 * The body is empty, so whatever the inherited play_button_sound does is skipped for this
	 * button.
	 */
	@Override
	protected void play_button_sound() {
	}
	
	@Override
	protected void generate_icon( int x , int y , int w , int h ) {
		m_icon_w = w / 2;
		m_icon_h = h / 10;
		int icon_d = (int)( m_icon_h / Utils.SQRT_TWO );
		m_basex = w / 3 + x;
		m_basey = h * 2 / 5	+ y;
		// The short arm runs from (m_basex-icon_d, m_basey+icon_d) to the bottom vertex at
		// x=w/2+x, which is a horizontal distance of exactly delta, and it drops by delta, so it
		// lies at 45 degrees. The long arm then rises 1.5·delta over 1.5·delta, also at 45
		// degrees.
		int delta = w / 2 + x - m_basex + icon_d;
		m_icon = new Path();
		m_icon.moveTo( m_basex , m_basey );
		m_icon.lineTo( m_basex - icon_d , m_basey + icon_d );
		m_icon.lineTo( w / 2 + x , m_basey + icon_d + delta );
		m_icon.lineTo( w / 2	+ x + delta * 3 / 2 , m_basey	+ icon_d - delta / 2 );
		m_icon.lineTo( w / 2 + x + delta * 3 / 2 - icon_d , m_basey + icon_d - delta / 2	- icon_d );
		// The inner corner of the bend sits m_icon_h·√2 above the outer one, using Math.sqrt. For
		// m_icon_h=10 that is 14.
		m_icon.lineTo( w / 2 + x , m_basey + icon_d + delta	- (int)Math.sqrt( m_icon_h * 2 * m_icon_h ) );
		m_icon.lineTo( m_basex , m_basey );
		m_icon.close();
	}
	
}
