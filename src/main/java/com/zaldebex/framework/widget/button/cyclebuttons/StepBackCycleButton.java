/*
 * Overrides the CycleButton icon hooks to draw a vertical line with a rounded bar to its right,
 * both m_icon_w tall and centred on the bounds. draw_icon_shadow reuses icon_d and the base point
 * set by generate_icon, so generate_icon must run first.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class StepBackCycleButton extends CycleButton {
public StepBackCycleButton(boolean v,int vsx,int vsy ,int vex ,int vey ,int vw,int vh,int vew,int veh ,int hsx ,int hsy ,int hex ,int hey,int hw,int hh
,int hew,int heh,int sc, int ec, int type, String t, Paint tp, Widget p, BaseScreen screen, int [] cs  ) {
	         super(v,vsx,vsy ,vex,vey ,vw,vh,vew,veh ,hsx ,hsy ,hex ,hey,hw,hh
	                 ,hew,heh,sc, ec, type,  t, tp, p, screen,cs);
	         m_is_draw_detail_line = true;
}

/**
 * Half the height of an equilateral triangle with side m_icon_w; it places the vertical line left
 * of m_basex and fixes where the shadow strokes meet.
 */
int icon_d;

@Override
 protected void generate_icon(int x,int y ,int w,int h){
       
       	 m_icon_w = w/2;
       	 m_icon_h = h/10;
       	 icon_d=(int)(m_icon_w*1*Math.cos(Math.PI/6))/2;
       	 
       	int icon_dx=m_icon_h/2;
       	// icon_dx and icon_dy place the quadratic control points of the bar's end caps, centred
       	// across the bar and about 0.87 of m_icon_h beyond each end; with w = h = 200 at x = y =
       	// 0: m_icon_h = 20, icon_d = 43, icon_dx = 10, icon_dy = 17, m_basex = 110 and m_basey =
       	// 100.
       	int icon_dy = (int)(m_icon_h/2.0/Math.tan(Math.PI/6)) ;
       	 m_basex = w/2+x+m_icon_h/2;
    	 m_basey = h/2+y;
       	 
         m_icon = new Path();
    	 // Traces down and back up the same vertical segment at x = m_basex - icon_d, from y = 50
    	 // to 150 in the example, so this contour encloses no area and shows only as a stroke.
    	 m_icon.moveTo(m_basex-icon_d, m_basey-m_icon_w/2);
         m_icon.lineTo(m_basex-icon_d, m_basey+m_icon_w/2);
         m_icon.lineTo(m_basex-icon_d, m_basey);
         
         m_icon.lineTo(m_basex-icon_d, m_basey-m_icon_w/2);
         // The bar spans m_basex + m_icon_h/2 to m_basex + 3*m_icon_h/2 (120 to 140 in the
         // example); its top cap curves up through control y = 33 and its bottom cap down through
         // y = 167.
         m_icon.moveTo(m_basex+m_icon_h/2, m_basey+m_icon_w/2);
         m_icon.lineTo(m_basex+m_icon_h/2, m_basey-m_icon_w/2);
         m_icon.quadTo(m_basex+m_icon_h/2+icon_dx, m_basey-m_icon_w/2-icon_dy, m_basex+(m_icon_h*3/2), m_basey-m_icon_w/2);
         m_icon.lineTo(m_basex+(m_icon_h*3/2), m_basey+m_icon_w/2);
         m_icon.quadTo(m_basex+(m_icon_h*3/2)-icon_dx, m_basey+m_icon_w/2+icon_dy, m_basex+m_icon_h/2, m_basey+m_icon_w/2);
        
         m_icon.close();
 	
}
 
 @Override
 protected void draw_icon_shadow(Canvas c){
	 // Strokes two slanted lines from the ends of the vertical segment to the point icon_d right
	 // of m_basex, the lower one in the down colour and the upper one in the up colour.
	 m_icon_line_paint.setStrokeWidth(m_shadow_bw);
	 m_icon_line_paint.setColor(m_icondownc);
	 c.drawLine(m_basex-icon_d, m_basey+m_icon_w/2, m_basex+icon_d, m_basey, m_icon_line_paint);
	 
	 m_icon_line_paint.setColor(m_iconupc);
	 c.drawLine(m_basex-icon_d, m_basey-m_icon_w/2, m_basex+icon_d, m_basey, m_icon_line_paint);
 }
 
}
