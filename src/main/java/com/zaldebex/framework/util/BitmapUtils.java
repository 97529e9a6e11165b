/*
 * Static helpers for drawing text and bitmaps on Android canvases: fitting text into a box by
 * searching for a font size, loading downsampled images from files or resources, cropping and
 * scaling to exact sizes, and adding reflections, borders and watermarks. Loading takes two
 * passes: get_raw_bitmap_bounds reads only the image size, get_scale_size picks a target size and
 * sample factor, and load_and_scale_bitmap decodes and can rescale through get_scaled_bitmap.
 * Several methods recycle bitmaps passed to them (get_fixed_bitmap with bReleaseLastBitmap,
 * print_water_mark on a Bitmap when its rectangle is valid), so callers must use the returned
 * bitmap afterwards. Text layout flows from draw_text through draw_text_impl into decide_text_size
 * and decide_text_font_size, and each step changes the caller's Paint.
 */
package com.zaldebex.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.SurfaceHolder;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.squarebuttons.LevelSquareButton;

public class BitmapUtils {

	/**
	 * Bounds for the binary search in decide_text_font_size; FONT_DELTA is the pixel tolerance
	 * that counts as a match.
	 */
	public static final int MAX_FONT_SIZE = 200;
	public static final int MIN_FONT_SIZE = 5;
	public static final int FONT_DELTA = 5;
	
	/**
	 * Edge sizes and JPEG-style quality limits that get_compress_quality interpolates between;
	 * MAX_SQUARE_SIZE also caps the edge in load_square_bitmap.
	 */
	public static final int MAX_SQUARE_SIZE = 1000;
	public static final int MIN_SQUARE_SIZE = 200;
	public static final int MAX_SQUARE_QUALITY = 90;
	public static final int MIN_SQUARE_QUALITY = 40;
	public static final int MID_MINUS_TRANS_ALPHA = 80;
	public static final int SMALL_MINUS_TRANS_ALPHA = 30;
	public static final int SMALL_TRANS_ALPHA = 50;
	public static final int RECT_TRANS_ALPHA = 60;
	public static final int MID_TRANS_ALPHA = 100;
	public static final int TRANS_ALPHA = 150;
	public static final int PLUS_TRANS_ALPHA = 175;
	public static final int BIG_TRANS_ALPHA = 200;
	public static final int BIG_PLUS_TRANS_ALPHA = 225;
	public static final int MID_PLUS_TRANS_ALPHA = 135;
	public static final int HEAD_BITMAP_SIZE = 128;
	public static final int WATER_MARK_DEGREE = 45;
	public static final int MAX_THUMB_SIZE = 500;
	
	public static final int WIDGET_HEIGHT_SCREEN_RATE = 10;
	
	/**
	 * Each entry takes the first value ColorUtils._C returns for the name and replaces its alpha
	 * with GW_START_ALPHA (50); the qualified forward reference compiles because GW_START_ALPHA is
	 * a constant.
	 */
	public static final int OVAL_PROGRESS_BACK_COLORS[] = 
	{
		get_color_with_new_alpha(BitmapUtils.GW_START_ALPHA, ColorUtils._C("APRICOT_RED")[0]),
		get_color_with_new_alpha(BitmapUtils.GW_START_ALPHA, ColorUtils._C("MADDER_RED")[0]),
		get_color_with_new_alpha(BitmapUtils.GW_START_ALPHA, ColorUtils._C("REDDISH_BROWN")[0]),
		get_color_with_new_alpha(BitmapUtils.GW_START_ALPHA, ColorUtils._C("MAROON_PURPLE")[0]),
		get_color_with_new_alpha(BitmapUtils.GW_START_ALPHA, ColorUtils._C("MALACHITE_GREEN")[0]),
		get_color_with_new_alpha(BitmapUtils.GW_START_ALPHA, ColorUtils._C("LEAF_GREEN")[0]),
		get_color_with_new_alpha(BitmapUtils.GW_START_ALPHA, ColorUtils._C("YELLOW_GREEN")[0]),
		get_color_with_new_alpha(BitmapUtils.GW_START_ALPHA, ColorUtils._C("OCHER_YELLOW")[0]),
		get_color_with_new_alpha(BitmapUtils.GW_START_ALPHA, ColorUtils._C("LIGHT_PINK_RED")[0]),
	};
	
	// front colors: 200 alpha, from back ones
	public static final int OVAL_PROGRESS_FRONT_COLORS[] = new int[OVAL_PROGRESS_BACK_COLORS.length];
	
	/**
	 * Static initializers run in textual order, so this block sees OVAL_PROGRESS_BACK_COLORS
	 * already filled and gives each front color the same RGB at alpha 200.
	 */
	static
	{
		for (int i = 0; i < OVAL_PROGRESS_BACK_COLORS.length; i++)
		{
			OVAL_PROGRESS_FRONT_COLORS[i] = get_color_with_new_alpha(200, OVAL_PROGRESS_BACK_COLORS[i]);
		}
	}
	
	public static final int FONT_RATE = 20;
	public static final int GW_FRONT_END_ALPHA = 255;
	public static final int GW_START_ALPHA = 50;
	public static final int GW_BACK_END_ALPHA = 100;
	/**
	 * Not final, so a runtime change alters the stroke widths of every later get_boudary_bitmap
	 * call.
	 */
	public static int OUTER_LINE_DARK_WIDTH_RATE = 2;
	public static int OUTER_LINE_LIGHT_WIDTH_RATE = 1;
	/**
	 * Default divisor for the inner gap in draw_text_impl when a caller passes a gap rate of zero
	 * or less.
	 */
	public static final int MIN_GAP_RATE = 20;
	public static final int DIR_BM_MAX_CNT = 4;
	public static final int COMPRESS_QUALITY = 35;
	public static final int PHOTO_LEAVE_DURATION = 600;
	public static final int PHOTO_MOVE_ANIM_DURATION = 200;

