/*
 * Draws progress that is driven from outside: set_progress updates m_curr and m_total while run
 * keeps redrawing until m_curr reaches m_total. Only the first m_progress_cnt widgets show the
 * current progress; the rest are drawn as finished.
 */
package com.zaldebex.framework.anim;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.zaldebex.framework.util.Utils;

/**
 * 这个class用来表示进度的效果.
 */
public class ProgressWidgetAnim extends WidgetAnim
{
	//当前进度数值、总进度数值
	protected int m_curr;
	protected int m_total;
	protected int m_progress_cnt;

	public void set_progress_cnt(int p_cnt)
	{
		m_progress_cnt = p_cnt;
	}

	//构造函数
	public ProgressWidgetAnim(int p_interval, int p_duration, Rect p_rect)
	{
		super(p_interval, p_duration, p_rect);
		m_curr = 0;
		// A total of 1 with current 0 means "not finished", so run keeps drawing until progress is
		// set.
		m_total = 1;
		m_progress_cnt = 0;
	}

	public void set_progress(int p_curr, int p_total)
	{
		m_curr = p_curr;
		m_total = p_total;
	}

	//对某个进度值的刷新
	public void draw(int p_duration, int p_total)
	{
		long stime = System.currentTimeMillis();
		Canvas canvas = lock_and_draw_back_ground();
		if (null != canvas)
		{
			for (int j = 0; j < m_widgets.size(); ++j)
				m_widgets.get(j).static_draw(canvas, (j < m_progress_cnt) ? p_duration : p_total, p_total);
			unlockCanvasAndPost(canvas);

			long duration_time = System.currentTimeMillis() - stime;
			Utils.log('i', false, "ProgressWidgetAnim::draw", "duration=" + duration_time);
			// Frame pacing happens here and only after a successful lock.
			Utils.thread_sleep(m_interval, duration_time);
		}
	}

	//以手工方式显示
	public void run()
	{
		while (!m_stop)
		{
			draw(m_curr, m_total);
			if (m_curr >= m_total)
			{
				// The closing 100/100 frame shows every widget complete. The reset to 0/1 makes
				// the next run wait for new progress.
				draw(100, 100);
				m_curr = 0;
				m_total = 1;
				break;
			}
		}
	}
}
