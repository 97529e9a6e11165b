/*
 * Runs the screen where an alarm's hour, minute and weekdays are edited: two sliders set the hour
 * (0 to 23) and minute (0 to 59), seven toggle buttons pick the days, and four bottom buttons go
 * back, go next, save or cancel. The constructor builds and lays out every widget once, in three
 * animated groups. enter() loads values from pga().m_curr_infor into m_hour, m_minute and
 * m_week_days, and sync_to_infor() writes them back before moving on or saving. m_is_saved is
 * cleared by every edit and decides whether leaving shows the warning dialog. Touches reach the
 * groups only while is_same_screen() holds, and drags are accepted only when they begin on a
 * slider.
 */
package com.zaldebex.cd;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.zaldebex.framework.anim.DynamicWidgetAnim;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnProgressProcessor;
import com.zaldebex.framework.processor.OnSlideProcessor;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.cyclebuttons.BackCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.CancelCycleButton;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;
import com.zaldebex.framework.widget.button.shapebuttons.SlideShapeButton;
import com.zaldebex.framework.widget.button.shapebuttons.TrueFalseShapeButton;
import com.zaldebex.framework.widget.button.squarebuttons.SaveLoadSquareButton;

public class Step1Screen extends BaseScreen {

    ////// 核心数据 ///////////////////////////////////////////////////////////////////////
    int m_hour;
    int m_minute;
    /**
     * Set true by enter() when an infor already exists and by the Save button's result; set false
     * by set_hour, set_minute and each day toggle; read by show_warn_dlg() to choose between the
     * dialog and going straight to screen 0.
     */
    boolean m_is_saved;
    /**
     * Seven entries with Monday at index 0 through Sunday at index 6, matching the indices given
     * to each day_otp.
     */
    boolean[] m_week_days;
    ////// 配置常数 ///////////////////////////////////////////////////////////////////////
    final static int TITLE_TEXT_CNT = 2;
    /**
     * Written into the hour and minute button texts between the '~' and '^' characters, so 0.3f
     * appears as "0.3".
     */
    final static float TEXT_RATE = 0.3f;
    /**
     * End-colour alpha of a day button when it is selected; TF_FALSE_ALPHA (50) is used when it is
     * not, and every day button starts with 50.
     */
    final static int TF_TRUE_ALPHA = 135;
    final static int TF_FALSE_ALPHA = 50;
    /**
     * Element 0 of HOUR_COLOR and MIN_COLOR also seeds the title gradients.
     */
    final static int[] HOUR_COLOR = ColorUtils._C("BLUE_PURPLE");
    final static int[] MIN_COLOR = ColorUtils._C("LIGHT_BLUE");
    final static int[] WORK_DAY_COLOR = ColorUtils._C("MADDER_RED");
    final static int[] IDLE_DAY_COLOR = ColorUtils._C("IRON_BLUE");
    ////// 各部件 /////////////////////////////////////////////////////////////////////////
    //// 时 分 //////
    DynamicWidgetAnim m_anim_time;
    ClickButton m_w_hour;
    SlideShapeButton m_w_slide_hour; // H
    ClickButton m_w_min;
    SlideShapeButton m_w_slide_min; // M
    //// 日 //////
    DynamicWidgetAnim m_anim_date;
    TrueFalseShapeButton m_w_mon;
    TrueFalseShapeButton m_w_tue;
    TrueFalseShapeButton m_w_wed;
    TrueFalseShapeButton m_w_thr;
    TrueFalseShapeButton m_w_fri;
    TrueFalseShapeButton m_w_sat;
    TrueFalseShapeButton m_w_sun;
    //// 底部按钮 /////
    DynamicWidgetAnim m_anim_btn;
    BackCycleButton m_w_prev;
    BackCycleButton m_w_next;
    SaveLoadSquareButton m_w_save;
    CancelCycleButton m_w_cancel;

