// Stand-in for the design server, which can't be had here. It answers GET /ceilingDesign.php with
// the picture files of one folder, and serves those files under /designs/.
// Run: java stubs/server/designserver/DesignServer.java [folder] [port]
package designserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class DesignServer {

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ceilingDesign.php", exchange -> {
            File[] files = folder.listFiles(File::isFile);
            if (files == null) {
                files = new File[0];
            }
            Arrays.sort(files);
            String host = exchange.getRequestHeaders().getFirst("Host");
            StringBuilder json = new StringBuilder("{\"designList\":[");
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                int dot = name.lastIndexOf('.');
                json.append(i == 0 ? "" : ",")
                        .append("{\"designId\":\"").append(dot > 0 ? name.substring(0, dot) : name)
                        .append("\",\"designCategory\":\"").append(folder.getName())
                        .append("\",\"designImage\":\"http://").append(host).append("/designs/").append(name)
                        .append("\"}");
            }
            json.append("]}");
            reply(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/designs/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                reply(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/server/designs");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        start(folder, port);
        System.out.println("Design server: http://127.0.0.1:" + port + "/ceilingDesign.php from " + folder);
    }
}
