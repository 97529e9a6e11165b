/*
 * Overrides the CycleButton icon hooks to draw a right-pointing triangle: generate_icon builds it
 * in m_icon and stores m_icon_d, which draw_icon_shadow reuses to stroke the triangle's two
 * slanted edges, so generate_icon must run before any shadow draw.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class StartCycleButton extends CycleButton{
	public StartCycleButton(boolean v,int vsx,int vsy ,int vex ,int vey ,int vw,int vh,int vew,int veh ,int hsx ,int hsy ,int hex ,int hey,int hw,int hh
			,int hew,int heh,int sc, int ec, int type, String t, Paint tp, Widget p, BaseScreen screen, int [] cs  ) {
		 super(v,vsx,vsy ,vex,vey ,vw,vh,vew,veh ,hsx ,hsy ,hex ,hey,hw,hh
	                 ,hew,heh,sc, ec, type,  t, tp, p, screen,cs);
		 m_is_draw_detail_line = true;
		 
	}
	/**
	 * Half the height of an equilateral triangle whose vertical side is m_icon_w; only
	 * generate_icon sets it.
	 */
	int m_icon_d;
	
	 @Override
	 protected void generate_icon(int x,int y ,int w,int h){
	      	 m_icon_w = w/2;
	      	 m_icon_h = h/10;
	      	 m_icon_d=(int)(m_icon_w*1*Math.cos(Math.PI/6))/2;
	      	 // With w = h = 200 at x = y = 0: m_icon_w = 100, m_icon_h = 20, m_icon_d = 86 / 2 =
	      	 // 43, m_basex = 110 and m_basey = 100, giving vertices (67, 50), (67, 150) and (153,
	      	 // 100).
	      	 m_basex = w/2+x + m_icon_h/2;
	      	 m_basey = h/2+y;
	      	 
	      	
	         m_icon = new Path();
	    
	         m_icon.moveTo(m_basex-m_icon_d, m_basey-m_icon_w/2);
	         m_icon.lineTo(m_basex-m_icon_d, m_basey+m_icon_w/2);
	         m_icon.lineTo(m_basex+m_icon_d, m_basey);
	       
	         m_icon.close();
	 	
	}
	 
	 
	 @Override
	 protected void draw_icon_shadow(Canvas c){
		 // The lower edge gets the down colour and the upper edge the up colour, both at width
		 // m_shadow_bw; the paint keeps the up colour afterwards.
		 m_icon_line_paint.setStrokeWidth(m_shadow_bw);
		 m_icon_line_paint.setColor(m_icondownc);
		 c.drawLine(m_basex-m_icon_d, m_basey+m_icon_w/2, m_basex+m_icon_d, m_basey, m_icon_line_paint);
		 
		 m_icon_line_paint.setColor(m_iconupc);
		 c.drawLine(m_basex-m_icon_d, m_basey-m_icon_w/2, m_basex+m_icon_d, m_basey, m_icon_line_paint);
	 }
	 

}
