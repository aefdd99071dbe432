package com.example.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the app's SOAP 1.1 web service (/services/*.asmx) on 127.0.0.1, plus the images and
 * the /Html/ pages the app loads. All state is in memory, built from seed.json.
 */
public class Server {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final Pattern ASMX = Pattern.compile("(?i).*/services/([^/]+\\.asmx).*");

	public final JsonObject seed;
	public final DoctorAsmx doctor;
	public final CustomerAsmx customer;
	public final DanganAsmx dangan;
	public final HuanXinAsmx huanxin;
	public final IndexAsmx index;

	private final HttpServer http;
	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private final AtomicInteger uploadNo = new AtomicInteger();

	private Server(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		try (InputStream in = Server.class.getResourceAsStream("seed.json")) {
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		doctor = new DoctorAsmx(this);
		customer = new CustomerAsmx(this);
		dangan = new DanganAsmx(this);
		huanxin = new HuanXinAsmx(this);
		index = new IndexAsmx(this);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public static Server start(int port) {
		try {
			return new Server(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] a) {
		Server s = start(a.length > 0 ? Integer.parseInt(a[0]) : 0);
		System.out.println("stub server on http://" + s.host() + "/services/");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String host() {
		return "127.0.0.1:" + port();
	}

	public String url(String path) {
		return "http://" + host() + "/" + path;
	}

	public void stop() {
		http.stop(0);
	}

	public void register(String asmx, String method, Handler h) {
		handlers.put(asmx.toLowerCase() + "/" + method, h);
	}

	/** Stores a (possibly line-wrapped) Base64 image; its URL, or null if blank or undecodable. */
	public String saveImage(String base64) {
		String b = base64 == null ? "" : base64.replaceAll("\\s", "");
		if (b.isEmpty() || b.equals("null")) {
			return null;
		}
		byte[] data;
		try {
			data = Base64.getDecoder().decode(b);
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (data.length == 0) {
			return null;
		}
		String name = uploadNo.incrementAndGet() + ".jpg";
		uploads.put(name, data);
		return url("upload/" + name);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Matcher m = ASMX.matcher(path);
			if (ex.getRequestMethod().equals("POST") && m.matches()) {
				soap(ex, m.group(1).toLowerCase());
			} else if (path.startsWith("/img/")) {
				InputStream in = Server.class.getResourceAsStream("img/" + path.substring(5));
				if (in == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					try (InputStream i = in) {
						send(ex, 200, "image/png", i.readAllBytes());
					}
				}
			} else if (path.startsWith("/upload/") && uploads.containsKey(path.substring(8))) {
				byte[] data = uploads.get(path.substring(8));
				boolean png = data.length > 1 && data[0] == (byte) 0x89 && data[1] == 'P';
				send(ex, 200, png ? "image/png" : "image/jpeg", data);
			} else if (path.startsWith("/Html/")) {
				String title = page(path.substring(6), ex.getRequestURI().getQuery());
				String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
						+ "</title></head><body><h2>" + esc(title) + "</h2><p>" + esc(path) + "</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String page(String name, String query) {
		if (name.startsWith("DingZhiDetail")) {
			return "定制服务详情 " + (query == null ? "" : query);
		}
		if (name.startsWith("ServerClause")) {
			return "服务条款";
		}
		String t = index.title(name);
		return t != null ? t : name;
	}

	private void soap(HttpExchange ex, String asmx) throws IOException {
		String method;
		Map<String, String> params = new LinkedHashMap<String, String>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()))
					.getDocumentElement();
			Element body = first(env, "Body");
			Element call = body == null ? null : first(body, null);
			if (call == null) {
				throw new IllegalArgumentException("no Body element");
			}
			// The method name comes from the local name of the first element inside soap:Body, and
			// neither the SOAPAction header nor that element's namespace is read. ASP.NET .asmx
			// services instead route by the SOAPAction header by default, so a request whose
			// header and body element disagree is dispatched differently here.
			method = call.getLocalName();
			for (Element e = first(call, null); e != null; e = next(e)) {
				String v = e.getTextContent().trim();
				params.put(e.getLocalName(), v.equals("null") ? "" : v);
			}
		} catch (Exception e) {
			fault(ex, "soap:Client", "bad request: " + e);
			return;
		}
		Handler h = handlers.get(asmx + "/" + method);
		if (h == null) {
			fault(ex, "soap:Client", "unknown method " + asmx + "/" + method);
			return;
		}
		String json;
		try {
			json = h.handle(params);
		} catch (Exception e) {
			e.printStackTrace();
			fault(ex, "soap:Server", method + ": " + e);
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><"
				+ method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + esc(json) + "</" + method
				+ "Result></" + method + "Response></soap:Body></soap:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private void fault(HttpExchange ex, String code, String msg) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + esc(msg)
				+ "</faultstring><detail /></soap:Fault></soap:Body></soap:Envelope>";
		send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** First child element (with the given local name, or any), or null. */
	private static Element first(Node parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element next(Element e) {
		for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
