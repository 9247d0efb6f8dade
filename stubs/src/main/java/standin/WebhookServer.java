// Stand-in for a Discord webhook (an outside service, not reachable here): an HTTP server on
// 127.0.0.1 that prints each message posted to it and answers 204 No Content.
// Start: java -cp "target/*" standin.WebhookServer PORT
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebhookServer {

    /** Every message body received, in order. */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /** Starts listening on the port (0: any free one); the server's address tells which. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            RECEIVED.add(body);
            System.out.println("[webhook] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        System.out.println("[webhook] listening on " + server.getAddress());
        return server;
    }
}
