package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to: one local HTTP server, reached through the JVM proxy
 * setting (http.proxyHost=127.0.0.1, http.proxyPort=getPort()). It answers by Host header: the
 * push/user service host goes to PushService, every other host (updates.example, service.example,
 * images.example, www.palinsesto-immagini.example) gets the file of the data folder at the URL path.
 */
public class StubServer {

    /** Host of AskookEndpoints.LOCAL_API. */
    public static final String PUSH_HOST = "notifyhub.example";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;

    public StubServer(File dataDir, File outboxDir, int port) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        HttpHandler push = new PushService(outboxDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            try {
                if (PUSH_HOST.equals(host(ex))) {
                    push.handle(ex);
                } else {
                    serveFile(ex);
                }
            } finally {
                ex.close();
            }
        });
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Host of a proxied request (absolute URI) or else of its Host header, without the port. */
    static String host(HttpExchange ex) {
        String h = ex.getRequestURI().getHost();
        if (h == null) {
            h = ex.getRequestHeaders().getFirst("Host");
        }
        if (h == null) {
            return "";
        }
        int colon = h.indexOf(':');
        return (colon >= 0 ? h.substring(0, colon) : h).toLowerCase();
    }

    private void serveFile(HttpExchange ex) throws IOException {
        File f = new File(dataDir, ex.getRequestURI().getPath()).getCanonicalFile();
        if (!f.isFile() || !f.toPath().startsWith(dataDir.toPath())) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String name = f.getName();
        String type = name.endsWith(".xml") ? "text/xml; charset=UTF-8"
                : name.endsWith(".txt") ? "text/plain; charset=UTF-8"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        byte[] body = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * Serves a data folder until the process ends.
     * Args: dataDir [port, default 0 = free port] [outboxDir, default dataDir/outbox].
     */
    public static void main(String[] args) throws IOException {
        File data = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        File outbox = args.length > 2 ? new File(args[2]) : new File(data, "outbox");
        StubServer s = new StubServer(data, outbox, port).start();
        System.out.println("StubServer on 127.0.0.1:" + s.getPort() + " serving " + data);
    }
}
