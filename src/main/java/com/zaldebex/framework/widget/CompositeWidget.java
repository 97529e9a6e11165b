/*
 * A widget that owns child widgets and forwards most calls to them. Children sit in m_widgets with
 * two flag lists, kept index-aligned by add_widget and remove_widget, which say whether the
 * parent's start and end colors pass down to each child. Drawing runs the parent first, then each
 * visible child offset by its endx and endy. A touch goes to the first visible child that contains
 * the point and accepts it; only if no child accepts it does the parent handle it. Size, pressed
 * and selected changes reach every child, hidden ones included.
 */
package com.zaldebex.framework.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;

import java.util.ArrayList;
import java.util.List;

abstract public class CompositeWidget extends Widget {

    public CompositeWidget(boolean permit_use_icon, int vsx, int vsy, int vex, int vey, int vw,
            int vh, int vew, int veh, int hsx, int hsy, int hex, int hey, int hw, int hh, int hew,
            int heh, int start_color, int end_color, int radius, String t, Paint tp, Widget p,
            BaseScreen screen) {
        super(permit_use_icon, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh,
                hew, heh, start_color, end_color, radius, t, tp, p, screen);
    }

    /**
     * Entry i of each flag list belongs to child i of this list.
     */
    protected List<Widget> m_widgets = new ArrayList<Widget>();
    protected List<Boolean> m_can_set_start_color = new ArrayList<Boolean>();
    protected List<Boolean> m_can_set_end_color = new ArrayList<Boolean>();

    @Override
    public void add_widget(Widget widget) {
        widget.set_parent(this);
        m_widgets.add(widget);
        // A child follows the parent's colors only if its own color was -1 when added.
        m_can_set_start_color.add(-1 == widget.startc);
        m_can_set_end_color.add(-1 == widget.endc);
        // With m_wa null at this point the child is recorded only in this widget's lists.
        if (m_wa != null) {
            m_wa.add_widget(widget);
        }
    }

    public void remove_widget(Widget w) {
        if (w == null) {
            return;
        }
        // Matched by identity; only the first match is removed, with its two flags so the lists
        // stay aligned, and m_wa.m_widgets is then searched the same way.
        for (int i = 0; i < m_widgets.size(); ++i) {
            if (w == m_widgets.get(i)) {
                m_widgets.remove(i);
                m_can_set_start_color.remove(i);
                m_can_set_end_color.remove(i);
                break;
            }
        }
        if (m_wa == null) {
            return;
        }
        for (int i = 0; i < m_wa.m_widgets.size(); ++i) {
            if (w == m_wa.m_widgets.get(i)) {
                m_wa.m_widgets.remove(i);
                break;
            }
        }
        return;
    }

    @Override
    public void set_startc(int start_color) {
        super.set_startc(start_color);
        for (int i = 0; i < m_widgets.size(); ++i) {
            if (m_can_set_start_color.get(i)) {
                m_widgets.get(i).set_startc(start_color);
            }
        }
    }

    @Override
    public void set_endc(int end_color) {
        super.set_endc(end_color);
        for (int i = 0; i < m_widgets.size(); ++i) {
            if (m_can_set_end_color.get(i)) {
                m_widgets.get(i).set_endc(end_color);
            }
        }
    }

    protected void basic_draw_sub(Canvas c, Rect cr, int color, int text_size_width_rate,
            int text_size_height_rate) {
        // The parent's scale, width over ewidth, is passed to each child, e.g. 200 and 100 give
        // 2.0.
        float width_rate = (1.0f * width) / ewidth;
        float height_rate = (1.0f * height) / eheight;
        for (int i = 0; i < m_widgets.size(); ++i) {
            Widget w = m_widgets.get(i);
            if (!w.is_hide()) {
                w.basic_draw(c, cr.left, cr.top, width_rate, height_rate, text_size_width_rate,
                        text_size_height_rate);
            }
        }
    }

    @Override
    public void basic_draw(Canvas c, Rect cr, int color, int text_size_width_rate, int text_size_height_rate) {
        // must do this, as maybe some derived widget rewrite this
        super.basic_draw(c, cr, color, text_size_width_rate, text_size_height_rate);
        // Children draw after the parent, so they paint over it.
        basic_draw_sub(c, cr, color, text_size_width_rate, text_size_height_rate);
    }

    @Override
    public void extra_draw(Canvas c, Rect cr,
            int text_size_width_rate, int text_size_height_rate) {
        // The parent's own pass gets a rect of -1 values, not cr; each child gets a rect at cr's
        // corner plus its endx and endy, sized ewidth by eheight.
        super.extra_draw(c, new Rect(-1, -1, -1, -1), text_size_width_rate, text_size_height_rate);
        for (int i = 0; i < m_widgets.size(); ++i) {
            Widget w = m_widgets.get(i);
            if (!w.is_hide()) {
                Rect r = new Rect(cr.left + w.endx, cr.top + w.endy,
                        cr.left + w.endx + w.ewidth, cr.top + w.endy + w.eheight);
                w.extra_draw(c, r, text_size_width_rate, text_size_height_rate);
            }
        }
    }

