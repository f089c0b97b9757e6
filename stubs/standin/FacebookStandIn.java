/*
 * Stand-in for Facebook's OAuth dialog and Graph picture address, as FacebookClient and FacebookPictureTask reach them
 * (the facebook_dialog_url and facebook_graph_url settings point here): on http://127.0.0.1:1339 the dialog signs in at
 * once and sends the browser back to redirect_uri with an access token after '#'; /v2.2/me/picture with a token
 * redirects to a placeholder picture. Started by whoever needs it (tests).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class FacebookStandIn {
    public static final String BASE = "http://127.0.0.1:1339";
    private static HttpServer server;

    private FacebookStandIn() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 1339), 0);
        server.createContext("/v2.2/dialog/oauth", x -> {
            String redirect = URLDecoder.decode(param(x.getRequestURI().getRawQuery(), "redirect_uri"), StandardCharsets.UTF_8);
            x.getResponseHeaders().add("Location", redirect + "#access_token=fb" + UUID.randomUUID().toString().replace("-", "")
                    + "&expires_in=5183999");
            TwitterStandIn.send(x, 302, "text/plain", new byte[0]);
        });
        server.createContext("/v2.2/me/picture", x -> {
            // Accepts any token starting with fb, issued here or not; Graph checks the token
            // itself.
            boolean signedIn = param(x.getRequestURI().getRawQuery(), "access_token").startsWith("fb");
            if (signedIn) {
                x.getResponseHeaders().add("Location", BASE + "/pictures/me.png");
            }
            TwitterStandIn.send(x, signedIn ? 302 : 400, "text/plain", new byte[0]);
        });
        server.createContext("/pictures/", x -> TwitterStandIn.send(x, 200, "image/png", TwitterStandIn.picture(new Color(59, 89, 152))));
        server.start();
    }

    private static String param(String query, String name) {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }
}
