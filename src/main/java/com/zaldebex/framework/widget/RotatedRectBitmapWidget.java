/*
 * Bitmap widget that turns its bitmap by multiples of 90 degrees and moves it into a target
 * rectangle. reset_bm installs a bitmap at zero rotation and flags extra processing. rotate_end
 * stores the normalized angle and sets the end size and position so the turned bitmap fits
 * centered in the target. decide_matrix applies scale, offset and rotation only when is_last is
 * true; other steps use FixedRectBitmapWidget's matrix.
 */
package com.zaldebex.framework.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;

public class RotatedRectBitmapWidget extends FixedRectBitmapWidget {
	int m_curr_degree = 0;
	public void set_curr_degree(int degree) {
		m_curr_degree = degree;
	}

	public RotatedRectBitmapWidget(boolean v, int vsx, int vsy, int vex,
								   int vey, int vw, int vh, int vew, int veh, int hsx,
								   int hsy, int hex, int hey, int hw, int hh, int hew,
								   int heh, int sc, int ec, int type, String t,
								   Paint tp, Widget p, BaseScreen screen) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh,
				hsx, hsy, hex, hey, hw, hh, hew, heh,
				sc, ec, type, t, tp, p, screen);

	}

	public void reset_bm(Bitmap b) {
		bm = b;
		m_curr_degree = 0;
		set_need_extra_process(true);
	}

	public void rotate_end(Rect target_rect, int target_degree) {
		if (BitmapUtils.is_valid_bitmap(bm) && target_rect != null) {
			m_curr_degree = target_degree;
			if (m_curr_degree < 0) {
				m_curr_degree += 360;
			}
			m_curr_degree = m_curr_degree % 360;
			// is_even is true for 90–179 and 270–359, where the bitmap lies sideways, so width and
			// height are swapped before fitting. At 90 degrees a 200x100 bitmap is fitted as
			// 100x200.
			boolean is_even = m_curr_degree / 90 == 1 || m_curr_degree / 90 == 3;
			int[] sizes = BitmapUtils.get_scale_size(is_even ? bm.getHeight() : bm.getWidth(), is_even ? bm.getWidth() : bm.getHeight(), target_rect.width(), target_rect.height());
			int target_center_left = target_rect.left + target_rect.width() / 2;
			int target_center_top = target_rect.top + target_rect.height() / 2;
			set_ewidth(sizes[0]);
			set_eheight(sizes[1]);
			// This centers the fitted size in the target. A target with left 0 and width 300, and
			// a fitted width of 100, give endx 100.
			set_endx(target_center_left - sizes[0] / 2);
			set_endy(target_center_top - sizes[1] / 2);
		}
	}

	@Override
	protected Matrix decide_matrix(Rect bitmap_rect, Rect result_rect, boolean is_last) {
		//Extract the center of result rect, take it as rotation center;
		Matrix matrix = null;
		if (!is_last) {
			matrix = super.decide_matrix(bitmap_rect, result_rect, is_last);
		} else {
			int baseX = result_rect.left, baseY = result_rect.top;
			int currentX = result_rect.width(), currentY = result_rect.height();
			int target_degree = m_curr_degree;
			if (target_degree < 0) {
				target_degree += 360;
			}
			target_degree = target_degree % 360;
			int pivotX = baseX + currentX / 2;
			int pivotY = baseY + currentY / 2;
			boolean is_even = target_degree / 90 == 1 || target_degree / 90 == 3;
			int w = is_even ? bitmap_rect.height() : bitmap_rect.width();
			int h = is_even ? bitmap_rect.width() : bitmap_rect.height();
			// For sideways angles, scaling pairs the bitmap height with the result width. When
			// result_rect keeps the swapped aspect that rotate_end set, the unrotated image is
			// currentY wide and currentX tall, and x0/y0 center it on the pivot so rotating it
			// lands on result_rect.
			int x0 = is_even ? pivotX - currentY / 2 : baseX;
			int y0 = is_even ? pivotY - currentX / 2 : baseY;
			int x1 = currentX;
			int y1 = currentY;
			matrix = new Matrix();
			matrix.postScale((float)x1/(float)w, (float)y1/(float)h);
			matrix.postTranslate(x0, y0);
			if (target_degree != 0) {
				// Positive Matrix angles turn clockwise on screen, so 360 minus the angle turns
				// the image counterclockwise by target_degree.
				matrix.postRotate(360 - target_degree, pivotX, pivotY);
			}
		}
		return matrix;
	}
}
