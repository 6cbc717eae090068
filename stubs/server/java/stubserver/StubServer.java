/*
 * Stand-in for the app's server (stubs/server): a small working replacement for the server the
 * app talks to, written from the app's own callers, on the JDK's HTTP server. It listens on
 * 127.0.0.1 only and serves every product base URL (kernel 256, MyWork 512, RTM 768) from its
 * root. Sign-in is a plain stand-in; the licence paths and device registration always refuse.
 *
 *   StubServer server = StubServer.start(0, Path.of("stubs/server/data/server-data.json"));
 *   server.baseUrl();  // http://127.0.0.1:<port>/
 *   server.stop();
 *
 * From the command line: java stubserver.StubServer [port [dataFile]] prints the URL it serves.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The feature areas, one class each. */
    static final List<Feature> FEATURES = List.of(new KernelPaths(), new SessionPaths(), new SetupPaths(), new ShellPaths(), new FilterPaths(), new StoreWorkPaths(), new FeedPaths(), new ResponderPaths(), new ResponderTaskPaths(), new CalendarPaths(), new OfficePaths(), new SurveyPaths(), new MessagingPaths(), new FilePaths(), new PdfPaths(), new WalkClusterPaths());

    private final HttpServer http;
    private final ExecutorService executor;
    private final ServerData data;

    private StubServer(HttpServer http, ExecutorService executor, ServerData data) {
        this.http = http;
        this.executor = executor;
        this.data = data;
    }

    /** Starts a server on {@code port} (0 picks a free one) with the data of {@code dataFile}. */
    public static StubServer start(int port, Path dataFile) throws IOException {
        ServerData data = ServerData.load(dataFile);
        Router router = new Router(data);
        for (Feature feature : FEATURES) {
            feature.register(router, data);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", router);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        return new StubServer(http, executor, data);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The data and sessions the server holds now, changes included. */
    public ServerData data() {
        return data;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/server/data/server-data.json");
        StubServer server = start(port, file);
        System.out.println("Stub server listening on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
