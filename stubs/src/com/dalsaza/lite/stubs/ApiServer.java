/*
 * Handlers run on the HttpServer's own thread, not the test's, and calls is a CopyOnWriteArrayList
 * that tests read while it grows. handle merges the query string and then the form body into one
 * ordered map, so a body value replaces a query value under the same key. It records the call
 * before answering and sends the answer through page. upload names each file by the count of files
 * already in uploads plus one, so the first is 1.
 */
package com.dalsaza.lite.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the API server: a local HTTP server on a loopback port that answers {@code /method/<name>} with the
 * file {@code <name>.json} of its data folder, and an API error (code 3, unknown method) when there is none. It
 * records each request's method and parameters. A list answer ({@code response.items}) is cut to the page that the
 * request's {@code offset} and {@code count} ask for, its {@code count} staying the whole list's. Uploads: a multipart file posted to {@code /upload} is stored in the
 * data folder's {@code uploads} and served back at {@code /upload/<n>}; the answer names it under the form field's
 * name, with a server and a hash, as the save call takes them (recorded as method "upload").
 */
public class ApiServer {
    /** One recorded request. */
    public static class Call {
        public final String method;
        public final Map<String, String> params;

        Call(String method, Map<String, String> params) {
            this.method = method;
            this.params = params;
        }
    }

    private final HttpServer server;
    private final File data;
    public final List<Call> calls = new CopyOnWriteArrayList<>();

    public ApiServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/method/", this::handle);
        server.createContext("/upload", this::upload);
        server.start();
    }

    /** The address to use as the app's API host. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/method/".length());
        Map<String, String> params = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String form : new String[]{query, body}) {
            if (form == null || form.isEmpty()) continue;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        calls.add(new Call(method, params));
        File file = new File(data, method + ".json");
        byte[] answer = file.isFile() ? Files.readAllBytes(file.toPath())
                : ("{\"error\":{\"error_code\":3,\"error_msg\":\"Unknown method passed: " + method + "\"}}").getBytes(StandardCharsets.UTF_8);
        send(exchange, page(answer, params));
    }

    /** A list answer ({@code response.items}) cut to the page that the "offset" and "count" parameters ask for. */
    private static byte[] page(byte[] answer, Map<String, String> params) {
        try {
            JSONObject json = new JSONObject(new String(answer, StandardCharsets.UTF_8));
            JSONObject response = json.optJSONObject("response");
            JSONArray items = response == null ? null : response.optJSONArray("items");
            if (items == null || !params.containsKey("offset") && !params.containsKey("count")) return answer;
            int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
            int count = Integer.parseInt(params.getOrDefault("count", String.valueOf(items.length())));
            JSONArray page = new JSONArray();
            for (int i = offset; i < Math.min(items.length(), offset + count); i++) page.put(items.get(i));
            response.put("items", page);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return answer;
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        File uploads = new File(data, "uploads");
        uploads.mkdirs();
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            send(exchange, Files.readAllBytes(new File(uploads, path.substring("/upload/".length())).toPath()));
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int headersEnd = body.indexOf("\r\n\r\n");
        int nameStart = body.indexOf("name=\"") + "name=\"".length();
        String field = body.substring(nameStart, body.indexOf('"', nameStart));
        byte[] content = body.substring(headersEnd + 4, body.indexOf(boundary, headersEnd)).getBytes(StandardCharsets.ISO_8859_1);
        String name = String.valueOf(uploads.list().length + 1);
        Files.write(new File(uploads, name).toPath(), content);
        Map<String, String> params = new LinkedHashMap<>();
        params.put(field, name);
        calls.add(new Call("upload", params));
        send(exchange, ("{\"server\":1,\"" + field + "\":\"" + name + "\",\"hash\":\"" + Integer.toHexString(Arrays.hashCode(content)) + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] answer) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
