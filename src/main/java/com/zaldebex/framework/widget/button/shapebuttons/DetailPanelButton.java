/*
 * Shows long text in a panel with rounded corners, optionally split into pages with previous and
 * next buttons and a "current / total" label along the bottom. The constructor works out the
 * corner size m_len and the inset g from the effective size, then creates the three child buttons
 * hidden at zero positions. set_content counts the pages and shows the paging controls only when
 * there is more than one page. create_area sets rf_content, which generate_icon uses to place the
 * buttons and draw_icon_text uses to lay out the text. Each page shows an equal slice of the
 * content's characters.
 */
package com.zaldebex.framework.widget.button.shapebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.TextUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.cyclebuttons.BackCycleButton;

public class DetailPanelButton extends ShapeButton
{
	protected Paint m_text_paint = new Paint();
	/**
	 * m_len is the corner size and g is the inset of the content box. m_content_w and m_content_h
	 * are the content size that set_content uses to count pages.
	 */
	protected int m_len, g, m_content_w, m_content_h;

	String content;
	RectF rf_content;
	
	int m_curr_page;
	int m_page_cnt;
	/**
	 * Read only inside set_content, so set_show_multipage has to be called before set_content to
	 * affect the page count.
	 */
	boolean m_is_show_multipage;
	boolean m_is_keep_special_char;
	boolean m_is_new_auto_split;

	BackCycleButton m_btn_prev;
	BackCycleButton m_btn_next;
	ClickButton m_btn_page;

	public String get_content()
	{
		return content;
	}
	
	public void set_show_multipage(boolean b)
	{
		m_is_show_multipage = b;	
	}
	
	/**
	 * Each call goes back to page 1 and recounts the pages against the current content size.
	 */
	public void set_content(String s)
	{
		content = s;
		m_curr_page = 1;
		m_page_cnt = m_is_show_multipage
				? TextUtils.get_text_page_num(content, m_content_w, m_content_h, 0.7f)
				: 1;
		// With one page all three controls are hidden. "Pressed" is used to mark a button as being
		// at its limit: prev on the first page, next on the last.
		m_btn_prev.hide((1 == m_page_cnt));
		m_btn_prev.set_pressed(m_curr_page <= 1);
		m_btn_next.hide(1 == m_page_cnt);
		m_btn_next.set_pressed(m_curr_page >= m_page_cnt);
		m_btn_page.hide(1 == m_page_cnt);
		m_btn_page.text = String.valueOf(m_curr_page)+" / "+String.valueOf(m_page_cnt);
	}

	public void set_keep_special_char(boolean b)
	{
		m_is_keep_special_char = b;
	}
	
	public void set_new_auto_split(boolean b)
	{
		m_is_new_auto_split = b;
	}
	
	public static final float DETAILPANE_BTNBAR_RATE = 0.3f;
	
