// Stands in for the company's web API (the hosts behind the app's serviceURL, gears_server_secure
// and url_* resources): a small replacement on this machine's loopback, HTTP on port 18080 and
// HTTPS on port 18443, answering from the sample data in stubs/data.
package com.sydato.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Both servers hand every request to the areas in turn; the first area whose route matches
 * answers it. A new area is one more {@link Area} in {@link #areas}.
 */
public class StubServer {

    public static final int HTTP_PORT = 18080;
    public static final int HTTPS_PORT = 18443;
    public static final String KEYSTORE = "target/server-keystore.p12";
    public static final String PASSWORD = "changeit";

    /** One part of the API; answers the calls whose method and path it knows. */
    public interface Area {
        boolean handle(Call call) throws IOException;
    }

    private final List<Area> areas;
    private final List<HttpServer> servers = new ArrayList<>();
    private final List<ExecutorService> executors = new ArrayList<>();

    public StubServer(File dataDir) throws Exception {
        StubData data = new StubData(dataDir);
        AccountsApi accounts = new AccountsApi();
        ScheduleApi schedule = new ScheduleApi(data, accounts);
        areas = Arrays.<Area>asList(new CatalogueApi(data), schedule, accounts, new ConnectionsApi(accounts, schedule),
                new TodoInboxApi(dataDir, data, accounts), new PushApi(), new TwitterRssApi(dataDir),
                new PhotosApi(dataDir, data, accounts));
    }

    public void start() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        servers.add(HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0));
        servers.add(https);
        for (HttpServer server : servers) {
            ExecutorService executor = Executors.newCachedThreadPool();
            executors.add(executor);
            server.setExecutor(executor);
            server.createContext("/", router);
            server.start();
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        for (ExecutorService executor : executors) {
            executor.shutdownNow();
        }
    }

    private final HttpHandler router = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Call call = new Call(exchange);
            try {
                for (Area area : areas) {
                    if (area.handle(call)) {
                        return;
                    }
                }
                call.error(404, Call.DOES_NOT_EXIST, "No such endpoint: " + exchange.getRequestMethod() + " " + call.path);
            } catch (RuntimeException e) {
                e.printStackTrace();
                call.error(500, Call.INVALID_INPUT, String.valueOf(e));
            } finally {
                exchange.close();
            }
        }
    };

    /** The self-signed "localhost" key that the build makes with keytool (pom, generate-test-resources). */
    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(KEYSTORE);
        try {
            keyStore.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Starts the server once per JVM (the flag is a system property, so test class loaders share it)
     * and stops it when the JVM exits.
     */
    public static synchronized void startOnce() throws Exception {
        if (System.getProperty("stubserver.running") != null) {
            return;
        }
        final StubServer server = new StubServer(new File("stubs/data"));
        server.start();
        System.setProperty("stubserver.running", "true");
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
    }

    public static void main(String[] args) throws Exception {
        new StubServer(new File(args.length > 0 ? args[0] : "stubs/data")).start();
        System.out.println("Web API stand-in on http://localhost:" + HTTP_PORT + " and https://localhost:" + HTTPS_PORT);
    }
}
