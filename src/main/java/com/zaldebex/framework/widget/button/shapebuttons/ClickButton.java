/*
 * A shape button with a rounded-rectangle outline, an empty icon path and centred text.
 * m_round_rate sets the corner rounding, and set_as_title switches to a thinner, rounder,
 * horizontally shaded look.
 */
package com.zaldebex.framework.widget.button.shapebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;

public class ClickButton extends ShapeButton
{
	protected Paint m_text_paint = new Paint();
	protected int m_round_rate;
	public void set_round_rect_rate(int rate){this.m_round_rate = rate;}
    public ClickButton(boolean v, int vsx, int vsy, int vex, int vey,
            int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
            int hey, int hw, int hh, int hew, int heh, int sc, int ec, int type, 
            String t, Paint tp, Widget p, BaseScreen screen, int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw
              , hh, hew, heh, sc, ec, type, t, tp, p, screen, cs);
        m_text_paint.setAntiAlias(true);
		m_rect = null;
		m_round_rate = 8;
		m_shader_type = Button.SHADER_TYPE.RADIAL_L2D;
    }

	@Override
	protected Path create_area(int x, int y, int w, int h) {
		Path area = new Path(); 
        // The corner radius is the shorter side divided by m_round_rate, so m_round_rate must not
        // be zero. For example, an 80x40 button gives radius 5 at rate 8, or 13 at rate 3.
        int rate = Math.min(w, h) / m_round_rate;
        area.addRoundRect(new RectF(x, y, x + w, y + h), rate, rate, Path.Direction.CW);
        return area;
	}
	@Override
	protected void generate_icon(int x, int y, int w, int h) {
		m_icon = new Path();
		// The empty closed path leaves the button with no icon shape.
		m_icon.close();
	}
	
	@Override
    protected void draw_icon_text(Canvas c){
		super.draw_icon_text(c);
    	// The superclass drawing runs first, then the text is drawn over it inside m_rect.
    	BitmapUtils.draw_text(text, c, m_text_paint, m_rect, 5, -1, m_backupc, true, 0.0f);
    }
	public void set_as_title(){
		this.set_is_thin_line(true);
		this.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
		// A rate of 3 produces a larger corner radius than the default of 8.
		this.set_round_rect_rate(3);
	}
}
