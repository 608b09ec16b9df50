// Stand-in for the config server behind R.string.server_url (not reachable here): serves on
// localhost a page whose text holds #JSON# and then the ad configuration, and the
// cross-promotion image. Run with: <port> <config JSON file> <image file>
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ConfigServer {

    public static HttpServer start(int port, String json, byte[] image) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        byte[] page = ("<html><body>#JSON#" + json + "</body></html>").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? image : page;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Files.readString(Paths.get(args[1])), Files.readAllBytes(Paths.get(args[2])));
        System.out.println("Config server on http://localhost:" + args[0] + "/");
    }
}
