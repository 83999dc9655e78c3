/*
 * A stand-in for the app's Firebase Realtime Database, written for this project: the real database
 * cannot be reached here. This launcher runs the npm package firebase-server (installed by
 * `npm install` in stubs/firebase) with node on a free loopback port, serving a JSON tree: by
 * default stubs/firebase/data.json with the site stand-in's address filled in. The real legacy
 * Firebase client (com.firebase:firebase-client-android) talks to it over plain ws at url().
 *
 *   DatabaseServer db = DatabaseServer.start(site.url());
 *   AppConstants.firebaseUrl = db.url();
 *   ...
 *   db.stop();
 *
 * To change a flag, edit the tree first:
 *   JsonObject tree = DatabaseServer.defaultTree(site.url());
 *   DatabaseServer.config(tree).addProperty("mode", "1");
 *   DatabaseServer db = DatabaseServer.start(tree);
 */
package stubs;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class DatabaseServer {

    /** Stands for the site's address in data.json. */
    public static final String SITE_PLACEHOLDER = "SITE_URL";

    private static final long START_TIMEOUT_MS = 30_000;
    /**
     * Ports served before in this JVM. The Firebase client keeps one connection (and its cache)
     * per URL for the life of the JVM, so a later server on an old port would meet a stale cache.
     */
    private static final Set<Integer> USED_PORTS = new HashSet<>();

    private final Process process;
    private final int port;

    private DatabaseServer(Process process, int port) {
        this.process = process;
        this.port = port;
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroyForcibly));
    }

    /** Serves the default tree (data.json) with siteUrl in place of SITE_URL. */
    public static DatabaseServer start(String siteUrl) throws IOException {
        return start(defaultTree(siteUrl));
    }

    /** Serves the given tree (the whole database, from its root). */
    public static DatabaseServer start(JsonObject tree) throws IOException {
        File base = new File(System.getProperty("basedir", "."));
        File script = new File(base, "stubs/firebase/node_modules/firebase-server/bin/firebase-server.js");
        File dir = new File(base, "target/firebase-stand-in");
        dir.mkdirs();
        int port = freePort();
        File data = new File(dir, "data-" + port + ".json");
        File log = new File(dir, "server-" + port + ".log");
        Files.write(data.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(tree)
                .getBytes(StandardCharsets.UTF_8));
        Process process = new ProcessBuilder(System.getProperty("node", "node"), script.getAbsolutePath(),
                "-p", String.valueOf(port), "-a", "127.0.0.1", "-n", "127.0.0.1:" + port, "-f", data.getAbsolutePath())
                .redirectErrorStream(true)
                .redirectOutput(log)
                .start();
        waitUntilListening(process, port, log);
        return new DatabaseServer(process, port);
    }

    /** stubs/firebase/data.json (under the basedir property) with siteUrl in place of SITE_URL. */
    public static JsonObject defaultTree(String siteUrl) throws IOException {
        File file = new File(System.getProperty("basedir", "."), "stubs/firebase/data.json");
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            JsonObject tree = JsonParser.parseReader(in).getAsJsonObject();
            tree.remove("_comment");
            return fill(tree, siteUrl).getAsJsonObject();
        }
    }

    /** The one child of the tree's "config" node, where Launch reads its keys. */
    public static JsonObject config(JsonObject tree) {
        Map.Entry<String, JsonElement> first = tree.getAsJsonObject("config").entrySet().iterator().next();
        return first.getValue().getAsJsonObject();
    }

    /** "http://127.0.0.1:PORT": the address to give the Firebase client. */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        process.destroy();
        try {
            if (!process.waitFor(5, TimeUnit.SECONDS)) {
                process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            process.destroyForcibly();
            Thread.currentThread().interrupt();
        }
    }

    private static JsonElement fill(JsonElement e, String siteUrl) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : e.getAsJsonObject().entrySet()) {
                child.setValue(fill(child.getValue(), siteUrl));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace(SITE_PLACEHOLDER, siteUrl));
        }
        return e;
    }

    private static synchronized int freePort() throws IOException {
        while (true) {
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                if (USED_PORTS.add(socket.getLocalPort())) {
                    return socket.getLocalPort();
                }
            }
        }
    }

    private static void waitUntilListening(Process process, int port, File log) throws IOException {
        long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
        while (System.currentTimeMillis() < deadline) {
            if (!process.isAlive()) {
                throw new IOException("firebase-server exited with " + process.exitValue() + "; see " + log);
            }
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return;
            } catch (IOException notYet) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException("interrupted while waiting for firebase-server", e);
                }
            }
        }
        throw new IOException("firebase-server did not listen on port " + port + " within " + START_TIMEOUT_MS + " ms; see " + log);
    }
}
