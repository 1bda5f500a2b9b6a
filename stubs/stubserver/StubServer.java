/*
 * Stand-in for the app's servers: one small HTTP server on loopback (the JDK's
 * com.sun.net.httpserver) that answers every path the app requests from the data files under
 * stubs/data, chosen by the request's path and parameters. ConfigStore.SERVER_PROPERTY points
 * the app's URLs at it for runs and tests.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {
    /** One request: its path, its query and form parameters, and its body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }
    }

    /** Answers the requests of one path; returns null for a 404. */
    public interface Handler {
        byte[] handle(Request request, File dataDir) throws IOException;
    }

    private static final Map<String, Handler> HANDLERS = new LinkedHashMap<>();

    // Each path that is not a plain data file, with its handler.
    static {
        register("/sug", new SuggestionHandler());
        register("/searchbox", new HistoryRecommendHandler());
        register("/apad/video/square", new VideoSquareHandler());
        register("/searchbox/bduss", new BdussValidateHandler());
        register("/searchbox/stats", new StatsUploadHandler());
        register("/apad/activate", new ActivateHandler());
        register("/searchbox/update", new UpdateCheckHandler());
        register("/apad/weather/period", new WeatherPeriodHandler());
        register("/apad/video/play", new VideoPageHandler());
    }

    private final HttpServer server;
    private final File dataDir;
    /** Every request served, newest last. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", this::serve);
        this.server.start();
    }

    /** Starts a server on a free loopback port, reading data/ under the given folder. */
    public static StubServer start(File stubsDir) throws IOException {
        return new StubServer(new File(stubsDir, "data"));
    }

    public static synchronized void register(String path, Handler handler) {
        HANDLERS.put(path, handler);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params, body);
            requests.add(request);
            Handler handler;
            synchronized (StubServer.class) {
                handler = HANDLERS.get(request.path);
            }
            byte[] answer = handler != null ? handler.handle(request, dataDir) : staticFile(request.path);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", contentType(answer));
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The data file named by the path, if there is one. */
    private byte[] staticFile(String path) throws IOException {
        File file = new File(dataDir, path);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }

    /** PNG images and HTML pages as such; everything else is UTF-8 text (JSON, XML or plain). */
    private static String contentType(byte[] answer) {
        boolean png = answer.length > 4 && (answer[0] & 0xff) == 0x89 && answer[1] == 'P' && answer[2] == 'N';
        boolean html = new String(answer, 0, Math.min(answer.length, 5), StandardCharsets.UTF_8).equals("<html");
        return png ? "image/png" : html ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