    ////////////////////////////////////////////////////////////////////////////////////////
    Step1Screen() {
        // The constructor only builds and positions widgets; the shown values are filled in later
        // by enter().
        m_week_days = new boolean[7];
        for(int i = 0; i < 7; ++i)
            m_week_days[i] = false;

        // Layout is derived from m_sw, m_sh and m_wh; e.g. m_sh=1920, m_sw=1080, m_wh=100 gives
        // gap=20, head=384, bottom=240, width_group=1040, time group=(1920-60-384-240)*3/5=741 and
        // date group=741*2/3=494.
        int gap = m_wh / 5;
        int height_head = m_sh / 5;
        int height_bottom = m_sh / 8;
        int width_group = m_sw - gap * 2;
        int height_time_group = (m_sh - gap * 3 - height_head - height_bottom) * 3 / 5;
        int height_date_group = height_time_group * 2 / 3;

        int x = gap;
        int y = gap + height_head;
        //// 时 分 /////////////////////////////////////////////////////////////////////
        m_anim_time = new DynamicWidgetAnim(40, 160, new Rect(0, 0, m_sw, y + height_time_group));
        // 时间的位置有些特殊
        int width_time = (width_group - gap) / 2;
        int height_time = height_time_group * 2/3;
        int height_time_slide = (height_time_group - height_time) / 2;
        // hour
        m_w_hour = new ClickButton(
                true
                , x, -height_time, x, y, width_time, height_time, width_time, height_time
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(135, 0, 0, 0)
                , 0, null, null, null, null, HOUR_COLOR
        );
        m_w_hour.set_free_fall(true);
        m_w_hour.set_is_thin_line(true);
        m_w_hour.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_L2D);
        m_anim_time.add_widget(m_w_hour);
        // The hour slider takes the first slider row directly under both time buttons and spans
        // the whole group width.
        y += height_time;
        m_w_slide_hour = new SlideShapeButton(
                true
                , -width_group, y, x, y, width_group, height_time_slide, width_group, height_time_slide
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(80, 0, 0, 0), Color.argb(200, 0, 0, 0)
                , 0, null, null, null, null, HOUR_COLOR);
        m_w_slide_hour.set_free_fall(true);
        m_w_slide_hour.set_is_vertical(false);
        m_w_slide_hour.set_is_s2b(true);
        m_w_slide_hour.set_show_cycle_shader(true);
        m_w_slide_hour.set_show_text(false);
        m_w_slide_hour.set_start_value(0);
        m_w_slide_hour.set_end_value(23);
        m_w_slide_hour.set_osp(new OnSlideProcessor(){
            // The slider value is cast to int, so fractions are truncated; set_hour then updates
            // the button text and clears m_is_saved.
            public void on_slide(Widget w) {
                int hour = (int)(m_w_slide_hour.get_value());
                set_hour(hour);
            }
        });
        m_anim_time.add_widget(m_w_slide_hour);
        // minute
        x += width_time + gap;
        // y goes back to the top of the time group so the minute button sits beside the hour
        // button in the right column.
        y = height_head + gap;
        m_w_min = new ClickButton(
                true
                , x, -height_time, x, y, width_time, height_time, width_time, height_time
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(135, 0, 0, 0)
                , 0, null, null, null, null, MIN_COLOR
        );
        m_w_min.set_free_fall(true);
        m_w_min.set_is_thin_line(true);
        m_w_min.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_L2D);
        m_anim_time.add_widget(m_w_min);
        x = gap;
        // Skipping one slider row places the minute slider below the hour slider, not beside it.
        y += height_time + height_time_slide;
        m_w_slide_min = new SlideShapeButton(
                true
                , m_sw, y, x, y, width_group, height_time_slide, width_group, height_time_slide
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(80, 0, 0, 0), Color.argb(200, 0, 0, 0)
                , 0, null, null, null, this, MIN_COLOR);
        m_w_slide_min.set_free_fall(true);
        m_w_slide_min.set_is_vertical(false);
        m_w_slide_min.set_is_s2b(true);
        m_w_slide_min.set_show_cycle_shader(true);
        m_w_slide_min.set_show_text(false);
        m_w_slide_min.set_start_value(0);
        m_w_slide_min.set_end_value(59);
        m_w_slide_min.set_osp(new OnSlideProcessor(){
            public void on_slide(Widget w) {
                int min = (int)(m_w_slide_min.get_value());
                set_minute(min);
            }
        });
        m_anim_time.add_widget(m_w_slide_min);
        //// 日 /////////////////////////////////////////////////////////////////////
        x = gap;
        // Day buttons begin one gap below the minute slider.
        y += height_time_slide + gap;
        m_anim_date = new DynamicWidgetAnim(40, 160, new Rect(0, y, m_sw, y + height_date_group));
        // Index 0 of the result is each day row's height and index 1 is the gap between rows, both
        // fitted into height_date_group.
        int[] hg = Utils.get_widget_height_and_gap(height_date_group, m_wh, 4, 3, 0.95f);
        int height_date = hg[0];
        int gap_date = hg[1];
        // Two columns, the left one starting off the left edge and the right one starting at m_sw;
        // the rows are Mon/Tue, Wed/Thu, Fri alone, then Sat/Sun.
        int width_date = (width_group - gap) / 2;
        // mon
        m_w_mon = new TrueFalseShapeButton(
                true
                , -width_date, y, x, y, width_date, height_date, width_date, height_date
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(TF_FALSE_ALPHA, 0, 0, 0)
                , 0, _S(R.string.monday), null, null, null, WORK_DAY_COLOR
        );
        m_w_mon.set_free_fall(true);
        m_w_mon.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
        // The index given to day_otp is the m_week_days slot this button toggles.
        m_w_mon.set_otp(new day_otp(0));
        m_anim_date.add_widget(m_w_mon);
        // tue
        x += width_date + gap;
        m_w_tue = new TrueFalseShapeButton(
                true
                , m_sw, y, x, y, width_date, height_date, width_date, height_date
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(TF_FALSE_ALPHA, 0, 0, 0)
                , 0, _S(R.string.tuesday), null, null, null, WORK_DAY_COLOR
        );
        m_w_tue.set_free_fall(true);
        m_w_tue.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
        m_w_tue.set_otp(new day_otp(1));
        m_anim_date.add_widget(m_w_tue);
        // wed
        x = gap;
        y += height_date + gap_date;
        m_w_wed = new TrueFalseShapeButton(
                true
                , -width_date, y, x, y, width_date, height_date, width_date, height_date
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(TF_FALSE_ALPHA, 0, 0, 0)
                , 0, _S(R.string.wednesday), null, null, null, WORK_DAY_COLOR
        );
        m_w_wed.set_free_fall(true);
        m_w_wed.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
        m_w_wed.set_otp(new day_otp(2));
        m_anim_date.add_widget(m_w_wed);
        // thr
        x += width_date + gap;
        m_w_thr = new TrueFalseShapeButton(
                true
                , m_sw, y, x, y, width_date, height_date, width_date, height_date
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(TF_FALSE_ALPHA, 0, 0, 0)
                , 0, _S(R.string.thursday), null, null, null, WORK_DAY_COLOR
        );
        m_w_thr.set_free_fall(true);
        m_w_thr.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
        m_w_thr.set_otp(new day_otp(3));
        m_anim_date.add_widget(m_w_thr);
        // fri
        x = gap;
        y += height_date + gap_date;
        m_w_fri = new TrueFalseShapeButton(
                true
                , -width_date, y, x, y, width_date, height_date, width_date, height_date
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(TF_FALSE_ALPHA, 0, 0, 0)
                , 0, _S(R.string.friday), null, null, null, WORK_DAY_COLOR
        );
        m_w_fri.set_free_fall(true);
        m_w_fri.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
        m_w_fri.set_otp(new day_otp(4));
        m_anim_date.add_widget(m_w_fri);
        // sat
        x = gap;
        y += height_date + gap_date;
        m_w_sat = new TrueFalseShapeButton(
                true
                , -width_date, y, x, y, width_date, height_date, width_date, height_date
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(TF_FALSE_ALPHA, 0, 0, 0)
                , 0, _S(R.string.saturday), null, null, null, IDLE_DAY_COLOR
        );
        m_w_sat.set_free_fall(true);
        m_w_sat.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
        m_w_sat.set_otp(new day_otp(5));
        m_anim_date.add_widget(m_w_sat);
        // sun
        x += width_date + gap;
        m_w_sun = new TrueFalseShapeButton(
                true
                , m_sw, y, x, y, width_date, height_date, width_date, height_date
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(TF_FALSE_ALPHA, 0, 0, 0)
                , 0, _S(R.string.sunday), null, null, null, IDLE_DAY_COLOR
        );
        m_w_sun.set_free_fall(true);
        m_w_sun.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
        m_w_sun.set_otp(new day_otp(6));
        m_anim_date.add_widget(m_w_sun);
        //// 底部按钮动画 ///////////////////////////////////////////////////////////////////////////////////
        x = gap;
        y += height_date + gap;
        m_anim_btn = new DynamicWidgetAnim(40, 160, new Rect(0, y, m_sw, y + height_bottom));
        // The i-th of the four buttons (from 0) sits at x + btn_g*(i+1) + btn_w*i; with x=20,
        // btn_g=40, btn_w=200 that gives 60, 300, 540 and 780, each square btn_w by btn_w at
        // btn_base.
        Utils.Btn_Layout btn_layout = Utils.decide_btn_layout(4, width_group, height_bottom, y, true);
        // 返回
        m_w_prev = new BackCycleButton(
                true
                , x + btn_layout.btn_g, m_sh, x + btn_layout.btn_g, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(135, 0, 0, 0)
                , 0, null, null, null, null, ColorUtils._C("NILE_BLUE"), false
        );
        m_w_prev.set_free_fall(true);
        // Each button handler here does nothing unless is_same_screen() is true.
        m_w_prev.set_otp(new OnTouchProcessor(){
            public void on_touch(Widget w) {
                if(is_same_screen()) {
                    show_warn_dlg();
                }
            }
        });
        m_anim_btn.add_widget(m_w_prev);
        // 下一步
        m_w_next = new BackCycleButton(
                true
                , btn_layout.btn_g * 2 + x + btn_layout.btn_w, m_sh, btn_layout.btn_g * 2 + x + btn_layout.btn_w, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(135, 0, 0, 0)
                , 0, null, null, null, null, ColorUtils._C("MOSS_GREEN"), true
        );
        m_w_next.set_free_fall(true);
        m_w_next.set_otp(new OnTouchProcessor(){
            public void on_touch(Widget w) {
                // sync_to_infor() always stores the time, but the switch happens only if at least
                // one day is selected; otherwise a warning toast is shown and the screen stays.
                if(is_same_screen()) {
                    if(sync_to_infor())
                        pga().switch_screen(pga().get_screen_id(1));
                }
            }
        });
        m_anim_btn.add_widget(m_w_next);
        // Save
        m_w_save = new SaveLoadSquareButton(
                true
                , btn_layout.btn_g * 3 + x + btn_layout.btn_w * 2, m_sh, btn_layout.btn_g * 3 + x + btn_layout.btn_w * 2, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(135, 0, 0, 0)
                , 0, _S(R.string.save), null, null, null, ColorUtils._C("PEACOCK_BLUE"), true
        );
        m_w_save.set_free_fall(true);
        m_w_save.set_otp(new OnTouchProcessor(){
            public void on_touch(Widget w) {
                if(is_same_screen()) {
                    // m_is_saved takes save_curr_infor's result; if no day is selected nothing is
                    // saved and the flag keeps its current value.
                    if(sync_to_infor())
                        m_is_saved = pga().save_curr_infor(null);
                }
            }
        });
        m_anim_btn.add_widget(m_w_save);
        // Cancel
        m_w_cancel = new CancelCycleButton(
                true
                , btn_layout.btn_g * 4 + x + btn_layout.btn_w * 3, m_sh, btn_layout.btn_g * 4 + x + btn_layout.btn_w * 3, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w
                , 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(135, 0, 0, 0), 0
                , null, null, null, null, ColorUtils._C("ROSE_RED")
         );
        m_w_cancel.set_free_fall(true);
        m_w_cancel.set_otp(new OnTouchProcessor(){
            public void on_touch(Widget w) {
                if(is_same_screen()) {
                    show_warn_dlg();
                }
            }
        });
        m_anim_btn.add_widget(m_w_cancel);
        //// 标题 //////////////////////////////////////////////////////////////////////////////////
        String[] texts = new String[TITLE_TEXT_CNT];
        texts[0] = _S(R.string.step1);
        texts[1] = _S(R.string.edit_timedate);

        Rect[] rects = new Rect[TITLE_TEXT_CNT];
        rects[0] = new Rect(gap, 0, m_sw - gap * 2, height_head / 3);
        rects[1] = new Rect(gap, height_head / 3, m_sw - gap * 2, height_head);

        Paint[] paints = new Paint[TITLE_TEXT_CNT];
        paints[0] = new Paint();
        paints[1] = new Paint();
        paints[0].setAntiAlias(true);
        paints[0].setFakeBoldText(true);
        paints[1].setAntiAlias(true);
        paints[1].setFakeBoldText(true);
        int[][] colors = new int[2][];
        // -1 is opaque white as an Android colour int, so each gradient runs from one group colour
        // through white to the other: vertical over the first line, horizontal and reversed over
        // the second, and mirrored beyond its ends.
        colors[0] = new int[]{HOUR_COLOR[0],           -1, MIN_COLOR[0]          };
        colors[1] = new int[]{MIN_COLOR[0], -1, HOUR_COLOR[0]          };
        paints[0].setShader(new android.graphics.LinearGradient(0, rects[0].top, 0, rects[0].bottom
                , colors[0], null, android.graphics.Shader.TileMode.MIRROR));
        paints[1].setShader(new android.graphics.LinearGradient(rects[1].left, 0, rects[1].right, 0
                , colors[1], null, android.graphics.Shader.TileMode.MIRROR));

        // The title is drawn as the background of the time group, so it animates with that group.
        m_anim_time.set_back_ground(texts, rects, paints);
        //// 受控Back /////////////////////////////////////////////////////////////////////////////////
        m_opp_back = new OnProgressProcessor() {
            public void on_progress() {
                show_warn_dlg();
            }
        };
    }

    /**
     * Two-digit padding: hour 7 becomes "07", then the text becomes "07~0.3^" followed by the hour
     * string resource.
     */
    private void set_hour(int hour) {
        m_hour = hour;
        m_is_saved = false;
        String hour_text = String.valueOf(hour);
        if(hour < 10)
            hour_text = '0' + hour_text;
        m_w_hour.text = hour_text + '~' + TEXT_RATE + '^' + _S(R.string.hour);
    }

    /**
     * Same text format as set_hour; minute 5 becomes "05~0.3^" followed by the minute string
     * resource.
     */
    private void set_minute(int min) {
        m_minute = min;
        m_is_saved = false;
        String min_text = String.valueOf(min);
        if(min < 10)
            min_text = '0' + min_text;
        m_w_min.text = min_text + '~' + TEXT_RATE + '^' + _S(R.string.minute);
    }

    private void show_warn_dlg() {
        // A newly created infor always triggers the dialog, even right after saving; an existing
        // one triggers it only after an unsaved edit, otherwise screen 0 is shown directly.
        if(pga().is_new_created_infor() || !m_is_saved) {
            pga().show_warn_dlg();
        }
        else {
            pga().switch_screen(0);
        }
    }

    // 将当前控制部件显示的内容，向下一个级别（整个闹钟）的内容同步，并判断是否可以继续
    private boolean sync_to_infor() {
        // Returns true only when at least one weekday is selected, which is what lets Next and
        // Save proceed.
        boolean ret = false;
        // 判时分
        m_hour = Math.max(0, Math.min(m_hour, 23));
        m_minute = Math.max(0, Math.min(m_minute, 59));
        // The time is written even when the day check below fails, so m_curr_infor's time can
        // change without the days being accepted.
        pga().m_curr_infor.set_clock_time(m_hour * 60 + m_minute);
        // 判日期
        boolean is_select_date = false;
        for(int i = 0; i < 7; ++i) {
            if(m_week_days[i]) {
                is_select_date = true;
                break;
            }
        }
        // 开始判断
        if(!is_select_date) {
            pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.WARN, _S(R.string.select_date), false);
            ret = false;
        }
        else {
            // Days are written only when at least one is set, so an all-false selection never
            // reaches m_curr_infor.
            pga().m_curr_infor.set_clock_date(m_week_days);
            ret = true;
        }
        return ret;
    }

    @Override
    public void enter() {
        pga().m_scheme = 2;
        // 如果没有新闹钟，则需要创建一个默认
        if(pga().m_curr_infor == null) {
            m_is_saved = false;
            pga().m_curr_infor = Infor.create_infor();
        }
        else m_is_saved = true;

        // The Save button is pressed, taking no touches, only for a newly created infor.
        m_w_save.set_pressed(pga().is_new_created_infor());

        // Minutes of the day are split back into hour and minute, e.g. 425 gives 425/60=7 and
        // 425%60=5; the sliders are set to match the texts.
        int time = pga().m_curr_infor.get_clock_time();
        // Showing the stored values is no change, so the saved state survives set_hour, set_minute and the sliders.
        boolean is_saved = m_is_saved;
        set_hour(time / 60);
        m_w_slide_hour.set_value(time / 60, false);
        set_minute(time % 60);
        m_w_slide_min.set_value(time % 60, false);
        m_is_saved = is_saved;

        // A null day array is replaced by seven false entries so the loop below and later toggles
        // can index it.
        m_week_days = pga().m_curr_infor.get_clock_date();
        if(m_week_days == null) {
            m_week_days = new boolean[7];
            for(int i = 0; i < 7; ++i)
                m_week_days[i] = false;
        }
        TrueFalseShapeButton[] btns = new TrueFalseShapeButton[7];
        btns[0] = m_w_mon;
        btns[1] = m_w_tue;
        btns[2] = m_w_wed;
        btns[3] = m_w_thr;
        btns[4] = m_w_fri;
        btns[5] = m_w_sat;
        btns[6] = m_w_sun;
        // Each button's toggle state and end-colour alpha are made to match the loaded days, using
        // 135 for selected and 50 for unselected.
        for(int i = 0; i < 7; ++i) {
            btns[i].set_bool(m_week_days[i]);
            btns[i].set_endc((BitmapUtils.get_color_with_new_alpha(btns[i].get_bool() ? TF_TRUE_ALPHA : TF_FALSE_ALPHA, btns[i].get_endc())));
        }

        // Each group runs anim_begin then anim_end, in the order time, dates, buttons.
        m_anim_time.anim_begin();
        m_anim_time.anim_end();
        m_anim_date.anim_begin();
        m_anim_date.anim_end();
        m_anim_btn.anim_begin();
        m_anim_btn.anim_end();
    }
    @Override
    public void process() {
    }
    @Override
    public void leave() {
        // Each group is run with reverse_widgets(false) and switched back with
        // reverse_widgets(true) afterwards, in the same group order as enter().
        m_anim_time.reverse_widgets(false);
        m_anim_time.anim_begin();
        m_anim_time.anim_end();
        m_anim_time.reverse_widgets(true);

        m_anim_date.reverse_widgets(false);
        m_anim_date.anim_begin();
        m_anim_date.anim_end();
        m_anim_date.reverse_widgets(true);

        m_anim_btn.reverse_widgets(false);
        m_anim_btn.anim_begin();
        m_anim_btn.anim_end();
        m_anim_btn.reverse_widgets(true);
    }
    @Override
    public void sync_to_app() {
    }
    @Override
    public void sync_from_app() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are consumed without reaching any widget when is_same_screen() is false;
        // otherwise the checks short-circuit, so the first handler returning true stops the rest:
        // base screen, time group, date group, button group, then dragging.
        return !is_same_screen() || super.onTouch(v, event)
                || m_anim_time.touch_widget(event)
                || m_anim_date.touch_widget(event)
                || m_anim_btn.touch_widget(event)
                || move_widget(event, 5, false)
                ;
    }

    @Override
    protected void on_move(int px, int py, int cx, int cy) {
        // Only the horizontal change cx-px is applied, to whichever slider contains the current
        // point; the hour slider is checked first, and a point on neither slider moves nothing.
        if(m_w_slide_hour.contains(cx, cy)) {
            m_w_slide_hour.move_slide(cx - px);
        }
        else if(m_w_slide_min.contains(cx, cy)) {
            m_w_slide_min.move_slide(cx - px);
        }
    }

    @Override
    public boolean move_widget(MotionEvent event, int trigger_cnt, boolean check_turning) {
        // A drag is refused at ACTION_DOWN unless it starts inside one of the two sliders; every
        // other action goes to the base class.
        if(event.getAction() == MotionEvent.ACTION_DOWN
            && !m_w_slide_hour.contains((int)event.getX(), (int)event.getY())
            && !m_w_slide_min.contains((int)event.getX(), (int)event.getY())
        ) {
            return false;
        }
        else {
            return super.move_widget(event, trigger_cnt, check_turning);
        }
    }

    @Override
    public void resume_refresh() {
        super.resume_refresh();
        m_anim_time.refresh();
        m_anim_date.refresh();
        m_anim_btn.refresh();
    }
    @Override
    public int get_self_screen_id() {
        return CDApp.screen2id(CDApp.SCREEN.Step1);
    }
    /**
     * Touch handler shared by the seven day buttons; m_day is the Monday-based index into
     * m_week_days.
     */
    class day_otp extends OnTouchProcessor {
        int m_day;
        public day_otp(int idx_zero_monday) {
            m_day = idx_zero_monday;
        }

        public void on_touch(Widget w) {
            if(is_same_screen()) {
                // Flips the touched button, so a second touch undoes the first, and it keeps the
                // button state, the m_week_days entry and the alpha in step.
                boolean res = !((TrueFalseShapeButton)w).get_bool();
                ((TrueFalseShapeButton) w).set_bool(res);
                m_week_days[m_day] = res;
                m_is_saved = false;
                // Selecting sets the end-colour alpha to 135 and deselecting sets it to 50; the
                // refresh redraws the button with its new colour.
                w.set_endc(BitmapUtils.get_color_with_new_alpha(res ? TF_TRUE_ALPHA : TF_FALSE_ALPHA, w.get_endc()));
                w.refresh();
            }
        }
    }
}
