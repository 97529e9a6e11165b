/*
 * Wraps DES encryption around one shared static key: initDesKey builds the key, the byte methods
 * stream data through a Cipher, and the string methods add Base64 on top. Every call reads desKey,
 * so initDesKey must run first. Without a key, encryption returns null while decryption hands the
 * input back unchanged.
 */
package com.zaldebex.framework.encrypt;

import android.util.Base64;

import com.zaldebex.framework.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Des {
	/**
	 * Shared by every call. It stays null until initDesKey succeeds and is reset to null when
	 * initDesKey fails.
	 */
	public static SecretKey desKey;
	static final int BUFFER_SIZE = 1024;
	
	public static void initDesKey( String k ) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			// DESKeySpec needs at least 8 bytes and uses only the first 8, so short keys get eight
			// '0' characters appended. For example, "abc" becomes "abc00000000" and the key bytes
			// are "abc00000". A null k skips this and then throws on getBytes, which the catch
			// turns into a null key.
			if( k != null && k.length() < 8 ) {
				k += "00000000";
			}
			desKey = factory.generateSecret(new DESKeySpec(k.getBytes()));
		} catch( Exception e ) {
			Utils.log('e', false, "Des::initDesKey", "Fail to initiate DES library : " + e);
			desKey = null;
		}
	}
	
	/**
	 * Pulls the input through a CipherInputStream in chunks of BUFFER_SIZE bytes, so the final
	 * padded block comes out when the stream ends. Returns the ciphertext, or null on any failure
	 * or when there is no key.
	 */
	public static byte[] desEncryptBytes( byte[] s ) {
		if ( desKey != null ) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				Cipher cipher = Cipher.getInstance("DES");
				cipher.init(Cipher.ENCRYPT_MODE, desKey);
				 
				InputStream is = new ByteArrayInputStream(s);
				CipherInputStream cis = new CipherInputStream(is, cipher);
				byte[] buffer = new byte[BUFFER_SIZE];
				int r;
				while ((r = cis.read(buffer)) > 0) {
				    out.write(buffer, 0, r);
				}
				cis.close();
				out.close();
			} catch( Exception e ) {
				Utils.log('e', false, "Des::desEncryptBytes", "Fail to encrypt, return null. e=" + e);
				return null;
			}
			return out.toByteArray();
		}
		else {
			Utils.log('e', false, "Des::desEncryptBytes", "Fail to encrypt, desKey is empty. return null");
			return null;
		}		
	}
	
	/**
	 * Encodes with the platform default charset, encrypts, then Base64-encodes with DEFAULT flags,
	 * which split long output into lines. A null from encryption passes straight through.
	 */
	public static String desEncryptString( String s ) {
		byte[] outbytes = desEncryptBytes( s.getBytes() );
		return null == outbytes ? null : new String(Base64.encode( outbytes, Base64.DEFAULT ));
	}
	
	/**
	 * Pushes the input through a CipherOutputStream. On any failure, or with no key, the same
	 * array s is returned instead of null.
	 */
	public static byte[] desDecryptBytes( byte[] s ) {
		if ( desKey != null ) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				Cipher cipher = Cipher.getInstance("DES");
				cipher.init(Cipher.DECRYPT_MODE, desKey);
				 
				CipherOutputStream cos = new CipherOutputStream(out, cipher);
				InputStream is = new ByteArrayInputStream(s);
				byte[] buffer = new byte[BUFFER_SIZE];
				int r;
				// ByteArrayInputStream returns -1 only at its end, so a 0-length read keeps
				// looping.
				while ((r = is.read(buffer)) >= 0) {
					cos.write(buffer, 0, r);
				}
				// Closing the cipher stream finishes the cipher and writes the last block into
				// out, so it must happen before out.toByteArray().
				cos.close();
				out.close();
				is.close();
			} catch( Exception e ) {
				Utils.log('e', false, "Des::desDecryptBytes", "Fail to decrypt, return original string. e=" + e);
				return s;
			}
			return out.toByteArray();
		}
		else {
			return s;
		}
	}
	
	/**
	 * Works like desDecryptBytes but Base64-decodes dec first. It builds the result with the
	 * default charset, matching desEncryptString. A bad Base64 string or a decrypt failure returns
	 * dec unchanged.
	 */
	public static String desDecryptString( String dec ) {
		if ( desKey != null ) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				Cipher cipher = Cipher.getInstance("DES");
				cipher.init(Cipher.DECRYPT_MODE, desKey);
				 
				CipherOutputStream cos = new CipherOutputStream(out, cipher);
				InputStream is = new ByteArrayInputStream(Base64.decode( dec, Base64.DEFAULT ));
				byte[] buffer = new byte[BUFFER_SIZE];
				int r;
				while ((r = is.read(buffer)) >= 0) {
					cos.write(buffer, 0, r);
				}
				cos.close();
				out.close();
				is.close();
			} catch( Exception e ) {
				Utils.log('e', false, "Des::desDecryptString", "Fail to decrypt, return original string. e=" + e);
				return dec;
			}
			return new String(out.toByteArray());
		}
		else {
			return dec;
		}
	}
}
