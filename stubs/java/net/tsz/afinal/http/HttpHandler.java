package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in for afinal's HttpHandler: one running request, started on its own thread as it is made,
 * that can be stopped. A POST with files goes as multipart/form-data, otherwise form-urlencoded; a
 * GET carries the params in the query. The callback runs on the main thread: onStart, onLoading
 * per chunk moved (total -1 when unknown), then onSuccess with the reply text (or the target file
 * of a download), or onFailure with the HTTP status (0 for an I/O error).
 */
public class HttpHandler {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private volatile boolean stopped;
	private final AjaxCallBack<Object> cb;

	@SuppressWarnings("unchecked")
	public HttpHandler(final String url, final AjaxParams params, final boolean post, final File target,
			AjaxCallBack<? extends Object> callBack) {
		cb = (AjaxCallBack<Object>) callBack;
		post(new Runnable() {
			public void run() {
				cb.onStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				try {
					final Object result = transfer(url, params, post, target);
					post(new Runnable() {
						public void run() {
							cb.onSuccess(result);
						}
					});
				} catch (final IOException e) {
					final int code = e instanceof StatusException ? ((StatusException) e).code : 0;
					post(new Runnable() {
						public void run() {
							cb.onFailure(e, code, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}, "FinalHttp").start();
	}

	/** Stops the transfer; no callback is called after this. */
	public void stop() {
		stopped = true;
	}

	private Object transfer(String url, AjaxParams params, boolean post, File target) throws IOException {
		if (!post && params != null && !params.texts.isEmpty())
			url += (url.contains("?") ? "&" : "?") + params.getParamString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (post) {
				byte[] body;
				if (params.files.isEmpty()) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					body = params.getParamString().getBytes("UTF-8");
				} else {
					String boundary = "----afinal" + System.nanoTime();
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					body = multipart(params, boundary);
				}
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				copy(new ByteArrayInputStream(body), out, body.length, true);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code / 100 != 2)
				throw new StatusException(code, code + " " + conn.getResponseMessage());
			InputStream in = conn.getInputStream();
			try {
				if (target != null) {
					target.getParentFile().mkdirs();
					// A new FileOutputStream truncates the target, so every download here starts
					// from byte zero, unlike afinal, whose download can resume a partial file.
					OutputStream out = new FileOutputStream(target);
					try {
						copy(in, out, conn.getContentLength(), true);
					} finally {
						out.close();
					}
					return target;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(in, out, conn.getContentLength(), !post);
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] multipart(AjaxParams params, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : params.texts.entrySet())
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
		for (Map.Entry<String, File> e : params.files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(Files.readAllBytes(e.getValue().toPath()));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	/** Copies in to out; with report, calls onLoading after each chunk. */
	private void copy(InputStream in, OutputStream out, final long total, boolean report) throws IOException {
		byte[] buf = new byte[8192];
		long done = 0;
		for (int n; (n = in.read(buf)) > 0;) {
			if (stopped)
				throw new IOException("stopped");
			out.write(buf, 0, n);
			done += n;
			final long current = done;
			if (report)
				post(new Runnable() {
					public void run() {
						cb.onLoading(total, current);
					}
				});
		}
	}

	private void post(final Runnable task) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!stopped)
					task.run();
			}
		});
	}

	private static class StatusException extends IOException {
		final int code;

		StatusException(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
