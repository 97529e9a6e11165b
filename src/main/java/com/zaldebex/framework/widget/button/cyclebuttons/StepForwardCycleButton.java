/*
 * Builds a rounded bar on the right and a right-pointing triangle to its left into m_icon, moving
 * m_basex between the two parts. draw_icon_shadow strokes the triangle's slanted edges from the
 * final m_basex and icon_d, so it relies on generate_icon having run first.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class StepForwardCycleButton extends CycleButton {
	public StepForwardCycleButton(boolean v,int vsx,int vsy ,int vex ,int vey ,int vw,int vh,int vew,int veh ,int hsx ,int hsy ,int hex ,int hey,int hw,int hh
			,int hew,int heh,int sc, int ec, int type, String t, Paint tp, Widget p, BaseScreen screen, int [] cs  ) {
			         super(v,vsx,vsy ,vex,vey ,vw,vh,vew,veh ,hsx ,hsy ,hex ,hey,hw,hh
			                 ,hew,heh,sc, ec, type,  t, tp, p, screen,cs);
			         m_is_draw_detail_line = true;
	}

	/**
	 * Half the height of an equilateral triangle with side m_icon_w; it is the triangle's
	 * half-width, which draw_icon_shadow reads again.
	 */
	int icon_d;
	@Override
	protected void generate_icon(int x,int y ,int w,int h){
	       
	       	 m_icon_w = w/2;
	       	 m_icon_h = h/10;
	       	 icon_d=(int)(m_icon_w*1*Math.cos(Math.PI/6))/2;
	       	 
	       	int icon_dx=m_icon_h/2;
	       	int icon_dy = (int)(m_icon_h/2.0/Math.tan(Math.PI/6)) ;
	       	// At first m_basex marks the bar's right side plus half of m_icon_h; with w = h = 200
	       	// at x = y = 0: m_icon_h = 20, icon_d = 43, icon_dx = 10 and icon_dy = 17, so m_basex
	       	// = 100 + 43 + 30 = 173 and the bar spans x = 143 to 163.
	       	m_basex = w/2+x+icon_d+m_icon_h*3/2;
	    	m_basey = h/2+y;
	       	 
	         m_icon = new Path();
	         m_icon.moveTo(m_basex-m_icon_h/2, m_basey+m_icon_w/2);
	         m_icon.lineTo(m_basex-m_icon_h/2, m_basey-m_icon_w/2);
	         // The end caps curve outward through control points centred over the bar and icon_dy
	         // beyond its top and bottom.
	         m_icon.quadTo(m_basex-m_icon_h/2-icon_dx, m_basey-m_icon_w/2-icon_dy, m_basex-(m_icon_h*3/2), m_basey-m_icon_w/2);
	         m_icon.lineTo(m_basex-(m_icon_h*3/2), m_basey+m_icon_w/2);
	         m_icon.quadTo(m_basex-(m_icon_h*3/2)+icon_dx, m_basey+m_icon_w/2+icon_dy, m_basex-m_icon_h/2, m_basey+m_icon_w/2);
	         // Moves the base to the triangle's centre, 173 - 43 - 40 = 90 in the example, giving
	         // vertices (47, 50), (47, 150) and (133, 100) and a 10-pixel gap before the bar; the
	         // shadows are drawn from this moved value.
	         m_basex =m_basex-icon_d-m_icon_h*2;
	         m_icon.moveTo(m_basex-icon_d, m_basey-m_icon_w/2);
	         m_icon.lineTo(m_basex-icon_d, m_basey+m_icon_w/2);
	         m_icon.lineTo(m_basex+icon_d, m_basey);
	         m_icon.lineTo(m_basex-icon_d, m_basey-m_icon_w/2);
	         
	         m_icon.close();
	 	
	}
	
	 @Override
	 protected void draw_icon_shadow(Canvas c){
		 m_icon_line_paint.setStrokeWidth(m_shadow_bw);
		 m_icon_line_paint.setColor(m_icondownc);
		 c.drawLine(m_basex-icon_d, m_basey+m_icon_w/2, m_basex+icon_d, m_basey, m_icon_line_paint);
		 
		 m_icon_line_paint.setColor(m_iconupc);
		 c.drawLine(m_basex-icon_d, m_basey-m_icon_w/2, m_basex+icon_d, m_basey, m_icon_line_paint);
	 }

}
