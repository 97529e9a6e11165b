/*
 * Lays out a bar-style progress screen: a thin bar across the middle, a tip box just below it and
 * a text area over the top half. All three go into a ProgressWidgetAnim held in m_static_wa, apart
 * from the main animation. Sizes scale with the shorter screen side.
 */
package com.zaldebex.framework.screen;

import android.graphics.Color;
import android.graphics.Paint;

import com.zaldebex.framework.anim.ProgressWidgetAnim;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.widget.BackgroundTextWidget;
import com.zaldebex.framework.widget.LineProgressWidget;
import com.zaldebex.framework.widget.RoundCornerRectWidget;

public abstract class LinePerformingScreen extends PerformingScreen {
	static final int PERFORM_HEIGHT_RATE = 30;
	
	public LinePerformingScreen() {
		// Bar height is a thirtieth of the shorter side and each side gap half of that. On 1080
		// pixels this gives height 36, gap 18 and width 1080 - 36 = 1044.
		final int height_progress = m_app.get_screen_min_size()/PERFORM_HEIGHT_RATE;
		final int gap = height_progress/2;
		final int width_progress = m_app.get_screen_min_size() - gap * 2;
		
		// Integer steps on 1080: 1080/20 = 54, times 2 is 108, divided by 3 is 36.
		final int font_size = m_app.get_screen_min_size() / 20 * 2/3;
		final Paint tip_paint = new android.graphics.Paint();
		tip_paint.setColor(
				ColorUtils._C( "LIGHT_BLUE" )[1]
		);
		tip_paint.setAntiAlias(true);
		tip_paint.setTextSize( font_size );
		// Bar top sits at the vertical middle of the screen.
		int y = m_app.get_screen_height()/2;
		
		m_widget_progress = new LineProgressWidget(
				true,
				gap,	//left Init x
				y,	//top Init y
				gap,	//left Real x
				y,	//top Real y
				width_progress,	//Init width
				height_progress, //Init height
				width_progress, //Real width
				height_progress,	//Real height
				0, 0,
				0, 0,
				0, 0,
				0, 0,
				Color.argb(255, 0, 0, 0),	//text color
				Color.argb(255, 0, 0, 0),
				0,	//back image index
				null,	//bg color array
				null,	//bg paint
				null,
				this
		);
		
		y += height_progress + gap;
		// Its initial top is the screen height, at the bottom edge; its real top is one gap below
		// the bar.
		m_widget_tip = new RoundCornerRectWidget(
				true,
				gap,	//left Init x
				m_app.get_screen_height(),	//top Init y
				gap,	//left Real x
				y,	//top Real y
				width_progress,	//Init width
				height_progress, //Init height
				width_progress, //Real width
				height_progress,	//Real height
				0, 0,
				0, 0,
				0, 0,
				0, 0,
				Color.argb(0, 0, 0, 0),	//text color
				Color.argb(150, 0, 0, 0),
				0,	//back image index
				null,	//bg color array
				tip_paint,	//bg paint
				null,
				this
		);

		// The text area spans the shorter side and half the longer side, from the top-left corner.
		final int bgtext_width = m_app.get_screen_min_size();
		final int bgtext_height = m_app.get_screen_max_size()/2;
		
		m_bgtext_paint = new Paint();
		m_bgtext_paint.setAntiAlias(true);
		
		m_widget_doing = new BackgroundTextWidget(
				true,
				0,	//left Init x
				0,	//top Init y
				0,	//left Real x
				0,	//top Real y
				bgtext_width,	//Init width
				bgtext_height, //Init height
				bgtext_width, //Real width
				bgtext_height,	//Real height
				0, 0,
				0, 0,
				0, 0,
				0, 0,
				Color.argb(0, 0, 0, 0),	//text color
				Color.argb(0, 0, 0, 0),
				0,	//back image index,
				null,
				m_bgtext_paint,
				null,
				this
		);
		
		// These widgets are drawn by m_static_wa, which PerformingScreen starts after the entrance
		// animation and stops in process and leave.
		m_static_wa = new ProgressWidgetAnim( 40, 600, m_app.get_screen_rect() );
		m_static_wa.add_widget( m_widget_progress );
		m_static_wa.add_widget( m_widget_tip );
		m_static_wa.add_widget( m_widget_doing );
		((ProgressWidgetAnim)m_static_wa).set_progress_cnt( 3 );
	}
}
