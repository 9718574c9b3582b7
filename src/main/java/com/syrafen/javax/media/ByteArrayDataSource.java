package com.syrafen.javax.media;

import java.io.IOException;

/**
 * Data source over the bytes of a "bytearray://" locator. AudioPlayer reads them all during
 * realize. FileDataSource reuses the reading code over the bytes of a file.
 */
public class ByteArrayDataSource extends DataSourceImpl {

	private byte[] mData = null;
	private int mPosition = 0;

	public String getContentType() {
		return "audio/lpcm";
	}

	public void connect() throws IOException {
		byte[] data = getLocator().getByteArrayDataSource();
		if (data == null) {
			throw new IOException("ByteArrayDataSource: the locator holds no bytes");
		}
		open(data);
	}

	// Reading starts again from the first byte.
	protected void open(byte[] data) {
		mData = data;
		mPosition = 0;
	}

	public boolean isConnected() {
		return mData != null;
	}

	public void disconnect() {
		mData = null;
		mPosition = 0;
	}

	// Zero when not connected.
	public long getContentLength() {
		return mData == null ? 0 : mData.length;
	}

	public boolean endOfStream() {
		return mData == null || mPosition >= mData.length;
	}

	// Copies up to length bytes; returns how many, or -1 at the end.
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (endOfStream()) {
			return -1;
		}
		int count = Math.min(length, mData.length - mPosition);
		System.arraycopy(mData, mPosition, buffer, offset, count);
		mPosition += count;
		return count;
	}
}
