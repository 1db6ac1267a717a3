// Stand-in for the app's config server, which can't be had here. It answers GET /endpoint.php
// with the base URL it is started with, on this machine's loopback:
//     java stubs/config/ConfigServer.java PORT BASE_URL
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ConfigServer {
    public static void main(String[] args) throws Exception {
        byte[] body = (args[1] + "\n").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/endpoint.php", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Config server on http://127.0.0.1:" + args[0] + "/endpoint.php -> " + args[1]);
    }
}
