/*
 * Base for buttons whose outline is any path returned by create_area. generate_area stores the
 * bounding rect, builds the outer path, builds an inner path inset by m_light_w on every side, and
 * then sets up the selection mark.
 */
package com.zaldebex.framework.widget.button.shapebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;

public abstract class ShapeButton extends Button
{
	public ShapeButton(boolean is_cached,
			int vsx, int vsy, int vex, int vey, int vw, int vh, int vew, int veh,
			int hsx, int hsy, int hex, int hey, int hw, int hh, int hew, int heh,
			int spec_flag, int id, int prompt_type, String text, Paint bp, Widget p, BaseScreen screen, int[] cs)
	{
		super(is_cached,
				vsx, vsy, vex, vey, vw, vh, vew, veh,
				hsx, hsy, hex, hey, hw, hh, hew, heh,
				spec_flag, id, prompt_type, text, bp, p, screen, cs);
	}

	@Override
	protected void generate_area(int x, int y, int w, int h)
	{
		m_rect = new Rect(x, y, x+w, y+h);
		m_area_path = create_area(x, y, w, h);
		// create_area runs a second time here, so any state a subclass sets inside it (centers,
		// radii, rf_content) ends with the inset values. For example, w 100 and m_light_w 3 give
		// an inner box at x+3 that is 94 wide.
		m_area_path_in = create_area(m_light_w+x, m_light_w+y, w-m_light_w*2, h-m_light_w*2);
		init_sel_mark(x, y, w, h);
	}
	
	protected abstract Path create_area(int x, int y, int w, int h); 
}
