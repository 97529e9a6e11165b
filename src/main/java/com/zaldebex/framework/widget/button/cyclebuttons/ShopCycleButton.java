/*
 * Overrides the CycleButton icon hook to build, into the inherited m_icon path, an outline with
 * one slanted side, plus a short stroke ending in a small circle at its top-left and two small
 * circles under its bottom edge. All of it is scaled from the bounds x, y, w and h.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class ShopCycleButton extends CycleButton {
public ShopCycleButton(boolean v,int vsx,int vsy ,int vex ,int vey ,int vw,int vh,int vew,int veh ,int hsx ,int hsy ,int hex ,int hey,int hw,int hh
,int hew,int heh,int sc, int ec, int type, String t, Paint tp, Widget p, BaseScreen screen, int [] cs  ) {
	         super(v,vsx,vsy ,vex,vey ,vw,vh,vew,veh ,hsx ,hsy ,hex ,hey,hw,hh
	                 ,hew,heh,sc, ec, type,  t, tp, p, screen,cs);
}

@Override
 protected void generate_icon(int x,int y ,int w,int h){
       	 // Doubles both inherited shadow widths on each call, before the icon geometry is worked
       	 // out.
       	 m_shadow_sw *= 2;
       	 m_shadow_bw *= 2;
       	 
       	 m_icon_w = w/3;
       	 m_icon_h = h/10;
       	 // icon_d is the bottom edge length, three quarters of m_icon_w; with w = h = 300 at x = y
       	 // = 0 this gives m_icon_w = 100, m_icon_h = 30, icon_d = 75, m_basex = 150 - 37 - 30 = 83
       	 // and m_basey = 100.
       	 int icon_d  = m_icon_w *3/4;
       	 	
       	 m_basex = w/2+x-icon_d/2 - m_icon_h ;
       	 m_basey = w/2+y - m_icon_w/2;
       	 // These are offsets along a side tilted 30 degrees from vertical: icon_dx is about half
       	 // of m_icon_w and icon_dy about 0.87 of it, so the left side runs down and to the right
       	 // from the base point.
       	 int icon_dx = (int)(m_icon_w*1*Math.sin(Math.PI/6));
       	 int icon_dy = (int)(m_icon_w*1*Math.cos(Math.PI/6));
    	 
       	 
      	 m_icon = new Path();
    	 m_icon.moveTo(m_basex, m_basey);
    	 m_icon.lineTo(m_basex+icon_dx,m_basey+icon_dy);
    	 m_icon.lineTo(m_basex+icon_dx+icon_d,m_basey+icon_dy);
    	 m_icon.lineTo(m_basex+icon_dx+icon_d+icon_dx/2,m_basey+icon_dy/3);
    	 
    	 m_icon.lineTo(m_basex+m_icon_h*3,m_basey+icon_dy/3);
    	 m_icon.lineTo(m_basex+m_icon_h*2,m_basey);
    	 m_icon.lineTo(m_basex,m_basey);

    	 
    	 // Starts a separate stroke from the top-left corner, running left by half of m_icon_h to
    	 // where the small circle sits.
    	 m_icon.moveTo(m_basex,m_basey);
    	 m_icon.lineTo(m_basex-m_icon_h/2,m_basey);
    	 
    	 int hr = m_icon_h/3;
       
    	 RectF rf_handle = new RectF(m_basex-m_icon_h/2-hr,m_basey-hr,m_basex-m_icon_h/2+hr,m_basey+hr);
    	 // With forceMoveTo true the arc begins a new contour at angle 0, the circle's right edge,
    	 // and sweeps 359 degrees; the lineTo after it returns to that start point to close the
    	 // remaining gap.
    	 m_icon.arcTo(rf_handle, 0,359, true);
    	 m_icon.lineTo(m_basex-m_icon_h/2+hr,m_basey);
    	
    	 // Each lower circle has diameter m_icon_h and sits half of m_icon_h below the bottom
    	 // edge, one at its left end and one two thirds along it; each is closed by a lineTo back
    	 // to its right edge, as above.
    	 RectF rf = new RectF(m_basex+icon_dx,m_basey+icon_dy+m_icon_h/2,m_basex+icon_dx+m_icon_h,m_basey+icon_dy+m_icon_h*3/2);
    	 m_icon.arcTo(rf, 0,359, true);
    	 m_icon.lineTo(m_basex+icon_dx+m_icon_h,m_basey+icon_dy+m_icon_h);
         RectF rf2 = new RectF(m_basex+icon_dx+icon_d*2/3,m_basey+icon_dy+m_icon_h/2,m_basex+icon_dx+icon_d*2/3+m_icon_h,m_basey+icon_dy+m_icon_h*3/2);
    	 m_icon.arcTo(rf2, 0,359, true);
    	 m_icon.lineTo(m_basex+icon_dx+icon_d*2/3+m_icon_h,m_basey+icon_dy+m_icon_h);
    	 m_icon.close();
    	 
  }
}