    @Override
    public void text_draw(Canvas c, int vx, int vy,
            int text_size_width_rate, int text_size_height_rate) {
        super.text_draw(c, vx, vy, text_size_width_rate, text_size_height_rate);
        for (int i = 0; i < m_widgets.size(); ++i) {
            Widget w = m_widgets.get(i);
            if (!w.is_hide()) {
                w.text_draw(c, vx + w.endx, vy + w.endy, text_size_width_rate, text_size_height_rate);
            }
        }
    }

    /**
     * @param widget
     *            a sub widget, not include its self
     * @param c
     */
    @Override
    public void update_sub_widget(Widget widget, Canvas c) {
        if (widget == null || widget.is_hide()) {
            return;
        }
        boolean is_widget_is_sub = false;
        for (int i = 0; i < m_widgets.size(); ++i) {
            if (widget == m_widgets.get(i)) {
                is_widget_is_sub = true;
                break;
            }
        }
        // Only a visible direct child is redrawn, at this widget's endx and endy with every rate
        // 1.
        if (is_widget_is_sub) {
            widget.basic_draw(c, 0 + endx, 0 + endy, 1, 1, 1, 1);
        }
    }

    /**
     * change one sub widget's OnTouchProcessor without touch action
     * 
     * @param otp
     * @param widget
     */
    public void set_sub_otp(OnTouchProcessor otp, Widget widget) {
        if (widget == null) {
            return;
        }
        boolean is_widget_is_sub = false;
        for (int i = 0; i < m_widgets.size(); ++i) {
            if (widget == m_widgets.get(i)) {
                is_widget_is_sub = true;
                break;
            }
        }
        if (!is_widget_is_sub) {
            return;
        }
        widget.set_otp(otp);
    }
    
    /**
     * true if this widget or one of its sub widgets can handle a touch
     */
    @Override
    public boolean is_available_for_touch() {
        if (is_hide()) {
            return false;
        }
        if (m_otp != null) {
            return true;
        }
        for (int i = 0; i < m_widgets.size(); ++i) {
            Widget w = m_widgets.get(i);
            // Any child able to take a touch makes a visible parent available.
            if (w.is_available_for_touch()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean on_touch(MotionEvent event) {
        boolean is_done = false;
        for (int i = 0; i < m_widgets.size(); ++i) {
            Widget w = m_widgets.get(i);
            if (w.is_hide()) {
                continue;
            }
            // Children are tried in list order and only where the point falls inside; the first
            // whose on_touch returns true ends dispatch, and if none does, the parent's own
            // on_touch runs.
            if (w.contains((int) event.getX(), (int) event.getY())) {
                is_done = w.on_touch(event);
                if (is_done) {
                    return true;
                }
            }
        }
        return super.on_touch(event);
    }

    @Override
    public void set_width(float part_width) {
        super.set_width(part_width);
        for (int i = 0; i < m_widgets.size(); ++i) {
            Widget ww = m_widgets.get(i);
            // Every child, hidden or not, gets the same factor as the parent.
            ww.set_width(part_width);
        }
    }

    @Override
    public void set_ewidth(float part_width) {
        super.set_ewidth(part_width);
        for (int i = 0; i < m_widgets.size(); ++i) {
            Widget ww = m_widgets.get(i);
            ww.set_ewidth(part_width);
        }
    }

    @Override
    public void set_height(float part_height) {
        super.set_height(part_height);
        for (int i = 0; i < m_widgets.size(); ++i) {
            Widget ww = m_widgets.get(i);
            ww.set_height(part_height);
        }
    }

    @Override
    public void set_eheight(float part_height) {
        super.set_eheight(part_height);
        for (int i = 0; i < m_widgets.size(); ++i) {
            Widget ww = m_widgets.get(i);
            ww.set_eheight(part_height);
        }
    }

    /**
     * reset the size inside the screen
     * 
     * @param width
     * @param height
     * @param ewidth
     * @param eheight
     */
    @Override
    public void reset_size(int width, int height, int ewidth, int eheight) {
        // scale this widget and its sub widgets relative to the current size
        if (this.width <= 0 || this.height <= 0 || this.ewidth <= 0 || this.eheight <= 0) {
            // A non-positive current size cannot be the base of a ratio, so the absolute sizes go
            // straight to super.
            super.reset_size(width, height, ewidth, eheight);
            return;
        }
        // Each value is the relative change, new over old minus one, e.g. width 100 resized to 150
        // gives 0.5, and the set_* overrides hand the same value to every child.
        set_width(((1.0f * width) / this.width) - 1);
        set_height(((1.0f * height) / this.height) - 1);
        set_ewidth(((1.0f * ewidth) / this.ewidth) - 1);
        set_eheight(((1.0f * eheight) / this.eheight) - 1);
    }
    
    @Override
    public void set_pressed(boolean b) {
        super.set_pressed(b);
        for (int i = 0; i < m_widgets.size(); ++i) {
            Widget ww = m_widgets.get(i);
            // Pressed and selected states are copied to every child, hidden ones included.
            ww.set_pressed(b);
        }
    }
    
    @Override
    public void set_selected_status(boolean b) {
        super.set_selected_status(b);
        for (int i = 0; i < m_widgets.size(); ++i) {
            Widget ww = m_widgets.get(i);
            ww.set_selected_status(b);
        }
    }
}
