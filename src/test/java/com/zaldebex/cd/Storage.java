/*
 * Keeps a card folder for Step2Test. make clears it and creates it again, file writes bytes after
 * creating parent folders, and remove deletes the whole tree.
 */
package com.zaldebex.cd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Storage as a phone has it: a folder at the top of "/" named like its sdcard, which CDApp searches. */
public final class Storage {
	public static final File CARD = new File("/sdcard_cdtest");

	private Storage() {}

	public static File make() {
		remove();
		CARD.mkdirs();
		return CARD;
	}

	public static File file(String path, byte[] data) throws IOException {
		File f = new File(CARD, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(f)) {
			os.write(data);
		}
		return f;
	}

	public static void remove() {
		delete(CARD);
	}

	static void delete(File f) {
		// listFiles gives null for a plain file or a missing path. So the recursion stops at
		// files, and removing a card that does not exist does nothing.
		File[] fs = f.listFiles();
		if (null != fs) {
			for (File c : fs) {
				delete(c);
			}
		}
		f.delete();
	}
}
