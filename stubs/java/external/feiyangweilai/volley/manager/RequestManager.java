/*
 * Stand-in for the volley manager library bundled with the app: sends GET and POST requests
 * (form-encoded, or multipart when files are given) through a real Volley queue and reports the
 * body text or the error to a listener on the main thread.
 */
package external.feiyangweilai.volley.manager;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public class RequestManager {

	public interface RequestListener {

		void onRequest();

		void onSuccess(String data, Map<String, String> headers, String url, int actionId);

		void onError(String errorMsg, String url, int actionId);
	}

	private static final String CHARSET = "UTF-8";

	private static RequestManager instance;

	private RequestQueue queue;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * Must be called once, with the application context, before any request.
	 */
	public void init(Context context) {
		queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
				new BasicNetwork(new HurlStack()));
		queue.start();
	}

	public LoadControler get(String url, RequestListener listener, boolean shouldCache, int actionId) {
		return get(url, null, null, listener, shouldCache, actionId);
	}

	public LoadControler get(String url, RequestMap maps, Map<String, String> headers,
			RequestListener listener, boolean shouldCache, int actionId) {
		String fullUrl = url;
		if (maps != null && !maps.params.isEmpty()) {
			fullUrl += (url.contains("?") ? "&" : "?") + encode(maps);
		}
		return send(new BodyRequest(Request.Method.GET, fullUrl, null, null, headers, listener,
				actionId), shouldCache, listener);
	}

	public LoadControler post(String url, RequestMap maps, RequestListener listener, int actionId) {
		byte[] body;
		String contentType;
		if (maps.files.isEmpty()) {
			body = bytes(encode(maps));
			contentType = "application/x-www-form-urlencoded; charset=" + CHARSET;
		} else {
			String boundary = UUID.randomUUID().toString();
			body = multipart(maps, boundary);
			contentType = "multipart/form-data; boundary=" + boundary;
		}
		return send(new BodyRequest(Request.Method.POST, url, body, contentType, null, listener,
				actionId), false, listener);
	}

	private LoadControler send(BodyRequest request, boolean shouldCache, RequestListener listener) {
		request.setShouldCache(shouldCache);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		listener.onRequest();
		queue.add(request);
		return new LoadControler(request);
	}

	private static String encode(RequestMap maps) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : maps.params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=');
				sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), CHARSET));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static byte[] multipart(RequestMap maps, String boundary) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> e : maps.params.entrySet()) {
				out.write(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ e.getKey() + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue())
						+ "\r\n"));
			}
			for (Map.Entry<String, File> e : maps.files.entrySet()) {
				out.write(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ e.getKey() + "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n"));
				FileInputStream in = new FileInputStream(e.getValue());
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				out.write(bytes("\r\n"));
			}
			out.write(bytes("--" + boundary + "--\r\n"));
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return out.toByteArray();
	}

	private static byte[] bytes(String text) {
		try {
			return text.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final class Answer {
		final String data;
		final Map<String, String> headers;

		Answer(String data, Map<String, String> headers) {
			this.data = data;
			this.headers = headers;
		}
	}

	private static final class BodyRequest extends Request<Answer> {

		private final byte[] body;
		private final String contentType;
		private final Map<String, String> headers;
		private final RequestListener listener;
		private final int actionId;

		BodyRequest(int method, final String url, byte[] body, String contentType,
				Map<String, String> headers, final RequestListener listener, final int actionId) {
			super(method, url, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					String msg = error.getMessage();
					if (msg == null && error.networkResponse != null) {
						msg = "HTTP " + error.networkResponse.statusCode;
					}
					listener.onError(msg != null ? msg : error.getClass().getSimpleName(), url,
							actionId);
				}
			});
			this.body = body;
			this.contentType = contentType;
			this.headers = headers;
			this.listener = listener;
			this.actionId = actionId;
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			return headers != null ? headers : Collections.<String, String> emptyMap();
		}

		@Override
		public String getBodyContentType() {
			return contentType != null ? contentType : super.getBodyContentType();
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			return body;
		}

		@Override
		protected Response<Answer> parseNetworkResponse(NetworkResponse response) {
			String charset = HttpHeaderParser.parseCharset(response.headers, CHARSET);
			try {
				return Response.success(new Answer(new String(response.data, charset),
						response.headers), HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				return Response.success(new Answer(new String(response.data), response.headers),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		}

		@Override
		protected void deliverResponse(Answer answer) {
			listener.onSuccess(answer.data, answer.headers, getUrl(), actionId);
		}
	}
}
