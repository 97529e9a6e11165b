/*
 * Writes saved clock files for tests. make fills an Infor with a sequence, a time as minutes of
 * the day, weekday flags, a ring path and the current time, writes it to the Infor's own file,
 * then encodes a small JPEG into that file. If either write fails it throws, so a test never goes
 * on with a partial clock.
 */
package com.zaldebex.cd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zaldebex.framework.util.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Saved clocks, written by Infor and its writer as PlayScreen's save uses them. */
public final class Clocks {
	private Clocks() {}

	/** A JPEG of the test's own making: four coloured quarters. */
	public static byte[] jpeg(int w, int h) {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		// Red over the whole image, then blue inside the clip of the top-left quarter, which is 32
		// by 32 for a 64 by 64 image.
		c.drawColor(Color.RED);
		c.clipRect(0, 0, w / 2, h / 2);
		c.drawColor(Color.BLUE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	public static File make(int mins, boolean[] days, String ring) {
		Infor info = Infor.create_infor();
		int[] seq = new int[16];
		for (int i = 0; i < seq.length; i++) {
			// Each slot holds the next index and the last wraps: 1, 2, ..., 15, 0.
			seq[i] = (i + 1) % seq.length;
		}
		info.set_seq(seq);
		info.set_clock_time(mins);
		info.set_clock_date(days);
		info.set_clock_ring(ring);
		info.set_time(System.currentTimeMillis());
		File f = info.m_src_file;
		// The app's first launch made the folder.
		f.getParentFile().mkdirs();
		// Short-circuit: the photo is written only after the Infor itself was written.
		if (!info.to_file(f.getPath(), false) || !Base64Utils.base64_encode_photo(f, jpeg(64, 64))) {
			throw new IllegalStateException("clock not written");
		}
		return f;
	}
}
