/*
 * Plays a moving animation. Each frame locks the surface with its background, draws every visible
 * widget at step i of cnt through move_draw, and posts the result. run draws steps 0 through cnt
 * once, or loops until m_stop when m_isfinite is false. Afterwards it clears each widget's static
 * effect.
 */
package com.zaldebex.framework.anim;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.zaldebex.framework.util.Utils;

/**
 * 这个class用来表示动态的效果.
 */
public class DynamicWidgetAnim extends WidgetAnim
{
	//构造函数
	public DynamicWidgetAnim(int p_interval, int p_duration, Rect p_rect)
	{
		super(p_interval, p_duration, p_rect);
	}

	//对某个进度值的刷新
	public void draw(int p_duration, int p_total)
	{
		Canvas canvas = lock_and_draw_back_ground();
		if (null != canvas)
		{
			for (int j = 0; j < m_widgets.size(); ++j)
				if (!m_widgets.get(j).is_hide())
					m_widgets.get(j).move_draw(canvas, p_duration, p_total);
			unlockCanvasAndPost(canvas);
		}
	}

	//以动画方式显示
	public void run()
	{
		int cnt = m_duration / m_interval;
		for (int i = 0; !m_stop && (i <= cnt); ++i) // 统一绘制进入、静止、离开三种效果
		{
			long stime = System.currentTimeMillis();
			draw(i, cnt);

			//给个机会刷新下
			if (i == cnt)
				draw(cnt, cnt);

			long duration_time = System.currentTimeMillis() - stime;
			Utils.log('i', false, "DynamicWidgetAnim::run", "duration=" + duration_time);
			Utils.thread_sleep(m_interval, duration_time);
			if ((i >= cnt) && (!m_isfinite))
				i = -1;
		}

		// This also runs after an early stop.
		for (int j = 0; j < m_widgets.size(); ++j)
			m_widgets.get(j).remove_static_effect();
	}
}
