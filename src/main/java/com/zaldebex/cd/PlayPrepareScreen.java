/*
 * Prepares a puzzle round on a progress screen. Input comes from pga() in sync_from_app(): an
 * Infor record and an optional selected bitmap. process_preset() loads the photo, either
 * compressing the selected bitmap to JPEG or decoding the record's Base64 stream. It then scales
 * the photo to a square, cuts it into level x level pieces, fingerprints each piece and watermarks
 * pieces that look alike. process_postset() switches screens according to m_preset_error, which
 * set_error() raises. sync_to_app() then publishes the pieces, sequences and photo bytes back to
 * pga().
 */
package com.zaldebex.cd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zaldebex.framework.anim.ProgressWidgetAnim;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.LinePerformingScreen;
import com.zaldebex.framework.util.Base64Utils;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.LineProgressWidget;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PlayPrepareScreen extends LinePerformingScreen {

	/**
	 * Measured against the 64 fingerprint bits; two pieces count as similar when at least 60 of
	 * the 64 bits match.
	 */
	static final int PLAY_SIMILAR_THRESHOLD = 60;

	public static final int GAME_PIECE_WATER_MARK_DEGREE = -20;

	Bitmap m_pic_whole;
	int m_piece_len; // For i-th piece bitmap[i] width & height
	int[] m_random_seq; // i-th position set to hold j-th piece
	Bitmap[] m_pic_array; // i-th piece
	/**
	 * One 64-bit average-brightness fingerprint per piece, computed from an 8x8 thumbnail.
	 */
	boolean[][] m_graystrings; // i-th piece

	int m_level;
	int m_style;

	byte[] m_photo_data;

	/**
	 * Filled by GameUtils through the hide_pic_type holder whenever a random sequence is
	 * generated.
	 */
	int m_hide_pic_id;

	// Input
	Infor m_curr_info;
	Bitmap m_selected_bm;

	boolean m_preset_error;

	boolean m_is_random;

	int m_new_level;
	int m_new_style;
	int[] m_new_random_seq;

	StringBuilder m_steps;

	/**
	 * Constructor
	 */
	public PlayPrepareScreen() {

		((LineProgressWidget) m_widget_progress).set_tip_colors(ColorUtils._C("AQUA_BLUE"),
				150, 255);

	}

	/**
	 * Jumps the bar to 100 with an error tip. The raised flag sends process_postset() down its
	 * error path.
	 */
	private void set_error() {
		m_preset_error = true;
		draw_progress(100, _S(R.string.error));
	}

	@Override
	public void enter_preset() {
		((LineProgressWidget) m_widget_progress).set_progress(0);
		update_doing(_S(R.string.preparing));
	}

	@Override
	public void enter_postset() {
		clean_up();
	}

	@Override
	public void leave_preset() {
		;
	}

	@Override
	public void leave_postset() {
		;
	}

	@Override
	public void process_preset() {
		Utils.log('d', false, "PlayPrepareScreen::process_preset", "Enter");

		m_preset_error = false;

		draw_progress(1, _S(R.string.preparing));

		draw_progress(2, _S(R.string.get_screen_size));
		// The shorter screen side is divided by the level. For a 720x1280 screen at level 4 this
		// gives 180, and the remainder of the division is dropped.
		m_piece_len = (m_sw > m_sh ? m_sh : m_sw) / m_level;
		Utils.log('d', false, "PlayPrepareScreen::process_preset",
				"m_piece_len=" + m_piece_len);

		draw_progress(5, _S(R.string.loading_photo));
		Bitmap raw_pic_whole = null;
		// A valid selected bitmap takes priority. Its JPEG bytes become m_photo_data, at a quality
		// chosen from the bitmap's larger side.
		if (BitmapUtils.is_valid_bitmap(m_selected_bm)) {
			raw_pic_whole = m_selected_bm;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int quality = BitmapUtils.get_compress_quality(Math.max(raw_pic_whole.getWidth(),
					raw_pic_whole.getHeight()));
			if (!raw_pic_whole.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				set_error();
				Utils.log('e', true, "PlayPrepareScreen::process_preset", _S(R.string.fail_compress_bitmap));
				return;
			}

			m_photo_data = out.toByteArray();

			Utils.log('d', false, "PlayPrepareScreen::process_preset", "Compress bitmap, " + "Quality=" + quality + ", data len=" + m_photo_data.length);

		} else {
			// Otherwise the photo comes from the record's Base64 stream. A missing record, a
			// failed decode or undecodable bytes all end in set_error().
			m_photo_data = Base64Utils.base64_decode_photo(m_curr_info == null ? null : m_curr_info.get_photo_stream());

			if (null == m_photo_data) {
				raw_pic_whole = null;
			} else {
				raw_pic_whole = BitmapFactory.decodeByteArray(m_photo_data, 0, m_photo_data.length);
			}

			if (null == raw_pic_whole) {
				set_error();
				Utils.log('e', true, "PlayPrepareScreen::process_preset", _S(R.string.fail_decode_bitmap));
				return;
			}

			Utils.log('d', false, "PlayPrepareScreen::process_preset", "Decompress bitmap, " + 
					"bm width=" + raw_pic_whole.getWidth() + ", " +
				    "bm height=" + raw_pic_whole.getHeight());
		}

		if (null != m_curr_info)
			m_curr_info.set_photo(-1);

		draw_progress(8, _S(R.string.adjust_photo_size));
		// Scaled to level * m_piece_len on each side, so every piece fits exactly.
		m_pic_whole = BitmapUtils.get_fixed_bitmap(get_square_size(), get_square_size(),
				raw_pic_whole, true, true);
		if (null == m_pic_whole) {
			set_error();
			Utils.log('e', true, "PlayPrepareScreen::process_preset", _S(R.string.fail_scale_bitmap));
			return;
		}

		Utils.log('d', false, "PlayPrepareScreen::process_preset", "Adjust bitmap, " + 
				"bm width=" + m_pic_whole.getWidth() + ", " +
			    "bm height=" + m_pic_whole.getHeight());

		m_pic_array = new Bitmap[get_piece_cnt()];

		m_graystrings = new boolean[get_piece_cnt()][64];

		Utils.log('d', false, "PlayPrepareScreen::process_preset", "Generate random sequence");
		draw_progress(10, _S(R.string.load_seq));
		// A stored sequence is reused only when it has exactly level*level entries, and not when
		// scheme 1 is active with the random flag set.
		if (null == m_random_seq || (m_random_seq != null && m_random_seq.length != get_piece_cnt())
		    || (1 == pga().m_scheme && m_is_random)) {
			GameUtils.hide_pic_type hide_id = new GameUtils.hide_pic_type(0);
			m_random_seq = GameUtils.fill_random_seq(m_level, m_style, hide_id);
			m_hide_pic_id = hide_id.id;
		}

		Utils.log('d', false, "PlayPrepareScreen::process_preset", "Split photo");
		draw_progress(15, _S(R.string.split_photo) + " (" + 0 + "/" + String.valueOf(get_piece_cnt()) + ")");
		Bitmap tmp;
		Bitmap pic_small;
		boolean[] grays;
		String s;
		for (int i = 0; i < get_piece_cnt(); i++) {

			// Pieces go row by row. At level 4 with 180 px pieces, i = 6 is column 2, row 1, cut
			// from (360, 180).
			tmp = Bitmap.createBitmap(m_pic_whole, m_piece_len * (i % m_level),
					m_piece_len * (i / m_level), m_piece_len, m_piece_len);

			// Shrink to 8x8 for the similarity fingerprint
			pic_small = Bitmap.createScaledBitmap(tmp, 8, 8, false);

			m_pic_array[i] = BitmapUtils.get_boudary_bitmap(tmp);

			float avg_gray = 0;
			float[] gray_int = new float[64];

			for (int j = 0; j < 8; j++) {
				for (int k = 0; k < 8; k++) {
					int color = pic_small.getPixel(j, k);

					// Brightness uses the 0.299 / 0.587 / 0.114 red, green and blue luma weights.
					gray_int[j * 8 + k] = (float) (0.299 * Color.red(color)
							+ 0.587 * Color.green(color) + 0.114 * Color.blue(color));

					avg_gray += gray_int[j * 8 + k];
				}
			}

			avg_gray = avg_gray / 64;

			BitmapUtils.recycle_bitmap(pic_small);

			grays = new boolean[64];
			s = "";
			for (int j = 0; j < 8; j++) {
				for (int k = 0; k < 8; k++) {
					// A bit is set when the pixel is at least the piece's average brightness, so a
					// uniform piece gives all ones.
					if (gray_int[j * 8 + k] >= avg_gray) {
						grays[j * 8 + k] = true;
						s += "1";
					} else {
						grays[j * 8 + k] = false;
						s += "0";
					}
				}
			}

			Utils.log('i', false, "PlayPrepareScreen::process_preset", "Gray string " + i + " = " + s);

			m_graystrings[i] = grays;

			// Splitting fills progress from 15 to 95. With 16 pieces, the eighth piece (i = 7)
			// reports 15 + 8*80/16 = 55.
			draw_progress(15 + (i + 1) * 80 / get_piece_cnt(),
					_S(R.string.split_photo) + " (" + String.valueOf(i + 1) + File.separator + String.valueOf(get_piece_cnt()) + ")");
		}

		draw_progress(98, _S(R.string.similar_water_mark));
		// Each piece is compared with every later piece. At the first match at or above the
		// threshold, the earlier piece gets its 1-based index ("07") as a rotated watermark, and
		// the search for that piece stops. The later piece of a pair is not marked by this loop.
		for (int i = 0; i < get_piece_cnt() - 1; i++) {
			for (int j = i + 1; j < get_piece_cnt(); j++) {
				if (compareGrayArray(m_graystrings[i], m_graystrings[j]) >= PLAY_SIMILAR_THRESHOLD) {

					m_pic_array[i] = BitmapUtils.print_water_mark(m_pic_array[i],
							String.format("%02d", i + 1), ColorUtils._C("ROSE_RED"),
							100, 1.5f, 2, 100, GAME_PIECE_WATER_MARK_DEGREE, 1);

					break;
				}
			}
		}

		draw_progress(100, _S(R.string.done));
		// Waits 80 ms after reporting 100; an interruption is ignored.
		try {
			Thread.sleep(80);
		} catch (Exception e) {
			;
		}
		
		Utils.log('d', false, "PlayPrepareScreen::process_preset", "Leave");
		
	}

	@Override
	public void process_postset() {
		// Posted to the app handler, so the screen switch runs on that handler's thread rather
		// than inside this method.
		m_app.m_handler.post(new Runnable() {
			@Override
			public void run() {

				if (m_preset_error) {
					pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.ERROR, _S(R.string.fail_load_clock), false);
					// On failure, running mode quits the app; otherwise control goes to screen 0.
					if (pga().m_is_running_mode)
						pga().quit();
					else {
						m_app.switch_screen(0);
					}
					
				} else
					m_app.switch_screen(pga().get_screen_id(1));
			}
		});

	}

	@Override
	public void on_update(String msg) {
		;
	}

	@Override
	public int get_self_screen_id() {
		return CDApp.screen2id(CDApp.SCREEN.PlayPrepare);
	}

	@Override
	public void sync_to_app() {
		pga().m_pic_whole = m_pic_whole;
		pga().m_pic_array = m_pic_array;
		pga().m_piece_len = m_piece_len;
		pga().m_random_seq = m_random_seq;
		pga().m_level = m_level;
		pga().m_style = m_style;
		pga().m_photo_data = m_photo_data;
		pga().m_steps = m_steps;
		pga().m_new_random_seq = m_new_random_seq;
		pga().m_new_level = m_new_level;
		pga().m_new_style = m_new_style;
		pga().m_hide_pic_id = m_hide_pic_id;
	}

	@Override
	public void sync_from_app() {
		// Copies the record's level, style and sequences. This requires pga().m_curr_infor to be
		// non-null.
		m_curr_info = pga().m_curr_infor;
		m_selected_bm = pga().m_selected_bm;

		m_level = m_curr_info.get_diff();
		m_style = m_curr_info.get_style();

		m_random_seq = m_curr_info.get_seq();

		m_new_level = m_curr_info.get_new_diff();
		m_new_style = m_curr_info.get_new_style();
		m_new_random_seq = m_curr_info.get_new_seq();

		m_hide_pic_id = m_curr_info.get_hide_id();

		m_is_random = m_curr_info.get_clock_random();

		GameUtils.hide_pic_type hide_id = new GameUtils.hide_pic_type(m_hide_pic_id);

		// A new level that is set (not -1) is raised to at least 2, and its sequence is
		// regenerated for that level.
		if (-1 != m_new_level && m_new_level < 2) {
			m_new_level = 2;
			m_new_random_seq = GameUtils.fill_new_random_seq(m_level, m_new_level,
					m_curr_info.get_real_style(), hide_id);
		}

		// The new sequence must hold new_level squared entries, for example 9 at level 3;
		// otherwise it is regenerated.
		if (-1 != m_new_level && (null == m_new_random_seq || m_new_random_seq.length != (m_new_level * m_new_level))) {
			m_new_random_seq = GameUtils.fill_new_random_seq(m_level, m_new_level,
					m_curr_info.get_real_style(), hide_id);
		}

		// The hide id is taken from the holder only for real style 1. The holder keeps the
		// record's id unless a regeneration above changed it.
		if (1 == m_curr_info.get_real_style())
			m_hide_pic_id = hide_id.id;

		if (2 != pga().m_scheme) {

			boolean is_succ = true;
			// Detects a sequence in which every position already holds its own piece, meaning the
			// puzzle is already solved, and reshuffles it. A null sequence also ends with is_succ
			// true, so it gets generated here too.
			for (int i = 0; m_random_seq != null && i < m_random_seq.length; i++) {
				if (m_random_seq[i] != i) {
					is_succ = false;
					break;
				}
			}

			if (is_succ) {
				GameUtils.hide_pic_type hide_id1 = new GameUtils.hide_pic_type(0);
				
				m_random_seq = GameUtils.fill_random_seq(m_level, m_style, hide_id1);
				m_hide_pic_id = hide_id1.id;
			}

		} else { // clear new level data
			// Scheme 2 drops all new-level data.
			m_new_level = -1;
			m_new_style = -1;
			m_new_random_seq = null;
		}
	}

	/**
	 * Progress is always reported out of 100 and is shown together with the tip text.
	 */
	protected synchronized void draw_progress(int progress, String tip) {
		((ProgressWidgetAnim) m_static_wa).set_progress(progress, 100);
		m_widget_tip.text = tip;
	}

	/**
	 * Never larger than the shorter screen side. At level 4 with a 730 px side, 182 * 4 = 728.
	 */
	public int get_square_size() {
		return m_piece_len * m_level;
	}

	protected int get_piece_cnt() {
		return m_level * m_level;
	}

	/**
	 * Called from enter_postset(). It recycles the whole photo and every piece and nulls them, and
	 * tolerates a null piece array.
	 */
	protected void clean_up() {
		BitmapUtils.recycle_bitmap(m_pic_whole);
		m_pic_whole = null;

		if (null != m_pic_array) {

			for (int i = 0; i < m_pic_array.length; i++) {
				BitmapUtils.recycle_bitmap(m_pic_array[i]);
				m_pic_array[i] = null;
			}
		}

	}

	/**
	 * Returns how many of the 64 positions agree, from 0 to 64. Both arrays must hold at least 64
	 * entries.
	 */
	protected int compareGrayArray(boolean[] gray_arr1, boolean[] gray_arr2) {
		int cnt = 0;
		for (int i = 0; i < 64; i++) {
			if (gray_arr1[i] == gray_arr2[i]) {
				cnt++;
			}
		}
		Utils.log('i', false, "PlayPrepareScreen::compareGrayArray", "Similar cnt = " + cnt);
		return cnt;
	}
	
}
