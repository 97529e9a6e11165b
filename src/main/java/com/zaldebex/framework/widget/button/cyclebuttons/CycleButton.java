/*
 * Provides an abstract Button base shared by the icon buttons in this package. It gives them a
 * circular area outline and a hit test against the square around the end-state circle. When
 * m_is_sync_wh is set, it keeps the start and end sizes square and centred after each resize.
 * Subclasses override generate_icon to build their icon path in m_icon from a box.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;

public abstract class CycleButton
extends Button {
	
	public CycleButton(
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
	
	/**
	 * Tests against the square of side ewidth around the end-state circle, offset by the parent's
	 * end position when there is a parent. Hidden buttons never match. Example: ewidth=80, endx=10
	 * and a parent endx of 100 give cx=150, so x from 110 to 190 passes.
	 */
	@Override
	public boolean contains( int x , int y ) {
		boolean ret = false;
		if ( !m_is_hide ) {
			int r = ewidth / 2;
			int cx = endx + ( parent == null ? 0 : parent.get_endx() ) + r;
			int cy = endy + ( parent == null ? 0 : parent.get_endy() ) + r;
			if ( Math.abs( x - cx ) <= r && Math.abs( y - cy ) <= r ) {
				ret = true;
			}
		}
		return ret;
	}

	@Override
	protected void generate_area( int x , int y , int w , int h ) {
		// The outer outline is the circle inscribed in the box. The inner outline has the same
		// width but is inset by m_light_w at top and bottom, so it is an ellipse flatter than the
		// outer circle.
		m_rect = new Rect( x , y , x + w , y + h );
		m_area_path = new Path();
		m_area_path.addArc( new RectF( x , y , x + w , y + h ) , 0.f , 360.f );
		m_area_path_in = new Path();
		m_area_path_in.addArc( new RectF( x , m_light_w + y , x + w , y + h - m_light_w ) , 0.f , 360.f );
		init_sel_mark( x, y, w, h );
	}
	
	@Override
	public void set_width( float dw ) {
		// With m_is_sync_wh set, after the base resize the longer side is cut to the shorter, and
		// the start point moves by half the cut to keep the centre. For example, width 120 and
		// height 80 give startx += 20 and both sides 80. An odd difference is halved toward zero.
		super.set_width( dw );
		if ( m_is_sync_wh ) {
			int nval = Math.min( width , height );
			startx += ( width - nval ) / 2;
			starty += ( height - nval ) / 2;
			height = nval;
			width = nval;
		}
	}
	
	@Override
	public void set_ewidth( float dw ) {
		// Applies the same squaring to the end-state size, shifting endx and endy instead.
		super.set_ewidth( dw );
		if ( m_is_sync_wh ) {
			int nval = Math.min( ewidth , eheight );
			endx += ( ewidth - nval ) / 2;
			endy += ( eheight - nval ) / 2;
			eheight = nval;
			ewidth = nval;
		}
	}
	
	@Override
	public void set_height( float dh ) {
		// Performs the same squaring as set_width, for a height change.
		super.set_height( dh );
		if ( m_is_sync_wh ) {
			int nval = Math.min( width , height );
			startx += ( width - nval ) / 2;
			starty += ( height - nval ) / 2;
			height = nval;
			width = nval;
		}
	}
	
	@Override
	public void set_eheight( float dh ) {
		// Performs the same squaring as set_ewidth, for an end-height change.
		super.set_eheight( dh );
		if ( m_is_sync_wh ) {
			int nval = Math.min( ewidth , eheight );
			endx += ( ewidth - nval ) / 2;
			endy += ( eheight - nval ) / 2;
			eheight = nval;
			ewidth = nval;
		}
	}
	
}
