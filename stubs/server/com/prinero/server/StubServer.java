package com.prinero.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend server, which can't be had: http on port 80 and https on port 443 for every
 * host name in stubs/hosts (api.*: the JSON API; upload.qiniu.com: uploads; image.* / static.*: images;
 * m.*: web pages), answering from the in-memory {@link State}. Started once per JVM by tests and the start;
 * {@link #main} runs it alone and prints the SMS codes it "sends".
 */
public class StubServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String IMG = "http://image.videoapp.example/", WEB = "http://m.invite-app.example/";
	private static final String STOP = "com.prinero.server.stop", KEYSTORE = "com.prinero.server.keystore", PW = "stubserver";
	private static StubServer current;
	private static Runnable stopper;

	public volatile State state;
	private final File dir;
	private final HttpServer http;
	private final HttpsServer https;

	public static synchronized StubServer start() {
		// Robolectric loads these classes once per sandbox (classloader): the one asking now serves, and an
		// instance another classloader stopped meanwhile binds again.
		Object old = System.getProperties().get(STOP);
		if (current == null || old != stopper) {
			if (old instanceof Runnable)
				((Runnable) old).run();
			try {
				current = new StubServer();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			final StubServer s = current;
			stopper = () -> {
				s.http.stop(0);
				s.https.stop(0);
			};
			System.getProperties().put(STOP, stopper);
		}
		return current;
	}

	/** fresh state from the seed (each test starts from it) */
	public static synchronized State reset() {
		StubServer s = start();
		try {
			s.state = State.load(s.dir);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return s.state;
	}

	public static void main(String[] args) {
		start();
		System.out.println("stub server: http :80, https :443 (hosts in stubs/hosts → 127.0.0.1)");
	}

	private StubServer() throws Exception {
		File stubs = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).getAbsoluteFile().getParentFile();
		dir = new File(stubs, "server");
		state = State.load(dir);
		HttpHandler h = this::handle;
		InetAddress lo = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
		http.createContext("/", h);
		https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls(new File(stubs, "hosts"))));
		https.createContext("/", h);
		http.start();
		https.start();
	}

	/** a self-signed key pair for the host names, made once per JVM with keytool; the JVM trusts it */
	private static SSLContext tls(File hosts) throws Exception {
		String path = System.getProperty(KEYSTORE);
		if (path == null) {
			File ks = File.createTempFile("stub-server", ".p12");
			ks.delete();
			ks.deleteOnExit();
			StringBuilder san = new StringBuilder("SAN=dns:localhost");
			for (String line : Files.readAllLines(hosts.toPath())) {
				String[] t = line.trim().split("\\s+");
				for (int i = 1; i < t.length && !line.startsWith("#"); i++)
					san.append(",dns:").append(t[i]);
			}
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
					"-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", PW, "-keypass", PW, "-alias", "stub",
					"-keyalg", "RSA", "-validity", "3650", "-dname", "CN=stub-server", "-ext", san.toString())
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			if (p.waitFor() != 0)
				throw new IOException("keytool failed");
			System.setProperty(KEYSTORE, path = ks.getPath());
		}
		System.setProperty("javax.net.ssl.trustStore", path);
		System.setProperty("javax.net.ssl.trustStorePassword", PW);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path)) {
			store.load(in, PW.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(store, PW.toCharArray());
		// the first provider: inside Robolectric Conscrypt, whose curve parameters break SunJSSE there
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		return c;
	}

	private void handle(HttpExchange x) throws IOException {
		String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
		String path = x.getRequestURI().getRawPath();
		Map<String, String> q = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		form(x.getRequestURI().getRawQuery(), q);
		byte[] body = read(x.getRequestBody());
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/"))
			multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), q, files);
		else
			form(new String(body, StandardCharsets.UTF_8), q);
		try {
			synchronized (state) {
				if (host.startsWith("upload."))
					upload(x, q, files.get("file"));
				else if (host.startsWith("image") || host.startsWith("static."))
					image(x, host, dec(path.substring(1)));
				else if (host.startsWith("m."))
					send(x, 200, page(path), "text/html; charset=utf-8");
				else
					api(x, path, q);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(x, 200, GSON.toJson(fail("500", e.toString())), "application/json; charset=utf-8");
		}
	}

	private void api(HttpExchange x, String path, Map<String, String> q) throws IOException {
		String[] seg = path.replaceAll("^/+|/+$", "").split("/");
		String module = seg[0].toLowerCase(), a = seg.length > 1 ? seg[1] : "";
		Object r;
		try {
			switch (module) {
			case "user":
				r = UserApi.handle(state, a, q);
				break;
			case "project":
				r = ProjectApi.handle(state, a, q);
				break;
			case "company":
				r = CompanyApi.handle(state, a, q);
				break;
			case "activity":
				r = CompanyApi.activity(state, a, q);
				break;
			case "dictionaries":
				r = state.dict.handle();
				break;
			default:
				r = null;
			}
		} catch (State.Expired e) {
			r = fail("400", "登录超时，请重新登录");
		}
		if (r == null)
			r = fail("404", "没有这个接口: " + path);
		if (r instanceof String)
			send(x, 200, (String) r, "text/html; charset=utf-8");
		else
			send(x, 200, GSON.toJson(r), "application/json; charset=utf-8");
	}

	/** the upload host (Qiniu): stores the file under its md5, answers {hash, key} */
	private void upload(HttpExchange x, Map<String, String> q, byte[] file) throws IOException {
		if (!state.uploadTokens.contains(q.get("token")) || file == null) {
			send(x, 401, "{\"error\":\"bad token or no file\"}", "application/json");
			return;
		}
		// Qiniu's form upload stores the file under the key field when the form sends one, and it
		// checks the upload token's signature and deadline. This stub ignores any key field and
		// always uses the md5 as both hash and key. It also accepts any token found in
		// state.uploadTokens.
		String key = State.md5(file);
		state.files.put(key, file);
		send(x, 200, GSON.toJson(m("hash", key, "key", key)), "application/json");
	}

	/** uploaded files by key, and a plain one-colour placeholder for the images the seed names */
	private void image(HttpExchange x, String host, String key) throws IOException {
		byte[] b = state.files.get(key);
		if (b == null && (key.startsWith("seed/") || host.startsWith("static."))) {
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.4f, 0.85f);
			for (int i = 0; i < 96 * 96; i++)
				img.setRGB(i % 96, i / 96, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			b = out.toByteArray();
		}
		if (b == null)
			send(x, 404, "not found", "text/plain");
		else
			send(x, 200, b, b.length > 1 && b[1] == 'P' ? "image/png" : "image/jpeg");
	}

	/** the share / BP / activity pages the data links to: m.*&#47;u|p|bp|c|b/&lt;id&gt;; m.*&#47;d (download, invite) */
	private String page(String path) {
		String[] s = path.split("/");
		String kind = s.length > 1 ? s[1] : "", id = s.length > 2 ? s[2] : "";
		State.Rec r = kind.equals("u") ? state.users.get(id) : kind.matches("b?p") ? state.projects.get(id)
				: kind.equals("c") ? state.companies.get(id) : null;
		for (Map<String, String> b : state.banners)
			if (kind.equals("b") && b.get("id").equals(id))
				(r = new State.Rec()).f.putAll(b);
		if (r == null)
			return html("一见", "创业者和投资人在这里相见。");
		return html(r.g("nickname") + r.g("name") + r.g("title"), "<p>" + r.g("company") + " " + r.g("position") + r.g("summary")
				+ "</p><p>" + r.g("intro") + r.g("process") + r.g("remark") + "</p>");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}

	private static void send(HttpExchange x, int status, String body, String type) throws IOException {
		send(x, status, body.getBytes(StandardCharsets.UTF_8), type);
	}

	private static void send(HttpExchange x, int status, byte[] body, String type) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		x.getResponseBody().write(body);
		x.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		return out.toByteArray();
	}

	/** k=v&... (keys and values trimmed, as the app's URLUtils does) */
	private static void form(String raw, Map<String, String> into) {
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					into.put(dec(kv.substring(0, i)).trim(), dec(kv.substring(i + 1)).trim());
			}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return s;
		}
	}

	/** multipart/form-data: fields into q, file parts into files */
	private static void multipart(byte[] body, String boundary, Map<String, String> q, Map<String, byte[]> files) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			String head = part.substring(0, h), data = part.substring(h + 4);
			String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			if (data.endsWith("\r\n"))
				data = data.substring(0, data.length() - 2);
			if (head.contains("filename="))
				files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
			else
				q.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim());
		}
	}

	// JSON building

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return r;
	}

	static Map<String, Object> ok(Object result) {
		return m("code", "200", "status", "1", "message", "", "result", result);
	}

	static Map<String, Object> fail(String code, String message) {
		return m("code", code, "status", "0", "message", message, "result", "");
	}

	/** one page of a list (page from 1, pagesize default 10) as {pageinfo, result} */
	static <T> Map<String, Object> page(List<T> all, Map<String, String> q, Function<T, Object> view) {
		int size = num(q.get("pagesize"), 10), page = num(q.get("page"), 1), total = all.size();
		List<Object> r = new ArrayList<>();
		for (int i = (page - 1) * size; i >= 0 && i < Math.min(total, page * size); i++)
			r.add(view.apply(all.get(i)));
		return m("pageinfo", pageinfo(page, size, total), "result", r);
	}

	static Map<String, Object> pageinfo(int page, int size, int total) {
		return m("page", String.valueOf(page), "pagesize", String.valueOf(size), "total", String.valueOf(total),
				"totalpage", String.valueOf(Math.max(1, (total + size - 1) / size)));
	}

	static String v(Map<String, String> q, String k) {
		String x = q.get(k);
		return x == null ? "" : x;
	}

	static int num(String s, int def) {
		try {
			return Math.max(1, Integer.parseInt(s));
		} catch (Exception e) {
			return def;
		}
	}

	static String img(String key) {
		return key == null || key.isEmpty() || key.startsWith("http") ? (key == null ? "" : key) : IMG + key;
	}
}