	/**
	 * Binary search over font sizes 5..200 for a size whose text bounds and line height (descent
	 * minus ascent) are all within FONT_DELTA of the box; a null text or a non-positive box
	 * returns MIN_FONT_SIZE. If no exact match turns up, the last midpoint after the range closes
	 * is returned, clamped to the bounds, so the text may still be slightly too big or too small.
	 */
	public static int decide_text_font_size(String text, int bm_width, int bm_height)
	{
		int res = MIN_FONT_SIZE;
		
		if (null != text
			&& bm_width > 0
			&& bm_height > 0)
		{
			Paint p = new Paint();
			Rect r = new Rect();
			
			int min_size = MIN_FONT_SIZE;
			int max_size = MAX_FONT_SIZE; //200;
			
			// Starts at (200 + 5) / 2 = 102.
			int mid_size = (max_size + MIN_FONT_SIZE) / 2;
			
			while (mid_size >= MIN_FONT_SIZE
					&& mid_size <= MAX_FONT_SIZE
					&& min_size < max_size)
			{
				p.setTextSize(mid_size);
						
				p.getTextBounds(text, 0, text.length(), r);
				// +- 5 pixels is fine

				Paint.FontMetrics fm = p.getFontMetrics();
				int txt_height = (int)Math.ceil(fm.descent - fm.ascent);

				// A match must hold for all three measures at once; otherwise the range narrows
				// toward bigger sizes only when all three fit strictly inside the box.
				if (Math.abs(r.width() - bm_width) <= FONT_DELTA 
						&& Math.abs(r.height() - bm_height) <= FONT_DELTA
						&& Math.abs(txt_height - bm_height) <= FONT_DELTA)
				{
					res = mid_size;
					break;
				}

				// | mid_size - min_size | == | max_size - mid_size |
				// so, mid_size == (min_size + max_size) / 2 ..

				if (r.width() < bm_width 
						&& r.height() < bm_height
						&& txt_height < bm_height)
				{
					// need bigger font size, exclude mid_size
					min_size = mid_size + 1;
				}
				else
				{
					// need smaller font size, exclude mid_size
					max_size  = mid_size - 1; 
				}

				// E.g. 102 too big gives max 101, so the next probe is (5 + 101) / 2 = 53.
				mid_size = (min_size + max_size) / 2;
			}
			
			// Reached when the search runs off the low end: with min 5 and max 6, a too-big 5
			// makes max 4 and the midpoint 4, which ends the loop and is raised back to 5.
			if (mid_size < MIN_FONT_SIZE)
			{
				mid_size = MIN_FONT_SIZE;
			}
			
			if (mid_size > MAX_FONT_SIZE)
			{
				mid_size = MAX_FONT_SIZE;
			}
			
			res = mid_size;
		}
		
		return res; 
	}

	/**
	 * Sets the paint's text size (a fitted size when really_font_size is -1) and returns {left
	 * offset, offset up from the bottom} that center the text in the box. E.g. box 100x40 with
	 * text 60 wide and 20 high gives {20, 10}; callers place the baseline at box bottom minus the
	 * second value. Offsets are clamped at zero when the text is larger than the box; a null text
	 * or paint returns {0, 0} and leaves the paint alone.
	 */
	public static int[] decide_text_size(String text, int bm_width, int bm_height, Paint p, int really_font_size)
	{
		int res[] = {0, 0}; // default: no margin

		if (null != text
				&& null != p)
		{
			// find a perfect paint font size
			p.setTextSize(-1 == really_font_size ? decide_text_font_size(text, bm_width, bm_height) : really_font_size);

			Rect r = new Rect();
			p.getTextBounds(text, 0, text.length(), r);
		
			Paint.FontMetrics fm = p.getFontMetrics();
			int txt_height = (int)Math.ceil(fm.descent - fm.ascent);
			
			// determine the text's position in Canvas context
			res[0] = (bm_width - r.width()) / 2;
			if (res[0] < 0)
			{
				res[0] = 0;
			}
			
			// The smaller of the metric height and the glyph bounds height is used for vertical
			// centering.
			res[1] = (bm_height - Math.min(txt_height, r.height())) / 2;
			if (res[1] < 0)
			{
				res[1] = 0;
			}
		}

		return res;
	}
	
	// text: interpreted as following:
	// 1) the text is splitted to several lines by '~'
	// 2) each line is a text
	// 3) each line but the first could start with a "[win ratio]^"
	// 4) text will be centered when bCentered is set
	private static void draw_text_impl(String text, Canvas can, Paint paint, Rect box, int gap_rate, int start_color, int end_color, boolean bVertical, float rotate_degree, boolean bCentered, int font_size)
	{
		if (null != text
			&& text.length() != 0
			&& null != can
			&& null != paint
			&& null != box)
		{
			// gap_rate is a divisor, so zero or less is replaced, which also keeps the later
			// division defined.
			if (gap_rate <= 0)
			{
				gap_rate = MIN_GAP_RATE;
			}
			
			String split_lines[] = {};
			split_lines = text.split("~");
		
			String txts[] = new String[split_lines.length];
			float rates[] = new float[split_lines.length];
			float lines_win_rate = 0; // MUST be sum of all rates
			
			// The first line never carries a rate prefix; any '^' in it stays part of the text.
			txts[0] = split_lines[0];
			rates[0] = 1; // at least 1
			
			lines_win_rate += rates[0];

			for (int i = 1; i < split_lines.length; i++)
			{
				String line_raw_text = split_lines[i];
				
				// A rate only applies when the line splits into exactly two parts; "2^a^b" or a
				// line without '^' is drawn as the raw text at rate 1.
				String split_line_text_rate[] = line_raw_text.split("\\^");
				
				if (2 == split_line_text_rate.length)
				{
					txts[i] = split_line_text_rate[1]; // text: later field
					rates[i] = 1; // default is always 1 (not zero)
					
					try
					{
						// rates[i] was already set to 1, so an unparsable number keeps weight 1,
						// and zero or negative values are raised to 1 below.
						rates[i] = Float.valueOf(split_line_text_rate[0]);
					}
					catch (Exception e)
					{
						
					}
					
					// at least 1
					if (rates[i] <= 0)
					{
						rates[i] = 1;
					}
				}
				else
				{
					txts[i] = line_raw_text;
					rates[i] = 1; // default is always 1 (not zero)
				}
				
				lines_win_rate += rates[i];
			}
			
			float win_height_unit = box.height() / lines_win_rate;
			
			int pre_bottom = box.top;
			int pre_top = box.top;
			
			for (int i = 0; i < txts.length; i++)
			{
				// The share is truncated to whole pixels, so lines can sum to a little less than
				// the box height, leaving the slack at the bottom.
				int txt_height = (int)(rates[i] * win_height_unit);
				
				pre_top = pre_bottom;
				pre_bottom = pre_top + txt_height;
				
				int gap = 0; // default: zero
				
				if (gap_rate > 0)
				{
					// The inner margin is the smaller of box width and line height divided by the
					// rate; e.g. a 200-wide box, 30-high line and rate 20 give 30 / 20 = 1 pixel.
					gap = Math.min(box.width(), txt_height) / gap_rate;
				}
				
				// The gradient spans only the current line (vertical) or the box width inside the
				// gap (horizontal), so each line gets the full color range.
				if (bVertical)
				{
					// from top to bottom
					paint.setShader(
							new LinearGradient(
									0, pre_top + gap, 
									0, pre_bottom - gap, 
									start_color, end_color, 
									Shader.TileMode.CLAMP)
							);
				}
				else
				{
					// fron left to right
					paint.setShader(
							new LinearGradient(
									box.left + gap, 0,
									box.right - gap, 0,  
									start_color, end_color, 
									Shader.TileMode.CLAMP)
							);
				}
				
				// Fitted into the line area shrunk by the gap on every side; a font_size of -1
				// fits each line separately, so lines may get different sizes.
				int win_text_start_pos[] = decide_text_size(txts[i], box.width() - 2 * gap, txt_height - 2 * gap, paint, font_size);

				if (0 != rotate_degree)
				{
					can.save();
					
					// Rotation pivots on the center of the whole box, not of the line, and is
					// saved and restored per line so the angles do not add up.
					can.rotate(rotate_degree, box.left + (box.width() / 2), box.top + (box.height() / 2));
				}
				
				// draw text
				can.drawText(txts[i], 
						box.left + gap + (bCentered ? win_text_start_pos[0] : 0), 
						pre_bottom - gap - win_text_start_pos[1], 
							paint);
				
				if (0 != rotate_degree)
				{
					can.restore();
				}
				
			}
		}
	}
	
