package configserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Plain stand-in for the ad-config server (the maker's server, not rebuilt): a JDK HTTP server on a
 * port of this machine that answers POST api/queryConfigByKey with the JSON kept for the form's key
 * in the config file it is started with (a JSON object: key -> answer), read anew on each request.
 * A key the file lacks gets {"code":404}.
 * Start: java -cp target/classes:$(gson jar) configserver.ConfigServer 8866 stubs/configserver/config.json
 */
public final class ConfigServer {
    private ConfigServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("config server on port " + server.getAddress().getPort() + " with " + args[1]);
    }

    public static HttpServer start(int port, Path config) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> answer(exchange, config));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path config) throws IOException {
        String key = null;
        try (InputStream in = exchange.getRequestBody()) {
            for (String field : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && "key".equals(URLDecoder.decode(pair[0], "UTF-8"))) {
                    key = URLDecoder.decode(pair[1], "UTF-8");
                }
            }
        }
        int status = "POST".equals(exchange.getRequestMethod()) ? 200 : 405;
        JsonObject all = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
        JsonElement kept = key == null ? null : all.get(key);
        byte[] reply = (kept != null ? kept.toString() : "{\"code\":404}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
