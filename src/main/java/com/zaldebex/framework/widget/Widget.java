package com.zaldebex.framework.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.zaldebex.framework.anim.Anim;
import com.zaldebex.framework.anim.WidgetAnim;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;

/**
 * This class defines the widget which will act on the WidgetAnim.
 * Essentially, it can be moved across the screen. It has start point and end point, so it can have animation effects between them.
 */
public abstract class Widget implements Anim{
	/**
	 * The default text size.
	 */
	static final int DEF_WIDGET_TEXT_SIZE = 20;

	/**
	 * If it is vertical. Note: there are two set of values representing the two directions.
	 */
	boolean is_vertical;

	/**
	 * The start point.
	 * This is only for vertical mode.
	 */
	protected int vstartx;
	protected int vstarty;
	/**
	 * The end point.
	 * Note: you can set it properly to give it a continuous animation.
	 * This is only for vertical mode.
	 */
	protected int vendx;
	protected int vendy;
	/**
	 * The widget's basic size. It is the width and height of the widget rectangle.
	 * This is only for vertical mode.
	 */
	protected int vwidth;
	protected int vheight;
	/**
	 * This is the destination size at the end point. In most cases, it is the same as vwidth and vheight.
	 * This is only for vertical mode.
	 * But if you want to make the widget bigger or smaller, you can assign different values with vwidth and vheight.
	 */
	protected int vewidth;
	protected int veheight;
	/**
	 * vertical mode ended.
	 */

	/**
	 * The start point.
	 * This is only for horizontal mode.
	 */
	protected int hstartx;
	protected int hstarty;
	/**
	 * The end point.
	 * Note: you can set it properly to give it a continuous animation.
	 * This is only for horizontal mode.
	 */
	protected int hendx;
	protected int hendy;
	/**
	 * The widget's basic size. It is the width and height of the widget rectangle.
	 * This is only for horizontal mode.
	 */
	protected int hwidth;
	protected int hheight;
	/**
	 * This is the destination size at the end point. In most cases, it is the same as hwidth and hheight.
	 * This is only for horizontal mode.
	 * But if you want to make the widget bigger or smaller, you can assign different values with hwidth and hheight.
	 */
	protected int hewidth;
	protected int heheight;
	/**
	 * horizontal mode ended.
	 */

	/**
	 * common start point.
	 */
	protected int startx;
	protected int starty;
	/**
	 * common end point.
	 */
	protected int endx;
	protected int endy;
	/**
	 * common widget's basic size. It is the width and height of the widget rectangle.
	 */
	protected int width;
	protected int height;

	/**
	 * common extra size at the end point.
	 */
	protected int ewidth;
	protected int eheight;
	/**
	 * The start color.
	 */
	protected int startc;
	/**
	 * The end color.
	 */
	protected int endc;

	/**
	 * The text displayed on the widget.
	 */
	public String text;

	/**
	 * temporary start point and end point. used for two directions.
	 */
	int tmpx;
	int tmpy;
	/**
	 * temporary color. used for two directions.
	 */
	int tmpc;

	/**
	 * current direction indicator.
	 */
	boolean tmpf;

	/**
	 * This is the paint for drawing text.
	 * In basic widget, this is not used.
	 */
	public Paint textpaint;

	/**
	 * If it is hidden now.
	 */
	protected boolean m_is_hide;

	/**
	 * The parent widget.
	 */
	protected Widget parent;

	/**
	 * Whether this is pressed.
	 */
	protected boolean m_is_pressed;

	/**
	 * Whether this is free falling. If yes, it will fall faster and faster.
	 */
	protected boolean is_free_fall;

	/**
	 * The screen host of this widget.
	 */
	public BaseScreen m_screen;

	/**
	 * This is the shape for drawing the widget background.
	 */
	protected ShapeDrawable shape;
	/**
	 * shader for background paint.
	 */
	Shader m_background_shader;
	/**
	 * the on touch processor.
	 */
	protected OnTouchProcessor m_otp;

