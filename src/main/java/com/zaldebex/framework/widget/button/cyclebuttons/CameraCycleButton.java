/*
 * Builds a multi-contour icon path for a round cycle button, scaled to the box passed to
 * generate_icon. The first contour is a four-cornered outline with 30-degree sides that continues
 * through three more points back to its starting corner. A second contour is a thin strip beside
 * the last of those segments. The final three contours are concentric rings, centred away from the
 * box centre by an amount derived from icon_slen and Utils.SQRT_TWO. All coordinates are truncated
 * to int, so small boxes lose precision.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class CameraCycleButton
extends CycleButton {
	
	public CameraCycleButton(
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
	protected void generate_icon( int x , int y , int w , int h ) {
		m_icon_w = w * 3 / 4;
		m_icon_h = h / 10;
		
		double icon_blen = m_icon_w * Math.cos( Math.PI / 6 );
		double icon_slen = m_icon_w * Math.sin( Math.PI / 6 );
		
		// With w=100 and x=y=0: m_icon_w=75, icon_blen≈64.95, icon_slen≈37.5, icon_dx=56-37=19 and
		// icon_dy=32. The first four corners are then (13,50), (31,82), (87,50) and (69,18).
		int icon_dx = (int)( Math.cos( Math.PI / 6 ) * icon_blen ) - m_icon_w / 2;
		int icon_dy = (int)( Math.sin( Math.PI / 6 ) * icon_blen );
		
		int icon_sdx = m_icon_w / 2 + icon_dx - (int)( m_icon_h * 3 * Math.cos( Math.PI / 6 ) );
		int icon_sdy = icon_dy - (int)( m_icon_h * 3 * Math.sin( Math.PI / 6 ) );
		
		// A step of 1.5·m_icon_h along the 30-degree direction, used to go from (ox,oy) to
		// (eox,eoy).
		int icon_udx = (int)( m_icon_h * 3.0 / 2.0 * Math.cos( Math.PI / 6 ) );
		int icon_udy = (int)( m_icon_h * 3.0 / 2.0 * Math.sin( Math.PI / 6 ) );

		m_basex = w / 2 + x;
		m_basey = h / 2	+ y;
		int cx = m_basex + m_icon_w / 2 - (int)(Math.cos( Math.PI / 12 ) * icon_slen / Utils.SQRT_TWO );
		int cy = m_basey - (int)(Math.sin( Math.PI / 12 ) * icon_slen / Utils.SQRT_TWO );
		m_icon = new Path();
		m_icon.moveTo( m_basex - m_icon_w / 2 , m_basey );
		m_icon.lineTo( m_basex - icon_dx , m_basey + icon_dy );
		m_icon.lineTo( m_basex + m_icon_w / 2 , m_basey );
		m_icon.lineTo( m_basex + icon_dx , m_basey - icon_dy );
		m_icon.lineTo( m_basex + icon_dx - icon_sdx , m_basey - icon_dy + icon_sdy );
		// (ox,oy) is stepped back from the fifth point by a small offset built from m_icon_h at 30
		// degrees. The contour is finished by a lineTo to the first corner rather than close(),
		// before moveTo starts the next one.
		int ox = m_basex + icon_dx - icon_sdx - (int)( m_icon_h / 2.0 * Math.sin( Math.PI / 6 ) + m_icon_h / 4.0 * Math.cos( Math.PI / 6 ) );
		int oy = m_basey - icon_dy + icon_sdy - (int)( m_icon_h / 2.0 * Math.cos( Math.PI / 6 ) - m_icon_h / 4.0 * Math.sin( Math.PI / 6 ) );
		m_icon.lineTo( ox , oy );
		int eox = ox - icon_udx;
		int eoy = oy + icon_udy;
		m_icon.lineTo( eox , eoy );
		m_icon.lineTo( m_basex - m_icon_w / 2 , m_basey );
		
		// The second contour is a four-sided strip parallel to the segment from (ox,oy) to
		// (eox,eoy). It lies between m_icon_h and 1.5·m_icon_h away from that segment along the
		// (sin 30°, cos 30°) direction.
		double dx = m_icon_h * Math.sin( Math.PI / 6 );
		double dy = m_icon_h * Math.cos( Math.PI / 6 );
		m_icon.moveTo( (int)dx + ox , (int)dy + oy );
		m_icon.lineTo( (int)( 1.5 * dx ) + ox , (int)( 1.5 * dy ) + oy );
		m_icon.lineTo( (int)( 1.5 * dx ) + eox , (int)( 1.5 * dy ) + eoy );
		m_icon.lineTo( (int)dx + eox , (int)dy + eoy );
		m_icon.lineTo( (int)dx + ox , (int)dy + oy );
		
		int r;
		// For w=100, the outer ring radius is (int)(37.5/3)=12, then 6 and 3 after the two
		// halvings.
		r = (int)(
				icon_slen / 3.0
		);
		// Each arcTo with forceMoveTo true starts its own contour at angle 0, that is at (cx+r,
		// cy). Sweeping 359 degrees stops one degree short, and the following lineTo returns to
		// that start point to complete the ring.
		m_icon.arcTo( new RectF( cx - r , cy - r , cx + r , cy + r ), 0.f, 359.f, true );
		m_icon.lineTo( cx + r , cy );
		r /= 2;
		m_icon.arcTo( new RectF( cx - r , cy - r , cx + r , cy + r ), 0.f, 359.f, true );
		m_icon.lineTo( cx + r , cy );
		r /= 2;
		m_icon.arcTo( new RectF( cx - r , cy - r , cx + r , cy + r ), 0.f, 359.f, true );
		m_icon.lineTo( cx + r , cy );
		m_icon.close();
	}
	
}
