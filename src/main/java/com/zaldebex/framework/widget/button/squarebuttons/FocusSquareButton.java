/*
 * Base for the focus-mode buttons: it computes a shared icon box from the button size and draws an
 * L-shaped bracket at each of the box's four corners. init must run before draw_focus_corner or
 * any subclass geometry, because it sets the margin g, the box size icon_w by icon_h, the bracket
 * arm icon_d and m_tag_rect. Subclasses either call generate_icon here and add shapes, or call
 * init and draw_focus_corner themselves.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class FocusSquareButton extends SquareButton {
  /**
   * The icon box set by init, which the tag-drawing subclasses use as their text area.
   */
  protected Rect m_tag_rect;
  protected int icon_w;
  protected int icon_h;
  protected int g;
  protected int icon_d;

  public FocusSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y,
                           int v_width, int v_height, int v_end_width, int v_end_height,
                           int h_start_x, int h_start_y, int h_end_x, int h_end_y, int h_width,
                           int h_height, int h_end_width, int h_end_height, int start_color,
                           int end_color, int type, String label, Paint text_paint,
                           Widget parent, BaseScreen screen, int[] colors) {
    super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width,
        v_end_height, h_start_x, h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width,
        h_end_height, start_color, end_color, type, label, text_paint, parent, screen, colors);
  }
  protected void init(int x, int y, int w, int h) {
    // Example w = h = 90: g 10, icon_w 70, icon_h 47 (67 - 20), icon_d 15, box from (x+10, y+10)
    // to (x+80, y+57). Below 9 px of width g would be zero, so the doubled Utils.get_line_unit
    // result replaces it.
    g = w / 9;
    if (g == 0)
      g = Utils.get_line_unit(w, h) * 2;
    icon_w = w - g * 2;
    icon_h = (h * 3 / 4) - g * 2;
    icon_d = icon_h / 3;

    int basex = x + g;
    int basey = y + g;
    m_tag_rect = new Rect(basex, basey, icon_w + basex, icon_h + basey);
  }
  // draws the four corner brackets of the focus frame
  protected void draw_focus_corner(int x, int y) {
    // The corners go top-left, top-right, bottom-right, bottom-left. Each corner is two open
    // subpaths of length icon_d that meet at the box corner, and m_icon must already exist.
    int basex = x + g;
    int basey = y + g + icon_d;
    m_icon.moveTo(basex, basey);
    m_icon.lineTo(basex, basey - icon_d);
    m_icon.moveTo(basex, basey - icon_d);
    m_icon.lineTo(icon_d + basex, basey - icon_d);

    basex = basex + icon_w;
    m_icon.moveTo(basex, basey);
    m_icon.lineTo(basex, basey - icon_d);
    m_icon.moveTo(basex, basey - icon_d);
    m_icon.lineTo(basex - icon_d, basey - icon_d);

    // Moves the arm start to icon_d above the bottom edge, y+42 in the example, so the lower arms
    // end on y+57.
    basey += icon_h - 2 * icon_d;
    m_icon.moveTo(basex, basey);
    m_icon.lineTo(basex, icon_d + basey);
    m_icon.moveTo(basex, icon_d + basey);
    m_icon.lineTo(basex - icon_d, icon_d + basey);

    basex -= icon_w;
    m_icon.moveTo(basex, basey);
    m_icon.lineTo(basex, icon_d + basey);
    m_icon.moveTo(basex, icon_d + basey);
    m_icon.lineTo(icon_d + basex, icon_d + basey);
  }
  @Override
  protected void generate_icon(int x, int y, int w, int h) {
    init(x, y, w, h);
    // A new Path on each call discards the geometry built for a previous size before the brackets
    // are added.
    m_icon = new Path();
    m_icon.close();
    draw_focus_corner(x, y);
  }
}
