/*
 * Lets the user pick a square crop from a photo file, using a downscaled preview drawn onto a
 * SurfaceHolder. The calls must come in order: init stores the path, rotation, area and holder;
 * prepare loads the preview fitted to the area and rotated; process reads the file's real bounds
 * into m_opt and sizes the square. After that, one-finger drags move the square, two-finger
 * pinches resize it, and taps step m_tap_state. A tap while in ONCE runs cut_target_photo, which
 * decodes the matching region of the file at reduced resolution and rotates it. zoom and
 * cut_target_photo both rely on the bounds left in m_opt by process.
 */
package com.zaldebex.cd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.zaldebex.framework.processor.OnProgressProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;

public class PreviewCtrl {
	/**
	 * A drag is applied only on every sixth ACTION_MOVE; the offset builds up across the skipped
	 * events because the reference point is not updated until then.
	 */
	static final int PREVIEW_CTRL_PREVIEW_DRAW_CNT =6;
	static final int PREVIEW_CTRL_PREVIEW_LINE_WIDTH = 1;
	/**
	 * Also used as the shadow blur radius, with an offset of half this value (3 px).
	 */
	static final int PREVIEW_CTRL_LINE_WIDTH = 6;
	
	/**
	 * Lower bound in zoom, taken before it is multiplied by m_scale_rate into preview pixels.
	 */
	static final int MIN_SQUARE_SIZE = 200;
	static final int MAX_SQUARE_SIZE = 1000;
	
	/**
	 * Colour names are resolved through ColorUtils._C; the ONCE colour is used for both the ONCE
	 * and TWICE states.
	 */
	static final String ONCE_MASK_COLOR = "BLUE_PURPLE";
	static final String NORMAL_MASK_COLOR = "LIGHT_BLUE";
	static final String TITLE_COLOR = "NILE_BLUE";
	
	/**
	 * Holds the result of cut_target_photo, which is null when decoding failed.
	 */
	public Bitmap m_selected_bm;
	String m_selected_photo_path;
	int m_rotate_degree;
	boolean m_preview_ismoving, m_preview_istaped;
	int m_preview_movex, m_preview_movey, m_preview_movecnt;
	/**
	 * m_bm_startx/m_bm_starty are the screen coordinates where the centred preview bitmap starts.
	 * m_square is the crop side in source pixels of the rotated image. The m_fit_* values keep the
	 * sizes from calc_square_params as the baseline for zoom.
	 */
	int m_bm_startx, m_bm_starty, m_square, m_scale_width, m_fit_square, m_fit_previewS;
	int m_prev_2p_distance;
	/**
	 * Side and top-left corner of the crop square, in screen and preview pixels.
	 */
	int m_previewS, m_previewX, m_previewY;
	boolean m_is_first_move;
	boolean m_is_leaving;
	/**
	 * Preview pixels per source pixel, e.g. a 1080 px wide preview of a 4000 px wide photo gives
	 * 0.27.
	 */
	float m_scale_rate;
	Bitmap m_previewBM;
	/**
	 * Set by process with inJustDecodeBounds; cut_target_photo later reuses the same object as its
	 * decode options.
	 */
	BitmapFactory.Options m_opt;
	TAP_STATE m_tap_state;
	BaseScreen m_screen;
	SurfaceHolder m_holder;
	Rect m_area;
	Paint inner_boundary_paint = new Paint();
	ClickButton m_mask_widget;
	
	public PreviewCtrl() {
		inner_boundary_paint.setColor(Color.WHITE);
		inner_boundary_paint.setStyle(Paint.Style.STROKE);
		inner_boundary_paint.setStrokeWidth(PREVIEW_CTRL_LINE_WIDTH);
		inner_boundary_paint.setShadowLayer(PREVIEW_CTRL_LINE_WIDTH, PREVIEW_CTRL_LINE_WIDTH/2, PREVIEW_CTRL_LINE_WIDTH/2, Color.DKGRAY);
		inner_boundary_paint.setAntiAlias(true);
		
		// Geometry is passed as zeros because draw_preview_frame resets position and size before
		// each update; only the translucent fill and mask colour matter here.
		m_mask_widget = new ClickButton(
			true,
			0,
			0,0,0,0,0,0,0,0,0, 
			0,
			0,
			0,
			0,
			0,
			0,
			Color.argb(80, 0, 0, 0), 
			Color.argb(80, 0, 0, 0), 
			0,
			null, null, null, null,
			ColorUtils._C(NORMAL_MASK_COLOR)
		);
		
		m_mask_widget.set_shader_type(Button.SHADER_TYPE.RADIAL_L2D);
		m_mask_widget.set_round_rect_rate(18);
		m_mask_widget.set_is_thin_line(true);
	}
	
