/*
 * Stand-in for the widgets' image hosts (www.weatherwidgets.example, www.sat-images.example,
 * www.storm-images.example, www.stormimages.example, www.outlook-host.example), which can't be
 * reached here. It is an HTTP server on this machine's loopback address that answers a GET for any
 * host with the file at <root dir>/<url path>, and 404 when there is none. The app reaches it as its
 * HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so its URLs stay as they are.
 *
 * Run: java stubs/imagehost/ImageServer.java <port> <root dir>
 */
package imagehost;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ImageServer {

    /** Starts serving root on the given port (0 picks a free one). */
    public static HttpServer start(int port, Path root) throws IOException {
        Path base = root.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // A proxied request carries the whole URL; only its path names the file.
            Path file = base.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (exchange.getRequestMethod().equals("GET") && file.startsWith(base) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("serving " + args[1] + " on port " + server.getAddress().getPort());
    }
}
