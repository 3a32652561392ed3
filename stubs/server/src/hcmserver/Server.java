// Stands in for the app's backend: the HTTP server (SOAP services, JSON handler, web pages, images, files).
package hcmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The replacement of the app's backend. {@link #start(int)} serves it on 127.0.0.1 with fresh data from the seed files
 * in stubs/server/data (relative to the working directory); {@link #main(String[])} takes the port from the system
 * property hcm.server ("host:port", default 127.0.0.1:8765).
 */
public final class Server {
	static final Path DATA = Paths.get("stubs", "server", "data");

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Map<String, byte[]> placeholders = new HashMap<>();
	Store store;

	private Server(int port) throws IOException {
		store = new Store(DATA);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	public static Server start(int port) throws IOException {
		return new Server(port);
	}

	/** Back to the seed data (tests: one server for the whole run, fresh data for each test). */
	public void reset() throws IOException {
		store = new Store(DATA);
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		String hostPort = System.getProperty("hcm.server", "127.0.0.1:8765");
		Server s = start(Integer.parseInt(hostPort.substring(hostPort.lastIndexOf(':') + 1)));
		System.out.println("[hcmserver] serving on http://127.0.0.1:" + s.port() + "/ (data " + DATA.toAbsolutePath() + ")");
	}

	// ---- for tests: what a phone would receive, and what the server holds

	/** The SMS code last sent to this mobile and not yet used, or null. */
	public String smsCode(String mobile) {
		synchronized (store) {
			return store.smsCodes.get(mobile);
		}
	}

	/** Publishes a newer app version (its file is served under /download/). */
	public void addVersion(int versionCode, String versionName, String description) {
		synchronized (store) {
			store.add("versions", "Versions", versionCode, "Name", versionName, "Description", description);
		}
	}

	/** The rows of a table (users, orders, coupons, comments, guestbook, withdrawals…), live. */
	public List<? extends Map<String, String>> table(String name) {
		synchronized (store) {
			return store.t(name);
		}
	}

	// ---- requests

	/** One request: its parameters (names case-insensitive) and the host:port it was sent to. */
	static final class Req {
		final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		final String host;

		Req(String host) {
			this.host = host;
		}

		String s(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return (int) Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String k) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		boolean b(String k) {
			return s(k).equalsIgnoreCase("true") || s(k).equals("1");
		}

		String url(String path) {
			return "http://" + host + path;
		}

		String img(String name) {
			return url("/images/" + name + ".png");
		}
	}

	/** Query or form text: raw UTF-8 or percent-encoded, both read. */
	static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) return;
		if (raw.chars().allMatch(c -> c < 256)) raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String kv : raw.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) into.put(decode(kv.substring(0, e)), decode(kv.substring(e + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), lower = path.toLowerCase();
			String host = ex.getRequestHeaders().getFirst("Host");
			Req q = new Req(host == null ? "127.0.0.1:" + port() : host);
			parseForm(ex.getRequestURI().getRawQuery(), q.params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.contains("x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.ISO_8859_1), q.params);
			synchronized (store) {
				route(ex, lower, q, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", ("服务器错误: " + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, String path, Req q, byte[] body) throws Exception {
		if (path.equals("/userwebservice.asmx") || path.equals("/publicwebservice.asmx")) {
			Soap.Reply r = new Soap(store, q).call(body, ex.getRequestHeaders().getFirst("SOAPAction"));
			send(ex, r.status, "text/xml; charset=utf-8", r.xml.getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/apphandler.ashx")) {
			sendText(ex, "application/json; charset=utf-8", Json.write(new Json(store, q).action()));
		} else if (path.equals("/weixinpay.aspx")) {
			sendText(ex, "application/json; charset=utf-8", Json.write(new Json(store, q).weixinPay()));
		} else if (path.equals("/commentpicupload.aspx")) {
			sendText(ex, "text/plain; charset=utf-8", Pages.upload(store, q));
		} else if (path.equals("/wappayorder.aspx")) {
			ex.getResponseHeaders().set("Location", Pages.pay(store, q));
			send(ex, 302, "text/html; charset=utf-8", new byte[0]);
		} else if (path.equals("/wappaymentsuccess.aspx") || path.equals("/wappaymentfaild.aspx")) {
			sendText(ex, "text/html; charset=utf-8", Pages.payResult(store, q, path.contains("success")));
		} else if (path.equals("/otherlogin/qq/waplogin.aspx") || path.equals("/otherlogin/sina/waplogin.aspx")
				|| path.equals("/otherlogin/alipay/login.aspx")) {
			sendText(ex, "text/html; charset=utf-8", Pages.thirdLogin(store, q, path.split("/")[2], ex.getRequestURI().getPath()));
		} else if (path.equals("/promotion.aspx")) {
			sendText(ex, "text/html; charset=utf-8", Pages.promotion(store, q));
		} else if (path.startsWith("/images/")) {
			String name = path.substring(8).replaceAll("\\.[a-z]+$", "");
			byte[] up = store.uploads.get(name.replaceAll("_s$", ""));
			send(ex, 200, up != null && up.length > 0 && up[0] == (byte) 0xFF ? "image/jpeg" : "image/png", up != null ? up : placeholder(name));
		} else if (path.startsWith("/download/") && path.endsWith(".apk")
				&& store.find("versions", "Versions", path.replaceAll("\\D", "")) != null) {
			send(ex, 200, "application/vnd.android.package-archive", apk(store.find("versions", "Versions", path.replaceAll("\\D", ""))));
		} else {
			sendText(ex, "text/plain; charset=utf-8", "not found", 404);
		}
	}

	private static void sendText(HttpExchange ex, String type, String text) throws IOException {
		sendText(ex, type, text, 200);
	}

	private static void sendText(HttpExchange ex, String type, String text, int status) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream o = ex.getResponseBody()) {
				o.write(data);
			}
		}
	}

	/** A plain PNG of one colour picked from the name. */
	private synchronized byte[] placeholder(String name) throws IOException {
		byte[] png = placeholders.get(name);
		if (png == null) {
			BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65535f, 0.35f, 0.9f);
			for (int y = 0; y < 80; y++)
				for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			placeholders.put(name, png = out.toByteArray());
		}
		return png;
	}

	/** The file of a published version: a zip naming that version. */
	private static byte[] apk(Row v) throws IOException {
		// Unlike the real download, which is an installable Android package, this body is only a
		// zip with a single entry, version.txt, holding the version code and name. It is still
		// sent with the APK content type, but Android cannot install it.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("versionCode=" + v.s("Versions") + "\nversionName=" + v.s("Name") + "\n").getBytes(StandardCharsets.UTF_8));
		}
		return out.toByteArray();
	}
}
