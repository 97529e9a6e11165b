/*
 * Lays out widgets in a row inside m_area_rect, with the widget at the selected index drawn larger
 * than the others, and animates them in one of three modes. In MOVE the row comes into place
 * vertically, in STATIC the large slot shifts to a new index, and in LEAVE the row drops to the
 * area bottom. preset must run after the widgets are added, because the radii depend on their
 * count. run plays the chosen mode by interpolating each widget from its start to its end values.
 * restore_start_pos then makes the reached state the next starting point.
 */
package com.zaldebex.framework.anim;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

/**
 * 这个是左右循环滚动的按钮.
 */
public class CycleButtonAnim extends WidgetAnim
{
	//绘制相关
	Paint m_bk_paint;
	int m_bk_color;
	int m_line_width;

	//滚动效果，下一个位置在哪儿(按照索引)
	int m_curr_center;
	int m_next_center;
	int m_small_r;
	int m_big_r;
	int m_gap_rate;

	ANIM_MODE m_anim_mode;

	/**
	 * MOVE starts each widget one widget height above the area, and LEAVE ends each one at the
	 * area bottom; both unhide the widgets because preset leaves them hidden.
	 */
	public void change_anim_mode(ANIM_MODE p_mode)
	{
		m_anim_mode = p_mode;
		if (ANIM_MODE.MOVE == m_anim_mode) // 移动进入，原来的位置在顶端
		{
			for (int i = 0; i < m_widgets.size(); ++i)
				m_widgets.get(i).set_starty(m_area_rect.top - m_widgets.get(i).get_eheight());
		}
		else if (ANIM_MODE.LEAVE == m_anim_mode)
		{
			for (int i = 0; i < m_widgets.size(); ++i)
				m_widgets.get(i).set_endy(m_area_rect.bottom);
		}
		//无论进入还是离开，都取消隐藏
		for (int i = 0; i < m_widgets.size(); ++i)
			m_widgets.get(i).hide(false);
	}

	//固定这个显示选中的值
	public void set_selected(int p_selected)
	{
		change_anim_mode(ANIM_MODE.STATIC);
		// Only records the target index; the widgets move when run calls static_anim, and the
		// index must be valid there.
		m_next_center = p_selected;
	}

	public CycleButtonAnim(int p_interval, int p_duration, Rect p_rect, int p_gap_rate, int p_bk, int p_bk_width)
	{
		super(p_interval, p_duration, p_rect);
		m_gap_rate = p_gap_rate;
		// m_anim_mode stays null until preset or change_anim_mode sets it; run switches on it, and
		// switching on a null enum throws NullPointerException.
		m_curr_center = m_next_center = 0;
		m_bk_color = p_bk;
		m_line_width = p_bk_width;
		m_bk_paint = new Paint();
	}

	public void preset(int p_interval, int p_duration, int p_selected, boolean p_is_even)
	{
		m_anim_mode = ANIM_MODE.MOVE;
		m_interval = p_interval;
		m_duration = p_duration;

		m_curr_center = m_next_center = p_selected;

		//计算半径
		int gap;
		if (!p_is_even)
		{
			// Odd layout. Example: width 300, height 60, gap rate 2, 5 widgets gives small_r
			// 480/19 = 25, gap 12 and big_r 18. Because 25 >= 13, the fallback sets big_r 28,
			// small_r 14 and gap (300-56-112)/6 = 22. m_gap_rate must be nonzero.
			m_small_r = ((m_area_rect.width() - m_area_rect.height()) * m_gap_rate / (m_gap_rate * 2 * (m_widgets.size() - 1) + (m_widgets.size() - 2)));
			gap = m_small_r / m_gap_rate;
			m_big_r = (m_area_rect.height() / 2 - gap);
			if (m_small_r >= (m_big_r * 3 / 4))
			{
				m_big_r = m_area_rect.height() / 2 - 2;
				m_small_r = m_big_r / 2;
				gap = (m_area_rect.width() - m_big_r * 2 - (m_widgets.size() - 1) * 2 * m_small_r) / (m_widgets.size() + 1);
			}
		}
		else
		{
			// Even layout, with every widget the same size. Example: width 300, gap rate 2, 4
			// widgets gives small_r 600/21 = 28 and gap 14. With a height of 50, 60 > 50, so the
			// radius becomes 23 and the gap (300-184)/5 = 23.
			m_small_r = (m_area_rect.width() * m_gap_rate / (m_gap_rate * 2 * m_widgets.size() + m_widgets.size() + 1));
			gap = m_small_r / m_gap_rate;
			m_big_r = m_small_r;
			if ((2 * m_small_r + 4) > m_area_rect.height())
			{
				m_big_r = m_small_r = m_area_rect.height() / 2 - 2;
				gap = (m_area_rect.width() - m_widgets.size() * 2 * m_small_r) / (m_widgets.size() + 1);
			}
		}

		//设置位置等
		for (int i = 0; i < m_widgets.size(); ++i)
		{
			Widget widget = m_widgets.get(i);
			//左边开始的gap*(i+1)间隔才好看
			int x = m_area_rect.left + (i + 1) * gap + i * 2 * m_small_r + ((i > m_curr_center ? (m_big_r - m_small_r) * 2 : 0));
			widget.set_startx(x);
			widget.set_endx(x);
			widget.set_starty(m_area_rect.bottom);
			// The top edge is set so that each widget is centred vertically by its own radius.
			widget.set_endy(m_area_rect.top + m_area_rect.height() / 2 - ((i == m_curr_center) ? m_big_r : m_small_r));

			int size = 2 * ((i == m_curr_center) ? m_big_r : m_small_r);

			widget.reset_size(size, size, size, size);
		}
		for (int i = 0; i < m_widgets.size(); ++i)
			m_widgets.get(i).hide(true);
	}

