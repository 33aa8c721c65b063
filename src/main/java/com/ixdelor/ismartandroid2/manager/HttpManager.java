/*
 * The three public senders only build the URL or body and choose a content type, and send does the
 * rest on the pool. It opens the connection with fixed timeouts, adds the stored cookies and
 * writes any body. It then reads the status, stores the reply's cookies and reads the body before
 * picking onSuccess or onFailure. An exception anywhere on that path reaches onFailure with a null
 * body, and with a null handler the request runs with no report.
 */
package com.ixdelor.ismartandroid2.manager;

import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP to the cloud servers and the gateway: GET/POST of form values (each entry of the map is
 * sent, so an IdentityHashMap repeats a key) and a JSON POST. Answers reach the handler on a
 * pool thread. The session cookie set at login goes with every later call, so the calls that
 * carry no user name act for the logged-in user.
 */
public class HttpManager {
	private static final String TAG = "HttpManager";
	/**
	 * Milliseconds, used separately for the connect and for each read, so a slow reply can take
	 * longer than this in total.
	 */
	private static final int TIMEOUT = 15000;

	private static volatile HttpManager instance;
	private final ExecutorService mPool;
	private final CookieManager mCookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	private HttpManager() {
		mPool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		});
	}

	public static HttpManager getInstance() {
		if (instance == null) {
			synchronized (HttpManager.class) {
				if (instance == null) {
					instance = new HttpManager();
				}
			}
		}
		return instance;
	}

	public void SendGetRequest(String url, Map<String, String> params, AsyncHttpResponseHandler handler) {
		String query = encode(params);
		if (query.length() > 0) {
			// some callers' URLs already end with "?"
			if (url.indexOf('?') < 0) {
				url += "?";
			} else if (!url.endsWith("?") && !url.endsWith("&")) {
				url += "&";
			}
			url += query;
		}
		send("GET", url, null, null, handler);
	}

	public void SendPostRequest(String url, Map<String, String> params, AsyncHttpResponseHandler handler) {
		send("POST", url, "application/x-www-form-urlencoded; charset=UTF-8", encode(params), handler);
	}

	public void SendPostRequestJSON(String url, String json, AsyncHttpResponseHandler handler) {
		send("POST", url, "application/json; charset=UTF-8", json, handler);
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Entries with a null key or value are dropped; the rest are form-encoded, so a space
			// becomes '+' and '&' becomes %26.
			if (e.getKey() == null || e.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	private void send(final String method, final String url, final String type, final String body,
			final AsyncHttpResponseHandler handler) {
		mPool.execute(() -> {
			int code;
			String content;
			try {
				GLog.d(TAG, method + " " + url);
				// Parsed before connecting, so a malformed URL ends in onFailure; the URI is also
				// the key for cookie lookup and storage.
				URI uri = new URI(url);
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestMethod(method);
				// Adds the Cookie header the store holds for this URI, joining several values with
				// "; ".
				for (Map.Entry<String, List<String>> e : mCookies.get(uri, Collections.<String, List<String>>emptyMap()).entrySet()) {
					if (!e.getValue().isEmpty()) {
						conn.setRequestProperty(e.getKey(), String.join("; ", e.getValue()));
					}
				}
				// Only a non-null body makes the request send output; a form POST always has one,
				// possibly empty, while a null JSON string sends none.
				if (body != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", type);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body.getBytes(StandardCharsets.UTF_8));
					}
				}
				code = conn.getResponseCode();
				// Cookies are stored from every reply, error codes included, so a login cookie is
				// kept for later calls.
				mCookies.put(uri, conn.getHeaderFields());
				// For codes of 400 and up the body is on the error stream, which can be null and
				// then gives null content.
				content = read(code < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream());
				conn.disconnect();
			} catch (Exception e) {
				GLog.e(TAG, method + " " + url + " failed: " + e);
				if (handler != null) {
					handler.onFailure(e, null);
				}
				return;
			}
			if (handler == null) {
				return;
			}
			// callers switch on 200 and the 401/403 refusals in onSuccess
			if ((code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE)
					|| code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
				handler.onSuccess(code, content);
			} else {
				// Any other code, such as 404 or 500, fails with an IOException naming the code
				// while still passing the body.
				handler.onFailure(new IOException("HTTP " + code), content);
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try (InputStream is = in) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = is.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			// Always decoded as UTF-8, whatever charset the server declares; the try block closes
			// the stream.
			return buf.toString("UTF-8");
		}
	}
}
