// Stand-in for the login SDK's captcha server (it can't be had here), on this machine's port 80:
// it makes a random code for each captcha, draws it as a PNG and names it by a key.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class CaptchaServer {

	/** The code of each captcha the server has shown, by its key. */
	public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Digits 0-9 as 3x5 dots from the top left, drawn 6 px a dot (no fonts needed). */
	private static final int[] DIGITS = { 31599, 11415, 29671, 29647, 23497, 31183, 31215, 29257, 31727, 31695 };
	private static final SecureRandom sRandom = new SecureRandom();
	private static HttpServer sServer;

	public static synchronized void start() throws IOException {
		if (sServer == null) {
			sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			sServer.createContext("/sdk/v4/showCaptcha", exchange -> answer(exchange, null));
			sServer.createContext("/sdk/v4/refreshCaptcha", exchange -> answer(exchange, exchange.getRequestURI().getQuery().replaceAll(".*captcha_key=([^&]*).*", "$1")));
			sServer.start();
		}
	}

	/** A new captcha, its key in the header. A refresh replaces the captcha of a key it knows. */
	private static void answer(HttpExchange exchange, String oldKey) throws IOException {
		if (oldKey != null && codes.remove(oldKey) == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String code = String.valueOf(1000 + sRandom.nextInt(9000));
		String key = UUID.randomUUID().toString();
		codes.put(key, code);
		BufferedImage image = new BufferedImage(102, 42, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		for (int i = 0; i < 60; i++) {
			if ((DIGITS[code.charAt(i / 15) - '0'] >> (14 - i % 15) & 1) != 0) {
				graphics.fillRect((i / 15 * 4 + 1 + i % 3) * 6, (1 + i % 15 / 3) * 6, 6, 6);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		exchange.getResponseHeaders().set("captcha_key", key);
		exchange.sendResponseHeaders(200, png.size());
		exchange.getResponseBody().write(png.toByteArray());
		exchange.close();
	}
}
