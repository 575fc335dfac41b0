/*
 * Fetches HTTP resources through HttpURLConnection and returns the body as a buffered stream, a
 * decoded string, or a file on disk. Each URL-based method opens its own connection and reads the
 * body only when the status is exactly 200. Any other status gives null from the content methods
 * and -1 from saveContent. The String and File overloads build a URL or File and delegate, so the
 * real work is in the URL variants. Text is read fully into memory, then decoded with the charset
 * StringUtil.getString chooses from the response's Content-Encoding header and a default.
 */
package com.landatro.javase.util;

import com.landatro.javase.lang.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class URLUtil {
	/**
	 * A malformed string reaches the caller as MalformedURLException, which is an IOException;
	 * getTextContent(String) logs it instead.
	 */
	public static InputStream getStreamContent(String url) throws IOException {
		return getStreamContent(new URL(url));
	}

	/**
	 * On 200 the caller owns the returned stream and must close it. Any other status returns null
	 * without calling disconnect.
	 */
	public static InputStream getStreamContent(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();

		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return new BufferedInputStream(connection.getInputStream());
		}

		return null;
	}

	/**
	 * A malformed URL is logged and turned into a null return. Network failures still throw.
	 */
	public static String getTextContent(String url) throws IOException {
		try {
			return getTextContent(new URL(url));
		} catch (MalformedURLException e) {
			LoggerUtil.error(e);
		}
		return null;
	}

	public static String getTextContent(String url, String defaultEncoding) throws IOException {
		try {
			return getTextContent(new URL(url), defaultEncoding);
		} catch (MalformedURLException e) {
			LoggerUtil.error(e);
		}
		return null;
	}

	/**
	 * Passes UTF-8 as the fallback charset for decoding.
	 */
	public static String getTextContent(URL url) throws IOException {
		return getTextContent(url, "UTF-8");
	}

	public static String getTextContent(URL url, String defaultEncoding) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();

		// getResponseCode sends the request and blocks until the status line arrives. Only a 200
		// response has its body read.
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
			ByteArrayOutputStream output = new ByteArrayOutputStream();

			try {
				StreamUtil.streamCopy(input, output);

				// An unknown charset name throws UnsupportedEncodingException, which is logged.
				// Control then falls through to disconnect and null.
				return new String(output.toByteArray(), StringUtil.getString(connection.getContentEncoding(), defaultEncoding));
			} catch (UnsupportedEncodingException e) {
				LoggerUtil.error(e);
			} finally {
				// Both streams are closed in finally, whether decoding succeeded or not.
				StreamUtil.close(output);
				StreamUtil.close(input);
			}
		}

		connection.disconnect();

		return null;
	}

	public static int saveContent(String url, File target) throws IOException {
		return saveContent(new URL(url), target);
	}

	public static int saveContent(String url, File target, StreamInterceptor interceptor) throws IOException {
		return saveContent(new URL(url), target, interceptor);
	}

	public static int saveContent(String url, String target, StreamInterceptor interceptor) throws IOException {
		return saveContent(new URL(url), target, interceptor);
	}

	public static int saveContent(String url, String target) throws IOException {
		return saveContent(new URL(url), target);
	}

	public static int saveContent(URL url, String target) throws IOException {
		return saveContent(url, new File(target));
	}

	public static int saveContent(URL url, String target, StreamInterceptor interceptor) throws IOException {
		return saveContent(url, new File(target), interceptor);
	}

	/**
	 * The target file is opened, and so created or truncated, before Content-Length is read. The
	 * file therefore exists even when the interceptor refuses the download.
	 */
	public static int saveContent(URL url, File target, StreamInterceptor interceptor) throws IOException {

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();

		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
			BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(target));

			try {
				// A missing Content-Length gives -1, which skips begin entirely and goes straight
				// to the copy. For example, with Content-Length 2048 and begin(2048) returning
				// false, the method returns -1 and copies nothing.
				int size = connection.getHeaderFieldInt("Content-Length", -1);
				if ((size >= 0) && (interceptor != null) && (!interceptor.begin(size))) {
					return -1;
				}
				// Returns whatever StreamUtil.streamCopy reports. The two-argument overload passes
				// a null interceptor here.
				return StreamUtil.streamCopy(input, output, interceptor);
			} catch (IOException e) {
				LoggerUtil.error(e);
				// The exception is logged and rethrown, so callers still see the failure after
				// finally has closed both streams.
				throw e;
			} finally {
				StreamUtil.close(output);
				StreamUtil.close(input);
			}
		}

		connection.disconnect();
		return -1;
	}

	public static int saveContent(URL url, File target) throws IOException {
		return saveContent(url, target, null);
	}

	/**
	 * Follows the same flow as getTextContent(url, "UTF-8") but sets the request method to GET
	 * explicitly.
	 */
	public static String httpGetContent(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("GET");
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
			ByteArrayOutputStream output = new ByteArrayOutputStream();

			try {
				StreamUtil.streamCopy(input, output);

				return new String(output.toByteArray(), StringUtil.getString(connection.getContentEncoding(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				LoggerUtil.error(e);
			} finally {
				StreamUtil.close(output);
				StreamUtil.close(input);
			}
		}
		connection.disconnect();
		return null;
	}

	/**
	 * Sends the map as an ampersand-joined key=value body and skips entries whose value is null.
	 * Keys are not encoded. The one-argument URLEncoder.encode uses the platform default charset.
	 * For example, {a=1, c=x y} becomes a=1&c=x+y, in HashMap iteration order.
	 */
	public static String httpPostVipContent(URL url, HashMap<String, String> map) throws IOException {
		StringBuffer sb = new StringBuffer();
		for (String key : map.keySet()) {
			if (map.get(key) != null) {
				sb.append("&");
				sb.append(key);
				sb.append("=");
				sb.append(URLEncoder.encode(map.get(key)));
			}
		}
		// drop the leading '&'
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
		}

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(10000);
		// setDoOutput must come before getOutputStream, or getOutputStream throws
		// ProtocolException. The 10-second timeout bounds only connection setup, not reading.
		connection.setDoOutput(true);

		// The body bytes come from String.getBytes() in the platform default charset. Writing
		// before getResponseCode puts the body into the request that call sends.
		connection.getOutputStream().write(sb.toString().getBytes());
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
			ByteArrayOutputStream output = new ByteArrayOutputStream();

			try {
				StreamUtil.streamCopy(input, output);

				return new String(output.toByteArray(), StringUtil.getString(connection.getContentEncoding(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				LoggerUtil.error(e);
			} finally {
				StreamUtil.close(output);
				StreamUtil.close(input);
			}
		}
		connection.disconnect();
		return null;
	}
}
