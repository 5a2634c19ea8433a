/*
 * Starts once per JVM, from main or ensureStarted: it loads the key, fills OPS from every Ops
 * class, then serves HTTP and accepts TCP on daemon threads. An HTTP request to a handler path is
 * routed to OPS under "path.code", and a TCP frame under "tcp.pckType.operCode". Both run their Op
 * while holding the Store.class lock, finding the caller by the argument's id or by the
 * connection's bound personId. Unknown codes get unknownCode or unknownOperCode back rather than
 * an error. push finds a person's open connections through CONNS.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in for the app's servers (the HTTP handlers under gHttpIP, the forum under bbs/, the shop
 * under electricity/, the file host, the TCP push server, and the outside web services of OpsWeb
 * when the app's HTTP proxy points here), which can't be had. It runs on this
 * machine on the ports of the JVM properties lovershouse.server.host / .server.port / .tcp.port,
 * keeps what the requests write in memory (Store) and answers each handler and TCP command in the
 * fields the app's protocol classes parse (Ops*). HTTP bodies are coded as MyEncrypt does, with the
 * stand-in's own key from standin-keys.properties; TCP frames go plain (length prefix + JSON).
 */
public class ServerStandIn {
	interface Op {
		JSONObject run(Req r) throws Exception;
	}

	/** One request: its JSON argument, its uploaded files, the caller and the base URL for files. */
	static class Req {
		JSONObject a;
		Map<String, byte[]> files = new HashMap<>();
		String base;
		JSONObject me;
		Conn conn;

		String s(String key) {
			return a.optString(key, "");
		}

		JSONObject couple() {
			return me == null ? null : Store.couples.get(me.optString("cid"));
		}

		JSONObject partner() {
			return Store.partner(me);
		}
	}

	static final Map<String, Op> OPS = new HashMap<>();
	static final List<Conn> CONNS = new CopyOnWriteArrayList<>();
	private static boolean started;
	private static byte[] key;
	private static String cipher;

	public static void main(String[] args) throws Exception {
		ensureStarted();
		System.out.println("server stand-in: http " + port() + ", tcp " + tcpPort());
		Thread.currentThread().join();
	}

	static int port() {
		return Integer.getInteger("lovershouse.server.port", 18080);
	}

	static int tcpPort() {
		return Integer.getInteger("lovershouse.tcp.port", port() + 1);
	}

	public static synchronized void ensureStarted() {
		if (started) return;
		started = true;
		String host = System.getProperty("lovershouse.server.host", "127.0.0.1");
		try {
			Properties p = new Properties();
			InputStream in = ServerStandIn.class.getResourceAsStream("/standin-keys.properties");
			p.load(in != null ? in : Files.newInputStream(new File("stubs/data/standin-keys.properties").toPath()));
			key = p.getProperty("a").getBytes(StandardCharsets.UTF_8);
			cipher = p.getProperty("b");
			OpsUser.register();
			OpsChat.register();
			OpsHome.register();
			OpsDaily.register();
			OpsBbs.register();
			OpsMall.register();
			OpsOther.register();
			OpsNeighbor.register();
			OpsPlay.register();
			OpsShop.register();
			HttpServer http = HttpServer.create(new InetSocketAddress(host, port()), 50);
			http.createContext("/", ServerStandIn::serve);
			http.setExecutor(Executors.newCachedThreadPool(r -> daemon(new Thread(r))));
			ServerSocket tcp = new ServerSocket();
			tcp.bind(new InetSocketAddress(host, tcpPort()));
			http.start();
			daemon(new Thread(() -> {
				while (true) {
					try {
						daemon(new Thread(new Conn(tcp.accept()))).start();
					} catch (IOException e) {
						return;
					}
				}
			})).start();
		} catch (BindException e) {
			// another class loader of this JVM (a second Robolectric sandbox) already serves
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Thread daemon(Thread t) {
		t.setDaemon(true);
		return t;
	}

	/** Marks the couple's purchase (pay order) paid; only a test's own call does this. */
	public static void setPaid(String orderId) throws Exception {
		synchronized (Store.class) {
			OpsMall.pay(orderId);
		}
	}

	// ---- HTTP

	private static void serve(HttpExchange ex) throws IOException {
		byte[] out;
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			if (ex.getRequestURI().getHost() != null) {
				// an absolute URL: the app reached the stand-in as its HTTP proxy, for an outside web service
				out = OpsWeb.answer(ex.getRequestURI(), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				if (out == null) status = 404;
			} else if (path.startsWith("file/")) {
				out = Store.files.get(URLDecoder.decode(path.substring(5), "UTF-8"));
				if (out == null) {
					InputStream in = ServerStandIn.class.getResourceAsStream("/standin/" + path.substring(5));
					out = in == null ? null : in.readAllBytes();
				}
				if (out == null) status = 404;
			} else {
				Req r = new Req();
				r.base = base;
				Map<String, String> form = new HashMap<>();
				if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), form);
				byte[] body = ex.getRequestBody().readAllBytes();
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				if (type.startsWith("multipart/")) {
					parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form, r.files);
				} else {
					parseForm(new String(body, StandardCharsets.UTF_8), form);
				}
				String arg = form.get("argument");
				r.a = arg != null ? new JSONObject(decrypt(arg)) : new JSONObject(form);
				String name = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
				Op op = OPS.get(name + "." + r.a.optString("code"));
				JSONObject answer;
				synchronized (Store.class) {
					r.me = Store.persons.get(r.a.optString("id"));
					answer = op == null ? new JSONObject().put("code", "unknownCode") : op.run(r);
				}
				out = encrypt(new JSONObject().put("argument", answer).toString()).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			status = 500;
		}
		ex.sendResponseHeaders(status, out == null ? -1 : out.length);
		if (out != null) ex.getResponseBody().write(out);
		ex.close();
	}

