/*
 * Shows a bubble-shaped dialog with a looping oval progress indicator at its left and a text box
 * to its right. The constructor sizes everything from the height, adds the progress widget as a
 * child and registers both widgets with one StaticWidgetAnim. start_anim and stop_anim drive that
 * animation, and reset hands it the app's holder. init_shape builds the outline and the m_content
 * box, which draw_shape strokes and fills with m_content_text, so init_shape has to run before
 * drawing.
 */
package com.zaldebex.framework.widget.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.anim.StaticWidgetAnim;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.OvalProgressWidget;
import com.zaldebex.framework.widget.Widget;

public class ProgressDialogWidget extends DialogWidget {


	public String m_content_text;
	OvalProgressWidget m_widget_progress;
	RectF m_content;
	/**
	 * Sizes scale with the height: for eheight 140, arrowSize is 35, gap 7 and radius 60.
	 */
	int arrowSize = eheight / 4;
	int gap = arrowSize/5;
	int radius = eheight * 3 / 7;
	int basex,basey;
	StaticWidgetAnim m_static_wa;
	int[] m_content_colors;
	public ProgressDialogWidget(boolean visible, int visibleStartX,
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
		
		// The progress oval sits at (arrowSize, gap) with a diameter of two radii, so its centre
		// is gap+radius below the top, the same offset init_shape uses for basey.
		m_widget_progress = new OvalProgressWidget(true,
				arrowSize, gap, arrowSize, gap, radius*2,radius*2,radius*2,radius*2, 0, 0, 0, 0, 0, 0,
				0, 0,Color.WHITE,Color.WHITE, 1, null,null, this, null);
		this.add_widget(m_widget_progress);
		// Colour sets passed to the constructor are replaced here; set_colors changes both
		// afterwards.
		m_colors = ColorUtils._C("LIGHT_BLUE");
		m_content_colors = ColorUtils._C("AQUA_BLUE");
		m_static_wa = new StaticWidgetAnim(40, 600, BaseApp.APP.get_screen_rect());
		// A non-finite animation keeps looping until stop_anim ends it.
		m_static_wa.set_finite(false);
		m_static_wa.add_widget(this);
		m_static_wa.add_widget(m_widget_progress);

	}
	
	@Override
	public void reset(int alpha, int index, boolean anim) {
		super.reset(alpha, index, anim);
		this.m_static_wa.set_holder(BaseApp.APP.m_trans_holder);
	}
	
	public void set_colors(int[] cs,int[] ccs) {
		super.set_colors(cs);
		m_content_colors = ccs;
	}
	
	public void start_anim() {
		this.m_static_wa.anim_begin();
		
	}
	public void stop_anim() {
		// The stop flag is raised only around anim_end and cleared again, so a later start_anim
		// begins without it.
		m_static_wa.m_stop = true;
		m_static_wa.anim_end();
		m_static_wa.m_stop = false;
	}

	@Override
	protected void init_shape(int x, int y) {
		basex = arrowSize+x;
		basey = gap+y+radius ;
		m_area = new Path();
		m_area.moveTo(basex, basey);
		// The arc sweeps -180 degrees from its left point over the top, tracing the upper half of
		// a circle around the progress oval.
		m_area.arcTo(new RectF(basex, basey - radius, basex + radius * 2,
				basey + radius), 180, -180, true);
		m_area.lineTo(basex + ewidth - arrowSize * 3 / 2, basey);
		m_area.quadTo(ewidth + x - gap / 2, basey + arrowSize / 4, ewidth + x
				- gap, basey + arrowSize / 2);
		int tmpx = ewidth + x - gap - radius / 2;
		int tmpy =eheight +y - gap;
		m_area.lineTo(tmpx, tmpy);
		m_area.quadTo(tmpx - arrowSize / 3, tmpy + arrowSize / 2, tmpx
				- arrowSize, tmpy + arrowSize / 2);
		// The text box runs from just right of the oval to just inside the right edge, between
		// basey+gap and the start of the bottom curve.
		m_content = new RectF(basex + gap + radius * 2, basey + gap, tmpx - gap, tmpy);
		tmpx = x + gap + arrowSize / 2 + arrowSize;
		tmpy += arrowSize / 2;
		m_area.lineTo(tmpx, tmpy);
		m_area.quadTo(tmpx - gap * 4, tmpy + arrowSize / 10, tmpx - arrowSize,
				tmpy - arrowSize * 3 / 10);
		m_area.lineTo(gap + x, arrowSize+y + radius);

		m_area.quadTo(x, radius+y, basex, basey);
		m_area.close();
	}
	
	@Override
	protected void draw_shape(Canvas canvas, int color, int index, int time) {
		canvas.drawPath(m_area, this.m_area_paint);
		int lw = Utils.get_line_unit(ewidth, eheight);
		// A wide dark stroke with a drop shadow uses m_content_colors[2], then a thin light stroke
		// in m_content_colors[1] goes over it. The shadow is cleared before the second pass
		// because the same paint is reused.
		m_whole_line_paint.setColor(BitmapUtils.get_color_with_new_alpha(m_alpha, m_content_colors[2]));
		m_whole_line_paint.setStrokeWidth(BitmapUtils.OUTER_LINE_DARK_WIDTH_RATE * lw);
		m_whole_line_paint.setShadowLayer(lw*2, lw, lw, 0xff000000);
		canvas.drawRoundRect(m_content, m_content.height()/5, m_content.height()/5, m_whole_line_paint);
		m_whole_line_paint.setColor(BitmapUtils.get_color_with_new_alpha(m_alpha, m_content_colors[1]));
		m_whole_line_paint.setStrokeWidth(BitmapUtils.OUTER_LINE_LIGHT_WIDTH_RATE * lw);
		m_whole_line_paint.setShadowLayer(0, 0, 0, 0);
		canvas.drawRoundRect(m_content, m_content.height()/5, m_content.height()/5, m_whole_line_paint);
		
		textpaint.setFakeBoldText(true);
		
		// The text is drawn inside the content box; m_colors needs at least two entries and
		// m_content_colors at least three.
		BitmapUtils.draw_text(m_content_text, canvas, textpaint, Utils.rectf2rect(m_content), 10, 0xffffffff, m_colors[1],true,0);
	}

}
