/*
 * Stub server: a small replacement, for this library's tests and example, of the
 * document-management server and its workflow engine, which can't be had here. It serves on a
 * loopback port only the routes the library calls, from the data in stub-data.json, and keeps
 * uploaded content under a storage directory. Requests under /branch reach the same routes as the
 * branch region's address.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;

public class StubServer {

    /** What a route answers; the server writes it as JSON. */
    interface Route {
        Object handle(Request request) throws Exception;
    }

    /** One request: its path (without /branch), whether it came through /branch, and its fields. */
    static class Request {
        String path;
        boolean branch;
        final JSONObject params = new JSONObject();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
    }

    static final String BRANCH = "/branch";

    /** Method and path of every request, in order, for tests to see which routes were called. */
    public final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());

    final JSONObject data;
    final File storage;
    final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
    final Map<Integer, JSONObject> folders = new HashMap<Integer, JSONObject>();
    final Map<Integer, JSONObject> files = new HashMap<Integer, JSONObject>();
    /** Open uploads by region hash. */
    final Map<String, JSONObject> uploads = new HashMap<String, JSONObject>();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final WorkflowEngine workflow = new WorkflowEngine();
    private final HttpServer server;
    private int nextId = 1000;

    public static void main(String[] args) throws IOException {
        File storage = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("stub-storage").toFile();
        StubServer stub = start(Integer.parseInt(args[0]), storage);
        System.out.println("stub server at " + stub.baseUrl() + ", storage " + storage.getAbsolutePath());
    }

    /** Starts the server on the loopback port given (0 for a free one). */
    public static StubServer start(int port, File storage) throws IOException {
        return new StubServer(port, storage);
    }

    private StubServer(int port, File storage) throws IOException {
        this.storage = storage;
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stub-data.json");
        data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        load("folders", folders);
        load("files", files);
        for (JSONObject file : files.values()) {
            file.put("dir", file.getString("folderId"));
        }
        DocumentService.register(this);
        UploadService.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Copies the data's list under key into objects by id, each with no permission entries yet. */
    private void load(String key, Map<Integer, JSONObject> objects) {
        for (Object item : data.getJSONArray(key)) {
            JSONObject copy = (JSONObject) ((JSONObject) item).clone();
            copy.put("permissions", new JSONArray());
            objects.put(copy.getInteger("id"), copy);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored record of a file: name, folderId, fileVerId, remark, path of its content. */
    public synchronized JSONObject file(long id) {
        return files.get((int) id);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requestLog.add(exchange.getRequestMethod() + " " + path);
        Request request = new Request();
        request.branch = path.startsWith(BRANCH + "/");
        request.path = request.branch ? path.substring(BRANCH.length()) : path;
        int status = 200;
        Object answer;
        try {
            readParams(exchange, request);
            Route route = routes.get(request.path);
            if (route != null) {
                answer = route.handle(request);
            } else if (request.path.startsWith(WorkflowEngine.CONTEXT + "/")) {
                answer = workflow.handle(request);
            } else {
                answer = null;
            }
            if (answer == null) {
                status = 404;
                answer = "no route " + path;
            }
        } catch (Exception e) {
            status = 500;
            answer = e.toString();
        }
        byte[] body = (answer instanceof String && status != 200 ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void readParams(final HttpExchange exchange, Request request) throws Exception {
        putFormFields(exchange.getRequestURI().getRawQuery(), request.params);
        final String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null) {
            return;
        }
        if (contentType.startsWith("multipart/")) {
            FileItemIterator items = new FileUpload().getItemIterator(new RequestContext() {
                public String getCharacterEncoding() {
                    return "UTF-8";
                }

                public String getContentType() {
                    return contentType;
                }

                public int getContentLength() {
                    return -1;
                }

                public InputStream getInputStream() {
                    return exchange.getRequestBody();
                }
            });
            while (items.hasNext()) {
                FileItemStream item = items.next();
                byte[] content = readAll(item.openStream());
                if (item.isFormField()) {
                    request.params.put(item.getFieldName(), new String(content, StandardCharsets.UTF_8));
                } else {
                    request.files.put(item.getFieldName(), content);
                }
            }
            return;
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (contentType.startsWith("application/json")) {
            request.params.putAll(JSON.parseObject(body));
        } else {
            putFormFields(body, request.params);
        }
    }

    private static void putFormFields(String text, JSONObject params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // ---- state shared by the services ----

    JSONObject userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    JSONObject user(String key, Object value) {
        for (Object user : data.getJSONArray("users")) {
            if (String.valueOf(value).equals(((JSONObject) user).getString(key))) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    String login(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    /** The file named name in the storage directory dir, or null. */
    JSONObject fileByName(String dir, String name) {
        for (JSONObject file : files.values()) {
            if (dir.equals(file.getString("dir")) && name.equals(file.getString("name"))) {
                return file;
            }
        }
        return null;
    }

    /**
     * Gives existing a new version, or, when it is null, creates the file name in folderId, with
     * its content kept under storage/dir.
     */
    JSONObject newVersion(JSONObject existing, int folderId, String dir, String name) {
        JSONObject file = existing;
        if (file == null) {
            file = new JSONObject();
            file.put("id", nextId++);
            file.put("name", name);
            file.put("folderId", folderId);
            file.put("dir", dir);
            file.put("permissions", new JSONArray());
            files.put(file.getInteger("id"), file);
        }
        file.put("fileVerId", nextId++);
        return file;
    }

    /** Opens an upload of size bytes as the latest version of file. */
    JSONObject openUpload(JSONObject file, long size, boolean branch) {
        JSONObject upload = new JSONObject();
        upload.put("regionHash", UUID.randomUUID().toString());
        upload.put("fileId", file.getInteger("id"));
        upload.put("fileVerId", file.getInteger("fileVerId"));
        upload.put("size", size);
        upload.put("branch", branch);
        upload.put("chunksReceived", new JSONArray());
        uploads.put(upload.getString("regionHash"), upload);
        return upload;
    }

    File partFile(JSONObject upload) {
        return new File(storage, ".uploads/" + upload.getString("regionHash"));
    }

    void writeAt(JSONObject upload, long position, byte[] bytes) throws IOException {
        File part = partFile(upload);
        part.getParentFile().mkdirs();
        RandomAccessFile out = new RandomAccessFile(part, "rw");
        try {
            out.seek(position);
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /** Stores what the upload received as the file's content, if the size matches. */
    String finishUpload(JSONObject upload) throws IOException {
        File part = partFile(upload);
        part.getParentFile().mkdirs();
        part.createNewFile();
        if (part.length() != upload.getLongValue("size")) {
            return "received " + part.length() + " of " + upload.getLongValue("size") + " bytes";
        }
        JSONObject file = files.get(upload.getInteger("fileId"));
        File target = new File(storage, file.getString("dir") + "/" + file.getString("name"));
        target.getParentFile().mkdirs();
        Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        file.put("path", target.getAbsolutePath());
        uploads.remove(upload.getString("regionHash"));
        return null;
    }

    /** The address of the branch region: this server under /branch. */
    String branchUrl() {
        return baseUrl() + BRANCH;
    }
}
