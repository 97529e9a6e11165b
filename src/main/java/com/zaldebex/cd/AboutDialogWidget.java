package com.zaldebex.cd;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.RectBitmapWidget;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.cyclebuttons.ConfirmCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.SendCycleButton;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;
import com.zaldebex.framework.widget.button.shapebuttons.DetailPanelButtonWithTitle;
import com.zaldebex.framework.widget.button.squarebuttons.TextSquareButton;
import com.zaldebex.framework.widget.dialog.DialogWidget;

/**
 * Dialog with a title row, three rows of detail panels and a bottom row of four square buttons
 * (icon, rate, mail, close). Every child is placed relative to this dialog's own ewidth and
 * eheight.
 */
public class AboutDialogWidget extends DialogWidget{

	static final String EMAIL = "support@app-contact.example";
	static final String THANKS = "helper01, Jane.Doe, John.Doe";

	public ClickButton m_btn_title = null;
	public DetailPanelButtonWithTitle m_widget_author = null;
	public DetailPanelButtonWithTitle m_widget_ctool = null;
	public DetailPanelButtonWithTitle m_widget_mail = null;
	public DetailPanelButtonWithTitle m_widget_thanks = null;
	public RectBitmapWidget m_widget_icon = null;
	public TextSquareButton m_btn_rate_me = null;
	public SendCycleButton m_btn_send_mail = null;
	public ConfirmCycleButton m_btn_close = null;

