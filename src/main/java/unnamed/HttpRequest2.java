/*
 * Extends the HttpRequest builder library so its chaining methods return this subclass, adds alias
 * setters and getters, and uploads a slice of a file with progress callbacks. The get and post
 * factories with parameters append them to the URL, encode it if asked, and keep a copy of the map
 * for getParams. send(File, ...) skips to the offset and wraps the stream in PartInputStream,
 * which stops after the slice and reports each read. It rethrows I/O and library failures as the
 * checked RequestException.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest2 extends com.github.kevinsawicki.http.HttpRequest {

	/**
	 * Filled only by the factories that take parameters; it stays null for plain get(url) and
	 * post(url).
	 */
	private HashMap<String, Object> params;

	public HttpRequest2(CharSequence url, String method) {
		super(url, method);
	}

	public static HttpRequest2 get(String url) {
		return new HttpRequest2(url, METHOD_GET);
	}

	public static HttpRequest2 get(String url, Map<String, ?> params, boolean encode) {
		HttpRequest2 request = new HttpRequest2(buildUrl(url, params, encode), METHOD_GET);
		request.setParams(params);
		return request;
	}

	public static HttpRequest2 post(String url) {
		return new HttpRequest2(url, METHOD_POST);
	}

	public static HttpRequest2 post(String url, Map<String, ?> params, boolean encode) {
		// Even for POST, the parameters go into the query string and not the request body.
		HttpRequest2 request = new HttpRequest2(buildUrl(url, params, encode), METHOD_POST);
		request.setParams(params);
		return request;
	}

	private static String buildUrl(String url, Map<String, ?> params, boolean encode) {
		String full = append(url, params);
		// With encode true, the whole URL, already joined with its parameters, goes through the
		// library's encode.
		return encode ? encode(full) : full;
	}

	private void setParams(Map<String, ?> values) {
		// Copies the map, so later changes to the caller's map do not alter getParams; a null map
		// gives an empty one.
		params = new HashMap<String, Object>();
		if (values != null) {
			params.putAll(values);
		}
	}

	public HashMap<String, Object> getParams() {
		return params;
	}

	/**
	 * These overrides narrow the return type, so a chain such as
	 * post(url).connectTimeout(5000).form(map) keeps the HttpRequest2 type.
	 */
	@Override
	public HttpRequest2 connectTimeout(int timeout) {
		super.connectTimeout(timeout);
		return this;
	}

	@Override
	public HttpRequest2 readTimeout(int timeout) {
		super.readTimeout(timeout);
		return this;
	}

	@Override
	public HttpRequest2 contentType(String contentType) {
		super.contentType(contentType);
		return this;
	}

	@Override
	public HttpRequest2 headers(Map<String, String> headers) {
		super.headers(headers);
		return this;
	}

	@Override
	public HttpRequest2 form(Object name, Object value) {
		super.form(name, value);
		return this;
	}

	@Override
	public HttpRequest2 form(Map<?, ?> values) {
		super.form(values);
		return this;
	}

	public HttpRequest2 setNoCache() {
		useCaches(false);
		return this;
	}

	/**
	 * Only turns on following redirects; no retry logic is added here.
	 */
	public HttpRequest2 setAutoRetry() {
		followRedirects(true);
		return this;
	}

	/**
	 * Applies the same value to both the connect and the read timeout.
	 */
	public HttpRequest2 setTimeout(int timeout) {
		connectTimeout(timeout);
		readTimeout(timeout);
		return this;
	}

	public HttpRequest2 setContentType(String contentType) {
		return contentType(contentType);
	}

	public HttpRequest2 setHeaders(Map<String, String> headers) {
		return headers(headers);
	}

	public HttpRequest2 send(File file, int offset, int length, ProgressListener listener) throws RequestException {
		try {
			InputStream input = new FileInputStream(file);
			long skipped = 0;
			// skip can move fewer bytes than asked, so it loops until the offset is reached. A
			// zero or negative return stops the loop early, and the stream stays where it ended.
			while (skipped < offset) {
				long n = input.skip(offset - skipped);
				if (n <= 0) {
					break;
				}
				skipped += n;
			}
			// A negative length means from offset to end, so a 5000-byte file at offset 1000 sends
			// 4000 bytes.
			long size = length < 0 ? file.length() - offset : length;
			send(new PartInputStream(input, size, listener));
		} catch (IOException e) {
			throw new RequestException(e);
		} catch (HttpRequestException e) {
			throw new RequestException(e.getCause());
		}
		return this;
	}

	public HttpRequest2 upload(File file, int offset, int length, ProgressListener listener) throws RequestException {
		return send(file, offset, length, listener);
	}

	public int getStatusCode() {
		return code();
	}

	public String getBody() {
		return body();
	}

	public String getHeader(String name) {
		return header(name);
	}

	public HttpURLConnection getResponse() {
		return getConnection();
	}

	/**
	 * Receives the number of bytes just read, not a running total, so listeners must add up the
	 * deltas themselves.
	 */
	public interface ProgressListener {
		void onProgress(int delta);
	}

	public static class RequestException extends Exception {
		private static final long serialVersionUID = 1L;

		public RequestException(Throwable cause) {
			super(cause);
		}
	}

	private static class PartInputStream extends FilterInputStream {
		/**
		 * Bytes still allowed from the slice. Once it reaches 0, both read methods return -1 even
		 * if the file holds more.
		 */
		private long remaining;
		private final ProgressListener listener;

		PartInputStream(InputStream in, long size, ProgressListener listener) {
			super(in);
			this.remaining = size;
			this.listener = listener;
		}

		@Override
		public int read() throws IOException {
			if (remaining <= 0) {
				return -1;
			}
			int b = super.read();
			if (b >= 0) {
				remaining--;
				if (listener != null) {
					listener.onProgress(1);
				}
			}
			return b;
		}

		@Override
		public int read(byte[] buffer, int off, int len) throws IOException {
			if (remaining <= 0) {
				return -1;
			}
			// Caps each read at remaining so no read crosses the slice end: with remaining 300 and
			// an 8192 buffer, at most 300 bytes are read.
			int n = super.read(buffer, off, (int) Math.min(len, remaining));
			// Progress is reported only for bytes actually read, so -1 at the real end of file
			// passes through with no callback.
			if (n > 0) {
				remaining -= n;
				if (listener != null) {
					listener.onProgress(n);
				}
			}
			return n;
		}
	}
}
