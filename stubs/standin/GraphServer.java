// Stand-in for Facebook's Graph server (it can't be had here): HTTPS on this machine, reached through
// the SDK's domain setting. It keeps the score each user posts to me/scores, answers <app>/scores with
// them and /me with the access token's user.
package standin;

import com.android.okhttp.HttpsHandler;
import com.facebook.FacebookSdk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class GraphServer {

	/** The user (id, name) of each access token that Facebook's sign-in gave out. */
	public static final Map<String, String[]> users = new ConcurrentHashMap<String, String[]>();
	/** Each user's last posted score, as an entry of <app>/scores, by user id, in posting order. */
	public static final Map<String, String> scores = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private static HttpsServer sServer;

	/** Starts the server once, with the key of the trust store the JVM uses, and points the SDK at it. */
	public static synchronized void start() throws Exception {
		if (sServer == null) {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
				keys.load(in, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keyManagers.getKeyManagers(), null, null);
			sServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			sServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
			// Only version 2.8 paths are answered; any other gets the HTTP server's 404, where
			// Graph serves several versions.
			sServer.createContext("/v2.8/", GraphServer::answer);
			sServer.start();
			// URLs go through OkHttp, as on Android (the JDK's connection refuses the SDK's GETs); once per JVM.
			if (System.getProperties().putIfAbsent("standin.okhttp", "set") == null) {
				URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new HttpsHandler() : null);
			}
		}
		FacebookSdk.setFacebookDomain("facebook.example:" + sServer.getAddress().getPort());
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/v2.8/".length());
		String[] user = users.get(param(exchange, "access_token"));
		int status = 200;
		String body = "{}";
		if (!path.equals("me") && !path.endsWith("/scores")) {
			// the SDK's own calls (app settings, app events) need nothing more
		} else if (user == null) {
			status = 400;
			body = "{\"error\":{\"message\":\"Invalid OAuth access token.\",\"type\":\"OAuthException\",\"code\":190}}";
		} else if (path.equals("me")) {
			body = "{\"id\":\"" + user[0] + "\",\"name\":" + JSONObject.quote(user[1]) + "}";
		} else if (exchange.getRequestMethod().equals("POST")) {
			scores.put(user[0], "{\"score\":" + Integer.parseInt(param(exchange, "score")) + ",\"user\":{\"id\":\"" + user[0] + "\",\"name\":" + JSONObject.quote(user[1]) + "}}");
			body = "{\"success\":true}";
		} else {
			synchronized (scores) {
				body = "{\"data\":[" + String.join(",", scores.values()) + "]}";
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A parameter of the request: the SDK sends them all in the query, those of a POST too. */
	private static String param(HttpExchange exchange, String name) throws IOException {
		// Only the query is read, where Graph also takes a POST's parameters from its form body.
		for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}
}
