/*
 * Draws an envelope with an arrow. The direction comes from the fwd constructor argument kept in
 * m_is_fwd. generate_icon outlines the envelope, its flap and two lower fold lines. It then adds
 * either a rightward arrow leaving the right edge or an upward arrow leaving the top edge, all
 * within one path.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class SendCycleButton extends CycleButton {
	
	/**
	 * True selects the rightward arrow, false the upward one.
	 */
	boolean m_is_fwd;
	public SendCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
			int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
			int hey, int hw, int hh, int hew, int heh, int sc, int ec, int type,
			String t, Paint tp, Widget p, BaseScreen screen, int[] cs, boolean fwd) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw,
				hh, hew, heh, sc, ec, type, t, tp, p, screen, cs);
		m_is_fwd = fwd;
	}
	
	@Override
	protected void generate_icon(int x, int y, int w, int h)
	{
		// With w = h = 100 the width m_icon_w is 50, the height icon_l is 37, the arrow thickness
		// m_icon_h is 10 and m_basey = y + 50 - 18 = y + 32. The envelope therefore spans x + 25
		// to x + 75 and y + 32 to y + 69, centred on the area.
		m_icon_w = w / 2;
		int icon_l = m_icon_w * 3 / 4;
		m_icon_h = h / 10;
		m_basex = x + w / 2;
		m_basey = y + h / 2 - icon_l / 2;
		m_icon = new Path();
		
		// m_basex is the top centre of the envelope, not its left edge, so the outline starts at
		// the middle of the top.
		m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex - m_icon_w / 2, m_basey);
		m_icon.lineTo(m_basex - m_icon_w / 2, m_basey + icon_l);
		m_icon.lineTo(m_basex + m_icon_w / 2, m_basey + icon_l);
		m_icon.lineTo(m_basex + m_icon_w / 2, m_basey);
		m_icon.lineTo(m_basex, m_basey);
		// The flap is two 45-degree lines that meet m_icon_w / 2 below the top centre.
		m_icon.moveTo(m_basex - m_icon_w / 2, m_basey);
		m_icon.lineTo(m_basex, m_basey + m_icon_w / 2);
		m_icon.lineTo(m_basex + m_icon_w / 2, m_basey);

		
		// The fold lines rise at 45 degrees from each bottom corner, by half the height.
		m_icon.moveTo(m_basex - m_icon_w / 2,m_basey + icon_l);
		m_icon.lineTo(m_basex - m_icon_w / 2 + icon_l / 2,m_basey + icon_l / 2);
		m_icon.moveTo(m_basex + m_icon_w / 2,m_basey + icon_l);
		m_icon.lineTo(m_basex + m_icon_w / 2 - icon_l / 2,m_basey + icon_l / 2);
		
		if(m_is_fwd)
		{
			// The shaft is m_icon_h thick and starts m_icon_h inside the right edge. The head is 3
			// * m_icon_h tall, with its tip 2 * m_icon_h outside the edge, at (x + 95, y + 50) in
			// the example.
			m_icon.moveTo(m_basex + m_icon_w/2,m_basey + icon_l / 2 - m_icon_h / 2);
			m_icon.lineTo(m_basex + m_icon_w/2 - m_icon_h,m_basey + icon_l / 2 - m_icon_h / 2);
			m_icon.lineTo(m_basex + m_icon_w/2 - m_icon_h,m_basey + icon_l / 2 + m_icon_h / 2);
			m_icon.lineTo(m_basex + m_icon_w/2 + m_icon_h/2,m_basey + icon_l / 2 + m_icon_h / 2);
			m_icon.lineTo(m_basex + m_icon_w/2 + m_icon_h/2,m_basey + icon_l / 2 + m_icon_h * 3 / 2);
			m_icon.lineTo(m_basex + m_icon_w/2 + m_icon_h*2,m_basey + icon_l / 2);
			m_icon.lineTo(m_basex + m_icon_w/2 + m_icon_h/2,m_basey + icon_l / 2 - m_icon_h*3/2);
			m_icon.lineTo(m_basex + m_icon_w/2 + m_icon_h/2,m_basey + icon_l / 2 - m_icon_h / 2);
			m_icon.lineTo(m_basex + m_icon_w/2 ,m_basey + icon_l / 2 - m_icon_h / 2);
		}
		else
		{
			// The shaft reaches m_icon_h down into the envelope, and the head's tip stands 2 *
			// m_icon_h above the top edge, at y + 12 in the example.
			m_icon.moveTo(m_basex - m_icon_h / 2,m_basey);
			m_icon.lineTo(m_basex - m_icon_h / 2,m_basey + m_icon_h);
			m_icon.lineTo(m_basex + m_icon_h / 2,m_basey + m_icon_h);
			m_icon.lineTo(m_basex + m_icon_h /2 ,m_basey - m_icon_h / 2);
			m_icon.lineTo(m_basex + m_icon_h *3/2, m_basey - m_icon_h / 2);
			m_icon.lineTo(m_basex , m_basey - m_icon_h * 2);
			m_icon.lineTo(m_basex - m_icon_h*3/2, m_basey - m_icon_h / 2);
			m_icon.lineTo(m_basex - m_icon_h /2 ,m_basey - m_icon_h / 2);
			m_icon.lineTo(m_basex - m_icon_h /2, m_basey);
		}

		m_icon.close();
	}

}
