package media.mixer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import media.mixer.adsplashexit.global.Globals;

/** Serves stubs/server (the app server's stand-in) on a free local port and points Globals at it. */
public class AppServer {

    /** Answers that replace a served file, by path; a null answer is a 404. */
    public final Map<String, String> answers = new HashMap<>();
    private final HttpServer server;
    public final String url;

    public AppServer() throws IOException {
        // Port 0 lets the system pick a free port, so the url is only known after binding.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        url = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File("stubs/server" + path);
            byte[] body = null;
            // containsKey, not get, so an entry mapped to null gives a 404 instead of falling
            // through to the file.
            if (answers.containsKey(path)) {
                String answer = answers.get(path);
                body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            } else if (file.isFile()) {
                // Images go out as raw bytes; other files pass through read so their links are
                // rewritten.
                body = path.endsWith(".png") ? Files.readAllBytes(file.toPath())
                        : read(path).getBytes(StandardCharsets.UTF_8);
            }
            // A length of -1 sends a 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        // App code reads these statics, so the server must exist before any activity starts.
        Globals.strURL = url;
        Globals.strBanner = url + "banner/";
    }

    /** A served JSON file, with its links pointing at this server. */
    public String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File("stubs/server" + path).toPath()), StandardCharsets.UTF_8)
                .replace("http://localhost:8000/", url);
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until done, for at most ten seconds: answers come from other threads. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms is the ten seconds. Running out does not fail; the caller's asserts
        // do.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs whatever the final answer posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
