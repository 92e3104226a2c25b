/*
 * Stand-in for Universal Image Loader's URLConnectionImageDownloader: opens http(s) image URLs
 * with HttpURLConnection (so the JVM/system proxy settings apply), with the given timeouts.
 */
package com.nostra13.universalimageloader.core.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLConnectionImageDownloader {

	private static final int MAX_REDIRECTS = 5;

	private final int connectTimeout;
	private final int readTimeout;

	/** Timeouts in milliseconds. */
	public URLConnectionImageDownloader(int connectTimeout, int readTimeout) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	/**
	 * An open connection with a 2xx response; redirects (also http <-> https) are followed.
	 * The caller reads and disconnects it.
	 */
	public HttpURLConnection openConnection(String uri) throws IOException {
		String url = uri;
		for (int i = 0; i <= MAX_REDIRECTS; i++) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setInstanceFollowRedirects(true);
			int code = conn.getResponseCode();
			if (code >= 300 && code < 400) {
				String location = conn.getHeaderField("Location");
				conn.disconnect();
				if (location == null) {
					throw new IOException("HTTP " + code + " without Location: " + url);
				}
				url = new URL(new URL(url), location).toString();
				continue;
			}
			if (code < 200 || code >= 300) {
				conn.disconnect();
				throw new IOException("HTTP " + code + ": " + url);
			}
			return conn;
		}
		throw new IOException("Too many redirects: " + uri);
	}
}
