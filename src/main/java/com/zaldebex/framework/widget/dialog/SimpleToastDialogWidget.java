/*
 * Shows a toast as a single ClickButton child that holds the dialog text, while the dialog itself
 * draws no outline. The child is inset by two line units on each side, and init_shape copies the
 * current text into it whenever the shape is rebuilt.
 */
package com.zaldebex.framework.widget.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;

public class SimpleToastDialogWidget extends DialogWidget {

	ClickButton m_widget_content;
	public SimpleToastDialogWidget(boolean visible, int visibleStartX,
			int visibleStartY, int visibleEndX, int visibleEndY,
			int visibleWidth, int visibleHeight, int visibleEndWidth,
			int visibleEndHeight, int hiddenStartX, int hiddenStartY,
			int hiddenEndX, int hiddenEndY, int hiddenWidth, int hiddenHeight,
			int hiddenEndWidth, int hiddenEndHeight, int startColor,
			int endColor, int type, String text, Paint textPaint, Widget parent,
			BaseScreen screen, int[] colors, int startAlpha) {
		super(visible, visibleStartX, visibleStartY, visibleEndX, visibleEndY,
				visibleWidth, visibleHeight, visibleEndWidth, visibleEndHeight,
				hiddenStartX, hiddenStartY, hiddenEndX, hiddenEndY, hiddenWidth,
				hiddenHeight, hiddenEndWidth, hiddenEndHeight, startColor,
				endColor, type, text, textPaint, parent, screen, colors,
				startAlpha);
		// With a line unit of 5, g is 10, so a 300 by 100 dialog gets a 280 by 80 child at (10,
		// 10).
		int g = Utils.get_line_unit(ewidth, eheight)*2;
		m_widget_content = new ClickButton(true,
				g,g,g,g,
				ewidth-g*2, eheight-g*2, ewidth-g*2,eheight-g*2, 0, 0, 0, 0, 0, 0,
				0, 0, Color.argb(m_alpha, 0, 0, 0),Color.argb(m_alpha, 0, 0, 0), 0, this.text,
				null, this, null, m_colors);
		m_widget_content.set_is_thin_line(true);
		m_widget_content.set_shader_type(Button.SHADER_TYPE.RADIAL_L2D);
		this.add_widget(m_widget_content);
	}

	@Override
	protected void init_shape(int x, int y) {
		// An empty path leaves the dialog body without a shape of its own; text set after
		// construction reaches the child here.
		m_area = new Path();
		m_widget_content.text = this.text;
	}

	/**
	 * Left empty so no outline is drawn around the dialog.
	 */
	@Override
	protected void draw_line(Canvas canvas, int color, int index, int time) {
	}
}