	private static void parseForm(String s, Map<String, String> form) throws IOException {
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary)) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) continue;
			String head = part.substring(0, headEnd);
			String data = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
			String name = attr(head, "name");
			String fileName = attr(head, "filename");
			if (fileName != null) {
				files.put(fileName, data.getBytes(StandardCharsets.ISO_8859_1));
			} else if (name != null) {
				form.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String attr) {
		int i = head.indexOf(" " + attr + "=\"");
		if (i < 0) i = head.indexOf(";" + attr + "=\"");
		if (i < 0) return null;
		int start = i + attr.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	// ---- MyEncrypt's coding: hex of AES over the text padded with '0' to 16 bytes

	static String encrypt(String text) throws Exception {
		byte[] clear = text.getBytes(StandardCharsets.UTF_8);
		byte[] padded = new byte[(clear.length + 15) / 16 * 16];
		java.util.Arrays.fill(padded, (byte) '0');
		System.arraycopy(clear, 0, padded, 0, clear.length);
		Cipher c = Cipher.getInstance(cipher);
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		StringBuilder sb = new StringBuilder();
		for (byte b : c.doFinal(padded)) sb.append(String.format("%02X", b));
		return sb.toString();
	}

	static String decrypt(String hex) throws Exception {
		byte[] enc = new byte[hex.length() / 2];
		for (int i = 0; i < enc.length; i++) enc[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		Cipher c = Cipher.getInstance(cipher);
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		byte[] plain = c.doFinal(enc);
		int n = plain.length;
		while (n > 0 && plain[n - 1] == '0') n--;
		return new String(plain, 0, n, StandardCharsets.UTF_8);
	}

	// ---- TCP: 4-byte little-endian length, then the JSON frame {pckId, pckType, clientType, body}

	static class Conn implements Runnable {
		final Socket socket;
		volatile String personId;

		Conn(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			CONNS.add(this);
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					byte[] len = new byte[4];
					in.readFully(len);
					byte[] data = new byte[(len[0] & 0xff) | (len[1] & 0xff) << 8 | (len[2] & 0xff) << 16 | (len[3] & 0xff) << 24];
					in.readFully(data);
					JSONObject msg = new JSONObject(new String(data, StandardCharsets.UTF_8));
					String type = msg.optString("pckType");
					Req r = new Req();
					r.a = msg.optJSONObject("body");
					r.conn = this;
					r.base = "http://" + socket.getLocalAddress().getHostAddress() + ":" + port() + "/";
					Op op = OPS.get("tcp." + type + "." + r.a.optString("operCode"));
					JSONObject answer;
					synchronized (Store.class) {
						r.me = Store.persons.get(personId);
						answer = op == null ? new JSONObject().put("operCode", "unknownOperCode") : op.run(r);
					}
					if (answer != null) send(msg.getString("pckId"), type, answer);
				}
			} catch (Exception e) {
				// connection closed
			} finally {
				CONNS.remove(this);
			}
		}

		synchronized void send(String pckId, String type, JSONObject body) {
			try {
				JSONObject frame = new JSONObject().put("pckId", pckId).put("pckType", type)
						.put("clientType", "server").put("version", "1").put("body", body);
				byte[] data = frame.toString().getBytes(StandardCharsets.UTF_8);
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				bo.write(new byte[]{(byte) data.length, (byte) (data.length >> 8), (byte) (data.length >> 16), 0});
				bo.write(data);
				OutputStream out = socket.getOutputStream();
				out.write(bo.toByteArray());
				out.flush();
			} catch (Exception e) {
				// the client went away
			}
		}
	}

	/** Pushes a server-started message to every connection the person is signed in on. */
	static void push(JSONObject person, String type, JSONObject body) {
		if (person == null) return;
		for (Conn c : CONNS) {
			if (person.optString("id").equals(c.personId)) c.send("0", type, body);
		}
	}

	static boolean online(JSONObject person) {
		for (Conn c : CONNS) {
			if (person != null && person.optString("id").equals(c.personId)) return true;
		}
		return false;
	}
}
