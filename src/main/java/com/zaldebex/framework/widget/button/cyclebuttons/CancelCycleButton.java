/*
 * Draws an X-shaped cancel icon for a round cycle button as a single closed 12-point outline of
 * two crossing diagonal bars. It also gives the button wider shadow strokes and no button sound.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class CancelCycleButton
extends CycleButton {
	
	public CancelCycleButton(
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
		// Runs first, so the shadow widths below override any values super.init sets.
		super.init( x , y , w , h , is_clicked , color );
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
		// The arm length along each axis. For w=100, m_icon_w=50 gives icon_l=20.
		int icon_l = m_icon_w * 2 / 5;
		m_basex = w / 2 + x;
		// Shifted up by icon_d because the outline spans from m_basey-icon_l to
		// m_basey+2·icon_d+icon_l. Its vertical middle, m_basey+icon_d, therefore lands on h/2+y.
		// Horizontally it spans m_basex±(icon_l+icon_d), centred on w/2+x.
		m_basey = h / 2	+ y - icon_d;
		m_icon = new Path();
		// Walks the outer edge from the notch between the two upper arms. Each arm runs icon_l
		// diagonally and is icon_d thick, and the four notches meet the centre at m_basex.
		m_icon.moveTo( m_basex , m_basey );
		m_icon.lineTo( m_basex - icon_l , m_basey - icon_l );
		m_icon.lineTo( m_basex - icon_l - icon_d , m_basey - icon_l + icon_d );
		m_icon.lineTo( m_basex - icon_d , m_basey + icon_d );
		m_icon.lineTo( m_basex - icon_d - icon_l , m_basey + icon_d + icon_l );
		m_icon.lineTo( m_basex - icon_l , m_basey + icon_d * 2 + icon_l );
		m_icon.lineTo( m_basex , m_basey + icon_d * 2 );
		m_icon.lineTo( m_basex + icon_l , m_basey + icon_d * 2 + icon_l );
		m_icon.lineTo( m_basex + icon_l	+ icon_d , m_basey + icon_d + icon_l );
		m_icon.lineTo( m_basex + icon_d , m_basey + icon_d * 2 - icon_d );
		m_icon.lineTo( m_basex + icon_d	+ icon_l , m_basey + icon_d * 2	- icon_d - icon_l );
		m_icon.lineTo( m_basex + icon_l , m_basey - icon_l );
		m_icon.lineTo( m_basex , m_basey );
		m_icon.close();
	}
	
}
