package com.syrafen.javax.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Data source for "file:" locators. connect reads the whole file, which is then read as in
 * ByteArrayDataSource.
 */
public class FileDataSource extends ByteArrayDataSource {

	// .wav and .lpcm files are LPCM; anything else is taken as MPEG audio.
	public String getContentType() {
		String name = getLocator().toString().toLowerCase();
		if (name.endsWith(".wav") || name.endsWith(".lpcm")) {
			return "audio/lpcm";
		}
		return "audio/mpeg";
	}

	public void connect() throws IOException {
		InputStream in = getLocator().getURL().openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			open(out.toByteArray());
		} finally {
			in.close();
		}
	}
}
