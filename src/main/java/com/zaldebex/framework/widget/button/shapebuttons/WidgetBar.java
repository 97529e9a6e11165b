/*
 * A bar that slides in and out from one side and carries a half-circle tag on its leading edge.
 * reset stores the full rectangle and, on a change of direction, calls reset_layout, which moves
 * and resizes the child widgets so the tag has room. create_area and init_btn_area turn the
 * direction into a body rectangle, a tag centre and an arc start, kept in cx, cy and sa for
 * contains and generate_icon to read. decide_position picks the start and end points, then run
 * draws the frames. Touches and drags on the tag go to m_otp.on_touch.
 */
package com.zaldebex.framework.widget.button.shapebuttons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.zaldebex.framework.anim.WidgetAnim;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class WidgetBar extends ShapeButton{
	/**
	 * In reset_layout and init_btn_area, DOWN_2 places the tag on the top edge like UP, UP_2 on
	 * the bottom like DOWN, and LEFT_2 on the right like RIGHT. Their tag sits on the edge of the
	 * full rectangle instead of being inset by the tag size, and targetXY2hide adds no tag offset
	 * for them.
	 */
	public enum DIRECT{
		NONE, RIGHT, LEFT, DOWN, UP, DOWN_2, LEFT_2, UP_2//_2 same direct, ignore expand
	}
	/**
	 * m_full_area is the whole bar including the tag; m_refresh_area is only the body rectangle
	 * that init_btn_area returns.
	 */
	Rect m_full_area;
	Rect m_refresh_area;
	public Rect get_full_area(){
		return m_full_area;
	}
	public Rect get_main_area(){
		return m_refresh_area;
	}
	int m_round_rect_rate;
	public void set_round_rect_rate(int r){
		m_round_rect_rate = r;
	}
	/**
	 * Offset and size of the body inside the bar after space is taken for the tag;
	 * reset_sub_widgets uses them to shift the children.
	 */
	int newx = 0;//fist half part of the bar
	int newy = 0;
	int neww = ewidth;
	int newh = eheight;
	int m_tag_size = 0;	
	public int get_tag_size(){
		// A size of zero or less falls back to the app's standard widget height.
		if (m_tag_size <= 0){
			return BaseApp.APP.get_widget_height();
		}
		return m_tag_size;
	}
	//it would adjust fist half part of the bar
	public void set_tag_size(int size){
		m_tag_size = size;
	}
	public static int get_standard_tag_size(){
		return BaseApp.APP.get_widget_height();
	}

	boolean m_is_expand;
	public boolean get_expand(){
		return m_is_expand;
	}
	public void set_expand(boolean b){
		m_is_expand = b;
	}
	DIRECT m_direct = DIRECT.NONE;
	public DIRECT get_direct(){
		return m_direct;
	}
	boolean m_is_inner_anim;
	//like big action will contain small action
	public void set_is_inner_anim(boolean b){
		m_is_inner_anim = b;
		if (m_is_inner_anim){
			m_wa.set_rect(m_full_area);
		}else{
			reduce_tag_area();
		}
	}
	/**
	 * Set when an ACTION_DOWN hits the tag, so the MOVE and UP events of that same press are
	 * swallowed.
	 */
	boolean m_is_ignore_next_up_event;
	
	List<Widget> m_bk_widgets;
	public void add_bk_widget(Widget w){
		if (m_bk_widgets == null){
			m_bk_widgets = new ArrayList<Widget>();
		}		
		m_bk_widgets.add(w);
	}
	public void clear_bk_widget(){
		if (m_bk_widgets != null){
			m_bk_widgets.clear();
		}
	}
	public WidgetBar(boolean v, int vsx, int vsy, int vex, int vey, int vw, int vh, int vew, int veh, int hsx,
			int hsy, int hex, int hey, int hw, int hh, int hew, int heh, int sc, int ec, int type, String t,
			Paint tp, Widget p, BaseScreen screen, int[] colors) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh, hew, heh, sc, ec, type, t, tp, p, screen,
				colors);
		m_wa = new WidgetAnim(40, 120, null);
		m_wa.set_main_widget(this);
		m_round_rect_rate = 6;
		m_is_inner_anim = false;
		m_is_thin_line = true;
		m_is_ignore_next_up_event = false;
	}
	/**
	 * The children are laid out again only when the direction changes, so a new tag size with the
	 * same direction leaves them where they were.
	 */
	public void reset(Rect rect, boolean is_expand, DIRECT direct){
		m_full_area = rect;
		m_wa.m_area_rect = rect;
		m_is_expand = is_expand;
		if (m_direct != direct){
			reset_layout(direct);
		}
		int[] res = init_btn_area(rect.left, rect.top, rect.width(), rect.height());
		m_refresh_area = new Rect(res[4], res[5], res[6], res[7]);
	}
	protected void reset_sub_widgets(boolean plus){
		// With plus false the signs flip, which undoes the shift applied last time. Example:
		// ewidth 200 and neww 160 give dw -0.2 and dx newx when plus is true.
		float dw = (float)(plus?(neww-ewidth):(ewidth - neww))/ewidth;
		float dh = (float)(plus?(newh-eheight):(eheight - newh))/eheight;
		int dx = plus?newx:(-newx);
		int dy = plus?newy:(-newy);
		for (int i = 0; i < m_widgets.size(); ++i){
			Widget w = m_widgets.get(i);
			w.set_startx(w.get_startx() + dx);
			w.set_endx(w.get_endx() + dx);
			w.set_starty(w.get_starty() + dy);
			w.set_endy(w.get_endy() + dy);
			w.set_width(dw);
			w.set_ewidth(dw);
			w.set_height(dh);
			w.set_eheight(dh);
		}
	}
	/**
	 * The old offset must be removed before newx..newh are reset, or the shifts would add up.
	 * Example: tag 40, ewidth 200, LEFT gives neww 160 and newx 40.
	 */
	public void reset_layout(DIRECT direct){
		reset_sub_widgets(false);
		newx = 0;
		newy = 0;
		neww = ewidth;
		newh = eheight;
		int br = get_tag_size();
		switch(direct){
		default:
			break;
		case DOWN:
		case UP_2:
			newh -= br;//no change newy = 0
			break;
		case UP:
		case DOWN_2:
			newh -= br;
			newy += br;
			break;
		case RIGHT:
		case LEFT_2:
			neww -= br;//no change newx = 0
			break;
		case LEFT:
			neww -= br;
			newx += br;
			break;
		}
		reset_sub_widgets(true);
		m_direct = direct;
	}
	public boolean contains(int x, int y){
		// The hit box is a 2*tag-wide strip of tag depth on the tag side of (cx, cy). When
		// expanded it is pushed outward by tag/3, but not for LEFT_2. Example: tag 30, expanded UP
		// accepts y in [cy-40, cy-10].
		if (!m_is_hide){
			int br = get_tag_size();
			//easier to click the bottom when show over than bar
			int d = m_is_expand?(br/3):0; 
			if (DIRECT.LEFT_2 == m_direct){
				d = 0;
			}
			switch(m_direct){
			default:
				break;
			case UP_2:
			case UP:
				if (x >= cx - br && x <= cx + br && y >= cy - d - br && y <= cy - d){
					return true;
				}
				break;
			case DOWN:
			case DOWN_2:
				if (x >= cx - br && x <= cx + br && y >= cy + d && y <= cy + d + br){
					return true;
				}
				break;
			case LEFT_2:
			case LEFT:
				if (x >= cx - d - br && x <= cx - d && y >= cy - br && y <= cy + br){
					return true;
				}
				break;
			case RIGHT:
				if (x >= cx + d && x <= cx + d + br && y >= cy - br && y <= cy + br){
					return true;
				}
			}
		}
		return false;
	}	
	public boolean big_contains(int x, int y){
		if (!m_is_hide && m_full_area.contains(x, y)){
			return true;
		}
		return false;
	}
	protected int g = 0;
	protected int cx = 0;
	protected int cy = 0;
	int sa = 0;
	/**
	 * This writes the g, cx, cy, sa and btn_area fields that contains, generate_icon and draw
	 * depend on. The corner radius is min(w,h)/m_round_rect_rate, and a rate of 0 gives sharp
	 * corners.
	 */
	protected Path create_area(int x, int y, int w, int h) {
		int br = get_tag_size();
		int[] res = init_btn_area(x, y, w, h);
		g = res[0];
		cx = res[1];
		cy = res[2];
		sa = res[3];
		btn_area = new RectF(res[4], res[5], res[6], res[7]);
		Path area = new Path();
		if (m_round_rect_rate == 0){
			area.addRect(btn_area, Path.Direction.CW);
		}else{
			area.addRoundRect(btn_area, Math.min(w, h)/m_round_rect_rate, 
					Math.min(w, h)/m_round_rect_rate, Path.Direction.CW);
		}
		RectF tag_rect = new RectF(cx-br, cy-br, cx+br, cy+br);
		// Android angles run clockwise from +x, so starts of 0, 90, 180 and 270 sweep the bottom,
		// left, top and right halves of the circle.
		area.addArc(tag_rect, sa, 180);
		area.close();		
		return area;		
	}
	RectF btn_area = null;
	protected void generate_icon(int x, int y, int w, int h) {
		int br = get_tag_size();
		// sw is the stroke unit of the icon. Below a tag size of 8 it would be 0, so twice the
		// line unit is used. Example: tag 40 gives sw 5, basey cy+30 and topy cy+7.
		int sw = br/8;
		if (sw == 0){
			sw = Utils.get_line_unit(w, h) << 1;
		}
		int basex = cx;
		int basey = cy+br-2*sw;
		int topy = cy+ 3*sw/2;
		m_icon = new Path();
		m_icon.moveTo(basex-3*sw/2, basey-3*sw/4);
		m_icon.quadTo(basex-3*sw, basey-9*sw/4, basex-sw, basey-2*sw);
		m_icon.quadTo(basex-sw, topy, basex, topy);//middle point
		m_icon.quadTo(basex+sw, topy, basex+sw, basey-2*sw);
		m_icon.quadTo(basex+3*sw, basey-9*sw/4, basex+3*sw/2, basey-3*sw/4);		
		m_icon.lineTo(basex, basey+2*sw/3);
		m_icon.lineTo(basex-3*sw/2, basey-3*sw/4);
		m_icon.close();
		// The path is built with its tip at the bottom. It is turned about (cx, cy+tag/2) so that
		// UP and DOWN flip by 180 degrees with the expand state and LEFT and RIGHT turn ±90
		// degrees. It is then moved into the tag's quadrant.
		int degree = 0;
		switch(m_direct){
		default:
			break;
		case DOWN:
		case DOWN_2:
			degree = m_is_expand?180:0;
			break;
		case UP_2:
		case UP:
			degree = m_is_expand?0:180;
			break;
		case LEFT_2:
		case LEFT:
			degree = m_is_expand?-90:90;
			break;
		case RIGHT:
			degree = m_is_expand?90:-90;		
			break;
		}
		Matrix m = new Matrix();
		m.postRotate(degree, cx, cy+br/2);
        if (DIRECT.RIGHT == m_direct){
        	m.postTranslate(br/2, -br/2);
        }else if (DIRECT.LEFT == m_direct || DIRECT.LEFT_2 == m_direct){
        	m.postTranslate(-br/2, -br/2);
        }else if (DIRECT.UP == m_direct || DIRECT.UP_2 == m_direct){
        	m.postTranslate(0, -br);
        }
        m_icon.transform(m);
	}
	protected void draw_icon(Canvas c, int w, int h) {
		if (m_draw_effect){
			draw_icon_effect(c);
		}
		m_icon_line_paint.setColor(m_backupc);
		m_icon_line_paint.setStrokeWidth(m_light_w*4);
		c.drawPath(m_icon, m_icon_line_paint);
		m_icon_line_paint.setColor(m_backdownc);
		m_icon_line_paint.setStrokeWidth(m_light_w*2);
		c.drawPath(m_icon, m_icon_line_paint);	
	}
	protected void draw(Canvas c, int w, int h, int i, int t) {
		// Only the last frame gets the gradient, centred on the body at its final position. The
		// shader is cleared afterwards so the later icon fill uses flat colour.
		if (i >= t){
			//final frame gets a radial gradient fill
			int[] colors = {m_colors[1], m_colors[0], m_colors[2]};
			m_area_paint.setAlpha(Color.alpha(decide_move_draw_color(i, t)));
			m_area_paint.setShader(new RadialGradient(endx+newx, endy+newy, Math.min(neww, newh), colors, null,
					Shader.TileMode.MIRROR));
			c.drawPath(m_area_path, m_area_paint);
			m_area_paint.setShader(null);
		}else{
			c.drawPath(m_area_path, m_area_paint);
		}
		if (m_icon != null){
			// This overwrites the colour of m_area_paint, so the next frame's body fill depends on
			// how the parent sets it up again.
			m_area_paint.setColor(m_iconc);
			c.drawPath(m_icon, m_area_paint);
		}
		draw_icon(c, w, h);
		m_icon_line_paint.setColor(m_backupc);
		m_icon_line_paint.setStrokeWidth(m_light_w);
		c.drawPath(m_area_path_in, m_icon_line_paint);
		m_icon_line_paint.setColor(m_backdownc);
		c.drawPath(m_area_path, m_icon_line_paint);
	}
	protected int[] init_btn_area(int x, int y, int w, int h){
		int[] res = new int[8];
    	// This writes only the g field; cx, cy and sa are locals that hide the fields. m_direct
    	// must be something other than NONE, because only those cases assign area. Example DOWN:
    	// x=y=0, w=200, h=100, g=2, tag 30 gives cx 100, cy 68 and body (2,2,198,68).
    	g = Utils.get_line_unit(w, h);
    	res[0] = g;
		int inner_w = w - (g<<1);
		int inner_h = h - (g<<1);
		int br = get_tag_size();
		Rect area = null;
		int cx = 0;
		int cy = 0;
		int sa = 0;
		switch(m_direct){
		default:
			break;
		case DOWN:
			cx = g + x + inner_w/2;
			cy = g + y + inner_h - br;
			sa = 0;
			area = new Rect(g+x, g+y, g+x+inner_w, cy);		
			break;
		case DOWN_2:
			cx = g + x + inner_w/2;
			cy = y+g;
			sa = 0;
			area = new Rect(g + x, g + y, g + x + inner_w, g + y + inner_h);	
			break;		
		case RIGHT:
			cx = g + x + inner_w - br;
			cy = g + y + inner_h/2;
			sa = 270;
			area = new Rect(g+x, g+y, cx, g+y+inner_h);	
			break;		
		case LEFT_2:
			cx = g + x + inner_w;
			cy = g + y + inner_h/2;
			sa = 90;
			area = new Rect(g + x, g + y, g + x + inner_w, g + y + inner_h);		
			break;
		case LEFT:	
			cx = g + x + br;
			cy = g + y + inner_h/2;
			sa = 90;
			area = new Rect(cx, g + y, g + x + inner_w, g + y + inner_h);	
			break;
		case UP:
			cx = g + x + inner_w/2;
			cy = g + y + br;
			sa = 180;
			area = new Rect(g + x, cy, g + x + inner_w, g + y + inner_h);		
			break;	
		case UP_2:
			cx = g + x + inner_w/2;
			cy = g + y + inner_h;
			sa = 180;
			area = new Rect(g + x, g + y, g + x + inner_w, g + y + inner_h);
			break;
		}
		res[1] = cx;
		res[2] = cy;
		res[3] = sa;
		res[4] = area.left;
		res[5] = area.top;
		res[6] = area.right;
		res[7] = area.bottom;
		return res;
	}	
	protected void update_bk(Canvas canvas){
		// A null list draws nothing; hidden background widgets are skipped.
		for (int j = 0; (m_bk_widgets != null && j < m_bk_widgets.size()); ++j){
			if (m_bk_widgets.get(j).is_hide()){
				continue;
			}
			m_bk_widgets.get(j).update(canvas);
		}	
	}
	/**
	 * Background widgets are painted first so the bar frame lands on top of them; a null canvas
	 * skips the frame.
	 */
	public void draw(int idx, int cnt) {
		Canvas canvas = lock_and_draw_back_ground();
		if (null == canvas){
			return;
		}
		update_bk(canvas);		
		move_draw(canvas, idx, cnt);	
		unlockCanvasAndPost(canvas);
	}
	/**
	 * This gives the point where the bar sits fully outside m_full_area on the side away from the
	 * tag, shifted by its own width or height.
	 */
	protected int[] area2targetXY(){
		int x = m_full_area.left;
		int y = m_full_area.top;
		switch(m_direct){
		default:
			break;
		case DOWN:
		case DOWN_2:
			x = m_full_area .left;
			y = m_full_area .top - eheight;
			break;
		case UP_2:
		case UP:
			x = m_full_area .left;
			y = m_full_area .bottom;
			break;
		case RIGHT:
			x = m_full_area .left - ewidth;
			y = m_full_area .top;
			break;
		case LEFT_2:
		case LEFT:
			x = m_full_area .right;
			y = m_full_area .top;
			break;		
		}	
		int[] res = {x, y};
		return res;
	}
	/**
	 * This moves back by the tag size so the tag stays visible. Example DOWN: top 0, eheight 300,
	 * tag 40 gives y -300 and then -260.
	 */
	protected int[] targetXY2hide(int x, int y){
		int delta = get_tag_size();
		switch(m_direct){
		default:
			break;
		case DOWN:
			y += delta;
			break;
		case UP:
			y -= delta;
			break;
		case RIGHT:
			x += delta;
			break;
		case LEFT:	
			x -= delta;
			break;		
		}
		int[] res = {x, y};
		return res;
	}
	
	protected void decide_position(){	
		int[] xy = area2targetXY();
		int x = xy[0];
		int y = xy[1];
		// An inner animation has start equal to end, so the bar does not move: it is expanded at
		// the full area, or collapsed at the off-side point without the tag offset.
		if (m_is_inner_anim){
			if (m_is_expand){
				x = m_full_area.left;
			}
			endx = x;
			startx = x;
			if (m_is_expand){
				y = m_full_area.top;
			}
			endy = y;
			starty = y;		
		}else{
			// When expanding, the bar slides from fully outside to the full area. When collapsing,
			// it slides from the full area to the position where only the tag shows.
			if (m_is_expand){
				startx = x;
				starty = y;
				endx = m_full_area.left;
				endy = m_full_area.top;		
			}else{
				startx = m_full_area.left;
				starty = m_full_area.top;
				xy = targetXY2hide(x, y);
				endx = xy[0];
				endy = xy[1];
			}
		}
	}
	public void run(){
		decide_position();
		// The loop covers frames 0..cnt inclusive and checks m_stop on each pass. Example:
		// duration 200 and interval 50 give cnt 4, and 6 draws, because frame 4 is drawn twice.
		int cnt = m_wa.m_duration/m_wa.m_interval;
		for (int i = 0; i <= cnt &&!m_wa.m_stop; ++i){
			long stime = System.currentTimeMillis();				
			draw(i, cnt);
			if (i == cnt){
				draw(cnt, cnt);
			}
			long duration_time = System.currentTimeMillis() - stime;
			Utils.log('i', false, "WidgetBar::run", "duration="+duration_time);
			// This sleeps for the part of the interval the draw did not use, which keeps the frame
			// rate steady.
			Utils.thread_sleep(m_wa.m_interval, duration_time);	
		}	
	}
	public boolean touch_widget(MotionEvent event){
		boolean is_consume_event = true;
		// The first branch drops the rest of a press that started on the tag and clears the flag
		// on UP. The second branch acts at once on a tag ACTION_DOWN. Other events reach the
		// parent only while the bar is expanded.
		if (m_is_ignore_next_up_event && (MotionEvent.ACTION_UP == event.getAction() 
				|| MotionEvent.ACTION_MOVE == event.getAction())){//swallow the rest of a tag press
			if (MotionEvent.ACTION_UP == event.getAction()){
				m_is_ignore_next_up_event = false;
			}
		}else if (event.getAction() == MotionEvent.ACTION_DOWN && m_otp != null && !is_hide()
				&& contains((int)event.getX(), (int)event.getY())){//tag area
			m_otp.on_touch(this);//immediately response
			m_is_ignore_next_up_event = true;
		}else{
			is_consume_event = m_is_expand?super.touch_widget(event):false;
		}
		return is_consume_event;
	}
	
	/**
	 * The redraw rectangle is cut down to the body only when the bar is expanded and the direction
	 * is not one of the _2 values; otherwise it is left unchanged.
	 */
	protected void reduce_tag_area(){
		if (m_wa != null && m_refresh_area != null && m_is_expand 
				&& DIRECT.DOWN_2 != m_direct && DIRECT.LEFT_2 != m_direct && DIRECT.UP_2 != m_direct){
			m_wa.set_rect(m_refresh_area);
		}
	}
	public void anim_end(){
		super.anim_end();
		reduce_tag_area();
	}
	public void refresh(){
		reduce_tag_area();
		super.refresh();
	}
	/**
	 * The full rectangle is redrawn once, then the redraw rectangle goes back to the body for the
	 * next refresh.
	 */
	public void full_refresh(){
		if (m_wa == null){
			this.refresh();
		}else{
			m_wa.set_rect(m_full_area);		 
			super.refresh();
			reduce_tag_area();
		}	
	}
	/**
	 * The end point is set to the collapsed position where only the tag shows before redrawing.
	 */
	public void min_refresh(){
		if (m_wa != null){
			int[] res;	
			res = area2targetXY();
			res = targetXY2hide(res[0], res[1]);
			endx = res[0];
			endy = res[1];
			m_wa.set_rect(get_rect());
			super.refresh();
			reduce_tag_area();
		}	
	}
	protected void set_use_full_refresh(boolean b){
		if (b){
			m_wa.set_rect(m_full_area);	
		}else{
			reduce_tag_area();
		}
	}
	/**
	 * The flag is set before anim_begin so the animation rectangle is already the full area.
	 * inner_anim_end reverses that order.
	 */
	public void inner_anim_begin(){
		this.set_is_inner_anim(true);
		anim_begin();
	}
	public void inner_anim_end(){
		anim_end();
		this.set_is_inner_anim(false);
	}
	public void update(Canvas c){
		update_bk(c);
		super.update(c);		
	}
	public void resume_refresh(){
		if (this.get_expand()){
			full_refresh();
		}else{
			min_refresh();
		}
	}
	/**
	 * cx and cy here are the new pointer coordinates and hide the fields. A drag toward collapsing
	 * while expanded, or toward expanding while collapsed, fires m_otp.on_touch; for example, DOWN
	 * expanded with dy<0. The _2 directions never fire.
	 */
	public void on_move(int px, int py, int cx, int cy){
		if (m_otp != null){
			boolean need_action = false;
			int dx = cx - px;
			int dy = cy - py;
			switch(m_direct){
			default:
				break;
			case DOWN:
				if ((m_is_expand && dy < 0)||(!m_is_expand && dy > 0)){
					need_action = true;
				}
				break;
			case UP:
				if ((m_is_expand && dy > 0)||(!m_is_expand && dy < 0)){
					need_action = true;
				}
				break;
			case RIGHT:
				if ((m_is_expand && dx < 0)||(!m_is_expand && dx > 0)){
					need_action = true;
				}
				break;
			case LEFT:	
				if ((m_is_expand && dx > 0)||(!m_is_expand && dx < 0)){
					need_action = true;
				}
				break;		
			}
			if (need_action){
				m_otp.on_touch(this);
			}
		}
	}
}
