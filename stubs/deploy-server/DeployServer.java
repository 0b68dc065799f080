/*
 * Stand-in for the deploy and console server that xumlc talks to; this machine has no such server.
 * One configured user; everything is kept in memory except the uploaded repository files.
 *
 *   POST .../api/repositories          the repository upload of DeployRepositoryTask: a multipart
 *                                      form with the file in part "uploadFile", Basic credentials
 *                                      of the user or "Bearer <token>". The file is kept in
 *                                      <folder>; with ?overwrite=false an existing file is refused.
 *                                      Answer: {"status":"<code>","message":"<text>"}; 401 for
 *                                      wrong credentials.
 *   POST .../admin/Console/Welcome     the console login of LoginAction: form fields "user" and
 *                                      "password". Answer: 302 back to the page with a session
 *                                      cookie; 401 for wrong credentials.
 *   POST .../admin/Console/BridgeInstanceConfigurationCmdStart, ...CmdStop,
 *        .../admin/Console/nodejs/service/Configuration, .../admin/Console/java/service/Configuration
 *                                      the service form of BridgeServiceAction, sent with the
 *                                      session cookie: "instance", "node" and "action_START" or
 *                                      "action_STOP". Answer: the new state as XML; 401 without a
 *                                      session.
 *   GET  .../services                  the state of each service, "<node>/<instance>=<state>" a line.
 *
 * The paths and form field names are those of the compiler's build.properties. "..." is any path
 * prefix (the setting deploy.path).
 *
 * Run: java stubs/deploy-server/DeployServer.java <port> <folder> <user> <password> [<bearer token>]
 * It listens on 127.0.0.1 (port 0: a free port) and prints "DeployServer listening on <url>".
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeployServer {

    private static final String[] SERVICE_PATHS = {
        "/admin/Console/BridgeInstanceConfigurationCmdStart",
        "/admin/Console/BridgeInstanceConfigurationCmdStop",
        "/admin/Console/nodejs/service/Configuration",
        "/admin/Console/java/service/Configuration"
    };

    private final Path folder;
    private final String user;
    private final String password;
    private final String bearer;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Map<String, String> services = new TreeMap<>();

    private DeployServer(Path folder, String user, String password, String bearer) {
        this.folder = folder;
        this.user = user;
        this.password = password;
        this.bearer = bearer;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("usage: java stubs/deploy-server/DeployServer.java <port> <folder> <user> <password> [<bearer token>]");
            System.exit(1);
        }
        Path folder = Files.createDirectories(Paths.get(args[1]));
        DeployServer stub = new DeployServer(folder, args[2], args[3], args.length > 4 ? args[4] : null);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
                stub.send(exchange, 500, "text/plain", ex.toString());
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("DeployServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        // The whole request is read before answering, so that the client never writes into a
        // closed connection.
        byte[] body = exchange.getRequestBody().readAllBytes();

        if (method.equals("POST") && path.endsWith("/api/repositories")) {
            deploy(exchange, body);
        } else if (method.equals("POST") && path.endsWith("/admin/Console/Welcome")) {
            login(exchange, path, body);
        } else if (method.equals("POST") && Arrays.stream(SERVICE_PATHS).anyMatch(path::endsWith)) {
            configureService(exchange, body);
        } else if (method.equals("GET") && path.endsWith("/services")) {
            StringBuilder text = new StringBuilder();
            synchronized (services) {
                services.forEach((service, state) -> text.append(service).append('=').append(state).append('\n'));
            }
            send(exchange, 200, "text/plain; charset=UTF-8", text.toString());
        } else {
            send(exchange, 404, "text/plain", "Not found: " + method + " " + path);
        }
    }

    private void deploy(HttpExchange exchange, byte[] body) throws IOException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String basic = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        if (!authorization.equals(basic) && (bearer == null || !authorization.equals("Bearer " + bearer))) {
            System.out.println("deploy: login refused");
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"deploy\"");
            sendJson(exchange, 401, "Login failed");
            return;
        }

        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!boundary.find()) {
            sendJson(exchange, 400, "Not a multipart upload");
            return;
        }
        // Bytes as ISO-8859-1 text: one character a byte, so text positions are byte positions.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.group(1);
        String fileName = null;
        byte[] content = null;
        int position = text.indexOf(delimiter);
        while (position >= 0 && !text.startsWith("--", position + delimiter.length())) {
            int headersEnd = text.indexOf("\r\n\r\n", position);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(position, headersEnd);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("name=\"uploadFile\"") && name.find()) {
                fileName = Paths.get(name.group(1)).getFileName().toString();
                content = Arrays.copyOfRange(body, headersEnd + 4, next);
            }
            position = next + 2;
        }
        if (fileName == null || fileName.isEmpty() || fileName.equals("..")) {
            sendJson(exchange, 400, "No file in part uploadFile");
            return;
        }

        Path target = folder.resolve(fileName);
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        if (Files.exists(target) && "false".equals(query.get("overwrite"))) {
            sendJson(exchange, 409, "Repository " + fileName + " exists and overwrite is false");
            return;
        }
        Files.write(target, content);
        System.out.println("deploy: " + target + " (" + content.length + " bytes) " + query);
        sendJson(exchange, 200, "Repository " + fileName + " deployed");
    }

    private void login(HttpExchange exchange, String path, byte[] body) throws IOException {
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        if (!user.equals(form.get("user")) || !password.equals(form.get("password"))) {
            System.out.println("login: refused " + form.get("user"));
            send(exchange, 401, "text/plain", "Login failed");
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.add(session);
        System.out.println("login: " + user);
        exchange.getResponseHeaders().set("Set-Cookie", "session=" + session + "; Path=/");
        exchange.getResponseHeaders().set("Location", path);
        exchange.sendResponseHeaders(302, -1);
    }

    private void configureService(HttpExchange exchange, byte[] body) throws IOException {
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        if (Arrays.stream(cookie.split(";")).map(String::trim)
                .noneMatch(c -> c.startsWith("session=") && sessions.contains(c.substring("session=".length())))) {
            send(exchange, 401, "text/plain", "Not logged in");
            return;
        }
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        String instance = form.get("instance");
        String node = form.get("node");
        String state = form.containsKey("action_START") ? "started" : form.containsKey("action_STOP") ? "stopped" : null;
        if (instance == null || node == null || state == null) {
            send(exchange, 400, "text/plain", "Expected instance, node and action_START or action_STOP");
            return;
        }
        synchronized (services) {
            services.put(node + "/" + instance, state);
        }
        System.out.println("service: " + node + "/" + instance + "=" + state);
        send(exchange, 200, "text/xml; charset=UTF-8",
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<service instance=\"" + xml(instance) + "\" node=\"" + xml(node)
                + "\" state=\"" + state + "\"/>\n");
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String field : form.split("&")) {
            int equals = field.indexOf('=');
            String name = equals < 0 ? field : field.substring(0, equals);
            String value = equals < 0 ? "" : field.substring(equals + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private void sendJson(HttpExchange exchange, int status, String message) throws IOException {
        String json = "{\"status\":\"" + status + "\",\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        send(exchange, status, "application/json", json);
    }

    private void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