	protected WidgetAnim m_wa;
	/**
	 * The Widget anim to perform specific single widget. 
	 */
	protected WidgetAnim m_single_wa;
	/**
	 * real position and size for screen drawing
	 * @return real start position of the widget
	 */
	public int get_startx() {
		return startx;
	}

	public int get_starty() {
		return starty;
	}

	/**
	 * set real start position of the widget
	 */
	public void set_startx(int x) {
		startx = x;
		// The tmp copy follows the start fields only while tmpf is true, because only then is
		// start the original start. Setting start after a reverse leaves the tmp copy alone.
		if (tmpf) {
			tmpx = x;
		}
	}

	public void set_starty(int y) {
		starty = y;
		if (tmpf) {
			tmpy = y;
		}
	}

	/**
	 * @return real end position of the widget
	 */
	public int get_endx() {
		return endx;
	}

	public int get_endy() {
		return endy;
	}

	/**
	 * set real end position of the widget
	 */
	public void set_endx(int x) {
		endx = x;
		// The mirror of set_startx. After a reverse the original start lives in end, so the tmp
		// copy follows end only while tmpf is false.
		if (!tmpf) {
			tmpx = x;
		}
	}

	public void set_endy(int y) {
		endy = y;
		if (!tmpf) {
			tmpy = y;
		}
	}
	
	public void reset_pos(int sx, int sy, int ex, int ey) {
		set_startx(sx);
		set_starty(sy);
		set_endx(ex);
		set_endy(ey);
	}
	
	public void reset_pos(Rect rect) {
		if(rect == null) {
			return;
		}
		// Start and end are both set to the rect's top-left corner, so the widget does not move.
		reset_pos(rect.left, rect.top, rect.left, rect.top);
	}

	/**
	 * @return the basic size of the widget
	 */
	public int get_width() {
		return width;
	}

	public int get_height() {
		return height;
	}

	/**
	 * @return the basic end size of the widget
	 */
	public int get_ewidth() {
		return ewidth;
	}

	public int get_eheight() {
		return eheight;
	}

	public void set_width(int value) {
		width = value;
	}

	public void set_ewidth(int value) {
		ewidth = value;
	}

	public void set_height(int value) {
		height = value;
	}

	public void set_eheight(int value) {
		eheight = value;
	}

	/**
	 * The float overloads scale by a relative amount. Width 100 with delta 0.25 gives 125, and
	 * with -0.5 gives 50. An int argument chooses the absolute setter instead.
	 */
	public void set_width(float delta) {
		width += (int) (width * delta);
	}

	public void set_ewidth(float delta) {
		ewidth += (int) (ewidth * delta);
	}

	public void set_height(float delta) {
		height += (int) (height * delta);
	}

	public void set_eheight(float delta) {
		eheight += (int) (eheight * delta);
	}
	
	public void reset_size(int start_width, int start_height, int end_width, int end_height) {
		width = start_width;
		height = start_height;
		ewidth = end_width;
		eheight = end_height;
	}
	
	public void reset_size(Rect rect) {
		if(rect == null) {
			return;
		}
		// Start and end sizes are equal, so the size stays fixed during the move.
		reset_size(rect.width(), rect.height(), rect.width(), rect.height());
	}

	/**
	 * @return start color.
	 */
	public int get_startc() {
		return startc;
	}

	/**
	 * @return end color.
	 */
	public int get_endc() {
		return endc;
	}

	/**
	 * set the start color
	 */
	public void set_startc(int color) {
		startc = color;
		if (tmpf) {
			tmpc = color;
		}
	}

	/**
	 * set the end color
	 */
	public void set_endc(int color) {
		endc = color;
		if (!tmpf) {
			tmpc = color;
		}
	}

	/**
	 * Reset the start and end colors.
	 * 
	 * @param start_color
	 *            start color.
	 * @param end_color
	 *            end color.
	 */
	public void reset_color(int start_color, int end_color) {
		set_startc(start_color);
		set_endc(end_color);
	}

	/**
	 * If it is hidden.
	 * 
	 * @return If it is hidden.
	 */
	public boolean is_hide() {
		return m_is_hide;
	}

	/**
	 * set its parent.
	 * 
	 * @param widget
	 *            the parent widget
	 */
	public void set_parent(Widget widget) {
		parent = widget;
	}