	/**
	 * Centered variant that fits the font size to each line.
	 */
	public static void draw_text(String text, Canvas can, Paint paint, Rect box, int gap_rate, int start_color, int end_color, boolean bVertical, float rotate_degree)
	{
		draw_text_impl(text, can, paint, box, gap_rate, start_color, end_color, bVertical, rotate_degree, true, -1);
	}

	/**
	 * Variant letting the caller turn off horizontal centering and force a font size (-1 still
	 * means fitted).
	 */
	public static void draw_text(String text, Canvas can, Paint paint, Rect box, int gap_rate, int start_color, int end_color, boolean bVertical, float rotate_degree,
			boolean bCentered, int font_size)
	{
		draw_text_impl(text, can, paint, box, gap_rate, start_color, end_color, bVertical, rotate_degree, bCentered, font_size);
	}
	
	/**
	 * Decodes a resource when app is non-null (resid is then used and filepath ignored), otherwise
	 * the file at filepath, scaled to fit inside output_width x output_height with the aspect
	 * ratio kept. Returns null when the size cannot be read or decoding fails. With bExact a
	 * decoded bitmap whose size differs from the fit size is rescaled to exactly that size.
	 */
	public static Bitmap load_and_scale_bitmap(int output_width, int output_height, String filepath, int resid, BaseApp app, boolean bExact)
	{
		Bitmap bm = null;
		
		if ((null != app || null != filepath)
				&& output_width > 0
				&& output_height > 0)
		{
			// Bounds-only pass; the size it reports drives the sample factor before the real
			// decode.
			BitmapFactory.Options opt = get_raw_bitmap_bounds(filepath, resid, app); 
			
			if (opt.outWidth > 0
					&& opt.outHeight > 0)
			{
				int scale_width;
				int scale_height;
				int sample_size;
				
				// Returns {fit width, fit height, sample factor}; the sample factor is then
				// rounded to a power of two.
				int res[] = get_scale_size(opt.outWidth, opt.outHeight, output_width, output_height);
				
				scale_width = res[0];
				scale_height = res[1];
				sample_size = res[2];
						
				opt.inSampleSize = sample_size;
				
				// ensure everything is OK
				Utils.log('d', false, "BitmapUtils::load_and_scale_bitmap", "scale_width=" + scale_width + ", sacle_height=" + scale_height);
				
				if (opt.inSampleSize > 0)
				{
					int p = 1;
					
					// The do-while doubles at least once, and the nearer of p and p / 2 is kept
					// with ties going to the larger: 1 gives 2 then back to 1, 3 gives 4, 5 gives
					// 8 then back to 4.
					do
					{
						p *= 2;
					} while (opt.inSampleSize > p);
						
					// take the 'nearer one'
					if (Math.abs(p - opt.inSampleSize) > Math.abs(p / 2 - opt.inSampleSize))
					{
						p /= 2;
					}
					
					opt.inSampleSize = p;					
				}
				
				Utils.log('d', false, "BitmapUtils::load_and_scale_bitmap", "inSampleSize=" + opt.inSampleSize);

				// setup finished, load real bitmap
				opt.inJustDecodeBounds = false;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888; // for better quality

				// Must choose the same source as get_raw_bitmap_bounds, or the sample factor would
				// come from a different image.
				if (null == app)
				{
					bm = BitmapFactory.decodeFile(filepath, opt);
				}
				else
				{
					bm = BitmapFactory.decodeResource(app.getResources(), resid, opt);
				}
				
				if (null == bm)
				{					
					Utils.log('e', false, "BitmapUtils::load_and_scale_bitmap", "Failed to decode bitmap file, path=" + filepath + ", resid=" +resid);

				}
			
				// The decoded size is passed as the source size with bExact false, so the single
				// matrix scale lands on scale_width x scale_height.
				if (bExact)
				{
					if (is_valid_bitmap(bm)
							&& (bm.getWidth() != scale_width
							|| bm.getHeight() != scale_height
						)
					)
					{
						// main bitmap load, dummy value is OK.
						bm = get_scaled_bitmap(bm, scale_width, scale_height, bm.getWidth(), bm.getHeight(), false);
					}
				}
			}
			else
			{
				Utils.log('e', false, "BitmapUtils::load_and_scale_bitmap", "Failed to decode bitmap file, path=" + filepath + ", resid=" +resid);
			}
				
		}
	
		return bm;
	}
	
