/*
 * Helpers for copying streams and for matching file paths. The string-path lookups pass both sides
 * through get_formated_path, which drops a leading /mnt and a trailing separator, and then compare
 * case-insensitively. The File-list overloads compare getPath() directly, without normalising.
 * get_extension and get_filename split a file name at its last dot.
 */
package com.zaldebex.framework.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.List;
import java.util.Set;

public class FileUtils {
	public static final String MNT = "mnt";
	
	static final int STREAM_BUFFER_SIZE = 0x4000;
	/**
	 * Copies through a 16384-byte direct buffer. compact keeps any bytes a partial write left
	 * behind, and the remainder is drained after end of input. Both streams are closed before
	 * returning, so callers must not reuse them.
	 */
	public static void stream_copy(final InputStream in, final OutputStream out) throws IOException {
		ReadableByteChannel src_chan = Channels.newChannel(in);
		WritableByteChannel dst_chan = Channels.newChannel(out);
		ByteBuffer buf = ByteBuffer.allocateDirect(STREAM_BUFFER_SIZE);
		while(src_chan.read(buf) != -1) {
			buf.flip();
			dst_chan.write(buf);
			buf.compact();
		}
		buf.flip();
		while(buf.hasRemaining()) {
			dst_chan.write(buf);
		}
		src_chan.close();
		in.close();
		dst_chan.close();
		out.flush();
		out.close();
	}
	
	private static String get_formated_path(final String path){
		if(null == path) { return null; }
		String _path = path;
		String _mnt = File.separator + MNT + File.separator;
		// With separator '/', "/mnt/sdcard/" loses its first four characters and then its trailing
		// slash, giving "/sdcard". The bare "/mnt/" has only five characters, so it keeps its
		// prefix and just becomes "/mnt".
		if(path.length() > 5 && path.startsWith(_mnt)){
			_path = path.substring(4);
		}
		if(_path.endsWith(File.separator)) {
			_path = _path.substring(0, _path.length() - 1);
		}
		return _path;
	}
	
	public static int get_path_index(final List<String> paths, final String find){
		if(null == paths || paths.size() == 0 || null == find){return -1;}
		String _find = get_formated_path(find);
		if(null == _find){return -1;}
		for(int i = 0; i < paths.size(); ++i){
			String _p = get_formated_path(paths.get(i));
			if(null != _p && _p.equalsIgnoreCase(_find)){
				return i;
			}
		}
		return -1;
	}
	
	public static boolean is_file_path_contained(final Set<String> list, final String find){
		if(null == list || list.size() == 0 || null == find){return false;}
		String _find = get_formated_path(find);
		if(null == _find){return false;}
		// Only the probe is normalised and lowercased, so entries in the set must already be
		// stored in that form to match.
		return list.contains(_find.toLowerCase());
	}
	
	public static int is_file_path_contained(final List<File> list, final File find){
		if(null == list || null == find) {return -1;}
		for(int i = 0; i < list.size(); ++i) {
			File _f = list.get(i);
			if(null != _f) {
				if(find.getPath().equalsIgnoreCase(_f.getPath())) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public static int is_file_path_contained(final List<File> list, final String find){
		if(null == list || null == find || find.length() < 1){return -1;}
		File _find = null;
		try{ 
			_find = new File(find); 
		}catch(Exception e){}
		return is_file_path_contained(list, _find);
	}
	
	public static String get_extension(final File f){
		String ext = "";  
		String fileName = f.getName();  
		int pos = fileName.lastIndexOf('.');
		if(pos == fileName.length() || pos == -1){return ext;}
		// The dot is kept: "a.tar.gz" gives ".gz", and a name without a dot gives "".
		ext = fileName.substring(pos, fileName.length());
		return ext;
	}
	
	public static String get_filename(final File f) {
		String filename = "";
		String fileName = f.getName();
		int pos = fileName.lastIndexOf('.');
		// A name without a dot gives "" rather than the whole name, and ".profile" also gives ""
		// because its dot is at position 0.
		if(pos == fileName.length() || pos == -1){ return filename; }
		filename = fileName.substring(0, pos);
		return filename;
	}
}
