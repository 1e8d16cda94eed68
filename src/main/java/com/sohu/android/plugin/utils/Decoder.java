/*
 * Percent-decodes URL parts with the charset given at construction. User info, fragment, path and
 * query string all go through decodeComponent, which copies plain characters as they are. Each run
 * of consecutive %XX escapes is collected into bytes and decoded together, so multi-byte
 * characters survive. Only query strings and user info turn '+' into a space. An escape with
 * non-hex digits makes Integer.parseInt throw NumberFormatException to the caller.
 */
package com.sohu.android.plugin.utils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.StringTokenizer;

public class Decoder {
	protected final Charset charset;

	/**
	 * @param charset
	 *            Provides the charset for decoding the bytes.
	 */
	public Decoder(Charset charset) {
		this.charset = charset;
	}

	public String decodeUserInfo(final String percentEncodedUserInfo) {
		if (percentEncodedUserInfo == null || percentEncodedUserInfo.isEmpty()) {
			return percentEncodedUserInfo;
		}
		return decodeComponent(percentEncodedUserInfo, true);
	}

	public String decodeFragment(final String percentEncodedFragment) {
		if (percentEncodedFragment == null || percentEncodedFragment.isEmpty()) {
			return percentEncodedFragment;
		}
		return decodeComponent(percentEncodedFragment, false);
	}

	public UrlParameterMultimap parseQueryString(final String query) {
		final UrlParameterMultimap result = UrlParameterMultimap.newMultimap();
		// Pairs are split on '&' and then on the first '=' only. For example, "a=1=2&b" yields
		// a→"1=2" and b→null, because b has no '='.
		if(query == null || query.isEmpty()) return result;
		String[] parts = query.split("&");
		for (final String part : parts) {
			final String[] tokens = part.split("=", 2);
			final String key = decodeComponent(tokens[0], true);
			final String value = tokens.length == 2 ? decodeComponent(tokens[1],
					true) : null;

			result.add(key, value);
		}

		return result;
	}

	/**
	 * Stops at the first character that is not '%' or at an escape cut short by the end of the
	 * string. A buffer the length of the string always fits, since each byte takes three
	 * characters.
	 */
	protected byte[] percentDecodeToBytes(final String encodedComponent,
										  int currentIndex) {
		final int length = encodedComponent.length();
		final byte[] buffer = new byte[length];
		int usedBytes = 0;
		while (currentIndex < length) {
			if (encodedComponent.charAt(currentIndex) != '%'
					|| length < currentIndex + 3) {
				break;
			}
			final String hexDigits = encodedComponent.substring(
					currentIndex + 1, currentIndex + 3);

			buffer[usedBytes] = (byte) Integer.parseInt(hexDigits, 16);
			currentIndex += 2 + 1;
			usedBytes++;
		}

		return Arrays.copyOfRange(buffer, 0, usedBytes);
	}

	public String decodePath(final String encodedPath) {

		if (encodedPath == null || encodedPath.isEmpty())
			return "";

		final StringBuilder builder = new StringBuilder();
		// Slashes come back as their own tokens, so they are copied verbatim. Only the segments
		// between them are decoded, with '+' kept literal.
		final StringTokenizer slash = new StringTokenizer(encodedPath, "/", true);
		while (slash.hasMoreElements()) {
			final String part = slash.nextToken();
			if ("/".equals(part)) {
				builder.append(part);
				continue;
			}
			if (part.isEmpty())
				continue;
			builder.append(decodeComponent(part, false));
		}
		return builder.toString();
	}

	protected String decodeComponent(final String encodedComponent,
									 boolean isQueryString) {

		final StringBuilder out = new StringBuilder();

		final int length = encodedComponent.length();
		for (int i = 0; i < length; i++) {
			final char charAt = encodedComponent.charAt(i);
			if (charAt == '+' && isQueryString) {
				out.append(' ');
				continue;
			}
			if (charAt != '%') {
				out.append(charAt);
				continue;
			}

			// A '%' with fewer than two characters after it is copied as is, and the index jumps
			// past the end. For example, "ab%4" is returned as "ab%4".
			if (length < i + 3) {
				out.append(encodedComponent.substring(i, Math.min(
						encodedComponent.length(), i + 2)));
				i += 3;
				continue;
			}
			final byte[] bytes = percentDecodeToBytes(encodedComponent, i);
			out.append(charset.decode(ByteBuffer.wrap(bytes)));
			// Skips the consumed escapes. For "%C3%A9x" with UTF-8, the two bytes decode to "é", i
			// advances by 5, and the loop's increment lands on 'x'.
			i += bytes.length * 3 - 1;
		}

		return out.toString();
	}

}
