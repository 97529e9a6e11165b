/*
 * Draws a dialog body inset by a margin g from the widget bounds. Its outline has rounded
 * top-right and bottom-left corners and square top-left and bottom-right ones. The constructor
 * derives the margin and inner size from the dimensions set by the superclass, and init_shape
 * turns them into the m_area path at a given origin.
 */
package com.zaldebex.framework.widget.dialog;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;

public class LeafDialogWidget extends DialogWidget {

	public ClickButton m_widget_title;
	public Button m_btn1,m_btn2;
	/**
	 * Margin is one fortieth of the height; below 40 pixels this is 0 and the constructor swaps in
	 * the line unit.
	 */
	protected int g = eheight/40;
	protected int sw;
	protected int sh;
	protected int r;
	protected int sr;
	public LeafDialogWidget(boolean visible, int visibleStartX,
			int visibleStartY, int visibleEndX, int visibleEndY,
			int visibleWidth, int visibleHeight, int visibleEndWidth,
			int visibleEndHeight, int hiddenStartX, int hiddenStartY,
			int hiddenEndX, int hiddenEndY, int hiddenWidth, int hiddenHeight,
			int hiddenEndWidth, int hiddenEndHeight, int startColor, int endColor,
			int type, String text, Paint textPaint, Widget parent,
			BaseScreen screen, int[] colors, int startAlpha) {
		super(visible, visibleStartX, visibleStartY, visibleEndX, visibleEndY,
				visibleWidth, visibleHeight, visibleEndWidth, visibleEndHeight,
				hiddenStartX, hiddenStartY, hiddenEndX, hiddenEndY, hiddenWidth,
				hiddenHeight, hiddenEndWidth, hiddenEndHeight, startColor,
				endColor, type, text, textPaint, parent, screen, colors,
				startAlpha);
		if (g<=0) {
			g = Utils.get_line_unit(ewidth, eheight);
		}
		sw = ewidth - g*2;
		sh = eheight - g*2;
		// r is half the inner height, so each curve runs from a corner edge to the vertical
		// middle; eheight 80 gives g 2, sh 76 and r 38.
		r = sh/2;
		sr = r/3;
	}

	@Override
	protected void init_shape(int x, int y) {
		int basex = x+g;
		int basey = y+g;
		m_area = new Path();
		m_area.moveTo(basex, basey);
		
		m_area.lineTo(sw + basex-r, basey);
		m_area.quadTo(sw + basex, basey,sw + basex, r + basey);
		m_area.lineTo(sw + basex,sh + basey);
		m_area.lineTo(r + basex,sh + basey);
		// The control point at the bottom-left inner corner rounds that corner up to the left
		// side's midpoint.
		m_area.quadTo(basex, r*2 + basey, basex, r + basey);

		m_area.lineTo(basex, basey);
		m_area.close();
	}
}