	public AboutDialogWidget(boolean visible, 
			int v_start_x, int v_start_y,
			int v_end_x, int v_end_y,
			int v_width, int v_height,
			int v_ewidth, int v_eheight,
			int h_start_x, int h_start_y,
			int h_end_x, int h_end_y,
			int h_width, int h_height,
			int h_ewidth, int h_eheight,
			int start_color,
			int end_color,
			int type,
			String title,
			Paint title_paint,
			Widget parent,
			BaseScreen screen,
			int[] color_set,
			int shader_arg) {

		super(visible,
				v_start_x, v_start_y,
				v_end_x, v_end_y,
				v_width, v_height,
				v_ewidth, v_eheight,
				h_start_x, h_start_y,
				h_end_x, h_end_y,
				h_width, h_height,
				h_ewidth, h_eheight,
				start_color,
				end_color,
				type, title,
				title_paint,
				parent,
				screen,
				color_set,
				shader_arg);

		// The margin is 1/40 of the width, so an ewidth of 400 gives a margin of 10.
		int margin = ewidth / 40;
		if (margin < 0) {
			margin = 2;
		}
		// The title is 1/8 of the width and the bottom row twice that. An ewidth of 400 gives 50
		// and 100.
		int height_title = ewidth / 8;
		int height_bottom = height_title * 2;
		// The height left after the top margin, title and bottom row is shared by three panel rows
		// and four gaps. Three title heights is the preferred row height. Index 0 of the result is
		// the row height and index 1 is the gap.
		int[] height_and_gap = Utils.get_widget_height_and_gap(
				eheight - margin - height_title -  height_bottom,
				height_title * 3,
				3,
				4,
				0.95f);
		int height_btn = height_and_gap[0];
		int gap = height_and_gap[1];

		int x = 0;
		int y = margin;
		m_btn_title = new ClickButton(
				true, //visible,
				margin, y, //v_start_x, int v_start_y,
				margin, y, //int v_end_x, int v_end_y,
				ewidth - margin * 2, height_title, //int v_width, int v_height,
				ewidth - margin * 2, height_title,//int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(150, 0, 0, 0), //int start_color,
				Color.argb(150, 0, 0, 0), //int end_color,
				0, //int type,
				_S(R.string.app_name) + " v" + _S(R.string.app_version),//String title,
				null, //Paint title_paint,
				this, //Widget parent,
				null, //BaseScreen screen,
				ColorUtils._C("NILE_BLUE"));
		m_btn_title.set_as_title();
		add_widget(m_btn_title);
		y += height_title + gap;

		m_widget_author = new DetailPanelButtonWithTitle(
				true, //visible,
				x + margin, y, //v_start_x int v_start_y,
				x + margin, y, //int v_end_x, int v_end_y,
				ewidth - margin * 2, height_btn, //int v_width, int v_height,
				ewidth - margin * 2, height_btn, //int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(100, 0, 0, 0),//int start_color,
				Color.argb(100, 0, 0, 0),//int end_color,
				0, //int type,
				_S(R.string.author),//String title,
				null, //Paint title_paint,
				this, //Widget parent,
				null,
				ColorUtils._C("IRON_BLUE"));
		m_widget_author.set_keep_special_char(true);
		m_widget_author.set_new_auto_split(false);
		add_widget(m_widget_author);
		// The author panel takes its content after add_widget, while the tool and mail panels
		// below take theirs before it.
		m_widget_author.set_content(_S(R.string.author_detail));
		y += height_btn + gap;

		m_widget_thanks = new DetailPanelButtonWithTitle(
				true, //visible,
				x + margin, y, //v_start_x, int v_start_y,
				x + margin, y, //int v_end_x, int v_end_y,
				ewidth - margin * 2, height_btn, //int v_width, int v_height,
				ewidth - margin * 2, height_btn,//int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(100, 0, 0, 0), //int start_color,
				Color.argb(100, 0, 0, 0), //int end_color,
				0, //int type,
				_S(R.string.thanks),//String title,
				null, //Paint title_paint,
				this, //Widget parent,
				null, //BaseScreen screen,
				ColorUtils._C("MAROON_PURPLE"));
		m_widget_thanks.set_keep_special_char(true);
		m_widget_thanks.set_new_auto_split(false);
		add_widget(m_widget_thanks);
		m_widget_thanks.set_content(THANKS);
		y += height_btn + gap;

		// The tool and mail panels share one row. Each is (ewidth - 3 * margin) / 2 wide, so two
		// panels plus three margins fill the width. With ewidth 400 and margin 10, each panel is
		// 185 wide.
		m_widget_ctool = new DetailPanelButtonWithTitle(
				true, //visible,
				x + margin, y, //int v_start_x, int v_start_y,
				x + margin, y, //int v_end_x, int v_end_y,
				(ewidth - margin * 3) / 2, height_btn, //int v_width, int v_height,
				(ewidth - margin * 3) / 2, height_btn,//int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(100, 0, 0, 0), //int start_color,
				Color.argb(100, 0, 0, 0), //int end_color,
				0, //int type,
				_S(R.string.ctool),//String title,
				null,
				this, //Widget parent,
				null,
				ColorUtils._C("LIGHT_BLUE"));
		m_widget_ctool.set_keep_special_char(true);
		m_widget_ctool.set_new_auto_split(false);
		m_widget_ctool.set_content(_S(R.string.ctool_detail));
		add_widget(m_widget_ctool);

		// x moves past the tool panel plus one margin, and the panel then adds its own margin. It
		// starts at 0 + 185 + 10 + 10 = 205 and ends at 390, which is ewidth - margin.
		x = x + (ewidth - margin * 3) / 2 + margin;
		m_widget_mail = new DetailPanelButtonWithTitle(
				true, //visible,
				x + margin, y, //int v_start_x, int v_start_y,
				x + margin, y, //int v_end_x, int v_end_y,
				(ewidth - margin * 3) / 2, height_btn, //int v_width, int v_height,
				(ewidth - margin * 3) / 2, height_btn,//int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(100, 0, 0, 0), //int start_color,
				Color.argb(100, 0, 0, 0), //int end_color,
				0, //int type,
				_S(R.string.email),//String title,
				null,
				this, //Widget parent,
				null,
				ColorUtils._C("BLUE_PURPLE"));
		m_widget_mail.set_keep_special_char(true);
		m_widget_mail.set_new_auto_split(false);
		m_widget_mail.set_content(_S(R.string.email_detail));
		add_widget(m_widget_mail);
		// y advances only once for the shared tool and mail row.
		y += height_btn + gap;

		// This lays out four square buttons in height_bottom, starting at y. btn_g is the gap and
		// btn_w the side, so button k (from 0) starts at x = btn_g * (k + 1) + btn_w * k.
		Utils.Btn_Layout btn_layout = Utils.decide_btn_layout(
				4,
				ewidth,
				height_bottom,
				y,
				true);

		m_widget_icon = new RectBitmapWidget(
				true, //visible,
				btn_layout.btn_g, btn_layout.btn_base, //int v_start_x, int v_start_y,
				btn_layout.btn_g, btn_layout.btn_base, //int v_end_x, int v_end_y,
				btn_layout.btn_w, btn_layout.btn_w, //int v_width, int v_height,
				btn_layout.btn_w, btn_layout.btn_w,//int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(255, 0, 0, 0), //int start_color,
				Color.argb(255, 0, 0, 0), //int end_color,
				0, //type
				null,
				null, //Paint title_paint,
				this, //Widget parent,
				null); //BaseScreen screen,
		// The icon is scaled to the square side btn_w, so it fills its slot in the bottom row.
		m_widget_icon.bm = BitmapUtils.load_and_scale_bitmap(
				btn_layout.btn_w,
				btn_layout.btn_w,
				null, R.drawable.icon,
				BaseApp.APP, true);
		add_widget(m_widget_icon);

		m_btn_rate_me = new TextSquareButton(
				true, //visible,
				btn_layout.btn_g * 2 + btn_layout.btn_w, btn_layout.btn_base, //int v_start_x, int v_start_y,
				btn_layout.btn_g * 2 + btn_layout.btn_w, btn_layout.btn_base, //int v_end_x, int v_end_y,
				btn_layout.btn_w, btn_layout.btn_w, //int v_width, int v_height,
				btn_layout.btn_w, btn_layout.btn_w,//int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(255, 0, 0, 0), //int start_color,
				Color.argb(255, 0, 0, 0), //int end_color,
				0, //int type,
				null,
				null, //Paint title_paint,
				this, //Widget parent,
				null, //BaseScreen screen,
				ColorUtils._C("BABY_BLUE"),
				true);
		m_btn_rate_me.set_content(_S(R.string.rate_me));
		// The dialog hides first, then a market: URI for this package is opened with ACTION_VIEW.
		// If no installed app handles market: URIs, startActivity throws
		// ActivityNotFoundException.
		m_btn_rate_me.set_otp(new OnTouchProcessor(){
			public void on_touch(Widget w) {
				AboutDialogWidget.this.hide(true);
				Uri uri = Uri.parse("market://details?id=" + BaseApp.APP.getPackageName());
				Intent rate_intent = new Intent("android.intent.action.VIEW", uri);
				BaseApp.APP.m_activity.startActivity(rate_intent);
			}
		});
		add_widget(m_btn_rate_me);

		m_btn_send_mail = new SendCycleButton(
				true, //visible,
				btn_layout.btn_g * 3 + btn_layout.btn_w * 2, btn_layout.btn_base, //int v_start_x, int v_start_y,
				btn_layout.btn_g * 3 + btn_layout.btn_w * 2, btn_layout.btn_base, //int v_end_x, int v_end_y,
				btn_layout.btn_w, btn_layout.btn_w, //int v_width, int v_height,
				btn_layout.btn_w, btn_layout.btn_w,//int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(255, 0, 0, 0), //int start_color,
				Color.argb(255, 0, 0, 0), //int end_color,
				0, //int type,
				null,
				null, //Paint title_paint,
				this, //Widget parent,
				null, //BaseScreen screen,
				ColorUtils._C("MAROON_PURPLE"),
				false);
		m_btn_send_mail.set_otp(new OnTouchProcessor(){
			public void on_touch(Widget w) {
				AboutDialogWidget.this.hide(true);
				// ACTION_SENDTO with a mailto: URI limits the targets to mail apps. If none is
				// installed, startActivity throws ActivityNotFoundException.
				Intent mail_intent = new Intent(Intent.ACTION_SENDTO);
				mail_intent.setData(Uri.parse("mailto:" + EMAIL));
				BaseApp.APP.m_activity.startActivity(mail_intent);
			}
		});
		add_widget(m_btn_send_mail);

		m_btn_close = new ConfirmCycleButton(
				true, //visible,
				btn_layout.btn_g * 4 + btn_layout.btn_w * 3, btn_layout.btn_base, //int v_start_x, int v_start_y,
				btn_layout.btn_g * 4 + btn_layout.btn_w * 3, btn_layout.btn_base, //int v_end_x, int v_end_y,
				btn_layout.btn_w, btn_layout.btn_w, //int v_width, int v_height,
				btn_layout.btn_w, btn_layout.btn_w,//int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(255, 0, 0, 0), //int start_color,
				Color.argb(255, 0, 0, 0), //int end_color,
				0, //int type,
				null,
				null, //Paint title_paint,
				this, //Widget parent,
				null, //BaseScreen screen,
				ColorUtils._C("NILE_BLUE"));
		m_btn_close.set_otp(new OnTouchProcessor(){
			public void on_touch(Widget w) {
				AboutDialogWidget.this.hide(true);
			}
		});
		add_widget(m_btn_close);

	}

	/**
	 * The touch and draw area is a rounded rectangle of ewidth by eheight at (x, y). Its corner
	 * radius is ewidth / 10, which is 40 for an ewidth of 400.
	 */
	@Override
	protected void init_shape(int x, int y) {
		m_area = new Path();
		m_area.addRoundRect(
				new RectF(x, y, ewidth + x, eheight + y), 
				ewidth / 10, ewidth / 10,
				Path.Direction.CW);
		m_area.close();
	}

}
