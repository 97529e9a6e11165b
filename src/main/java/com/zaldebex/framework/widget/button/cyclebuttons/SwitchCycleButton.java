/*
 * Builds into m_icon a square icon on a three-by-three grid of cells of side icon_d: two
 * overlapping two-by-two squares, top-left and bottom-right, each split into four cells. It adds
 * one single-cell square beyond the top-right corner and one beyond the bottom-left corner, each
 * set apart by the gap m_icon_h.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class SwitchCycleButton extends CycleButton {	
public SwitchCycleButton(boolean v,int vsx,int vsy ,int vex ,int vey ,int vw,int vh,int vew,int veh ,int hsx ,int hsy ,int hex ,int hey,int hw,int hh
	,int hew,int heh,int sc, int ec, int type, String t, Paint tp, Widget p, BaseScreen screen, int [] cs  ) {
		super(v,vsx,vsy ,vex,vey ,vw,vh,vew,veh ,hsx ,hsy ,hex ,hey,hw,hh
		                 ,hew,heh,sc, ec, type,  t, tp, p, screen,cs);
		         m_is_draw_detail_line = true;
	}


	@Override
	 protected void generate_icon(int x,int y ,int w,int h){
	      	 
	      	m_icon_w = w/2;
	      	// Here m_icon_h is not a height but the gap between the grid and the two outer
	      	// squares, one twentieth of h.
	      	m_icon_h = h/20;
	      	 
	      	
		    m_basex = w/2+x - m_icon_w/2 ;
		    // Both coordinates subtract half of m_icon_w, so the grid is a square centred on the
		    // bounds; with w = h = 240 at x = y = 0: m_icon_w = 120, m_icon_h = 12, m_basex =
		    // m_basey = 60 and icon_d = 40, so the grid spans 60 to 180.
		    m_basey = h/2+y - m_icon_w/2;
	      	
	      	int icon_d = m_icon_w/3;
	        m_icon = new Path();
	        // Traces the joint outline of the two overlapping squares: on each axis the top-left
	        // one covers cells 0 to 2 and the bottom-right one cells 1 to 3.
	        m_icon.moveTo(m_basex,m_basey);
	        m_icon.lineTo(m_basex, m_basey + icon_d*2);
	        m_icon.lineTo(m_basex + icon_d, m_basey + icon_d*2);
	        m_icon.lineTo(m_basex + icon_d, m_basey + icon_d*3);
	        m_icon.lineTo(m_basex + icon_d*3, m_basey + icon_d*3);
	        m_icon.lineTo(m_basex + icon_d*3, m_basey + icon_d);
	        m_icon.lineTo(m_basex + icon_d*2, m_basey + icon_d);
	        m_icon.lineTo(m_basex + icon_d*2, m_basey);
	        m_icon.lineTo(m_basex, m_basey);
	        
	        // These four strokes are the inner lines that split each overlapping square into four
	        // cells.
	        m_icon.moveTo(m_basex+ icon_d,m_basey);
	        m_icon.lineTo(m_basex+ icon_d,m_basey+icon_d*2);
	        
	        m_icon.moveTo(m_basex+ icon_d*2,m_basey+icon_d);
	        m_icon.lineTo(m_basex+ icon_d*2,m_basey+icon_d*3);
	        
	        m_icon.moveTo(m_basex,m_basey+icon_d);
	        m_icon.lineTo(m_basex+ icon_d*2,m_basey+icon_d);
	        
	        m_icon.moveTo(m_basex+icon_d,m_basey+icon_d*2);
	        m_icon.lineTo(m_basex+ icon_d*3,m_basey+icon_d*2);
	        
	        int  newx , newy;
	        
	        // The top-right square starts m_icon_h right of x = m_basex + 2*icon_d and m_icon_h
	        // above the grid, so it spans (152, 48) to (192, 88) in the example.
	        newx = m_basex +icon_d*2+m_icon_h;
	        newy = m_basey - m_icon_h;
	        
	        m_icon.moveTo(newx, newy);
	        m_icon.lineTo(newx, newy +icon_d);
	        m_icon.lineTo(newx+icon_d, newy +icon_d);
	        m_icon.lineTo(newx+icon_d, newy);
	        m_icon.lineTo(newx, newy);
	    	
	        // The bottom-left square mirrors it, spanning (48, 152) to (88, 192) in the example.
	        newx = m_basex -m_icon_h;
	        newy = m_basey +icon_d*2+m_icon_h;
	        
	        m_icon.moveTo(newx, newy);
	        m_icon.lineTo(newx, newy +icon_d);
	        m_icon.lineTo(newx+icon_d, newy +icon_d);
	        m_icon.lineTo(newx+icon_d, newy);
	        m_icon.lineTo(newx, newy);
	        // close() acts only on this last square; the earlier contours already return to their
	        // start points by lineTo.
	        m_icon.close();
	 	
	}
}
