/*
 * Stand-in for MusicBrainz (http://www.musicbrainz.org/ws/2/recording/?query=artist:A+release:R)
 * and the Cover Art Archive (http://www.coverartarchive.org/release/<mbid>), which can't be
 * reached here. It is an HTTP proxy on a loopback port that forwards nothing: a JVM started with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> sends it those requests with their full URLs,
 * and it answers them from catalogue.txt beside this file. Any other request gets 404.
 *
 * Run: java -cp target/test-classes hoststubs.CoverArtServer [port [catalogue]]
 */
package hoststubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CoverArtServer {

    public static final String CATALOGUE = "stubs/host/hoststubs/catalogue.txt";

    /**
     * Serves the catalogue on 127.0.0.1 at the given port (0: any free one, see getAddress()).
     */
    public static HttpServer start(int port, File catalogue) throws IOException {
        List<String[]> releases = new ArrayList<>();
        for (String line : Files.readAllLines(catalogue.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) releases.add(line.split("\t"));
        }
        // Each request and response is given 10 seconds at most; the JDK server reads these once.
        System.setProperty("sun.net.httpserver.maxReqTime", System.getProperty("sun.net.httpserver.maxReqTime", "10"));
        System.setProperty("sun.net.httpserver.maxRspTime", System.getProperty("sun.net.httpserver.maxRspTime", "10"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 8);
        server.createContext("/", exchange -> answer(exchange, releases));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<String[]> releases) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = uri.getRawPath(), query = uri.getRawQuery();
        // The search is the first parameter of the form-encoded query; an '&' ends it.
        if (query != null) query = query.split("&", 2)[0];
        String body = null, type = null;
        if (exchange.getRequestMethod().equals("GET") && host.endsWith("musicbrainz.org")
                && path.equals("/ws/2/recording/") && query != null && query.startsWith("query=artist:")
                && query.contains("+release:")) {
            int split = query.indexOf("+release:");
            String artist = decode(query.substring("query=artist:".length(), split));
            String release = decode(query.substring(split + "+release:".length()));
            StringBuilder xml = new StringBuilder();
            int count = 0;
            for (String[] r : releases) {
                // Artist and release must match a catalogue line exactly, ignoring case, where
                // MusicBrainz runs a ranked search that also returns near matches with scores.
                if (r[0].equalsIgnoreCase(artist) && r[1].equalsIgnoreCase(release)) {
                    xml.append("<recording><release-list><release id=\"").append(r[2]).append("\"><title>")
                            .append(escape(r[1])).append("</title></release></release-list></recording>");
                    count++;
                }
            }
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><metadata xmlns=\"http://musicbrainz.org/ns/mmd-2.0#\">"
                    + "<recording-list count=\"" + count + "\" offset=\"0\">" + xml + "</recording-list></metadata>";
            type = "application/xml; charset=UTF-8";
        } else if (exchange.getRequestMethod().equals("GET") && host.endsWith("coverartarchive.org")
                && path.startsWith("/release/")) {
            for (String[] r : releases) {
                if (path.equals("/release/" + r[2])) {
                    // Each release gets one front image with only small and large thumbnails,
                    // where the Cover Art Archive lists every image of a release with more fields,
                    // such as its types.
                    body = "{\"images\":[{\"front\":true,\"image\":\"" + r[4] + "\",\"thumbnails\":{\"small\":\""
                            + r[3] + "\",\"large\":\"" + r[4] + "\"}}],\"release\":\"https://musicbrainz.org/release/"
                            + r[2] + "\"}";
                    type = "application/json";
                }
            }
        }
        byte[] bytes = (body == null ? "Not Found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "text/plain" : type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                new File(args.length > 1 ? args[1] : CATALOGUE));
        System.out.println("Cover art stand-in listening on 127.0.0.1:" + server.getAddress().getPort()
                + "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + server.getAddress().getPort());
    }
}
