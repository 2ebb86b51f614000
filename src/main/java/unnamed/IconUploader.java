/*
 * Uploads a bitmap as a new avatar and returns the new icon value, or null on any failure. The
 * image is JPEG-encoded into memory and sent with the token in a multipart/form-data POST to the
 * base URL plus the given path. The response body then goes to ResponseParser.getNewIcon. Network
 * and parse errors are caught, so the method ends in null instead of throwing.
 */
package unnamed;

import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IconUploader {
	/**
	 * Upload icon
	 *
	 * @return null if error occurs
	 */
	public static String uploadIcon(Bitmap b, String token, String url) {
		// A null bitmap or an empty token returns null before any encoding or network work.
		if (b == null || StringUtils.isEmpty(token)) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The whole image is buffered here at quality 100, so bos.size() is the exact byte count
		// written as the file part.
		b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		try {
			if (bos == null || bos.size() == 0) {
				return null;
			}
			// The boundary must match the one sent in the Content-Type header. Each part opens
			// with "--" plus the boundary, and the body closes with "--" plus the boundary plus
			// "--".
			String BOUNDARY = "-----------------7db2f712200f8";
			String PREFIX = "--", LINEND = "\r\n";
			URL uri = new URL(ApiConfig.getBaseUrl() + url);
			HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(uri.openConnection());
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// 设置请求报头参数
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			// Three parts follow in order: the token, a field "big" fixed to 1, and the image
			// file.
			outStream.writeBytes(PREFIX + BOUNDARY + LINEND);
			outStream.writeBytes("Content-Disposition: form-data; name=\"token\"");
			outStream.writeBytes(LINEND + LINEND);
			outStream.writeBytes(token + LINEND);
			outStream.writeBytes(PREFIX + BOUNDARY + LINEND);
			outStream.writeBytes("Content-Disposition: form-data; name=\"big\"");
			outStream.writeBytes(LINEND + LINEND);
			outStream.writeBytes("1" + LINEND);
			outStream.writeBytes(PREFIX + BOUNDARY + LINEND);
			outStream.writeBytes("Content-Disposition: form-data; name=\"icon\";filename=\"a.jpg\"" + LINEND + "Content-Type: image/x-png"
					+ LINEND);
			outStream.writeBytes(LINEND);
			outStream.write(bos.toByteArray(), 0, bos.size());
			outStream.writeBytes(LINEND);
			outStream.writeBytes(PREFIX + BOUNDARY + PREFIX + LINEND);
			outStream.flush();
			// Reading the response casts each byte straight to a char, so the body is taken as
			// single-byte text.
			InputStream is = conn.getInputStream();
			StringBuffer sb = new StringBuffer();
			int ss;
			while ((ss = is.read()) != -1) {
				sb.append((char) ss);
			}
			is.close();
			outStream.close();
			conn.disconnect();
			return ResponseParser.getNewIcon(sb.toString().trim());
		} catch (Exception e) {
		}
		return null;
	}
}
