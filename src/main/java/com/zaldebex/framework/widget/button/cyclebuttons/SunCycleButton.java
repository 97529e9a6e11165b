/*
 * Builds into m_icon a circle centred in the bounds with eight rays of equal length, four along
 * the axes and four diagonal, each starting at the circle's edge. The whole shape is rebuilt from
 * x, y, w and h on each call.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class SunCycleButton extends CycleButton {
	public SunCycleButton(boolean v,int vsx,int vsy ,int vex ,int vey ,int vw,int vh,int vew,int veh ,int hsx ,int hsy ,int hex ,int hey,int hw,int hh
			,int hew,int heh,int sc, int ec, int type, String t, Paint tp, Widget p, BaseScreen screen, int [] cs  ) {
			         super(v,vsx,vsy ,vex,vey ,vw,vh,vew,veh ,hsx ,hsy ,hex ,hey,hw,hh
			                 ,hew,heh,sc, ec, type,  t, tp, p, screen,cs);
			         m_is_draw_detail_line = true;
	}


	@Override
	 protected void generate_icon(int x,int y ,int w,int h){
	      	 
		
			
			// g is the margin on each side, one fifteenth of w; below w = 15 it comes out as zero,
			// so twice Utils.get_line_unit(w, h) is used instead.
			int g = w/15;
			if(g == 0){
				g = Utils.get_line_unit(w, h)*2;
	    	  
			}
			
			int icon_w =w-g*2;
			int icon_h = h-g*2;
			
	      	 
	      	 // The radius and each ray length are both one fifth of the inner height; with w = h =
	      	 // 150 at x = y = 0: g = 10, the inner box is 130 square, r = icon_d = 26 and the
	      	 // centre is (75, 75), so the top ray runs from y = 49 to y = 23.
	      	 int icon_d = icon_h/5;
	      	 int cx,cy,r;
	      	 
	      	 r = icon_d;
	      	 
	      	cx = x+g+  icon_w/2;
	      	cy = y+g+ icon_h/2;
	
	         m_icon = new Path();
	    
	    
	
	         // Each ray after this is its own moveTo/lineTo contour, so the path draws them as
	         // separate strokes.
	         m_icon.addCircle(cx, cy, r, Path.Direction.CW);
	         m_icon.close();
	         
	         //上
	         m_icon.moveTo(cx, cy-r);
	         m_icon.lineTo(cx, cy-r-icon_d);
	         
	         //左
	         m_icon.moveTo(cx-r, cy);
	         m_icon.lineTo(cx-r-icon_d, cy);
	         
	         //右
	         m_icon.moveTo(cx+r, cy);
	         m_icon.lineTo(cx+r+icon_d, cy);
	         
	         //下
	         m_icon.moveTo(cx, cy+r);
	         m_icon.lineTo(cx, cy+r+icon_d);
	         
	         // len and llen are r and icon_d divided by Utils.SQRT_TWO; they are used as equal x
	         // and y offsets, so the four diagonal rays point at 45 degrees.
	         int len = (int) (r/Utils.SQRT_TWO);
	         int llen = (int)(icon_d/Utils.SQRT_TWO);
	         m_icon.moveTo(cx-len, cy-len);
	         m_icon.lineTo(cx-len-llen, cy-len-llen);
	         
	         m_icon.moveTo(cx+len, cy-len);
	         m_icon.lineTo(cx+len+llen, cy-len-llen);
	         
	         m_icon.moveTo(cx-len, cy+len);
	         m_icon.lineTo(cx-len-llen, cy+len+llen);
	         
	         
	         m_icon.moveTo(cx+len, cy+len);
	         m_icon.lineTo(cx+len+llen, cy+len+llen);
	         
	 	
	}
}
