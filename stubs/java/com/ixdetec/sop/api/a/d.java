package com.ixdetec.sop.api.a;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the BQMM open-API client: a GET of the path under the local server stand-in
 * (JVM properties lovershouse.server.host/port, path prefix "bqmm"), on its own thread.
 */
public class d {

    protected void a(final String path, final c handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("http://" + System.getProperty("lovershouse.server.host", "127.0.0.1") + ":"
                            + System.getProperty("lovershouse.server.port", "18080") + "/bqmm" + path);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    handler.a(new com.ixdetec.sop.api.models.b(code, connection.getResponseMessage(), body.toString("UTF-8")));
                } catch (Exception e) {
                    handler.a(e);
                }
            }
        }).start();
    }
}