	/**
	 * Fits a src_width x src_height image inside the window keeping its aspect ratio, and returns
	 * {width, height, sample}. The side that fills the window matches it exactly, the other is
	 * scaled proportionally, and sample is the ceiling of the source side over the window side.
	 * E.g. 4000x3000 into 1000x1000 gives {1000, 750, 4}. Any non-positive input returns {1, 1,
	 * 1}.
	 */
	public static int[] get_scale_size(int src_width, int src_height, int scr_win_width, int scr_win_height)
	{
		// [0] width
		// [1] height
		// [2] sample
		int res[] = {1, 1, 1};
		
		if (src_width > 0
				&& src_height > 0
				&& scr_win_width > 0
				&& scr_win_height > 0
			)
		{
			float photo_rate = (float)src_width / src_height;
			float screen_rate = (float)scr_win_width / scr_win_height;
			
			int scale_width;
			int scale_height;
			int sample_size = 1;
			
			scale_width = scr_win_width;
			scale_height = scr_win_height;
			
			// A wider-than-window image is bounded by width, a taller or equal one by height.
			if (photo_rate > screen_rate)
			{
				// photo will be cut from top and buttom
				sample_size = src_width / scr_win_width + ((0 == (src_width % scr_win_width)) ? 0 : 1);
				// Integer math truncates, so a very flat image can yield 0, which the check below
				// raises to 1.
				scale_height = (src_height * scr_win_width) / src_width;
			}
			else
			{
				// photo will be cut from left and right
				sample_size = src_height / scr_win_height + ((0 == (src_height % scr_win_height)) ? 0 : 1);
				scale_width = (src_width * scr_win_height) / src_height;			
			}
			
			// prevent divide by zero error
			if (scale_width <= 0)
			{
				scale_width = 1;
			}

			if (scale_height <= 0)
			{
				scale_height = 1;
			}
			
			// result
			res[0] = scale_width;
			res[1] = scale_height;
			res[2] = sample_size;
		}
		
		return res;
	}
	
	/**
	 * Reads only the image dimensions (inJustDecodeBounds) from a resource when app is non-null,
	 * otherwise from the file; both sizes start at 0 so callers detect failure by testing for
	 * values above 0.
	 */
	public static BitmapFactory.Options get_raw_bitmap_bounds(String filepath, int resid, BaseApp app)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		
		opt.inJustDecodeBounds = true;
		opt.outWidth = 0;
		opt.outHeight = 0;
		
		if ((null != app || null != filepath))
		{						
			if (null != app)
			{
				BitmapFactory.decodeResource(app.getResources(), resid, opt);
			}
			else
			{
				BitmapFactory.decodeFile(filepath, opt);
			}
		}