	/**
	 * @return the on touch processor
	 */
	public OnTouchProcessor get_otp() {
		return m_otp;
	}

	public boolean is_free_fall() {
		return is_free_fall;
	}

	public void set_free_fall(boolean free_fall) {
		this.is_free_fall = free_fall;
	}

	/**
	 * set the shader for the background paint.
	 */
	protected void set_background_shader(Shader shader) {
		// A shape created later by generate_shape does not get this shader from here.
		m_background_shader = shader;
		if (shape != null) {
			shape.getPaint().setShader(m_background_shader);
		}
	}

	/**
	 * This is the constructor.
	 * 
	 * @param vertical
	 *            vertical or horizontal
	 * @param v_startx
	 *            vertical start point's x axis
	 * @param v_starty
	 *            vertical start point's y axis
	 * @param v_endx
	 *            vertical end point's x axis
	 * @param v_endy
	 *            vertical end point's y axis
	 * @param v_width
	 *            vertical basic width
	 * @param v_height
	 *            vertical basic height
	 * @param v_ewidth
	 *            vertical end width
	 * @param v_eheight
	 *            vertical end height
	 * @param h_startx
	 *            horizontal start point's x axis
	 * @param h_starty
	 *            horizontal start point's y axis
	 * @param h_endx
	 *            horizontal end point's x axis
	 * @param h_endy
	 *            horizontal end point's y axis
	 * @param h_width
	 *            horizontal basic width
	 * @param h_height
	 *            horizontal basic height
	 * @param h_ewidth
	 *            horizontal end width
	 * @param h_eheight
	 *            horizontal end height
	 * @param start_color
	 *            start color
	 * @param end_color
	 *            end color
	 * @param type
	 *            the type of this widget
	 * @param t
	 *            the text displayed on the widget
	 * @param text_paint
	 *            the paint for drawing the text
	 * @param p
	 *            the parent widget
	 */
	public Widget(boolean vertical, int v_startx, int v_starty, int v_endx,
			int v_endy, int v_width, int v_height, int v_ewidth,
			int v_eheight, int h_startx, int h_starty, int h_endx, int h_endy,
			int h_width, int h_height, int h_ewidth, int h_eheight,
			int start_color, int end_color, int type, String t,
			Paint text_paint, Widget p, BaseScreen screen) {
		is_vertical = vertical;
		m_is_hide = false;
		is_free_fall = false;
		m_background_shader = null;
		m_wa = null;
		m_is_selected = false;

		// initialize
		// the tmp bitmap is for better dragging effect.
		// In drawing, it replaces the tmp draw and draw this bitmap.
		m_tmp_bm = null;

		vstartx = v_startx;
		vstarty = v_starty;
		vendx = v_endx;
		vendy = v_endy;
		vwidth = v_width;
		vheight = v_height;
		vewidth = v_ewidth;
		veheight = v_eheight;

		hstartx = h_startx;
		hstarty = h_starty;
		hendx = h_endx;
		hendy = h_endy;
		hwidth = h_width;
		hheight = h_height;
		hewidth = h_ewidth;
		heheight = h_eheight;

		parent = p;

		// assign values
		if (is_vertical) {
			startx = vstartx;
			starty = vstarty;
			endx = vendx;
			endy = vendy;
			width = vwidth;
			height = vheight;
			ewidth = vewidth;
			eheight = veheight;
		} else {
			startx = hstartx;
			starty = hstarty;
			endx = hendx;
			endy = hendy;
			width = hwidth;
			height = hheight;
			ewidth = hewidth;
			eheight = heheight;
		}
		startc = start_color;
		endc = end_color;

		text = t;

		// to initiate the tmp values using start points.
		tmpx = startx;
		tmpy = starty;
		tmpc = startc;
		// Starting with tmpf true means the tmp copy currently equals the start fields.
		tmpf = true; // running to start point.
		// also to generate the shape.
		generate_shape();
		if (shape != null) {
			shape.setBounds(0, 0, width, height);
			shape.getPaint().setAntiAlias(true);
		}
		if (text_paint == null) {
			textpaint = new Paint();
			textpaint.setColor(Color.WHITE);
			textpaint.setAntiAlias(true);
			textpaint.setTextSize(DEF_WIDGET_TEXT_SIZE);
		} else {
			textpaint = text_paint;
		}
		m_screen = screen;
		// Only a widget given its own screen registers with it. A child without one borrows the
		// parent's screen and is not added to it.
		if(m_screen != null) {
			m_screen.add_widget(this);
		}
		else if(parent != null){
			m_screen = parent.m_screen;
		}
		m_single_wa = new WidgetAnim(40, 40, null);
	}

