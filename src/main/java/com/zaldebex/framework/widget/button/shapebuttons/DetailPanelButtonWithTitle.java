/*
 * Adds a title strip of height m_len across the top of a detail panel and moves the content box
 * below it. The constructor reduces the height used for page counting by m_len. The title is drawn
 * from the button's text after the body.
 */
package com.zaldebex.framework.widget.button.shapebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.widget.Widget;

public class DetailPanelButtonWithTitle extends DetailPanelButton
{
	public DetailPanelButtonWithTitle(boolean is_cached,
			int vsx, int vsy, int vex, int vey, int vw, int vh, int vew, int veh,
			int hsx, int hsy, int hex, int hey, int hw, int hh, int hew, int heh,
			int spec_flag, int id, int prompt_type, String text, Paint color, Widget p, BaseScreen screen, int[] cs)
	{
		super(is_cached,
				vsx, vsy, vex, vey, vw, vh, vew, veh,
				hsx, hsy, hex, hey, hw, hh, hew, heh,
				spec_flag, id, prompt_type, text, color, p, screen, cs);
		
		// The super constructor has already set m_content_h, so this reduction affects only
		// set_content calls made after construction.
		m_content_h -= m_len;
	}
	
	RectF rf_title;
	
	@Override
	protected Path create_area(int x, int y, int w, int h)
	{
		 // The content box set by the superclass is replaced here, so the button layout and the
		 // text that rely on rf_content fall below the title.
		 Path area = super.create_area(x, y, w, h);
		 rf_title = new RectF(x, y, x+w, m_len+y);
		 rf_content = new RectF
		 (
				 g+x, m_len+y+g,
				 x+w-g, y+h-g
		 );
		 return area;
	}
	
	@Override
	protected void draw_icon_text(Canvas c)
	{
		super.draw_icon_text(c);
		// The title box spans the full width and is not inset by g.
		BitmapUtils.draw_text(text, c, m_text_paint, new Rect((int)rf_title.left, (int)rf_title.top, (int)rf_title.right, (int)rf_title.bottom), 
				0, m_backupc, -1, true, 0.0f);
	}

}