	//重设置开始位置
	protected void restore_start_pos()
	{
		for (int i = 0; i < m_widgets.size(); ++i)
		{
			Widget widget = m_widgets.get(i);
			// After entering or shifting, the end state becomes the next start; after leaving, the
			// end is rewound to the shown position.
			if ((ANIM_MODE.MOVE == m_anim_mode) || (ANIM_MODE.STATIC == m_anim_mode))
			{
				widget.set_startx(widget.get_endx());
				widget.set_starty(widget.get_endy());
				widget.set_width(widget.get_ewidth());
				widget.set_height(widget.get_eheight());
			}
			else if (ANIM_MODE.LEAVE == m_anim_mode)
			{
				widget.set_endx(widget.get_startx());
				widget.set_endy(widget.get_starty());
				widget.set_ewidth(widget.get_width());
				widget.set_eheight(widget.get_height());
			}
		}
	}

	protected void draw(Canvas p_canvas, int p_duration, int p_total)
	{
		//绘制背景和边框
		if ((null != m_area_rect) && (Color.alpha(m_bk_color) > 0))
		{
			m_bk_paint.setStyle(Paint.Style.FILL);
			m_bk_paint.setColor(m_bk_color);
			p_canvas.drawRect(m_area_rect, m_bk_paint);

			m_bk_paint.setStyle(Paint.Style.STROKE);
			m_bk_paint.setStrokeWidth(m_line_width);
			m_bk_paint.setColor(ColorUtils.HALF_WHITE);
			p_canvas.drawRect(new Rect(m_area_rect.left + m_line_width, m_area_rect.top + m_line_width, m_area_rect.right - m_line_width, m_area_rect.bottom - m_line_width),
					m_bk_paint);
			m_bk_paint.setColor(ColorUtils.HALF_BLACK);
			p_canvas.drawRect(m_area_rect, m_bk_paint);
		}

		for (int j = 0; j < m_widgets.size(); ++j)
			if (!m_widgets.get(j).is_hide())
				m_widgets.get(j).move_draw(p_canvas, p_duration, p_total);
	}

	public void draw(int p_duration, int p_total)
	{
		Canvas canvas = lock_and_draw_back_ground();
		if (null != canvas)
		{
			draw(canvas, p_duration, p_total);
			unlockCanvasAndPost(canvas);
		}
	}

	protected void dynamic_anim()
	{
		int cnt = m_duration / m_interval;
		// Draws cnt + 1 frames (6 for 200/40), unless m_stop ends the loop early; the last frame
		// is drawn twice.
		for (int i = 0; !m_stop && (i <= cnt); ++i) // 统一绘制进入、静止、离开三种效果
		{
			long stime = System.currentTimeMillis();
			draw(i, cnt);

			//给个机会刷新下
			if (i == cnt)
				draw(cnt, cnt);

			long duration_time = System.currentTimeMillis() - stime;
			Utils.log('i', false, "CycleButtonAnim::dynamic_anim", "duration=" + duration_time);
			Utils.thread_sleep(m_interval, duration_time);
		}

		// Runs even after an early stop, so the widgets adopt their end values, not the values
		// last drawn.
		restore_start_pos();
	}

	protected void static_anim()
	{
		if (m_next_center != m_curr_center)
		{
			// If the selection goes from 1 to 3, widget 1 shrinks and its top drops by delta.
			// Widgets 2 and 3 move left by 2*delta, and widget 3 also grows and rises by delta.
			int delta = m_big_r - m_small_r;
			boolean is_left = ((m_next_center > m_curr_center) ? true : false);
			int min = is_left ? m_curr_center : m_next_center;
			int max = is_left ? m_next_center : m_curr_center;
			for (int i = min; i <= max; ++i)
			{
				Widget widget = m_widgets.get(i);
				if (is_left) //选中的向左移动
				{
					if (i == m_curr_center)
						widget.set_endy(widget.get_endy() + delta);
					else if (i == m_next_center)
					{
						widget.set_endx(widget.get_endx() - delta * 2);
						widget.set_endy(widget.get_endy() - delta);
					}
					else
						widget.set_endx(widget.get_endx() - delta * 2);
				}
				else
				{
					if (i == m_curr_center)
					{
						widget.set_endx(widget.get_endx() + delta * 2);
						widget.set_endy(widget.get_endy() + delta);
					}
					else if (i == m_next_center)
						widget.set_endy(widget.get_endy() - delta);
					else
						widget.set_endx(widget.get_endx() + delta * 2);
				}
				if (i == m_curr_center)
				{
					widget.set_ewidth(2 * m_small_r);
					widget.set_eheight(2 * m_small_r);
				}
				if (i == m_next_center)
				{
					widget.set_ewidth(2 * m_big_r);
					widget.set_eheight(2 * m_big_r);
				}
			}
			dynamic_anim();
			// The index changes only after the frames finish, so drawing during the shift still
			// sees the old selection.
			m_curr_center = m_next_center;
		}
	}

	protected void leave_anim()
	{
		dynamic_anim();
		// After leaving, the widgets stay hidden until change_anim_mode unhides them.
		for (int i = 0; i < m_widgets.size(); ++i)
			m_widgets.get(i).hide(true);
	}

	@Override
	public void run()
	{
		switch (m_anim_mode)
		{
		case MOVE:
			dynamic_anim();
			break;
		case STATIC:
			static_anim();
			break;
		case LEAVE:
			leave_anim();
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Canvas p_canvas)
	{
		// Draws the finished state (step 1 of 1) onto a canvas the caller already holds, without
		// locking the surface.
		if (null != p_canvas)
			draw(p_canvas, 1, 1);
	}
}
