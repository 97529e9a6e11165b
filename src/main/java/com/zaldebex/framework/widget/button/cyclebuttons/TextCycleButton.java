/*
 * Draws a two-line label icon. generate_icon computes two stacked rectangles of equal size centred
 * on the bounds and builds a rounded outline around the upper one into m_icon. draw_icon_text then
 * writes content into the upper rectangle and the inherited text into the lower one. rect_up and
 * rect_down stay null until generate_icon runs, so it must come before draw_icon_text.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class TextCycleButton extends CycleButton{
	
	
	
	/**
	 * Upper-line string; it is null until set_content is called.
	 */
	String content;
	Rect rect_up;
	Rect rect_down;
	int text_up_color;
	int text_down_color;
	/**
	 * Shared by both lines of text; the constructor makes it anti-aliased.
	 */
	Paint text_paint = new Paint();
	
	 public void  set_content(String content){
         	            	             
            	  this.content = content;
            	              	    
       }
	
	 
	public TextCycleButton(boolean v,int vsx,int vsy ,int vex ,int vey ,int vw,int vh,int vew,int veh ,int hsx ,int hsy ,int hex ,int hey,int hw,int hh
			,int hew,int heh,int sc, int ec, int type, String t, Paint tp, Widget p, BaseScreen screen, int [] cs  ) {
			         super(v,vsx,vsy ,vex,vey ,vw,vh,vew,veh ,hsx ,hsy ,hex ,hey,hw,hh
			                 ,hew,heh,sc, ec, type,  t, tp, p, screen,cs);
			         	text_paint.setAntiAlias(true);
	}



	  @Override
	  protected void generate_icon(int x,int y ,int w,int h){
		  // iw is w divided by Utils.SQRT_TWO less two m_light_w, and each rectangle is half that
		  // tall; m_basey sits ih above the centre so the pair straddles it. For iw = 100 the
		  // rectangles are 100 by 50, one above and one below the centre line, and the corner size
		  // len is 10.
		  int iw = (int)(w/Utils.SQRT_TWO)-m_light_w*2;
		  int ih=iw/2;
		  m_basex = w/2+x - iw/2 ;
		  m_basey = h/2+y - ih;
		  int len = ih/5;
		  // When ih is under 5, ih/5 is zero, so Utils.get_line_unit(iw, ih) supplies the corner
		  // size instead.
		  if(len==0){
			  len = Utils.get_line_unit(iw, ih);
			  
		  }
		  
		  rect_up = new Rect(m_basex,m_basey,m_basex+iw,m_basey+ih);
		  rect_down = new Rect(m_basex,m_basey+ih,m_basex+iw,m_basey+ih*2);
		  
		  
		  m_icon = new Path();
	      // Rounds each corner of rect_up with a quadratic curve whose control point is the corner
	      // itself and whose ends lie len along each edge.
	      m_icon.moveTo(m_basex+len, m_basey);
	      m_icon.quadTo(m_basex, m_basey, m_basex, m_basey+len);
	      
	      m_icon.lineTo(m_basex, m_basey+ih-len);
	      m_icon.quadTo(m_basex, m_basey+ih, m_basex+len, m_basey+ih);
	      
	      m_icon.lineTo(m_basex+iw-len,m_basey+ih);
	      m_icon.quadTo(m_basex+iw, m_basey+ih, m_basex+iw, m_basey+ih-len);
	      
	      m_icon.lineTo(m_basex+iw, m_basey+len);
	      m_icon.quadTo(m_basex+iw, m_basey, m_basex+iw-len, m_basey);
	     
	      m_icon.lineTo(m_basex+len,m_basey);
       
	      m_icon.close();
		  
  }
	  
	  @Override
	  protected void draw_icon_text(Canvas c){
		  // The colours are reassigned on every draw: the lower line gets white as the first
		  // colour and m_backupc as the second, and the upper line gets the same two in reverse
		  // order.
		  text_up_color = Color.WHITE;
		  text_down_color = m_backupc;
			BitmapUtils.draw_text( text, c, text_paint, rect_down, 0, text_up_color, text_down_color, true, 0.0F);
			BitmapUtils.draw_text( content, c, text_paint, rect_up, 0, text_down_color, text_up_color, true, 0.0F);
		}

}