		return opt;
	}
	
	public static boolean is_valid_bitmap(Bitmap bm)
	{
		return (null != bm && !bm.isRecycled());
	}
	
	/**
	 * Null or already recycled bitmaps are skipped, so repeat calls are harmless.
	 */
	public static void recycle_bitmap(Bitmap bm)
	{
		if (is_valid_bitmap(bm))
		{
			bm.recycle();
		}		
	}

	
	/**
	 * Scales by output / src factors taken from the src_width and src_height arguments, not from
	 * the bitmap's own size, so mismatched values give a result of bitmap size times those
	 * factors. Invalid input returns src_bm unchanged; the source is never recycled here.
	 */
	public static Bitmap get_scaled_bitmap(Bitmap src_bm, 
											int output_width,
											int output_height,
											int src_width,
											int src_height,
											boolean bExact)
	{
		Bitmap result_bm = src_bm;
	
		if (is_valid_bitmap(src_bm)
				&& output_width > 0
				&& output_height > 0
				&& src_width > 0 
				&& src_height > 0)
		{
			// matrix scale
			Matrix scale_matrix = new Matrix();
					
			scale_matrix.postScale((float)output_width / src_width, (float)output_height / src_height);
			result_bm = Bitmap.createBitmap(src_bm, 0, 0, src_bm.getWidth(), src_bm.getHeight(), scale_matrix, true);
			
			// The second pass is decided by comparing the passed source size with the output, and
			// the intermediate bitmap is recycled only when createScaledBitmap produced a new
			// object.
			if (bExact
					&& (src_width != output_width
					|| src_height != output_height))
			{
				Utils.log('d', false, "BitmapUtils::get_scaled_bitmap", "Photo still doesn't meet requirement of screen after matrix scale, scale it again ...");
				
				Bitmap pre_bm = result_bm;
				result_bm = Bitmap.createScaledBitmap(result_bm, output_width, output_height, true);
				if (pre_bm != result_bm)
				{
					// release temp
					recycle_bitmap(pre_bm);
				}
			}
		}
		
		return result_bm;
	}

	/**
	 * Center-crops src_bm to the largest region with the target aspect ratio, then scales it
	 * toward width x height. Returns null on an invalid bitmap or non-positive size, and when
	 * bReleaseLastBitmap is set the source is recycled unless it is itself the result.
	 */
	public static Bitmap get_fixed_bitmap(int width,
											int height,
											Bitmap src_bm, 
											boolean bExact, 
											boolean bReleaseLastBitmap)
	{	
		Bitmap result_bm = null;
		
		if (is_valid_bitmap(src_bm)
				&& width > 0 
				&& height > 0
			)
		{
			// Target size is passed as the source and the bitmap as the window, so the returned
			// size is the crop region. E.g. target 100x100 on a 400x300 bitmap gives a 300x300
			// crop at (50, 0).
			int fixed_bm_res[] = get_scale_size(width, height, src_bm.getWidth(), src_bm.getHeight());
			
			Bitmap fixed_size_bitmap = Bitmap.createBitmap(
					src_bm, 
					(src_bm.getWidth() - fixed_bm_res[0]) / 2, 
					(src_bm.getHeight() - fixed_bm_res[1]) / 2, 
					fixed_bm_res[0], 
					fixed_bm_res[1]);

			// Factors use the full source size, not the crop's; in the example above 100/400 and
			// 100/300 applied to 300x300 give 75x100, and with bExact set the second pass brings
			// it to 100x100.
			result_bm = get_scaled_bitmap(fixed_size_bitmap,
					width,
					height,
					src_bm.getWidth(),
					src_bm.getHeight(),
					bExact);
		
			if (bReleaseLastBitmap
					&& result_bm != src_bm)
			{
				// release src
				recycle_bitmap(src_bm);
			}
		}
		
		return result_bm;
	}
	
	/**
	 * Loads a file as a square whose edge is the image's shorter side, capped at MAX_SQUARE_SIZE.
	 * E.g. 3000x2000 caps to 1000, loads as 1000x666 to fit the 1000 box, then the center 666x666
	 * is cut and scaled to 1000x1000. Returns null if the file's size cannot be read.
	 */
	public static Bitmap load_square_bitmap(String filepath)
	{
		Bitmap bm = null;
		if (null != filepath)
		{
			Bitmap org_size_bitmap = null;
			
			BitmapFactory.Options opt = get_raw_bitmap_bounds(filepath, 0, null); 
			
			if (opt.outWidth > 0
					&& opt.outHeight > 0)
			{
				int smallest_edge = Math.min(opt.outWidth, opt.outHeight);
				smallest_edge = Math.min(smallest_edge, MAX_SQUARE_SIZE);
				
				// The intermediate bitmap is released by get_fixed_bitmap through its last
				// argument.
				org_size_bitmap = load_and_scale_bitmap(smallest_edge, smallest_edge, filepath, 0, null, true);
			
				// cut it to square
				bm = get_fixed_bitmap(smallest_edge, smallest_edge, org_size_bitmap, true, true);
			}
			else
			{
				Utils.log('e', false, "BitmapUtils::get_square_bitmap", "Failed to decode bitmap file, path=" + filepath);
			}			
		}
		return bm;
	}
	
	/**
	 * Returns a new rotated bitmap, whose size grows to hold the turned image, or the same bitmap
	 * for 0 degrees or an invalid input; the input is not recycled.
	 */
	public static Bitmap get_rotated_bitmap(Bitmap bm, int rotate_degree)
	{
		if (is_valid_bitmap(bm)
				&& 0 != rotate_degree)
		{
			Matrix rotate_matrix = new Matrix();
			rotate_matrix.setRotate(rotate_degree);
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), rotate_matrix, true);
		}
		
		return bm;
	}
		
	/**
	 * Builds a canvas big_edge long along the main axis (vertical: height) and small_edge across,
	 * draws src at the origin, then appends a mirrored copy of the source's last cut_size pixels
	 * along that axis, starting appendix_size past the source edge, and fades it by alpha. Returns
	 * null for an invalid source or non-positive edges.
	 */
	public static Bitmap get_shadow_bitmap(Bitmap src_bm, 
											int big_edge, 
											int small_edge,
											int used_size, 
											int appendix_size, 
											boolean bVertical, 
											boolean bBigEdge)
	{
		Bitmap ref_bm = null;
		
		if (!is_valid_bitmap(src_bm)
				|| big_edge <= 0
				|| small_edge <= 0
			)
		{
			return ref_bm;
		}
		
		Bitmap.Config target_config;
		
		// bBigEdge chooses a format with an alpha channel; otherwise RGB_565 is used.
		if (bBigEdge)
		{
			target_config = Bitmap.Config.ARGB_8888;
		}
		else
		{
			target_config = Bitmap.Config.RGB_565;
		}
		
		ref_bm = Bitmap.createBitmap(bVertical ? small_edge : big_edge, bVertical ? big_edge : small_edge, target_config);
		
		
		Canvas c = new Canvas(ref_bm);
		
		draw_bitmap(c, src_bm, 0, 0, null);
		
		// Room left for the reflection; zero or less returns the bitmap with only the source
		// drawn.
		int cut_size = big_edge - used_size - appendix_size;
	
		if (cut_size > 0)
		{				
			// cut is possible
			int src_edge;
			int src_edge_other;
			
			if (bVertical)
			{
				src_edge = src_bm.getHeight();
			}
			else
			{
				src_edge = src_bm.getWidth();
			}
			
			if (bVertical)
			{
				src_edge_other = src_bm.getWidth();
			}
			else
			{
				src_edge_other = src_bm.getHeight();
			}
			
			// The reflection cannot take more pixels than the source has along that axis.
			cut_size = Math.min(cut_size, src_edge);
			
			Paint pp = new Paint();
			pp.setAlpha(255);
			
			// A scale of -1 on the main axis mirrors the strip so it reads as a reflection.
			Matrix flip_matrix = new Matrix();
			Bitmap flip_bm = null;
			
			LinearGradient lg = null;
			
			if (bVertical)
			{
				flip_matrix.preScale(1, -1);
			}
			else
			{
				// mirror horizontally
				flip_matrix.preScale(-1, 1);
			}
				
			if (bVertical)
			{
				// from bottom
				flip_bm = Bitmap.createBitmap(src_bm, 
												0, 
												src_edge - cut_size, 
												src_edge_other,
												cut_size,
												flip_matrix,
												false);
			}
			else
			{
				// from right
				flip_bm = Bitmap.createBitmap(src_bm, 
												src_edge - cut_size, 
												0, 
												cut_size,
												src_edge_other,
												flip_matrix,
												false);						
			}
			
			// first, clean left
			if (bVertical)
			{
				// bottom
				c.drawRect(0, src_edge + appendix_size, src_edge_other, ref_bm.getHeight(), pp);
			}
			else
			{
				// The paint is still plain opaque black here, so the reflection area is filled
				// black before the strip is drawn.
				c.drawRect(src_edge + appendix_size, 0, ref_bm.getWidth(), src_edge_other, pp); 
			}
			
			if (bVertical)
			{
				// bottom
				draw_bitmap(c, flip_bm, 0, src_edge + appendix_size, null);			
			}
			else
			{
				// right					
				draw_bitmap(c, flip_bm, src_edge + appendix_size, 0, null);
			}
			
			if (bVertical)
			{
				// bottom
				lg = new LinearGradient(0, src_edge + appendix_size, 
											0, ref_bm.getHeight(), 
											0xBFFFFFFF, 0x20FFFFFF, Shader.TileMode.MIRROR);
			}
			else
			{
				// right					
				lg = new LinearGradient(src_edge + appendix_size, 0, 
											ref_bm.getWidth(), 0, 
										0xBFFFFFFF, 0x20FFFFFF, Shader.TileMode.MIRROR);	
			}
			
			// Recycled only after the strip has been drawn onto the canvas.
			if (flip_bm != src_bm)
			{
				recycle_bitmap(flip_bm);
			}
			
			pp.setShader(lg);
			
			// DST_IN keeps the drawn pixels and multiplies their alpha by the gradient, fading
			// from 0xBF at the source edge to 0x20 at the far end.
			PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
			
			pp.setXfermode(mode);
			
			if (bVertical)
			{
				// bottom
				c.drawRect(0, src_edge + appendix_size, src_edge_other, ref_bm.getHeight(), pp);
			}
			else
			{
				// right
				c.drawRect(src_edge + appendix_size, 0, ref_bm.getWidth(), src_edge_other, pp);
			}
			
		}
		
		return ref_bm;
	}
		
	/**
	 * Draws a grey outline and shaded edges straight onto the given bitmap and returns that same
	 * bitmap, or null for an invalid one. Android's Canvas needs a mutable bitmap here.
	 */
	public static Bitmap get_boudary_bitmap(Bitmap bm)
 	{
 		Bitmap result_bm = null;
 		
 		if (!is_valid_bitmap(bm))
 		{
 			return result_bm;
 		}
 		
 		int height = bm.getHeight();
 		int width = bm.getWidth();

 		// Strokes are centered on the bitmap edges, so about half of each line falls outside and
 		// is clipped.
 		Canvas can = new Canvas(bm);
 		
 		Paint paint = new Paint();
 		
 		paint.setStyle(Paint.Style.STROKE);
 		// Width is twice the light rate times whatever unit Utils.get_line_unit returns for this
 		// size.
 		paint.setStrokeWidth(OUTER_LINE_LIGHT_WIDTH_RATE * 2 * Utils.get_line_unit(width, height));
 		// A boundary need to be drwan 
 		paint.setColor(ColorUtils.HALF_BLACK); 

 		// make sure the rectangle is a complete one
 		can.drawRect(0, 0, 
 				width, 
 				height,
 				paint); 
 		
 		// to make it better, add lighting

 		
 		int ld_boudary = OUTER_LINE_DARK_WIDTH_RATE * 2 * Utils.get_line_unit(width, height);

 		// right and left v
 		paint.setStrokeWidth(ld_boudary);
 		// Horizontal gradient from white at x = ld_boudary to grey at x = 0, clamped, so the right
 		// edge line comes out white and the left one shaded.
 		paint.setShader(new LinearGradient(ld_boudary, 0, 
 				0, 0, 
 				Color.WHITE,
 				Color.argb(255, 150, 150, 150), 
 				Shader.TileMode.CLAMP));
 		// Lines are drawn along the edges, so the clamped gradient decides their color.
 		can.drawLine(width, 0, width, height, paint); 
 		can.drawLine(0, height, 0, 0, paint);
 
 		// top h
 		paint.setShader(new LinearGradient(0, 0, 
 				0, ld_boudary, 
 				Color.WHITE,
 				Color.argb(255, 150, 150, 150), 
 				Shader.TileMode.CLAMP));
 		can.drawLine(0, 0, width, 0, paint); 
 		can.drawLine(width, 0, 0, 0, paint);

 		result_bm = bm;
 		
 		return result_bm;
 	}
 	
 	/**
 	 * Decodes an image from bytes and center-crops and scales it to img_width x img_height,
 	 * recycling the decoded intermediate. Returns null for null bytes or failed decoding;
 	 * non-positive sizes make get_fixed_bitmap return null too.
 	 */
 	public static Bitmap decode_head_photo(byte _raw[], int img_width, int img_height)
 	{
 		Bitmap result_bm = null;
		
 		if (null != _raw)
 		{
 			Bitmap raw_head_pic = BitmapFactory.decodeByteArray(_raw, 0, _raw.length);
 					
 			if (null != raw_head_pic)
 			{
 				raw_head_pic = get_fixed_bitmap(img_width, img_height, raw_head_pic, true, true);
 			}
 			
 			result_bm = raw_head_pic;
 		}
 		
 		return result_bm;
 	}

	/**
	 * Keeps the RGB of color and replaces its alpha; e.g. alpha 200 on 0x80112233 gives
	 * 0xC8112233.
	 */
	public static int get_color_with_new_alpha(int alpha, int color)
 	{
 		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
 	}
 	
 	// 0 -> rect
 	// 1 -> oval
 	// 2 -> booth
 	public static void print_water_mark(Canvas can, String text, int colors[], Rect win_rect, int degree, int type)
 	{
 		// colors[0] is always read; type 2 also reads colors[1] and colors[2]. Types other than 0,
 		// 1 and 2 draw nothing but still save and restore the canvas.
 		if (null == can
 				|| null == text
 				|| 0 == text.length()
 				|| null == colors
 				|| null == win_rect
 			)
 		{
 			return;
 		}
 		
 		// valid params
 		if (0 != degree)
 		{
 			// Rotates about the canvas origin, not the rectangle, so win_rect must be in rotated
 			// coordinates.
 			can.save();
 			can.rotate(degree);
 		}
 		
		Paint text_paint = new Paint();
		text_paint.setColor(colors[0]);
		text_paint.setAntiAlias(true);
		
		int blur_rate = 10;
		
		// Border is the larger rect side / 10 / 3, at least 2; e.g. 300x120 gives 10, then text
		// blur 10 / 8 = 1 and outline blur 10 / 5 = 2.
		int boarder_width = Math.max(win_rect.width(), win_rect.height()) / blur_rate / 3;
		if (boarder_width < 2)
		{
			boarder_width = 2;	
		}
		
		int shadow_rate = 8;
		
		int shadow_width = boarder_width / shadow_rate;
		if (shadow_width < 1)
		{
			shadow_width = 1;	
		}

		text_paint.setMaskFilter(new BlurMaskFilter(shadow_width, BlurMaskFilter.Blur.NORMAL));

		Paint rect_paint = new Paint();

		rect_paint.setColor(colors[0]);
		rect_paint.setAntiAlias(true);			

		rect_paint.setStyle(Paint.Style.STROKE);			
		rect_paint.setStrokeWidth(boarder_width);
		
		shadow_width = boarder_width / 5;
		if (shadow_width < 2)
		{
			shadow_width = 2;	
		}
		
		rect_paint.setMaskFilter(new BlurMaskFilter(shadow_width, BlurMaskFilter.Blur.NORMAL));
		
		// Text goes inside the rectangle that Utils.new_rect builds from win_rect and the border
		// width.
		switch(type)
		{
		// Outline in colors[2], then a fill in colors[0], both at TRANS_ALPHA, then text with a
		// white-to-colors[1] gradient using gap divisor 10.
		case 2:
			rect_paint.setColor(colors[2]);
			rect_paint.setAlpha(TRANS_ALPHA);
			can.drawRect(win_rect, rect_paint);			
			
			// fill
			rect_paint.setStyle(Paint.Style.FILL);
			rect_paint.setColor(colors[0]);
			rect_paint.setAlpha(TRANS_ALPHA);
			can.drawRect(win_rect, rect_paint);
			
			BitmapUtils.draw_text(text, can, text_paint, Utils.new_rect(win_rect, boarder_width),
					10, Color.WHITE, colors[1], true, 0);
			break;
		// Gap rate 0 becomes MIN_GAP_RATE inside draw_text_impl; the outline is drawn after the
		// text.
		case 0:
			BitmapUtils.draw_text(text, can, text_paint, Utils.new_rect(win_rect, boarder_width),
				0, colors[0], colors[0], true, 0);
			// draw an outter rectangle
			can.drawRect(win_rect, rect_paint);			
			
			break;
		// The oval is a tenth larger on each side, e.g. 30 pixels wider left and right and 12
		// taller top and bottom for a 300x120 rect.
		case 1:
			BitmapUtils.draw_text(text, can, text_paint, Utils.new_rect(win_rect, boarder_width),
					0, colors[0], colors[0], true, 0);

			
			// draw an oval, for better visual effect, add 1/10 more, up and down
			RectF rf = new RectF( win_rect.left - win_rect.width() / 10,
										win_rect.top - win_rect.height() / 10,
										win_rect.right + win_rect.width() / 10, 
										win_rect.bottom + win_rect.height() / 10);
			can.drawOval(rf, rect_paint);			

			break;
		}
		
		// restore canvas
		if (0 != degree)
		{
			can.restore();
		}
 	}

	/**
	 * Insets each side by the rect size divided by its rate, so a larger rate means a thinner
	 * inset; e.g. 400x200 with all rates 4 gives Rect(100, 50, 300, 150). Returns null when the
	 * result has no area; org_rect must not be null.
	 */
	public static Rect rate2rect(Rect org_rect, float left_rate, float top_rate, float right_rate, float bottom_rate)
	{
		Rect rate_rect = null;
		
		int win_left = org_rect.left + (int)(org_rect.width() / left_rate);
		int win_top = org_rect.top + (int)(org_rect.height() / top_rate);

		int win_right = org_rect.right  - (int)(org_rect.width() / right_rate);
		int win_bottom = org_rect.bottom -  (int)(org_rect.height() / bottom_rate);		
		
		// valid rect?
		if (win_left < win_right
				&& win_top < win_bottom)
		{
			rate_rect =  new Rect(win_left, win_top, win_right, win_bottom);
		}
		
		return rate_rect;
	}
	
	/**
	 * Returns a new bitmap with the watermark and recycles org_bm when the rate rectangle is
	 * valid; otherwise org_bm comes back unchanged. Callers must keep using the returned bitmap.
	 * Zero rates are rejected because they are divisors in rate2rect.
	 */
	public static Bitmap print_water_mark(Bitmap org_bm,
			String text, 
			int colors[], 
			float left_rate, 
			float top_rate, 
			float right_rate, 
			float bottom_rate,
			int degree,
			int type)
	{
		if (!BitmapUtils.is_valid_bitmap(org_bm)
				|| null == text
				|| 0 == text.length()
				|| null == colors
				|| 0 == left_rate
				|| 0 == top_rate
				|| 0 == right_rate
				|| 0 == bottom_rate
			)
		{
			return org_bm;
		}

		// Same size and config as the original so the copy is pixel-aligned.
		Bitmap ret_bm = Bitmap.createBitmap(org_bm.getWidth(), 
												org_bm.getHeight(),
												org_bm.getConfig());

		Rect rate_rect = rate2rect(new Rect(0, 0, org_bm.getWidth(), org_bm.getHeight()),
														left_rate, top_rate,
														right_rate, bottom_rate);
			
		if (null != rate_rect)
		{
			Canvas c = new Canvas(ret_bm);
			draw_bitmap(c, org_bm, 0, 0, null);
			// Recycled only after its pixels have been drawn into the copy.
			recycle_bitmap(org_bm);

			print_water_mark(c, text, colors, rate_rect, degree, type);
			
			org_bm = ret_bm;
		}
		
		return org_bm;	
	}
	
	// can be anywhere
	// bk_width and bk_height must be > 0
	public static void print_background_text(Canvas can, Rect bk_rect, String text, Paint paint)
	{

		// Draws text sized to fill bk_rect and centered in it. With no paint, a bold anti-aliased
		// one with a mirrored grey-white radial gradient is built; a passed paint has its text
		// size changed.
		if (null == can
				|| null == bk_rect
				|| null == text
				|| 0 == text.length()
				)
		{
			return;
		}
		
		// valid param
		Paint p;
		if (null == paint)
		{
			p = new Paint();
			p.setAntiAlias(true);
			p.setFakeBoldText(true);
			int colors[] = {Color.LTGRAY, 
					Color.GRAY, 
					Color.WHITE};
			// The gradient is centered at the canvas origin, not the rectangle, with radius equal
			// to the shorter rect side.
			p.setShader(
					new RadialGradient(0, 0, // center
							Math.min(bk_rect.width(), bk_rect.height()), // radius
							colors, 
							null, // all space is to be filled, leave it null
							Shader.TileMode.MIRROR)
				);
		}
		else
		{
			p = paint;
		}
			
		
		int text_pos[] = decide_text_size(text, bk_rect.width(), bk_rect.height(), p, -1);
		
		can.drawText(text, bk_rect.left + text_pos[0], bk_rect.bottom - text_pos[1], p);
	}
	
	/**
	 * Locks only the area of bk_rect, draws, and posts. Nothing is drawn when the lock returns
	 * null, and exceptions from posting are swallowed.
	 */
	public static void print_background_text(SurfaceHolder holder, Rect bk_rect, String text, Paint paint)
	{
		// valid params
		if (null == holder 
				|| null == bk_rect
				|| null == text
				|| 0 == text.length())
		{
			return;
		}
		
		// A copy is passed because lockCanvas may update the dirty rectangle it receives.
		Canvas can = holder.lockCanvas(new Rect(bk_rect));
		if (null != can)
		{
			print_background_text(can, bk_rect, text, paint);
			
			try
			{			
				holder.unlockCanvasAndPost(can);
			}
			catch (Exception e)
			{
				;
			}
		}	
	}

 	/**
 	 * Renders a widget into a new bitmap padded by pad_size, with the widget offset by half the
 	 * padding. E.g. 100 wide with pad 10 gives a 110-pixel bitmap and the widget at 5..105; an odd
 	 * pad leaves the extra pixel on the right and bottom. Returns null for a null widget,
 	 * non-positive sizes or negative padding.
 	 */
 	public static Bitmap get_widget_bitmap(Widget widget, int widget_width, int widget_height, int pad_size, Bitmap.Config config)
 	{
 		Bitmap bm = null;
 		
 		if (null != widget 
 				&& widget_width > 0
 				&& widget_height > 0
 				&& pad_size >= 0)
 		{
 			bm = Bitmap.createBitmap(widget_width + pad_size, widget_height + pad_size, config);
 			Canvas can = new Canvas(bm);
 			
 			widget.basic_draw(can, 
 							new Rect(pad_size / 2, pad_size / 2, pad_size / 2 + widget_width,  pad_size / 2 + widget_height), 
 							Color.WHITE, 
 							1, 1);
 		}
 		
 		return bm;
 	}
 	
 	/**
 	 * Builds a square button through Utils.create_button and snapshots it as an ARGB_8888 bitmap;
 	 * returns null if no button is created.
 	 */
 	public static Bitmap get_button_bitmap(int button_type_id,
 											 int button_width,
 											 int button_width_pad,
 											 int color_set[],
 											 boolean bLevelButton,
 											 boolean _pressed,
 											 boolean bExtraParam,
 											 int extra_param,
 											 String title)
 	{	
 		Bitmap bm = null;
 		
 		Widget btn =
 		Utils.create_button(button_type_id,
 					 true, 
 					 0, 0, 0, 0, 0, 0, 
 					 button_width, 
 					 button_width, 
 					 0, 0, 0, 0, 0, 0, 0, 0,
 					 Color.BLACK, 
 					 Color.BLACK, 
 					 0, 
 					 title, 
 					 null,
 					 null, 
 					 null, 
 					 color_set,
 					 bLevelButton	
 					);
		if (null != btn)
		{
			// The cast throws unless create_button returned a LevelSquareButton, so bExtraParam
			// must only be set for such types.
			if (bExtraParam)
			{
				((LevelSquareButton)btn).set_extra_param(extra_param);
			}
			
		
			// Pressed and selected states are set together, so the snapshot shows both or neither.
			btn.set_pressed(_pressed);
			// Selected status follows _pressed.
			btn.set_selected_status(_pressed);
						
			// translate this button to bitmap for quick drawing
			bm = 
			BitmapUtils.get_widget_bitmap(btn, button_width, button_width, button_width_pad, 
					Bitmap.Config.ARGB_8888
				);
		}

 		return bm;
 	}
 	
 	/**
 	 * Linear quality from 90 at 200 pixels or less down to 40 at 1000 or more; e.g. 600 gives rate
 	 * (1000 - 600) / 800 = 0.5 and quality 40 + 25 = 65.
 	 */
 	public static int get_compress_quality(int bm_size)
 	{
 		int quality = 90;
 		
 		if (bm_size <= MIN_SQUARE_SIZE)
 		{
 			quality = MAX_SQUARE_QUALITY;
 		}
 		else if (bm_size >= MAX_SQUARE_SIZE)
 		{
 			quality = MIN_SQUARE_QUALITY;
 		}
 		else
 		{
 			// between 200 and 1000
 			float half_full_rate = (float)(MAX_SQUARE_SIZE - bm_size) / (MAX_SQUARE_SIZE - MIN_SQUARE_SIZE);
 			// 0.0f to  1.0f
 			
 			quality = MIN_SQUARE_QUALITY + (int)((MAX_SQUARE_QUALITY - MIN_SQUARE_QUALITY) * half_full_rate);
 		}
 		
 		// The starting 90 is always replaced by one of the branches.
 		return quality;
 	}

	/**
	 * Draws the src part of bm (all of it when src is null) into dst, rotated about dst's center
	 * when degree is non-zero. It logs a warning and returns when the canvas, bitmap or dst is
	 * missing.
	 */
	public static void draw_bitmap(Canvas can, Bitmap bm, Rect src,
			Rect dst, int degree, Paint p)
	{
		boolean bValidBitmap = is_valid_bitmap(bm);
		
		if (null == can
				|| !bValidBitmap
				|| null == dst
				)
		{
			Utils.log('w', false, "BitmapUtils::draw_bitmap", "Empty parameter, skip draw bitmap. " + "canvas=" + (null == can) + ", bitmap=" + bValidBitmap + " dst=" + (null == dst));
			return;
		}
		
		// save and restore are paired on the same condition so the rotation does not leak into
		// later drawing.
		if (0 != degree)
		{
			can.save();
			
			can.rotate(degree,
					dst.left + (dst.width() / 2),
					dst.top + (dst.height() / 2));
		}

		if (is_valid_bitmap(bm))
		{
			can.drawBitmap(bm, src, dst, p);
		}
		
		if (0 != degree)
		{
			can.restore();
		}
	}
	
	/**
	 * Draws the whole bitmap with its top-left at (left, top); a null canvas or an invalid bitmap
	 * is logged and skipped.
	 */
	public static void draw_bitmap(Canvas can, Bitmap bm, float left, float top, Paint p)
	{
		boolean bValidBitmap = is_valid_bitmap(bm);
		
		if (null == can
				|| !bValidBitmap
				)
		{
			Utils.log('w', false, "BitmapUtils::draw_bitmap", "Empty parameter, skip draw bitmap. " + "canvas=" + (null == can) + ", bitmap=" + bValidBitmap);
			return;
		}
		
		if (is_valid_bitmap(bm))
		{
			can.drawBitmap(bm, left, top, p);
		}
	}
	
	/**
	 * Draws through a transform matrix, which must not be null; missing inputs are logged and
	 * skipped.
	 */
	public static void draw_bitmap(Canvas can, Bitmap bm, Matrix mx, Paint p)
	{
		boolean bValidBitmap = is_valid_bitmap(bm);
		
		if (null == can
				|| !bValidBitmap
				|| null == mx
				)
		{
			Utils.log('w', false, "BitmapUtils::draw_bitmap", "Empty parameter, skip draw bitmap. " + "canvas=" + (null == can) + ", bitmap=" + bValidBitmap + ", matrix=" + (null == mx));
			return;
		}
		
		if (is_valid_bitmap(bm))
		{
			can.drawBitmap(bm, mx, p);
		}
	}

	/**
	 * Draws a blurred orange-red dot of radius mark_width centered at (x, y), using the same value
	 * as the blur radius.
	 */
	public static void draw_selected_mark(Paint paint, Canvas can, int x, int y, int mark_width)
	{
		if (null == can
			|| null == paint		
			)
		{
			return;
		}
		
		paint.setColor(ColorUtils._C("ORANGE_RED")[0]);

		BlurMaskFilter mark_filter = new BlurMaskFilter(mark_width, BlurMaskFilter.Blur.NORMAL);
		
		paint.setMaskFilter(mark_filter);
		
		can.drawCircle(x, y, mark_width, paint);
		
		// The mask filter is cleared for the caller's next draw, but the paint keeps the
		// orange-red color.
		paint.setMaskFilter(null);
	}
}
