// Stand-in for the game's platform server (it can't be had here), on this machine: it issues order
// ids, checks purchases against the orders it issued, and serves the newest update package.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PlatformServer {

	/** The port that the SDK settings (server_url) name. */
	public static final int PORT = 18080;
	/** Product id of each order id issued. */
	public static final Map<String, String> orders = new ConcurrentHashMap<String, String>();
	/** Order ids whose purchase was checked and accepted. */
	public static final Map<String, String> accepted = new ConcurrentHashMap<String, String>();
	private static HttpServer sServer;
	private static String sNewestVersion;
	private static byte[] sNewestPackage;

	public static synchronized void start() throws IOException {
		if (sServer != null) {
			return;
		}
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		sServer.createContext("/order", PlatformServer::order);
		sServer.createContext("/check", PlatformServer::check);
		sServer.createContext("/version", PlatformServer::version);
		sServer.createContext("/update/", PlatformServer::update);
		sServer.start();
	}

	/** Makes this version, with these package bytes, the newest one the server knows. */
	public static synchronized void publish(String version, byte[] updatePackage) {
		sNewestVersion = version;
		sNewestPackage = updatePackage;
	}

	/** GET /order?user_id=&product_id=&...: a new order id, refused without a user or a product. */
	private static void order(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		JSONObject answer = new JSONObject();
		if (params.getOrDefault("user_id", "").isEmpty()) {
			put(answer, -2, "no user");
		} else if (params.getOrDefault("product_id", "").isEmpty()) {
			put(answer, -3, "no product");
		} else {
			String orderId = String.valueOf(System.nanoTime());
			orders.put(orderId, params.get("product_id"));
			put(answer, 1, "ok");
			putValue(answer, "order_id", orderId);
		}
		send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** POST /check (form: order_id, product_id, ...): accepts a purchase of an order it issued. */
	private static void check(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		String orderId = params.getOrDefault("order_id", "");
		JSONObject answer = new JSONObject();
		if (orders.containsKey(orderId) && orders.get(orderId).equals(params.get("product_id"))) {
			accepted.put(orderId, params.get("product_id"));
			put(answer, 1, "ok");
		} else {
			put(answer, -4, "unknown order");
		}
		send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** GET /version?package=&version=: the newest version, with its package's URL when it is newer. */
	private static void version(HttpExchange exchange) throws IOException {
		String local = params(exchange).getOrDefault("version", "");
		JSONObject answer = new JSONObject();
		synchronized (PlatformServer.class) {
			boolean newer = sNewestVersion != null && !sNewestVersion.equals(local);
			putValue(answer, "version", newer ? sNewestVersion : local);
			if (newer) {
				putValue(answer, "url", "http://localhost:" + PORT + "/update/" + sNewestVersion);
			}
		}
		send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static synchronized void update(HttpExchange exchange) throws IOException {
		if (sNewestPackage == null || !exchange.getRequestURI().getPath().equals("/update/" + sNewestVersion)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		send(exchange, sNewestPackage);
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static void put(JSONObject answer, int code, String msg) {
		putValue(answer, "code", code);
		putValue(answer, "msg", msg);
	}

	private static void putValue(JSONObject answer, String key, Object value) {
		try {
			answer.put(key, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