	public boolean contains(int x, int y) {
		boolean res = false;
		if (!m_is_hide) {
			// The hit area is the end rect moved by the parent's end point. get_rect leaves out
			// that parent offset. A hidden widget never contains a point. Rect.contains includes
			// the left and top edges but not the right and bottom ones.
			int ex = endx+(parent==null?0:parent.get_endx());
			int ey = endy+(parent==null?0:parent.get_endy());
			Rect rect = new Rect(ex, ey, ex + ewidth, ey
					+ eheight);
			res = rect.contains(x, y);
		}
		return res;
	}
	
	public void set_pressed(boolean pressed) {
		m_is_pressed = pressed;
	}
	
	public boolean get_pressed() {
		return m_is_pressed;
	}

	/**
	 * extra draw. 
	 * since for different styles of widget, there are different extra things to draw.
	 * 
	 * @param rect
	 *            the rect to draw.
	 * @param canvas
	 *            the canvas
	 * @param step
	 *            current step
	 * @param total
	 *            total steps
	 */
	protected void extra_draw(Canvas canvas, Rect rect, int step, int total) {
	}
	

	
	public void set_is_vertical(boolean vertical) {
		// Switching orientation reloads position and size from the stored vertical or horizontal
		// values. This overwrites any edits made through the setters, and the shape is rebuilt to
		// the new size. Colours and the tmp fields are not changed.
		if(vertical != is_vertical) {
			is_vertical = vertical;
			
			// assign values
			if (is_vertical) {
				startx = vstartx;
				starty = vstarty;
				endx = vendx;
				endy = vendy;
				width = vwidth;
				height = vheight;
				ewidth = vewidth;
				eheight = veheight;
			} else {
				startx = hstartx;
				starty = hstarty;
				endx = hendx;
				endy = hendy;
				width = hwidth;
				height = hheight;
				ewidth = hewidth;
				eheight = heheight;
			}
			generate_shape();
			if (shape != null) {
				shape.setBounds(0, 0, width, height);
				shape.getPaint().setAntiAlias(true);
			}
		}
	}

	/**
	 * Decide the move draw rect based on the step.
	 * 
	 * @param step
	 *            The step.
	 * @param total
	 *            The total step.
	 * @return the rectangle to draw.
	 */
	public Rect decide_move_draw_rect(int step, int total) {
		// total must be above zero, since every delta divides by it. In the linear case, with
		// start 0, end 100 and total 4, step 1 gives left 25.
		int cnt = total;
		int cur = step;
		if(is_free_fall) {
			// squared progress: the sum of the first odd numbers.
			cnt = (total+1) *(total+1);
			cur = 0;
			for(int j = 0; j <= step; j++) {
				 cur += (2*j+1);
			}
		}
		// decide the increment and decrement.
		float dx = ((float) (endx - startx)) / cnt;
		float dy = ((float) (endy - starty)) / cnt;
		float dw = ((float) (ewidth - width)) / cnt;
		float dh = ((float) (eheight - height)) / cnt;

		// decide the rectangle for drawing.
		int left = startx + (int) (cur * dx);
		int top = starty + (int) (cur * dy);
		int right = left + width + (int) (cur * dw);
		int bottom = top + height + (int) (cur * dh);
		// At the last free fall step the rect is pinned to the exact end point and end size.
		// Otherwise float truncation could leave it a pixel short.
		if(is_free_fall && step == total) {
			left = endx;
			top = endy;
			right = left + ewidth;
			bottom = top + eheight;
		}
		// create the rect
		Rect rect = new Rect(left, top, right, bottom);

		return rect;
	}

