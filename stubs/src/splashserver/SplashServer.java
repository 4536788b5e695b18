/*
 * Stand-in for the splash server, which is not to be had: an HTTP server on this machine. It
 * takes the splash library's multipart POST, checks appSign the way SignUtil makes it and answers
 * the BeanResponse for the request's packageName from the data file it is given. It also serves
 * the ad images from the images/ folder beside that file; "{base}" in the data file stands for
 * the server's own address.
 *
 * Data file: {"appSecrets": {appId: secret}, "apps": {packageName: {"adSwitch": bool, "data": [entries]}}}
 */
package splashserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vallelia.news.splashlibrary.util.SignUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashServer {
    public static final String PATH = "/SupportService/GetScreenSupports";
    public static final int STATUS_OK = 200;
    public static final int STATUS_SWITCH_OFF = 4022044;
    public static final int STATUS_BAD_SIGN = 4010001;
    public static final int STATUS_UNKNOWN_APP = 4040001;
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final File dataFile;
    private final HttpServer server;

    public SplashServer(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handleSplash);
        server.createContext("/images/", this::handleImage);
        server.start();
    }

    /** Runs the server on its own: data file and port (default 8421), until the process ends. */
    public static void main(String[] args) throws IOException {
        SplashServer server = new SplashServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8421);
        System.out.println("Splash server at " + server.splashUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The address for Constant.SPLASH_URL: the request time is appended to it. */
    public String splashUrl() {
        return baseUrl() + PATH + "?time=";
    }

    public void stop() {
        server.stop(0);
    }

    private void handleSplash(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> params = parseForm(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        String data = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8).replace("{base}", baseUrl());
        JsonObject reply = answer(JsonParser.parseString(data).getAsJsonObject(), params);
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject answer(JsonObject data, Map<String, String> params) {
        String appId = params.get("appId");
        JsonObject secrets = data.getAsJsonObject("appSecrets");
        if (appId == null || secrets == null || !secrets.has(appId) || !signed(appId, secrets.get(appId).getAsString(), params)) {
            return reply(STATUS_BAD_SIGN, "appSign is not valid", null);
        }
        JsonObject apps = data.getAsJsonObject("apps");
        String packageName = params.get("packageName");
        if (packageName == null || apps == null || !apps.has(packageName)) {
            return reply(STATUS_UNKNOWN_APP, "unknown app " + packageName, null);
        }
        JsonObject app = apps.getAsJsonObject(packageName);
        if (app.has("adSwitch") && !app.get("adSwitch").getAsBoolean()) {
            return reply(STATUS_SWITCH_OFF, "ad switch is off", null);
        }
        return reply(STATUS_OK, "", app.getAsJsonArray("data"));
    }

    private static boolean signed(String appId, String secret, Map<String, String> params) {
        try {
            long appTime = Long.parseLong(params.get("appTime"));
            return SignUtil.makeSign(appId, secret, appTime).equals(params.get("appSign"));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static JsonObject reply(int status, String message, JsonArray entries) {
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", status);
        reply.addProperty("errorMsg", message);
        reply.add("data", entries == null ? new JsonArray() : entries);
        return reply;
    }

    /** Reads a multipart/form-data body into its fields; any other body has none. */
    static Map<String, String> parseForm(String contentType, byte[] body) {
        Map<String, String> params = new HashMap<>();
        if (contentType == null || !contentType.startsWith("multipart/form-data")) return params;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher name = PART_NAME.matcher(part.substring(0, split));
            if (!name.find()) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        File images = new File(dataFile.getAbsoluteFile().getParentFile(), "images");
        File image = new File(images, new File(exchange.getRequestURI().getPath()).getName());
        if (!image.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, image.getName().endsWith(".gif") ? "image/gif" : "image/png", Files.readAllBytes(image.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
