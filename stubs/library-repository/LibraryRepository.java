/*
 * Stand-in for the library repository from which xumlc downloads the libraries that a model
 * project uses (DownloadLibraryTask); this machine has no such repository. It serves library
 * archives (.xlib zips) from a folder and keeps nothing else.
 *
 *   GET /repo/<user>/<repository>/<name>/<version>
 *                                      the download of DownloadLibraryTask (the compiler sends
 *                                      the user INTERNAL_STORAGE_REQUEST; any user is accepted).
 *                                      Answer: the bytes of <folder>/<repository>/<name>/<version>.xlib
 *                                      as application/octet-stream; 404 when there is no such file.
 *   anything else                      404.
 *
 * Run: java stubs/library-repository/LibraryRepository.java <port> <folder>
 * It listens on 127.0.0.1 (port 0: a free port) and prints
 * "LibraryRepository listening on http://127.0.0.1:<port>/repo", the address for the compiler's
 * setting DownloadLibraryTask.xuml.library.repository.url.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class LibraryRepository {

    private final Path folder;

    private LibraryRepository(Path folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java stubs/library-repository/LibraryRepository.java <port> <folder>");
            System.exit(1);
        }
        LibraryRepository stub = new LibraryRepository(Paths.get(args[1]).toAbsolutePath().normalize());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
                stub.send(exchange, 500, "text/plain", ex.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("LibraryRepository listening on http://127.0.0.1:" + server.getAddress().getPort() + "/repo");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        // The decoded path: "/repo/INTERNAL_STORAGE_REQUEST/Shared/My%20Lib/1.0" gives "My Lib".
        String path = exchange.getRequestURI().getPath();
        String[] segments = path.split("/", -1);
        // "", "repo", user, repository, name, version
        boolean wellFormed = segments.length == 6 && segments[0].isEmpty() && segments[1].equals("repo")
            && Arrays.stream(segments, 2, 6).noneMatch(s -> s.isEmpty() || s.equals(".") || s.equals("..") || s.contains("\\"));
        Path archive = wellFormed ? folder.resolve(segments[3]).resolve(segments[4]).resolve(segments[5] + ".xlib") : null;

        if (method.equals("GET") && archive != null && Files.isRegularFile(archive)) {
            System.out.println("download: " + archive);
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(archive));
        } else {
            System.out.println("not found: " + method + " " + path);
            send(exchange, 404, "text/plain", ("Not found: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
