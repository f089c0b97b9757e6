/*
 * Stand-in for Twitter's sign-in and REST service, as twitter4j reaches it from TwitterHelper: the OAuth 1.0a
 * request-token, authenticate, access-token steps and users/show.json, on http://127.0.0.1:1338 (twitter4j.properties
 * points twitter4j here). The authenticate page signs in at once and sends the browser back to the callback URL the
 * app gave; every user has the same placeholder picture. Started by whoever needs it (tests).
 */
package standin;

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
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class TwitterStandIn {
    public static final String BASE = "http://127.0.0.1:1338";
    private static final long USER_ID = 4242;
    private static HttpServer server;
    /** Request token → the callback URL sent with it. */
    private static final Map<String, String> callbacks = new ConcurrentHashMap<>();

    private TwitterStandIn() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 1338), 0);
        server.createContext("/oauth/request_token", x -> {
            String token = "rt" + UUID.randomUUID().toString().replace("-", "");
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            callbacks.put(token, URLDecoder.decode(body.replaceAll(".*oauth_callback=([^&]*).*", "$1"), StandardCharsets.UTF_8));
            send(x, 200, "text/plain", ("oauth_token=" + token + "&oauth_token_secret=s" + token
                    + "&oauth_callback_confirmed=true").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/oauth/authenticate", x -> {
            String token = x.getRequestURI().getQuery().replaceAll(".*oauth_token=([^&]*).*", "$1");
            x.getResponseHeaders().add("Location", callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=v" + token);
            send(x, 302, "text/plain", new byte[0]);
        });
        server.createContext("/oauth/access_token", x -> {
            // Any body with a verifier starting with v passes. No OAuth signature or token is
            // checked, which Twitter requires.
            boolean signedIn = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("oauth_verifier=v");
            send(x, signedIn ? 200 : 401, "text/plain", (signedIn ? "oauth_token=" + USER_ID + "-at&oauth_token_secret=as&user_id="
                    + USER_ID + "&screen_name=standin" : "").getBytes(StandardCharsets.UTF_8));
        });
        // Gives the same user for every id or screen_name asked; Twitter returns the user asked
        // for.
        server.createContext("/1.1/users/show.json", x -> send(x, 200, "application/json", ("{\"id\":" + USER_ID
                + ",\"id_str\":\"" + USER_ID + "\",\"name\":\"Stand-in\",\"screen_name\":\"standin\",\"profile_image_url\":\""
                + BASE + "/images/" + USER_ID + "_normal.png\",\"profile_image_url_https\":\"" + BASE + "/images/" + USER_ID
                + "_normal.png\"}").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/images/", x -> send(x, 200, "image/png", picture(new Color(29, 161, 242))));
        server.start();
    }

    static byte[] picture(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().add("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
