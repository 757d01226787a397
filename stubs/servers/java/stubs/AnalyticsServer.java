/*
 * Stand-in for the analytics server, which this build cannot have: HTTPS on localhost
 * (okhttp's MockWebServer). It records each posted JSON body by path and answers what the SDK's
 * ResponseParser counts as success. Apps point the SDK at it with meta-data IAS_API_DOMAIN.
 */
package stubs;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.json.JSONObject;

public class AnalyticsServer implements Closeable {

    /**
     * One certificate for every server in this process, so a device that trusts it once trusts
     * them all.
     */
    private static final HeldCertificate CERTIFICATE = new HeldCertificate.Builder()
            .addSubjectAlternativeName("localhost").build();

    private final MockWebServer server = new MockWebServer();

    private final Map<String, BlockingQueue<JSONObject>> bodies = new ConcurrentHashMap<>();

    public AnalyticsServer() throws IOException {
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(CERTIFICATE).build().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    queue(kind(request.getPath())).add(new JSONObject(request.getBody().readUtf8()));
                    return new MockResponse().setBody("{\"errno\":0,\"msg\":\"success\"}");
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(400).setBody("{\"errno\":1,\"msg\":\"" + e.getMessage() + "\"}");
                }
            }
        });
        server.start();
    }

    /**
     * host:port, the value of meta-data IAS_API_DOMAIN.
     */
    public String domain() {
        return server.getHostName() + ":" + server.getPort();
    }

    /**
     * The device's part: it trusts this server's certificate.
     */
    public static void trustOnDevice() {
        SSLContext.setDefault(new HandshakeCertificates.Builder()
                .addTrustedCertificate(CERTIFICATE.certificate()).build().sslContext());
    }

    /**
     * The next body posted as kind (bind, event, profile or batch), waiting up to millis; null if
     * none came.
     */
    public JSONObject next(String kind, long millis) throws InterruptedException {
        return queue(kind).poll(millis, TimeUnit.MILLISECONDS);
    }

    private BlockingQueue<JSONObject> queue(String kind) {
        return bodies.computeIfAbsent(kind, k -> new LinkedBlockingQueue<>());
    }

    private static String kind(String path) {
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "bd":
                return "bind";
            case "ued":
                return "event";
            case "uud":
                return "profile";
            case "bt":
                return "batch";
            default:
                return path;
        }
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
