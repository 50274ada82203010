// Stand-in for the app's ad-config server, which can't be had here. It answers
// GET /pw/frontend/new/ads.php?pais=<country>&app=<app> with {"publishNetwork":"<network>"}, the
// network looked up for the country in networks.properties beside this file, or with {} for a
// country that the table lacks. Run it from the project's root:
//   java stubs/adconfig/AdConfigServer.java [port]      (port 0, or none, takes a free one)
package adconfig;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdConfigServer {

    private static final Pattern COUNTRY = Pattern.compile("(?:^|&)pais=([^&]*)");

    /** Starts the server on the loopback address; its address tells the port it got. */
    public static HttpServer start(int port) throws IOException {
        Properties networks = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/adconfig/networks.properties"))) {
            networks.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/pw/frontend/new/ads.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            Matcher country = COUNTRY.matcher(query == null ? "" : query);
            String network = country.find() ? networks.getProperty(country.group(1)) : null;
            String json = network == null ? "{}" : "{\"publishNetwork\":\"" + network + "\"}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Ad-config server at http://127.0.0.1:" + server.getAddress().getPort());
    }
}
