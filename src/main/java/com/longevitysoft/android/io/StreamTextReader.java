/*
 * Reads a whole input stream as UTF-8 into the StringBuilder a StreamTextReader holds, up to 1024
 * characters per read, and reset clears that same builder for reuse.
 */
package com.longevitysoft.android.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class StreamTextReader {
	
	private StringBuilder buffer = new StringBuilder();

	public StreamTextReader() {
	}

	public static StreamTextReader readStream(InputStream in) throws IOException {
		StreamTextReader text = new StreamTextReader();
		// A null stream gives an empty buffer; otherwise the stream is closed even if reading
		// throws.
		if (in != null) {
			final int BUFFER_SIZE = 1024;
			int numRead = 0;
			char[] buf = new char[BUFFER_SIZE];
			try {
				Reader bufReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				while ((numRead = bufReader.read(buf)) != -1) {
					text.getBuffer().append(buf, 0, numRead);
				}
			} finally {
				in.close();
			}
		}
		return text;
	}
	
	public StringBuilder reset() {
		buffer.setLength(0);
		return buffer;
	}

	public StringBuilder getBuffer() {
		return buffer;
	}

}
