/*
 * Combines a FixedRectBitmapWidget filling the whole area with a ClickButton text strip over its
 * bottom third, both added as children of this composite. Size changes, selection and start/end
 * colours are pushed down to the children. The bitmap and text are read and written directly on
 * the children, which the constructor creates before any of these methods can be called.
 */
package com.zaldebex.framework.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;

//it is used to show a bitmap with text
//you can place any bitmap and put a text on it
//we will assume the size is fixed
public class FixedRectBitmapWidgetWithText extends CompositeWidget {
    FixedRectBitmapWidget m_bm_widget;
    ClickButton m_text_widget;

    /**
     * Reads the child's bitmap field directly; set_bm below writes it the same way.
     */
    public Bitmap get_bm() {
        return m_bm_widget.bm;
    }

    public void set_bm(Bitmap bm) {
        m_bm_widget.bm = bm;
    }

    public void set_text(String text) {
        m_text_widget.text = text;
    }

    public String get_text() {
        return m_text_widget.text;
    }

    public void set_text_colors(int[] colors) {
        m_text_widget.set_colors(colors);
    }

    public int[] get_text_colors() {
        return m_text_widget.get_colors();
    }


    public FixedRectBitmapWidgetWithText(boolean v,
                                         int vsx, int vsy, int vex, int vey, int vw, int vh, int vew, int veh, //vertical layout: start/end pos, specificed width/height, end_match specificed width/height
                                         int hsx, int hsy, int hex, int hey, int hw, int hh, int hew, int heh, //horizental layout: practical start/end pos, start/end/matched specificed width/height
                                         int sc, int ec, int type, //start/end widget color, peformance type;
                                         String t, Paint tp, //text if it has && its paint
                                         Widget p,
                                         BaseScreen screen) {
        super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh, hew, heh, sc, ec, type, t, tp, p, screen);

        // The bitmap child takes the full vertical size at offset 0 and opaque black as both start
        // and end colour, so its alpha stays 255 through an animation unless set_startc or
        // set_endc change it.
        m_bm_widget = new FixedRectBitmapWidget(true,
                0, 0, 0, 0, vw, vh, vew, veh,
                0, 0, 0, 0, 0, 0, 0, 0,
                Color.argb(255, 0, 0, 0), Color.argb(255, 0, 0, 0), 0, null, null,
                this, null);
        add_widget(m_bm_widget);

        // The text strip starts two thirds of the way down and is one third tall; for example an
        // end height of 90 puts it at y 60 with height 30.
        m_text_widget = new ClickButton(true,
                0, veh * 2 / 3, 0, veh * 2 / 3, vw, vh / 3, vew, veh / 3,
                0, 0, 0, 0, 0, 0, 0, 0,
                sc, ec, 0, null, null,
                this, null, ColorUtils._C("LIGHT_GREEN"));
        m_text_widget.set_is_thin_line(true);
        m_text_widget.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_L2D);
        add_widget(m_text_widget);
    }

    @Override
    public void reset_size(int sw, int sh, int ew, int eh) {
        super.reset_size(sw, sh, ew, eh);
        m_bm_widget.reset_size(sw, sh, ew, eh);
        // Repeats the constructor's split for the new size: the text strip is moved to two thirds
        // of the new end height and resized to a third of both heights.
        m_text_widget.reset_pos(0, eh * 2 / 3, 0, eh * 2 / 3);
        m_text_widget.reset_size(sw, sh / 3, ew, eh / 3);
    }

    @Override
    protected void generate_shape() {
        shape = null; //rect widget does not need pre-generate the shape
    }

    @Override
    public void set_selected_status(boolean b) {
        // Only the bitmap child receives the selection state, and it draws the selection mark; the
        // text strip is not told.
        super.set_selected_status(b);
        m_bm_widget.set_selected_status(b);
    }

    @Override
    public void set_startc(int color) {
        // Start and end colours go to both children, which replaces the bitmap child's opaque
        // black and so changes its alpha animation.
        super.set_startc(color);
        m_bm_widget.set_startc(color);
        m_text_widget.set_startc(color);
    }

    @Override
    public void set_endc(int color) {
        super.set_endc(color);
        m_bm_widget.set_endc(color);
        m_text_widget.set_endc(color);
    }
}
