/*
 * Replacement for the server behind API_URL, which can't be had. It is a program of its own, not
 * compiled into the app: java stubs/Backend.java <folder> [port]. It takes POST <base>save.php with
 * form field "email" and POST <base>save_error.php with form field "error", appends each value to
 * email.txt or error.txt in the folder, prints a line per request and answers 200.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    public static void main(String[] args) throws IOException {
        Path folder = Files.createDirectories(Paths.get(args[0]));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String field = path.endsWith("/save.php") ? "email"
                    : path.endsWith("/save_error.php") ? "error" : null;
            String value = null;
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            for (String pair : body.split("&")) {
                if (field != null && pair.startsWith(field + "=")) {
                    value = URLDecoder.decode(pair.substring(field.length() + 1), UTF_8);
                }
            }
            int status = value != null && exchange.getRequestMethod().equals("POST") ? 200 : 400;
            if (status == 200) {
                Files.writeString(folder.resolve(field + ".txt"), value + "\n",
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            System.out.println(exchange.getRequestMethod() + " " + path + " -> " + status);
            byte[] answer = (status == 200 ? "saved" : "bad request").getBytes(UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("Backend on http://127.0.0.1:" + port + "/, storing in " + folder);
    }
}