	/**
	 * Decide the move draw color based on the step.
	 * 
	 * @param step
	 *            The step.
	 * @param total
	 *            The total step.
	 * @return the color to draw.
	 */
	public int decide_move_draw_color(int step, int total) {
		// decide the increment and decrement.
		float da = ((float) (Color.alpha(endc) - Color.alpha(startc)))
				/ total;
		// Each ARGB channel is interpolated on its own and truncated toward zero. Alpha from 0 to
		// 255 over 4 steps gives 127 at step 2.
		float dr = ((float) (Color.red(endc) - Color.red(startc)))
				/ total;
		float dg = ((float) (Color.green(endc) - Color.green(startc)))
				/ total;
		float db = ((float) (Color.blue(endc) - Color.blue(startc)))
				/ total;

		// decide the color for drawing.
		int color = Color.argb(Color.alpha(startc) + (int) (step * da),
				Color.red(startc) + (int) (step * dr),
				Color.green(startc) + (int) (step * dg),
				Color.blue(startc) + (int) (step * db));

		return color;
	}

	protected void move_draw_impl(Canvas canvas, Rect rect, int color,
			int step, int total, boolean always_extra) {

		// draw this widget.
		basic_draw(canvas, rect, color, step, total);
		// if the step reaches the end.
		if (always_extra || step >= total) {
			// draw the extra which is different in subclasses.
			extra_draw(canvas, rect, step, total);
		}
		// write its text.
		text_draw(canvas, rect.left, rect.top, step, total);
	}

	/**
	 * Actually to perform the move draw. The draw varies based on the step and
	 * the total step.
	 * 
	 * @param canvas
	 *            The canvas to draw.
	 * @param step
	 *            The step.
	 * @param total
	 *            The total step.
	 */
	public void move_draw(Canvas canvas, int step, int total) {
		// decide the rect to draw.
		Rect rect = decide_move_draw_rect(step, total);

		// decide the color to draw.
		int color = decide_move_draw_color(step, total);

		move_draw_impl(canvas, rect, color, step, total, false);
	}

	public void move_draw(Canvas canvas, int step, int total,
			boolean begin_zero) {
		// decide the rect to draw.
		Rect rect = decide_move_draw_rect(step, total);

		// decide the color to draw.
		int color = decide_move_draw_color(step, total);

		// The rect is moved to the origin and alpha is forced opaque. Only the size and colour of
		// this step are kept.
		if (begin_zero) {
			rect = new Rect(0, 0, rect.width(), rect.height());
			color = Color.argb(255, Color.red(color), Color.green(color),
					Color.blue(color));
		}

		move_draw_impl(canvas, rect, color, step, total, false);
	}

	protected Bitmap m_tmp_bm;

