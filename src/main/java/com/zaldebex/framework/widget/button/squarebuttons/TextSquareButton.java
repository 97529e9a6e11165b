/*
 * Builds a square button that shows a second string, content, inside a rounded rectangle drawn as
 * its icon, in addition to the inherited label. set_content stores the string and sets
 * m_force_redraw. The extra constructor flag chooses between a square content box and one two
 * thirds as tall; draw_icon_text draws the content into that box after the parent's drawing.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class TextSquareButton extends SquareButton {

    Rect content_rect;
    String content;
    boolean m_is_full_area;

    public void set_content(String s) { content = s; m_force_redraw = true; }
    public String get_content() {
        return content;
    }

    public TextSquareButton(boolean is_on, int up_sx, int up_sy, int up_ex, int up_ey, int up_w, int up_h, int up_ew, int up_eh, int down_sx, int down_sy, int down_ex, int down_ey, int down_w, int down_h, int down_ew, int down_eh, int backupc, int backdownc, int gapw, String t, Paint fontp, Widget parent, BaseScreen scrn, int[] win_size, boolean extra) {
        super(is_on, up_sx, up_sy, up_ex, up_ey, up_w, up_h, up_ew, up_eh, down_sx, down_sy, down_ex, down_ey, down_w, down_h, down_ew, down_eh, backupc, backdownc, gapw, t, fontp, parent, scrn, win_size);

        // A gap rate of 10 applies to both the label and the content, since both draw calls read
        // m_text_gap_rate.
        m_text_gap_rate = 10;
        m_is_full_area = extra;
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {
        // The inset is a twentieth of the width plus m_light_w, which keeps the box inside the
        // inner area. Example: w = 200 and m_light_w = 4 give inset 14, box width 172 and corner
        // radius 21.
        m_icon_h = w/20 + m_light_w;
        m_icon_w = w - m_icon_h * 2;

        m_basex = m_icon_h + x;
        m_basey = m_icon_h + y;


        content_rect = new Rect(m_basex, m_basey, m_basex + m_icon_w, m_basey + (m_is_full_area?m_icon_w:m_icon_w*2/3));
        RectF rf = new RectF(content_rect.left, content_rect.top, content_rect.right, content_rect.bottom);

        int round = m_icon_w / 8;

        // For narrow boxes the radius falls back to the line unit so the corners stay rounded.
        if(round <= 0) {
            round =  Utils.get_line_unit(w, h);
        }

        m_icon = new Path();
        m_icon.moveTo(m_basex, m_basey);
        m_icon.addRoundRect(rf, round, round, Path.Direction.CW);

        m_icon.close();


    }

    @Override
    protected void draw_icon_text(Canvas c) {
        super.draw_icon_text(c);

        // The content uses the same two colours as the label but in the reverse order, with white
        // passed second.
        BitmapUtils.draw_text(content, c, m_text_paint, content_rect, m_text_gap_rate, m_text_down_color, m_text_up_color, true, 0);
    }



}
