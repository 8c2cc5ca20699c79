// Stand-in for the YSDK and Cocos Analytics servers, on loopback only; run by hand:
//   java stubs/server/StubServer.java PORT DIR
// Prints each request. GET /x answers the file DIR/x (404 when missing); POST /x appends the body
// and a line break to DIR/x and answers 200.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class StubServer {
    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args[1]);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> handle(exchange, dir));
        server.start();
        System.out.println("listening on 127.0.0.1:" + server.getAddress().getPort() + ", files in " + dir);
    }

    private static void handle(HttpExchange exchange, Path dir) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String method = exchange.getRequestMethod();
        System.out.println(method + " " + exchange.getRequestURI() + " " + new String(body, StandardCharsets.UTF_8));
        Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        byte[] answer = new byte[0];
        int status = 200;
        if ("POST".equals(method)) {
            Files.write(file, (new String(body, StandardCharsets.UTF_8) + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } else if (Files.isRegularFile(file)) {
            answer = Files.readAllBytes(file);
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
