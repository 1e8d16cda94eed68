package com.melvevel.io.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods for IO
 * 
 *
 */
public class IOUtils {
	/**
	 * Copies data from an <code>InputStream</code> to an <code>OutputStream</code>
	 * @param in Input stream to read from
	 * @param out Output stream to write to
	 */
	public static void copy(final InputStream in, final OutputStream out) {
			
		// Both streams are closed only after a full copy; if a read or write throws, neither is
		// closed here and the caller still owns them.
		try {
			final byte[] buffer = new byte[1024];
			
			while (true) {
				final int bytesRead = in.read(buffer);
				if (bytesRead == -1) {
					break;
				}
				out.write(buffer, 0, bytesRead);
			}			
			in.close();
			out.close();
		} catch (Throwable t) {
			// Checked IOExceptions pass out unchanged even though the signature declares none, so
			// callers get them without a wrapper.
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Reads an <code>InputStream</code> and converts it to a byte array.
	 * @param in Input stream to read from
	 * @return Bytes read from the stream
	 * @throws IOException
	 */
	public static byte[] toByteArray(final InputStream in) throws IOException {
		
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();		
		final byte[] buffer = new byte[1024];
		
		while (true) {
			final int bytesRead = in.read(buffer);
			if (bytesRead == -1) {
				break;
			}
			baos.write(buffer, 0, bytesRead);
		}			
		// The input is closed here, so the caller must not reuse it; closing the byte array stream
		// has no effect on its contents.
		in.close();
		baos.close();
		
		return baos.toByteArray();
	}
	
	// Rethrows any throwable unchanged without declaring checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast to T is unchecked, so the original throwable is rethrown as is and this method
		// never actually returns.
		throw (T) thrown;
	}
}
