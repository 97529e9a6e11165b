/*
 * Draws every widget in place with static_draw at step i of cnt each frame. The draw(int, int)
 * entry from Anim does nothing here. run repeats when m_isfinite is false, and stops on m_stop or
 * when no canvas can be locked.
 */
package com.zaldebex.framework.anim;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.zaldebex.framework.util.Utils;

/**
 * 这个class用来表示静止的效果.
 */
public class StaticWidgetAnim extends WidgetAnim
{
	//构造函数
	public StaticWidgetAnim(int p_interval, int p_duration, Rect p_rect)
	{
		super(p_interval, p_duration, p_rect);
	}

	public void draw(int p_cnt, int p_all)
	{
	}

	public void run()
	{
		int cnt = m_duration / m_interval;
		for (int i = 0; !m_stop && (i <= cnt); ++i) //统一绘制进入、静止、离开三种效果
		{
			long stime = System.currentTimeMillis();
			Canvas canvas = lock_and_draw_back_ground();
			if (null != canvas)
			{
				for (int j = 0; j < m_widgets.size(); ++j)
					m_widgets.get(j).static_draw(canvas, i, cnt);
				unlockCanvasAndPost(canvas);
			}
			else
				break;

			long duration_time = System.currentTimeMillis() - stime;
			Utils.log('i', false, "StaticWidgetAnim::run", "duration=" + duration_time);
			Utils.thread_sleep(m_interval, duration_time);
			// Setting i to -1 restarts the frames at 0 for a looping animation.
			if ((i >= cnt) && (!m_isfinite))
				i = -1;
		}
	}
}
