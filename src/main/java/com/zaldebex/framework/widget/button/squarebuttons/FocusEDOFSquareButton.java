/*
 * Focus button labelled "EDoF": it keeps the inherited focus-bracket icon and overlays the same
 * "EDoF" string inside m_tag_rect after the parent has drawn icon and text, using its own
 * antialiased paint.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.widget.Widget;

public class FocusEDOFSquareButton extends FocusSquareButton {
  Paint m_tag_paint;

  public FocusEDOFSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y,
                                 int v_width, int v_height, int v_end_width, int v_end_height,
                                 int h_start_x, int h_start_y, int h_end_x, int h_end_y, int h_width,
                                 int h_height, int h_end_width, int h_end_height, int start_color,
                                 int end_color, int type, String label, Paint text_paint,
                                 Widget parent, BaseScreen screen, int[] colors) {
    super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width,
        v_end_height, h_start_x, h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width,
        h_end_height, start_color, end_color, type, label, text_paint, parent, screen, colors);
    // The label is a fixed literal rather than a string resource, so it reads the same in every
    // locale.
    text = "EDoF";
    m_tag_paint = new Paint();
    m_tag_paint.setAntiAlias(true);
  }
  @Override
  protected void draw_icon_text(Canvas canvas) {
    // The parent draws first so the tag stays on top. m_tag_rect is null until generate_icon has
    // run init.
    super.draw_icon_text(canvas);
    BitmapUtils.draw_text("EDoF", canvas, m_tag_paint, m_tag_rect, 0,
        m_backupc, -1, true, 0);
  }

}