	/**
	 * The passed bitmap is stored and then recycled and set to null straight away, so the caller
	 * must not use it after this call.
	 */
	public void init(String photo_path, int rotate_degree, Bitmap selected_bm, Rect area, SurfaceHolder holder, BaseScreen screen) {
		m_selected_photo_path = photo_path;
		m_rotate_degree = rotate_degree;
		m_selected_bm = selected_bm;
		m_area = area;
		m_holder = holder;
		m_screen = screen;
		m_preview_ismoving = false; 
		m_preview_istaped = false;
		m_preview_movecnt = 0;
		m_tap_state = TAP_STATE.NORMAL;
		m_is_first_move = true;
		m_is_leaving = false;
		
		BitmapUtils.recycle_bitmap(m_selected_bm);
		m_selected_bm = null;
	}
	
	public void clean_preview_bitmap() {
		BitmapUtils.recycle_bitmap(m_previewBM);
		m_previewBM = null;
	}
	
	protected void get_preview_bitmap(int rotate_degree) {
		clean_preview_bitmap();
		
		boolean is_vertical;
		// For 90 or 270 the load bounds are swapped so the image fits the area after rotation,
		// e.g. a 1080x720 area loads within 720x1080 and rotates back to landscape.
		is_vertical = (90 == rotate_degree || 270 == rotate_degree); 
		m_previewBM = BitmapUtils.load_and_scale_bitmap(
			is_vertical ? m_area.height() : m_area.width(), is_vertical ? m_area.width() : m_area.height(), 
			m_selected_photo_path, 0, null, true
		);
		
		Utils.log('d', false, "PreviewCtrl::get_preview_bitmap", "rotate_degree="+rotate_degree);
		if(0 != rotate_degree)
			m_previewBM = BitmapUtils.get_rotated_bitmap(m_previewBM, rotate_degree);
	}
	
	public void prepare(int camera_rotate_degree) {
		get_preview_bitmap(camera_rotate_degree);
	}
	
	/**
	 * Returns false on a zero dimension or a degenerate result, and the caller then treats the
	 * photo as unusable.
	 */
	protected boolean calc_square_params(int out_width, int out_height) {
		if(0 == out_width || 0 == out_height)
			return false;
		
		// The square is capped at the shorter area side, at 600, and at the shorter image side.
		// For example, a 1080x1500 area and a 4000x3000 image give 600; at a rate of 0.27 that is
		// a 162 px preview square.
		m_square = Math.min(Math.min(m_area.width(), m_area.height()), 600);
		m_square = Math.min(out_width, out_height) < m_square ? Math.min(out_width, out_height) : m_square;
		
		m_scale_rate = (float)m_previewBM.getWidth() / (float)out_width;
		m_previewS = (int)(m_square * m_scale_rate);
		
		Utils.log('i', false, "PreviewCtrl::calc_square_params","m_square="+m_square+", m_scale_rate="+m_scale_rate+", m_previewS="+m_previewS);
	
		// The m_previewS <= 1 check rejects images so large relative to the preview that the
		// square would shrink to a single pixel.
		if(m_square <= 0 || m_scale_rate <=0 || m_previewS <= 1) {
			Utils.log('e', false, "PreviewCtrl::calc_square_params","Fail to get valid square area");	
			return false;
		}
		
		// Baseline for zoom; m_scale_width starts at the full width, so no downsampling takes
		// place until the user zooms in.
		m_fit_square = m_square;
		m_fit_previewS = m_previewS;
		m_scale_width = out_width;
		
		// Centres the bitmap in the area and the square in the bitmap.
		m_bm_startx = m_area.left + (m_area.width() - m_previewBM.getWidth()) / 2;
		m_bm_starty = m_area.top + (m_area.height() - m_previewBM.getHeight()) / 2;
		m_previewX = m_bm_startx + (m_previewBM.getWidth() - m_previewS) / 2;
		m_previewY = m_bm_starty + (m_previewBM.getHeight() - m_previewS) / 2;
		
		Utils.log('i', false, "PreviewCtrl::calc_square_params","m_bm_startx="+m_bm_startx+", m_bm_starty="+m_bm_starty
			+", m_scale_width="+m_scale_width);
		
		return true;
	}
	
