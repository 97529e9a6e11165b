/*
 * Converts between raw bytes and URL-safe, unwrapped Base64 text. Files and byte buffers go
 * through Android's streaming Base64 wrappers, while strings and byte arrays use the one-shot
 * Base64.decode. Every method reports failure by logging through Utils.log and returning null or
 * false instead of throwing. base64string_to_bitmap passes the string decoder's output to
 * BitmapFactory.
 */
package com.zaldebex.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Base64Utils {
	/**
	 * URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP keeps the output on one line; every
	 * encoder and decoder here uses this pair, so text from one method decodes with the others.
	 */
	public static final int BASE64_SAFE_FLAG = Base64.URL_SAFE | Base64.NO_WRAP;
	static final int DECODE_BUFFER_SIZE = 0x4000;
	
	/**
	 * Decodes while reading: Base64InputStream turns the encoded file into raw bytes, 16384 at a
	 * time, and they collect in memory. On success the streams are closed and the whole result is
	 * returned; on any exception it returns null.
	 */
	public static byte[] base64_decode_photo(FileInputStream fis) {
		if(null == fis) { return null; }
		byte[] ret = null;
		android.util.Base64InputStream bis = new android.util.Base64InputStream(fis, BASE64_SAFE_FLAG);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[DECODE_BUFFER_SIZE];
		try {
			int bytePulled = 0;
			while((bytePulled = bis.read(buf)) > 0) {
				baos.write(buf, 0, bytePulled);
			}
			baos.flush();
			baos.close();
			bis.close();
			fis.close();
			ret = baos.toByteArray();
		} catch (Exception e) {
			Utils.log('e', false, "Utils::base64_decode_photo", 
					"Failed to decode base64 stream : " + e.toString());
		}
		return ret;
	}
	
	public static boolean base64_encode_photo(final File photo, byte[] photo_data) {
		if(null == photo || null == photo_data) {
			return false;
		}
		boolean ret = true;
		android.util.Base64OutputStream bos = null;
		try {
			// The append flag keeps what the file already holds and writes the encoded text after
			// it, so two calls on one file leave two encoded runs back to back.
			bos = new android.util.Base64OutputStream(
					new FileOutputStream(photo, true), BASE64_SAFE_FLAG);
			bos.write(photo_data, 0, photo_data.length);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			Utils.log('e', false, "Utils::base64_encode_photo", 
					"Failed to encode base64 stream : " + e.toString());
			ret = false;
		}
		return ret;
	}
	
	public static String base64_encode_bytes(byte ori[]) {
		// Empty input gives null rather than an empty string.
		if(null == ori || ori.length == 0) { return null; }
		String ret = null;
		try {
			android.util.Base64OutputStream bos = null;
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			bos = new android.util.Base64OutputStream(bas, BASE64_SAFE_FLAG);
			bos.write(ori, 0, ori.length);
			bos.flush();
			// Closing makes Base64OutputStream emit the last partial group and its padding, so the
			// buffer is read only after it.
			bos.close();
			ret = bas.toString();
		} catch (Exception e) {
			Utils.log('e', false, "Utils::base64_encode_bytes", 
					"Failed to encode base64 stream : " + e.toString());
		}
		return ret;
	}
	
	public static byte[] base64string_to_bytes(String base64str){
		if(null == base64str) { return null; }
		byte[] ret = null;
		try {
			ret = Base64.decode(base64str, BASE64_SAFE_FLAG);
		} catch (Exception e) {
			Utils.log('e', false, "Utils::base64string_to_bytes", 
					"Failed to decode Base64 string : " + base64str);
		}
		return ret;
	}
	
	public static byte[] base64bytes_to_bytes(byte[] base64bytes){
		if(null == base64bytes) { return null; }
		byte[] ret = null;
		try {
			ret = Base64.decode(base64bytes, BASE64_SAFE_FLAG);
		} catch (Exception e) {
			Utils.log('e', false, "Utils::base64bytes_to_bytes", 
					"Failed to decode Base64 bytes : " + base64bytes.length);
		}
		return ret;
	}
	
	public static Bitmap base64string_to_bitmap(String base64str) {
		byte[] imgbytes = base64string_to_bytes(base64str);
		if(null == imgbytes) { return null; }
		return BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
	}
}