	public void move_draw(Canvas canvas, int step, int total, int center_x,
			int center_y) {
		// decide the increment and
		// decrement.
		float da = ((float) (Color.alpha(endc) - Color.alpha(startc)))
				/ total;
		float dr = ((float) (Color.red(endc) - Color.red(startc)))
				/ total;
		float dg = ((float) (Color.green(endc) - Color.green(startc)))
				/ total;
		float db = ((float) (Color.blue(endc) - Color.blue(startc)))
				/ total;
		float dw = ((float) (ewidth - width)) / total;
		float dh = ((float) (eheight - height)) / total;

		// decide the rectangle for drawing.
		int left = center_x - (width + (int) (step * dw)) / 2;
		int top = center_y - (height + (int) (step * dh)) / 2;
		int right = left + width + (int) (step * dw);
		int bottom = top + height + (int) (step * dh);
		// create the rect
		Rect rect = new Rect(left, top, right, bottom);

		int color = Color.argb(Color.alpha(startc) + (int) (step * da),
				Color.red(startc) + (int) (step * dr),
				Color.green(startc) + (int) (step * dg),
				Color.blue(startc) + (int) (step * db));
		// if the step reaches the end.
		if (step >= total) {
			// release the tmp bitmap.
			BitmapUtils.recycle_bitmap(m_tmp_bm);
			m_tmp_bm = null;
			move_draw_impl(canvas, rect, color, step, total, false);
		} else {
			int bm_width;
			// When the widget grows, the cache uses the end size so that scaling down stays sharp.
			// When it shrinks or stays the same, it uses the current rect size.
			// Bitmap.createBitmap throws if either size is zero or negative.
			if (width >= ewidth) {
				bm_width = rect.width();
			} else {
				bm_width = ewidth;
			}
			int bm_height;
			if (height >= eheight) {
				bm_height = rect.height();
			} else {
				bm_height = eheight;
			}
			// The bitmap is rendered only once, from the first step that reaches here, at full
			// alpha. Later steps only rescale it, so changes to colour or shape during the
			// animation are not seen until it is released.
			if (m_tmp_bm == null) {
				m_tmp_bm = Bitmap.createBitmap(bm_width, bm_height,
						Bitmap.Config.ARGB_4444);
				Canvas tmpc = new Canvas(m_tmp_bm);
				move_draw_impl(tmpc, new Rect(0, 0, bm_width, bm_height),
						BitmapUtils.get_color_with_new_alpha(255, color), step,
						total, false);
			}

			if (BitmapUtils.is_valid_bitmap(m_tmp_bm)) {

				Matrix matrix = new Matrix();
				// The cached bitmap is scaled into this step's rect, which stays centred on
				// center_x, center_y. The paint's alpha is what fades it from step to step.
				float x_scale = (float) rect.width() / m_tmp_bm.getWidth();
				float y_scale = ((float) rect.height()) / m_tmp_bm.getHeight();
				matrix.setScale(x_scale, y_scale);
				matrix.postTranslate(rect.left, rect.top);
				Paint p = new Paint();
				p.setColor(color);
				canvas.drawBitmap(m_tmp_bm, matrix, p);
			} else {
				move_draw_impl(canvas, rect, color, step, total, false);
			}
		}
	}

	public void static_draw(Canvas canvas, int step, int total) {
		// draw based on the end point postion and color.
		Rect rect = get_rect();

		// A static draw uses the end rect and end colour and always includes the extra drawing.
		move_draw_impl(canvas, rect, endc, step, total, true);
	}

	/**
	 * remove the static effect, the shadow of the shape.
	 */
	public void remove_static_effect() {
		if (shape != null) {
			// A shadow radius of 0 clears the shadow layer.
			shape.getPaint().setShadowLayer(0, 1, 1, Color.GRAY);
		}
	}

	/**
	 * reverse this widget to move in another direction.
	 */
	public void reverse() {
		// The tmp fields always hold the original start point and colour. While tmpf is true they
		// sit in the start fields; while false, in the end fields. Reversing swaps the current end
		// into start (or start into end) and restores the other side from the tmp fields. Two
		// reversals give back the original start and end.
		if (tmpf) {
			tmpf = false;
			startx = endx;
			starty = endy;
			startc = endc;
			endx = tmpx;
			endy = tmpy;
			endc = tmpc;
		} else {
			tmpf = true;
			endx = startx;
			endy = starty;
			endc = startc;
			startx = tmpx;
			starty = tmpy;
			startc = tmpc;
		}
	}
	
	protected abstract void generate_shape();

	protected void update_sub_widget(Widget widget, Canvas canvas) {
	}

	/**
	 * basic draw: draw the widget.
	 * 
	 * @param canvas
	 *            the canvas to draw.
	 * @param step
	 *            current step.
	 * @param total
	 *            total step.
	 */
	public void basic_draw(Canvas canvas, Rect rect, int color, int step,
			int total) {
		if (shape != null) {
			shape.setBounds(rect);
			shape.getPaint().setStyle(Paint.Style.FILL);
			// When a shader is set, the paint colour is left as it is so that the shader fills the
			// shape.
			if (m_background_shader == null) {

				shape.getPaint().setColor(color);
			}
			shape.draw(canvas);
		}
	}