	/**
	 * Requires prepare to have loaded m_previewBM; otherwise it logs and returns false even when
	 * the file bounds are readable.
	 */
	public boolean process() {
		boolean ret;
		
		m_opt = new BitmapFactory.Options();
		m_opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(m_selected_photo_path, m_opt);
		if(m_opt.outWidth > 0 && m_opt.outHeight > 0) {
			int out_width = m_opt.outWidth;
			int out_height = m_opt.outHeight;
			// Width and height are swapped for 90/270 so they match the rotated preview's
			// orientation.
			if(90 == m_rotate_degree || 270 == m_rotate_degree) {
				int tmp = out_width;
				out_width = out_height;
				out_height = tmp;
			}
			
			if(!BitmapUtils.is_valid_bitmap(m_previewBM)) {
				Utils.log('e', false, "PreviewCtrl::process","Fail to get valid preview bitmap");	
				ret = false;
			} else {
				ret = calc_square_params(out_width, out_height);
			}
		} else {
			Utils.log('e', false, "PreviewCtrl::process","Fail to get bounds of bitmap, width="+m_opt.outWidth+", height="+m_opt.outHeight+", path="+m_selected_photo_path);		
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Draws the preview, the translucent square mask tinted by tap state, and a white shadowed
	 * border around the whole bitmap.
	 */
	public void draw_preview_frame(Canvas canvas) {
		if(null == canvas)
			return;
		
		if(BitmapUtils.is_valid_bitmap(m_previewBM)) {
			BitmapUtils.draw_bitmap(canvas, m_previewBM, m_bm_startx, m_bm_starty, null);
	    	
			switch(m_tap_state) {
			case NORMAL:
				m_mask_widget.set_colors(ColorUtils._C(NORMAL_MASK_COLOR));
				break;
			case ONCE:
			case TWICE:
				m_mask_widget.set_colors(ColorUtils._C(ONCE_MASK_COLOR));
				break;
			default:
				break;
			}
	    	
	    	m_mask_widget.reset_pos(m_previewX, m_previewY, m_previewX, m_previewY);
	    	m_mask_widget.reset_size(m_previewS, m_previewS, m_previewS, m_previewS);
	    	m_mask_widget.update(canvas);
			
			Rect whole_rect = new Rect(m_bm_startx, m_bm_starty, m_bm_startx+m_previewBM.getWidth(), m_bm_starty+m_previewBM.getHeight());
			canvas.drawRect(whole_rect, inner_boundary_paint);
		}
	}
	
	public void draw_preview_frame() {
		if(BitmapUtils.is_valid_bitmap(m_previewBM)) {
			Rect whole_rect = new Rect(m_bm_startx, m_bm_starty, m_bm_startx+m_previewBM.getWidth(), m_bm_starty+m_previewBM.getHeight());
			// Only the bitmap's rectangle is locked as the dirty region, so anything outside it
			// stays as it was on the surface.
			Canvas canvas = m_holder.lockCanvas(new Rect(whole_rect));
			if(canvas != null) {
				draw_preview_frame(canvas);
				
				try {
					m_holder.unlockCanvasAndPost(canvas);
		 		} catch(Exception e) {
		 			
				}
			}
		}
	}
	
	/**
	 * delta is the change in preview pixels, such as the change in finger distance during a pinch.
	 */
	public void zoom(int delta) {
		if(BitmapUtils.is_valid_bitmap(m_previewBM)) {
			int new_previewS = m_previewS + delta;
			// For example, min(1080, 810, 200) * 0.27 rounds to 54 preview pixels.
			int min_previewS = (int)Math.round(Math.min(Math.min(m_previewBM.getWidth(), m_previewBM.getHeight()), MIN_SQUARE_SIZE) * m_scale_rate);
			if(min_previewS <= 0)
				min_previewS = 1;
			// Growing past the shorter bitmap side clamps to that side; the minimum applies only
			// while shrinking.
			if(new_previewS > m_previewBM.getWidth() || new_previewS > m_previewBM.getHeight())
				new_previewS = Math.min(m_previewBM.getWidth(), m_previewBM.getHeight());
			else if(new_previewS < min_previewS && delta <= 0)
				new_previewS = min_previewS;
			
			Utils.log('i', false, "PreviewCtrl::zoom","new_previewS="+new_previewS);
			if(m_previewS != new_previewS) {
				// Shifting by half of delta keeps the square roughly centred as it grows or
				// shrinks, then the top-left is held inside the bitmap.
				m_previewX -= delta/2;
				m_previewY -= delta/2;
				
				if(m_previewX < m_bm_startx)
					m_previewX = m_bm_startx;
				if(m_previewY < m_bm_starty)
					m_previewY = m_bm_starty;
			}
			
			m_previewS = new_previewS;
			if(m_fit_previewS <= 0)
				m_fit_previewS = m_previewS;
			// Keeps the source-pixel size in proportion, e.g. 600 * 324 / 162 = 1200 source pixels
			// when the preview square doubles.
			m_square = m_fit_square * new_previewS / m_fit_previewS;
			
			if(new_previewS > m_fit_previewS) {
				// When zoomed in, the output is sized so the crop comes out close to m_fit_square
				// wide. For example, 600 * 1080 / 324 = 2000, and a 1200 px crop of a 4000 px wide
				// image scaled to 2000/4000 gives 600. Otherwise the full rotated width is kept.
				m_scale_width = m_fit_square * m_previewBM.getWidth() / new_previewS;
			} else {
				m_scale_width = m_opt.outWidth;
				if(90 == m_rotate_degree || 270 == m_rotate_degree) {
					m_scale_width = m_opt.outHeight;
				}
			}
			
			// The right and bottom edges are clamped after the size changes so the square stays
			// inside the bitmap.
			if(m_previewX + m_previewS > m_bm_startx + m_previewBM.getWidth())
				m_previewX = m_bm_startx + m_previewBM.getWidth() - m_previewS;
			if(m_previewY + m_previewS > m_bm_starty + m_previewBM.getHeight())
				m_previewY = m_bm_starty + m_previewBM.getHeight() - m_previewS;
			Utils.log('i', false, "PreviewCtrl::zoom","m_previewX="+m_previewX+", m_previewY"+m_previewY);
			
			draw_preview_frame();
		}
	}
	
	/**
	 * Keeps the angle in 0..359, then reloads the preview and reruns process, which puts the
	 * square back to its fitted size and centre.
	 */
	public void rotate(int delta) {
		m_rotate_degree += delta;
		if(m_rotate_degree >= 360)
			m_rotate_degree %= 360;
		while(m_rotate_degree < 0)
			m_rotate_degree += 360;
		
		Utils.log('i', false, "PreviewCtrl::rotate", "m_rotate_degree="+m_rotate_degree);
		get_preview_bitmap(m_rotate_degree);
		if(process())
			draw_preview_frame();
	}
	
	/**
	 * Returns null if region decoding throws.
	 */
	public Bitmap cut_target_photo() {
		final int out_width;
		final int out_height;
		
		if(90 == m_rotate_degree || 270 == m_rotate_degree) {
			out_width = m_opt.outHeight;
			out_height = m_opt.outWidth;
		} else {
			out_width = m_opt.outWidth;
			out_height = m_opt.outHeight;
		}
		
		// Screen offset inside the preview is converted to source pixels, e.g. 27 / 0.27 = 100.
		int left = (int)((m_previewX - m_bm_startx) / m_scale_rate);
		int top = (int)((m_previewY - m_bm_starty) / m_scale_rate);
		int real_right = left + m_square;
		int real_bottom = top + m_square;
		if(real_right > out_width)
			real_right = out_width;
		if(real_bottom > out_height)
			real_bottom = out_height;
		
		// Clamping at the image edge can make the region a rectangle, so both sides are cut to the
		// smaller span to keep it square.
		int deltax = real_right - left;
		int deltay = real_bottom - top;
		m_square = Math.min(deltax, deltay);
		real_right = left + m_square;
		real_bottom = top + m_square;
		
		Utils.log('i', false, "PreviewCtrl::cut_target_photo","left="+left+", top="+top+", real_right="+real_right+", real_bottom="+real_bottom);
		
		Bitmap bitmap;
		m_opt.inJustDecodeBounds = false;
		// The decoder subsamples by out_width / m_scale_width, e.g. 4000 / 2000 = 2; this value
		// stays in m_opt for later decodes.
		if(m_scale_width > 0 && m_scale_width < out_width) {
			m_opt.inSampleSize =  (int) (out_width/m_scale_width);
			Utils.log('d', false, "PreviewCtrl::cut_target_photo","inSampleSize="+m_opt.inSampleSize);
		}
		
		// Map the selected square back into the unrotated source image coordinates
		int new_left, new_top, new_right, new_bottom;
		new_left = left;
		new_top = top;
		new_right = real_right;
		new_bottom = real_bottom;
		switch (m_rotate_degree) {
		case 270:
			// For 270 and 90, rows and columns of the rotated frame are swapped back to the file's
			// unrotated orientation, and the width and height of the region are swapped with them.
			new_left = m_opt.outWidth - real_bottom;
			new_top = left;
			new_right = new_left + real_bottom - top;
			new_bottom = new_top + real_right - left;
			break;
		case 90:
			new_left = top;
			new_top = m_opt.outHeight - real_right;
			new_right = new_left + real_bottom - top;
			new_bottom = new_top + real_right - left;
			break;
		// Mirrors both axes, e.g. in a 4000x3000 image the square 100,200 to 700,800 becomes
		// 3300,2200 to 3900,2800.
		case 180:
			new_left = out_width - real_right;
			new_top = out_height - real_bottom;
			new_right = new_left + real_right - left;
			new_bottom = new_top + real_bottom - top;
			break;
		default:
			break;
		}
		Utils.log('i', false, "PreviewCtrl::cut_target_photo","new_left="+new_left+", new_top="+new_top+", new_right="+new_right+", new_bottom="+new_bottom);
		 
		try {
			BitmapRegionDecoder brd = BitmapRegionDecoder.newInstance(m_selected_photo_path, false);
			bitmap = brd.decodeRegion(new Rect(new_left, new_top, new_right, new_bottom), m_opt);
		} catch(Exception e) {
			Utils.log('e', false, "PreviewCtrl::cut_target_photo","Fail to decode target region : "+e);
			return null;
		}
		 
		int tmp_width = m_opt.outWidth;
		if(90 == m_rotate_degree || 270 == m_rotate_degree)
			tmp_width = m_opt.outHeight;
		Utils.log('i', false, "PreviewCtrl::cut_target_photo","Phase 1 : bm_width="+bitmap.getWidth()+", bm_height="+bitmap.getHeight()+", m_scale_width="+m_scale_width+", tmp_width="+tmp_width);
		// Scaling is applied only when a smaller target width was chosen; the rotation is then
		// applied so the result matches what the user saw.
		if(m_scale_width < tmp_width) {
			bitmap = BitmapUtils.get_scaled_bitmap(
					bitmap, 
					m_scale_width, m_scale_width,
					tmp_width, tmp_width, 
					false
			);
		}
		if(0 != m_rotate_degree)
			bitmap = BitmapUtils.get_rotated_bitmap(bitmap, m_rotate_degree);
		Utils.log('i', false, "PreviewCtrl::cut_target_photo","Phase 2 : bm_width="+bitmap.getWidth()+", bm_height="+bitmap.getHeight());
		
		return bitmap;
	}
	
	/**
	 * Always returns true, so every event is consumed, including all events once leaving has
	 * started.
	 */
	public boolean onTouch(View v, MotionEvent event) {
    	int dx, dy;
    	int prev_2p_distance;
    	if(m_is_leaving)
    		return true;
    	
    	// With two or more pointers, the change in finger distance between moves drives zoom.
    	if(event.getPointerCount() >= 2) {
    		dx = (int)(event.getX(1) - event.getX(0));
    		dy = (int)(event.getY(1) - event.getY(0));
    		
	    	switch(event.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
	    		m_prev_2p_distance = (int)Math.sqrt(dx*dx + dy*dy);
	    		m_is_first_move = true;
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		prev_2p_distance = (int)Math.sqrt(dx*dx + dy*dy);
	    		// The first move after a down or pointer-up only records the distance, so the
	    		// pinch never jumps from a stale value.
	    		if(m_prev_2p_distance > 0 && !m_is_first_move) {
		    		int delta = prev_2p_distance - m_prev_2p_distance; 
		    		zoom(delta);
	    		}
	    		if(m_is_first_move)
	    			m_is_first_move = false;
	    		m_prev_2p_distance = prev_2p_distance;
	    		break;
	    	case MotionEvent.ACTION_POINTER_UP:
	    	case MotionEvent.ACTION_POINTER_2_UP:
	    		m_prev_2p_distance = 0;
	    		m_is_first_move = true;
	    		break;
	    	}
    	} else {
	    	// A drag or tap counts only if it starts inside the square.
	    	if(event.getAction() == MotionEvent.ACTION_DOWN) {
		    	if((int)event.getX() >= m_previewX && (int)event.getX() <= m_previewX + m_previewS && 	
			    	(int)event.getY() >= m_previewY && (int)event.getY() <= m_previewY + m_previewS) {
		    		m_preview_movecnt = 0;
			    	m_preview_movex = (int)event.getX();
			    	m_preview_movey = (int)event.getY();
			    	m_preview_istaped = true;
		    	}
	    	} else if(m_preview_istaped && MotionEvent.ACTION_MOVE == event.getAction()) {
	    		m_preview_movecnt++;
	    		if(m_preview_movecnt >= PREVIEW_CTRL_PREVIEW_DRAW_CNT) {
		    		m_preview_movecnt = 0;
			    	m_preview_ismoving = true;
			    	
			    	m_tap_state = TAP_STATE.NORMAL;
			    	m_previewX += (int)event.getX() - m_preview_movex;
			    	m_previewY += (int)event.getY() - m_preview_movey;
			    	
			    	if(m_previewX < m_bm_startx)
			    		m_previewX = m_bm_startx;
			    	if(m_previewY < m_bm_starty)
			    		m_previewY = m_bm_starty;
			    	if(BitmapUtils.is_valid_bitmap(m_previewBM)) {
				    	if(m_previewX + m_previewS > m_bm_startx + m_previewBM.getWidth())
				    		m_previewX = m_bm_startx + m_previewBM.getWidth() - m_previewS;
				    	if(m_previewY + m_previewS > m_bm_starty + m_previewBM.getHeight())
				    		m_previewY = m_bm_starty + m_previewBM.getHeight() - m_previewS;
			    	}
			    	draw_preview_frame();
			    	
			    	m_preview_movex = (int)event.getX();
		        	m_preview_movey = (int)event.getY();
	    		}
	    	} else if(m_preview_istaped && MotionEvent.ACTION_UP == event.getAction()) {
	    		m_preview_istaped = false;
	    		if(m_preview_ismoving) {
	    			m_preview_movecnt = 0;
			    	m_preview_ismoving = false;
			    	m_tap_state = TAP_STATE.NORMAL;
			    	
			    	draw_preview_frame();
			        update_tip_title();
	    		} else {
	    			boolean is_touched_once = false;
	    			if(TAP_STATE.ONCE == m_tap_state) {
	    				is_touched_once = true;
	    			}
					
					switch(m_tap_state) {
					case NORMAL:
						m_tap_state = TAP_STATE.ONCE;
						break;
					case ONCE:
						m_tap_state = TAP_STATE.TWICE;
						break;
					default:
						break;
					}
					
					draw_preview_frame();
					
					// A tap while in ONCE sets m_is_leaving to block further input, clears the
					// preview and cuts the photo under a progress dialog. It then posts the screen
					// change with a flag that is true when the cut failed.
					if(is_touched_once) {
			    		m_is_leaving = true;
			    		
						m_screen.m_app.process_with_dlg(new OnProgressProcessor() {								
							@Override
							public void on_progress() {
								PreviewCtrl.this.clean_preview_bitmap();
								PreviewCtrl.this.m_selected_bm = PreviewCtrl.this.cut_target_photo();
							}
						}, m_screen.m_app._S(R.string.load_photo),
						ColorUtils._C("BLUE_PURPLE"),
						true, true, null);
						
						m_screen.m_app.m_handler.post(new Runnable() {
							@Override
							public void run() {
								m_screen.proceed_to_other_screen(m_selected_bm == null);
							}
						});
					} else {
						update_tip_title();
					}
	    		}
	    	}
    	}
		
		return true;
	}
	
	/**
	 * Only GalleryScreen and PreviewScreen get a title update; NORMAL maps to the NORMAL title,
	 * and ONCE or TWICE map to the ONCE title.
	 */
	protected void update_tip_title() {
		if(m_screen instanceof GalleryScreen) {
			((GalleryScreen)m_screen).update_tip_title(TAP_STATE.NORMAL == m_tap_state ? GalleryScreen.TITLE_TYPE.NORMAL : GalleryScreen.TITLE_TYPE.ONCE, true);
		} else if(m_screen instanceof PreviewScreen) {
			((PreviewScreen)m_screen).update_tip_title(TAP_STATE.NORMAL == m_tap_state ? PreviewScreen.TITLE_TYPE.NORMAL : PreviewScreen.TITLE_TYPE.ONCE, true);
		}
	}
	
	/**
	 * A drag always returns the state to NORMAL.
	 */
	enum TAP_STATE {
		NORMAL,
		ONCE,
		TWICE
	}
}
