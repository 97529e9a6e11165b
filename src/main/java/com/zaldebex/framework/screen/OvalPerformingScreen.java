/*
 * Lays out a round progress screen: a circular progress widget, a tip box under it and a text area
 * at the top. All three go into a StaticWidgetAnim held in m_static_wa and set with
 * set_finite(false). Sizes scale with the shorter screen side and the screen width.
 */
package com.zaldebex.framework.screen;

import android.graphics.Color;
import android.graphics.Paint;

import com.zaldebex.framework.anim.StaticWidgetAnim;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.widget.BackgroundTextWidget;
import com.zaldebex.framework.widget.OvalProgressWidget;
import com.zaldebex.framework.widget.RoundCornerRectWidget;

public abstract class OvalPerformingScreen extends PerformingScreen {
	static final int PERFORM_RADIUS_RATE = 6;
	static final int PERFORM_GAP_RATE = 2;
	public OvalPerformingScreen() {
		// The radius is a sixth of the shorter side and the gap half the radius: on 1080 pixels r
		// = 180 and g = 90.
		final int r = m_app.get_screen_min_size()/PERFORM_RADIUS_RATE;
		final int g = r/PERFORM_GAP_RATE;
		
		final int height_edit = m_app.get_widget_height();
		final int width_edit = m_app.get_screen_min_size();
		
		final int font_size = m_app.get_screen_min_size() / 20 * 2/3;
		final Paint tip_paint = new android.graphics.Paint();
		tip_paint.setColor(
				ColorUtils._C( "LIGHT_BLUE" )[1]
		);
		tip_paint.setAntiAlias(true);
		tip_paint.setTextSize( font_size );

		// A 2r square centred horizontally, with its top at width minus r, so the circle's centre
		// sits at (width/2, width). On a 1080-wide screen the box spans x 360 to 720 and y 900 to
		// 1260.
		m_widget_progress = new OvalProgressWidget(
				true,
				m_app.get_screen_width()/2-r,	//left Init x
				m_app.get_screen_width()-r,	//top Init y
				m_app.get_screen_width()/2-r,	//left Real x
				m_app.get_screen_width()-r,	//top Real y
				r*2,	//Init width
				r*2, //Init height
				r*2, //Real width
				r*2,	//Real height
				0, 0,
				0, 0,
				0, 0,
				0, 0,
				Color.argb(0, 255, 255, 255),	//fill color
				Color.argb(0, 255, 255, 255),	//border color
				1,	//border width
				null,	//bg color array
				null,	//progress paint
				null,
				this
		);
		// Real top is width + r + g, one gap below the circle: 1080 + 180 + 90 = 1350. It starts
		// at the screen height and is one widget height tall.
		m_widget_tip = new RoundCornerRectWidget(
				true,
				0,	//left Init x
				m_app.get_screen_height(),	//top Init y
				0,	//left Real x
				m_app.get_screen_width()+r+g,	//top Real y
				width_edit,	//Init width
				height_edit, //Init height
				width_edit, //Real width
				height_edit,	//Real height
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

		final int bgtext_width = m_app.get_screen_min_size();
		// Stops r short of the shorter side: 1080 - 180 = 900.
		final int bgtext_height = m_app.get_screen_min_size()-r;
		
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
		
		// The three widgets are drawn by m_static_wa, not by the main animation.
		m_static_wa = new StaticWidgetAnim( 40, 600, m_app.get_screen_rect() );
		m_static_wa.set_finite( false );
		m_static_wa.add_widget( m_widget_progress );
		m_static_wa.add_widget( m_widget_tip );
		m_static_wa.add_widget( m_widget_doing );
	}
}