	/**
	 * similar with the above one, but can have some additional offset.
	 * 
	 * @param canvas
	 *            the canvas to draw.
	 * @param x
	 *            the x offset.
	 * @param y
	 *            the y offset.
	 * @param rel_width
	 *            the relative width.
	 * @param rel_height
	 *            the relative height.
	 * @param step
	 *            current step.
	 * @param total
	 *            total step.
	 */
	public void basic_draw(Canvas canvas, int x, int y, float rel_width,
			float rel_height, int step, int total) {

		// decide the increment and decrement.
		float dx = ((float) (endx - startx)) / total;
		float dy = ((float) (endy - starty)) / total;
		float da = ((float) (Color.alpha(endc) - Color.alpha(startc)))
				/ total;
		float dr = ((float) (Color.red(endc) - Color.red(startc)))
				/ total;
		float dg = ((float) (Color.green(endc) - Color.green(startc)))
				/ total;
		float db = ((float) (Color.blue(endc) - Color.blue(startc)))
				/ total;
		float dw = ((float) (ewidth - width)) / total;
		float dh = ((float) (eheight - height)) / total;

		// decide the rectangle for drawing.
		int left = startx + x + (int) (step * dx);
		int top = starty + y + (int) (step * dy);
		int right = left + width + (int) (step * dw);
		int bottom = top + height + (int) (step * dh);
		// create the rect
		Rect rect = new Rect(left, top, right, bottom);

		int color = Color.argb(Color.alpha(startc) + (int) (step * da),
				Color.red(startc) + (int) (step * dr),
				Color.green(startc) + (int) (step * dg),
				Color.blue(startc) + (int) (step * db));

		// With a null canvas the rect and colour are still computed, but nothing is drawn.
		if (canvas != null) {
			basic_draw(canvas, rect, color, step, total);
		}
	}

	/**
	 * write the text on the widget canvas.
	 * 
	 * @param canvas
	 *            the canvas to write on.
	 * @param x
	 *            offset x
	 * @param y
	 *            offset y
	 */
	public void text_draw(Canvas canvas, int x, int y, int step,
			int total) {
	}

	/**
	 * Decide if it is visible, if visible it will be drawn, otherwise, it will
	 * be skipped.
	 * 
	 * @param is_hide
	 *            hide or not
	 */
	public void hide(boolean is_hide) {
		m_is_hide = is_hide;
	}

	/**
	 * The rect of this widget, used to indicate the effective area.
	 * 
	 * @return The rectangle.
	 */
	@Override
	public Rect get_rect() {
		return new Rect(endx, endy, endx + ewidth, endy + eheight);
	}

	/**
	 * Update only this widget.
	 */
	public void update(Canvas canvas) {
		// if not hidden.
		if (!m_is_hide) {
			// if it has a parent.
			if (parent != null) {
				// update itself.
				parent.update_sub_widget(this, canvas);
			} else if(canvas != null) {
				// Step 1 of 1 counts as the final step, so the extra drawing is included. A widget
				// with a parent is drawn only through the parent's update_sub_widget.
				static_draw(canvas, 1, 1);
			}
		}
	}

	/**
	 * Update itself, using the widget anim as the background.
	 */
	public void update() {
		// The single widget anim draws this widget over m_wa as background, clipped to its end
		// rect. The widget is removed again afterwards, so it is not left in that anim.
		m_single_wa.set_back_ground(m_wa);
		m_single_wa.add_widget(this);
		m_single_wa.set_rect(get_rect());
		m_single_wa.refresh();
		m_single_wa.remove_widget(this, m_wa);
	}

	/**
	 * set on touch processor.
	 */
	public void set_otp(OnTouchProcessor otp) {
		m_otp = otp;
	}

	/**
	 * handle on touch.
	 * 
	 * @param event
	 *            the touch message.
	 * @return whether this widget is processing the message.
	 */
	public boolean on_touch(MotionEvent event) {
		boolean contains = false;
		if (m_otp == null) {
			contains = false;
		} else {
			if(m_screen == null) {
				m_otp.on_touch(this);
			} else {
				// drawing must be in the ui thread. 
				// if the on touch processor cause the drawing, it will fail to show effectively.
				m_screen.m_app.m_handler.post(new Runnable() {
					@Override
					public void run() {
						m_otp.on_touch(Widget.this);
					}
				});
			}
			// This returns true whenever a processor is set, whatever the touch position, so
			// callers must check contains first.
			contains = true;
		}
		return contains;
	}
	
