/*
 * A button bar that leaves a gap in its middle for a separate CycleButton and lays its own buttons
 * out in two halves on either side of it. reset_layout derives a tag size from the bar's cross
 * size, lets the base class lay out, then places and sizes every button itself. set_center_button
 * installs the center button, adds it to the widget area's touch list and sizes it from the tag
 * size. center_anim_begin and center_anim_end bracket an inner animation, and touch_widget turns
 * on full refresh while a touch on the center button is handled.
 */
package com.zaldebex.framework.widget;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.button.cyclebuttons.CycleButton;
import com.zaldebex.framework.widget.button.shapebuttons.ButtonBarWidget;
import com.zaldebex.framework.widget.button.shapebuttons.WidgetBar;

public class CenterCycleButtonBarWidget extends ButtonBarWidget {

    CycleButton m_center_btn = null;
    float m_center_rate = 2f;

    public CenterCycleButtonBarWidget(boolean permit_use_icon, int vsx, int vsy, int vex, int vey,
            int vw, int vh, int vew, int veh, int hsx, int hsy, int hex, int hey, int hw, int hh,
            int hew, int heh, int sc, int ec, int arc, String t, Paint tp, Widget p,
            int[] wb_ids, boolean[] wb_exs, int[][] sub_btn_desc, BaseScreen screen,
            int icon_color[]) {
        super(permit_use_icon, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh, hew,
                heh, sc, ec, arc, t, tp, p, wb_ids, wb_exs, sub_btn_desc, screen, icon_color);
    }

    @Override
    public void reset_layout(WidgetBar.DIRECT direct) {
        boolean is_vertical = false;
        if (WidgetBar.DIRECT.LEFT == get_direct() || WidgetBar.DIRECT.RIGHT == get_direct()) {
            is_vertical = true;
        }
        int diff_size = 0;
        if (is_vertical) {
            // With m_center_rate 2 the tag size is half the cross size: half of ewidth for a LEFT
            // or RIGHT bar, half of eheight otherwise, e.g. eheight 120 gives 60.
            diff_size = (int) ((1.0f * ewidth) / m_center_rate);
        } else {
            diff_size = (int) ((1.0f * eheight) / m_center_rate);
        }

        set_tag_size(diff_size);
        super.reset_layout(direct);

        // The first half takes the extra button, e.g. 5 buttons give 3 then 2.
        int line_btn_cnt = m_btn_ids.length / 2 + m_btn_ids.length % 2;
        // One half's cell is half the bar each way, shortened by one tag size along the main axis.
        int btn_cw = is_vertical ? ewidth / 2 : ewidth / 2 + -1 * get_tag_size();
        int btn_ch = is_vertical ? eheight / 2 + -1 * get_tag_size() : eheight / 2;
        int trans_value = (WidgetBar.DIRECT.UP == get_direct() || WidgetBar.DIRECT.LEFT == get_direct()) ? get_tag_size() : 0;
        Utils.Btn_Layout btn_layout = Utils.decide_btn_layout(line_btn_cnt, btn_cw, btn_ch,
                trans_value, !is_vertical);
        diameter = btn_layout.btn_w;
        
        for (int i = 0; i < m_btn_ids.length; ++i) {
            // btn_* mainly used for simple setting for trans_value,
            // then can easy change the direction
            int btn_x = (i + 1) * btn_layout.btn_g + (btn_layout.btn_w) * i;
            int btn_y = btn_layout.btn_base;
            if (is_vertical) {
                int temp = btn_x;
                btn_x = btn_y;
                btn_y = temp;
            }
            if (i >= line_btn_cnt) {
                if (is_vertical) {
                    btn_y = btn_y + get_tag_size() * 2;
                } else {
                    btn_x = btn_x + get_tag_size() * 2;
                }
            }
            m_widget_buttons[i].reset_pos(btn_x, btn_y, btn_x, btn_y);
            m_widget_buttons[i].reset_size(diameter, diameter, diameter, diameter);
        }
    }

    @Override
    protected void reset_sub_widgets(boolean is_vertical) {
        // would not reset the sub widgets
    }

    /**
     * when in hide status, can call this function
     */
    public void remove_center_btn() {
        if (m_center_btn != null) {
            remove_widget(m_center_btn);
        }
        m_center_btn = null;
    }

    public void set_center_button(CycleButton center_btn, int center_start_color,
            int center_end_color) {
        if (m_center_btn != null) {
            remove_widget(m_center_btn);
        }
        add_widget(center_btn);
        boolean already_exist = false;
        // Matched by identity, so the button enters the touch list at most once.
        if (m_wa != null) {
            for (int i = 0; i < m_wa.m_touch_widgets.size(); ++i) {
                if (center_btn == m_wa.m_touch_widgets.get(i)) {
                    already_exist = true;
                    break;
                }
            }
            if (!already_exist) {
                m_wa.m_touch_widgets.add(center_btn);
            }
        }

        // diameter acts as a radius: the button is 2 × diameter square, four fifths of the tag
        // size each way, e.g. tag 50 gives 40 and an 80-pixel button; only an UP bar is offset by
        // half its size.
        int dx = 0, dy = 0, diameter = get_tag_size() * 4 / 5;
        switch (get_direct()) {
        case UP:
            dx = ewidth / 2;
            dy = eheight / 2;
            break;
        default:
            break;
        }
        center_btn.reset_pos(dx - diameter, get_tag_size() + dy, dx - diameter, dy - diameter);
        center_btn.reset_color(center_start_color, center_end_color);
        center_btn.reset_size(diameter * 2, diameter * 2, diameter * 2, diameter * 2);
        // Only a button that replaces an existing one is reversed here.
        if (m_center_btn != null) {
            center_btn.reverse();
        }
        m_center_btn = center_btn;
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {
        // do not generate it, as it will has a center button
        m_icon = new Path();
    }

    /**
     * starts the inner animation of the center button, after this function call, this widget will in inside anim status
     */
    public void center_anim_begin() {
        if (m_center_btn == null || m_wa == null) {
            return;
        }
        // Both begin and end do nothing without a center button and a widget area; only begin
        // reverses the button.
        this.set_is_inner_anim(true);
        m_center_btn.reverse();
        anim_begin();
    }

    /**
     * paired with center_anim_begin()
     */
    public void center_anim_end() {
        if (m_center_btn == null || m_wa == null) {
            return;
        }
        // The steps run in the opposite order to center_anim_begin: anim_end first, then the flag
        // is cleared.
        anim_end();
        set_is_inner_anim(false);
    }

    @Override
    public boolean touch_widget(MotionEvent event) {
        if (!is_hide() && get_expand()) {
            if (m_center_btn != null) {
                // The hit box is the center button's rectangle offset by this bar's endx and endy.
                Rect cr = new Rect(this.endx + m_center_btn.endx, this.endy + m_center_btn.endy,
                        this.endx + m_center_btn.endx + m_center_btn.ewidth, this.endy + m_center_btn.endy
                                + m_center_btn.eheight);
                if (cr.contains((int) event.getX(), (int) event.getY())) {
                    set_use_full_refresh(true);
                }
            }
        }
        boolean res = super.touch_widget(event);
        // Cleared after every touch, so full refresh covers only a touch that hit the center
        // button.
        set_use_full_refresh(false);
        return res;
    }
}