	public DetailPanelButton(boolean is_cached,
			int vsx, int vsy, int vex, int vey, int vw, int vh, int vew, int veh,
			int hsx, int hsy, int hex, int hey, int hw, int hh, int hew, int heh,
			int spec_flag, int id, int prompt_type, String text, Paint fp, Widget p, BaseScreen screen, int[] cs)
	{
		super(is_cached,
				vsx, vsy, vex, vey, vw, vh, vew, veh,
				hsx, hsy, hex, hey, hw, hh, hew, heh,
				spec_flag, id, prompt_type, text, fp, p, screen, cs);
		m_text_paint.setAntiAlias(true);
		m_curr_page = 1;
		m_page_cnt = 1;
		m_is_show_multipage = false;
		m_is_thin_line = true;
		m_is_keep_special_char = false;
		m_is_new_auto_split = true;

		// Example: ewidth 300 and eheight 240 give m_len 40, g 13 and a content size of 274x214.
		m_len = Math.min(ewidth, eheight)/6;
		g = m_len/3;
		m_content_w = ewidth - g*2;
		m_content_h = eheight - g*2;
		
		// Positions and sizes are zero here. generate_icon sets the real ones once the content box
		// is known.
		m_btn_prev = new BackCycleButton(true, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				spec_flag, id, 0, null, null, this, null, ColorUtils._C("TEA_GREEN"), false);
		m_btn_prev.hide(true);
		add_widget(m_btn_prev);
		m_btn_prev.set_otp(new OnTouchProcessor()
		{
			@Override
			public void on_touch(Widget w)
			{
				// The guard keeps the page at 1 or above. The page is decremented before both
				// pressed states and the label are updated, and the panel is then refreshed.
				if (m_curr_page > 1)
				{
					m_btn_prev.set_pressed(--m_curr_page <= 1);
					m_btn_next.set_pressed(m_curr_page >= m_page_cnt);
					m_btn_page.text = String.valueOf(m_curr_page)+" / "+String.valueOf(m_page_cnt);	
					DetailPanelButton.this.refresh();
				}
			}
		});

		m_btn_next = new BackCycleButton(true, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				spec_flag, id, 0, null, null, this, null, ColorUtils._C("CELADON_GREEN"), true);
		m_btn_next.hide(true);
		add_widget(m_btn_next);
		m_btn_next.set_otp(new OnTouchProcessor()
		{
			@Override
			public void on_touch(Widget w)
			{
				// Mirror of prev: the page never goes past m_page_cnt.
				if (m_curr_page < m_page_cnt)
				{
					m_btn_next.set_pressed(++m_curr_page >= m_page_cnt);
					m_btn_prev.set_pressed(m_curr_page <= 1);
					m_btn_page.text = String.valueOf(m_curr_page)+" / "+String.valueOf(m_page_cnt);	
					DetailPanelButton.this.refresh();
				}
			}
		});
		
		m_btn_page = new ClickButton(true, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				spec_flag, id, 0, null, null, this, null, cs);
		m_btn_page.hide(true);
		m_btn_page.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_D2L);
		add_widget(m_btn_page);
	}

	@Override
	protected Path create_area(int x, int y, int w, int h)
	{
		// The content box is the area inset by g on every side.
		rf_content = new RectF
		(
				g+x, g+y,
				x+w-g, y+h-g
		);
		
		Path area = new Path();
		
		// Straight edges joined by quadratic corners that start m_len from each box corner, with
		// the box corner itself as the control point.
		area.moveTo(m_len+x, y);
		area.quadTo(x, y, x, m_len+y);
		area.lineTo(x, y+h-m_len);
		
		area.quadTo(x, y+h, m_len+x, y+h);
		area.lineTo(x+w-m_len, y+h);
		
		area.quadTo(x+w, y+h, x+w, y+h-m_len);
		area.lineTo(x+w, m_len+y);
		
		area.quadTo(x+w, y, x+w-m_len, y);
		area.lineTo(m_len+x, y);
		
		area.close();
		return area;
	}
	
	private int get_btnbar_height()
	{
		// The button bar takes 30% of the content height, but no more than the app's widget
		// height.
		return Math.min(BaseApp.APP.get_widget_height(),
				(int)(rf_content.height() * DETAILPANE_BTNBAR_RATE));		
	}

	@Override
	protected void generate_icon(int x, int y, int w, int h)
	{
		m_icon = new Path();
		m_icon.addRoundRect(rf_content, m_len/4, m_len/4, Path.Direction.CW);
		m_icon.close();

		final int btnbar_height = get_btnbar_height();

		// Four equal slots along the bottom of the content box, with the bar's top given relative
		// to y. Prev uses slot 0, the page label spans slots 1 and 2, and next uses slot 3.
		// Positions are relative to the panel, so x is subtracted.
		Utils.Btn_Layout btn_layout = Utils.decide_btn_layout(4, (int)rf_content.width(), btnbar_height,
				(int)rf_content.top - y + (int)rf_content.height() - btnbar_height, true);
		
		int prevx = btn_layout.btn_g + (int)rf_content.left - x;
		int prevy = btn_layout.btn_base;
		int prevw = btn_layout.btn_w;
		m_btn_prev.reset_pos(prevx, prevy, prevx, prevy);
		m_btn_prev.reset_size(prevw, prevw, prevw, prevw);

		// The label starts after one gap and one button (2g + w) and is two buttons plus a gap
		// wide, so it ends at 3g + 3w. Next starts one gap later, at 4g + 3w.
		int pagex = btn_layout.btn_g*2+btn_layout.btn_w + (int)rf_content.left - x;
		int pagey = btn_layout.btn_base;
		int pagew = btn_layout.btn_w*2+btn_layout.btn_g;
		int pageh = btn_layout.btn_w;
		m_btn_page.reset_pos(pagex, pagey, pagex, pagey);
		m_btn_page.reset_size(pagew, pageh, pagew, pageh);
		
		int nextx = btn_layout.btn_g*4+btn_layout.btn_w*3 + (int)rf_content.left - x;
		int nexty = btn_layout.btn_base;
		int nextw = btn_layout.btn_w;
		m_btn_next.reset_pos(nextx, nexty, nextx, nexty);
		m_btn_next.reset_size(nextw, nextw, nextw, nextw);
	}

	@Override
	protected void draw_icon_text(Canvas c)
	{
		super.draw_icon_text(c);
		
		String text_to_show = content;
		
		int btnbar_height = 0;
		// With several pages, show only the current page's share of the content and leave room for the buttons
		if (m_page_cnt > 1 && m_curr_page >= 1 && m_curr_page <= m_page_cnt)
		{
			// Example: 103 characters over 3 pages gives avg 34 and pages [0,34), [34,68) and
			// [68,103). The last page takes the remainder.
			final int avg = content.length() / m_page_cnt;
			text_to_show = content.substring((m_curr_page-1)*avg, m_curr_page>=m_page_cnt?content.length():m_curr_page*avg);
			btnbar_height = get_btnbar_height();
		}
		
		boolean is_center = false;
		TextUtils.FontSize res_font_size = new TextUtils.FontSize();
		String res_text_to_show;
		// The new splitter also returns a font size. The old one draws centered text with fs -1.
		if (m_is_new_auto_split)
		{
			res_text_to_show = TextUtils.get_splited_text
					(
							text_to_show,
							(int)rf_content.width(),
							(int)rf_content.height() - btnbar_height,
							res_font_size,
							m_is_keep_special_char
					);
		}
		else
		{
			res_text_to_show = TextUtils.get_splited_text_OLD
					(
							text_to_show,
							(int)rf_content.width(),
							(int)rf_content.height() - btnbar_height
					);
			is_center = true;
			res_font_size.fs = -1;
		}

		// The text box stops above the button bar, which is 0 when there is a single page.
		BitmapUtils.draw_text(res_text_to_show, c, m_text_paint, new Rect
		(
				(int)rf_content.left, (int)rf_content.top,
				(int)rf_content.right, (int)rf_content.bottom - btnbar_height
		),
		0, m_backupc, -1, true, 0.0f, is_center, res_font_size.fs);
	}
}