	public boolean is_available_for_touch() {
		return !is_hide() && m_otp != null;
	}

	/**
	 * to get string from resources.
	 */
	public String _S(int id) {
		return BaseApp.APP._S(id);
	}
	

	/**
	 * The Anim methods below forward to m_wa. Without one they do nothing and return null or
	 * false.
	 */
	@Override
	public void update_anim_speed(int min, int max) {
		if(m_wa != null) {
			m_wa.update_anim_speed(min, max);
		}
	}
	@Override
	public void set_rect(Rect r) {
		if(m_wa != null) {
			m_wa.set_rect(r);
		}
	}
	@Override
	public void set_finite(boolean finite) {
		if(m_wa != null) {
			m_wa.set_finite(finite);
		}
	}
	@Override
	public void set_holder(SurfaceHolder holder) {
		if(m_wa != null) {
			m_wa.set_holder(holder);
		}
	}
	@Override
	public void draw(int time, int count) {
		if(m_wa != null) {
			m_wa.draw(time, count);
		}
	}
	@Override
	public void set_back_ground(String[] strings, Rect[] rects, Paint[] paints) {
		if(m_wa != null) {
			m_wa.set_back_ground(strings, rects, paints);
		}
	}
	@Override
	public void set_back_ground(WidgetAnim back_ground) {
		if(m_wa != null) {
			m_wa.set_back_ground(back_ground);
		}
	}
	@Override
	public Canvas lock_and_draw_back_ground() {
		if(m_wa != null) {
			return m_wa.lock_and_draw_back_ground();
		}
		return null;
	}
	@Override
	public Canvas lock_and_draw_back_ground(Rect rect) {
		if(m_wa != null) {
			return m_wa.lock_and_draw_back_ground(rect);
		}
		return null;
	}
	@Override
	public BaseApp ga() {
		if(m_wa != null) {
			return m_wa.ga();
		}
		return null;
	}
	@Override
	public void reverse_widgets(boolean is_only) {
		if(m_wa != null) {
			m_wa.reverse_widgets(is_only);
		}
	}
	@Override
	public void refresh(Canvas canvas) {
		if(m_wa != null) {
			m_wa.refresh(canvas);
		}
	}
	@Override
	public void refresh() {
		if(m_wa != null) {
			m_wa.refresh();
		}
	}
	@Override
	public void refresh(Widget widget) {
		if(m_wa != null) {
			m_wa.refresh(widget);
		}
	}
	@Override
	public boolean touch_widget(MotionEvent event) {
		if(m_wa != null) {
			return m_wa.touch_widget(event);
		}
		return false;
	}
	@Override
	public void hide_widgets() {
		if(m_wa != null) {
			m_wa.hide_widgets();
		}
	}
	@Override
	public void unhide_widgets() {
		if(m_wa != null) {
			m_wa.unhide_widgets();
		}
	}
	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		if(m_wa != null) {
			m_wa.unlockCanvasAndPost(canvas);
		}
	}
	@Override
	public void add_widget(Widget widget) {
		if(m_wa != null) {
			m_wa.add_widget(widget);
		}
	}
	@Override
	public void run() {
	}
	@Override
	public void anim_begin() {
		if(m_wa != null) {
			m_wa.anim_begin();
		}
	}
	@Override
	public void anim_end() {
		if(m_wa != null) {
			m_wa.anim_end();
		}
	}

	public void set_widget_anim(WidgetAnim wa) {
		m_wa = wa;
	}
	/**
	 * whether the widget is selected or not.
	 */
	protected boolean m_is_selected;
	public boolean get_selected_status() {
		return m_is_selected;
	}
	/**
	 * set status the widget.
	 * @param is_selected is selected or not
	 */
	public void set_selected_status(boolean is_selected) {
		m_is_selected = is_selected;
	}
	/**
	 * to show the colors.
	 */
	public int[] get_colors() {
		return null;
	}
}
