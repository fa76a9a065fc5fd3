// Backend stand-in (not the real backend): a small HTTP server on 127.0.0.1 answering every endpoint the app
// calls (see the README's "backend stand-in" section) with the envelope {"code","msg","data"}, plus the media it
// links to. State lives in BackendState, seeded from backend-data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Start with {@link #start(int)} (port 0 picks a free one) and end with {@link #stop()}. Logged endpoints read
 * the user from the "token" header; REFRESH_TOKEN, TOKEN_VERIFY and USER_INFO also take a "token" parameter.
 */
public class BackendServer {

    /** Tiny payloads: an MP4 "ftyp" box and an empty zip (end-of-central-directory record). */
    static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
            'm', 'p', '4', '2', 'i', 's', 'o', 'm'};
    static final byte[] APK = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    final HttpServer server;
    final ExecutorService executor;
    final BackendState state;
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Map<String, byte[]> images = new HashMap<>();

    BackendServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        state = new BackendState(base, readSeed());
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot bind port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public BackendState state() {
        return state;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in listening on " + s.baseUrl());
    }

    static String readSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("backend-data.json");
        if (in == null) in = new java.io.FileInputStream("stubs/standin/backend-data.json");
        try (InputStream i = in) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- HTTP ----

    /** Percent-decoding that keeps "+" (the app fills URL templates without encoding them). */
    static Map<String, String> params(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return into;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
        return into;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> p = params(ex.getRequestURI().getRawQuery(), new HashMap<>());
            if ("POST".equals(ex.getRequestMethod())) {
                params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            }
            if (path.startsWith("media/")) {
                media(ex, path.substring(6), p);
                return;
            }
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject reply;
            synchronized (state) {
                reply = api(path, p, token);
            }
            if (reply == null) reply = BackendState.fail("接口不存在：" + path);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(BackendState.fail("服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Routes one API path; null when the path is unknown. */
    JsonObject api(String path, Map<String, String> p, String token) {
        BackendState s = state;
        BackendState.User u = s.user(token);
        int id = num(p, "id", num(p, "post_id", 0));
        int page = num(p, "page", 1), size = num(p, "page_size", 10);
        switch (path) {
            case "api/user/login": return s.login(p.get("account"), p.get("password"));
            case "api/user/register": return s.register(p.get("phone"), p.get("password"));
            case "api/user/third_register":
                return s.thirdRegister(p.get("phone"), p.get("nickname"), p.get("password"), p.get("avatar"));
            case "api/user/refresh_token": return s.refreshToken(p.getOrDefault("token", token));
            case "api/user/verify_token": return s.verifyToken(p.getOrDefault("token", token));
            case "api/user/info": return s.info(s.user(p.getOrDefault("token", token)));
            case "api/user/update": return s.update(u, p);
            case "api/user/profile": return s.profile(u);
            case "api/user/delete": return s.delete(u, p.get("account"), p.get("password"));
            case "api/task/list": return s.tasks(u, num(p, "type", 1));
            case "api/task/complete": return s.completeTask(u, p.get("key"));
            case "api/menu/list": return s.menu(p.getOrDefault("type", ""));
            case "api/app/version": return s.version();
            case "api/upload/image": return s.upload(u, p.getOrDefault("file", ""));
            case "api/collect/add": return s.collect(u, id, true);
            case "api/collect/remove": return s.collect(u, id, false);
            case "api/collect/list": return s.collections(u, page, size);
            case "api/post/view": return s.view(id);
            case "api/post/detail": return s.detail(id, null);
            case "api/post/detail_logged": return u == null ? BackendState.needLogin() : s.detail(id, u);
            case "api/lesson/detail": return s.lesson(id, null);
            case "api/lesson/detail_logged": return u == null ? BackendState.needLogin() : s.lesson(id, u);
            case "api/post/page":
                return s.list(p.getOrDefault("category", "131"), num(p, "type", -1), page, size, u);
            case "api/post/list": return s.list(p.getOrDefault("category", ""), -1, page, size, u);
            case "api/post/recommend": return s.recommend(p.getOrDefault("category", ""), u);
            case "api/order/list": return s.myOrders(u, page, size);
            case "api/order/cancel": return s.cancelOrder(u, p.get("order_id"));
            case "api/order/create": return s.createOrder(u, p.get("product_id"));
            case "api/order/detail": return s.order(u, p.get("order_id"));
            case "api/feedback": return s.feedback(u, p.get("app_id"), p);
            case "api/share/info": return s.shareInfo(p.getOrDefault("type", "app"));
            case "api/share/lesson": return s.shareLesson(u, id);
            case "api/coin/products": return s.products();
            case "api/coin/vip_items": return s.vipItems();
            case "api/coin/consume": return s.consume(u, id);
            case "api/coin/unlock_lesson": return s.unlockLesson(u, id);
            case "api/coin/change_vip": return s.changeVip(u, p.get("item_id"));
            case "api/coin/change_coin": return s.changeCoin(u, p.get("item_id"));
            default: return null;
        }
    }

    // ---- media ----

    void media(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        int slash = path.indexOf('/'), dot = path.lastIndexOf('.');
        String kind = slash < 0 ? "" : path.substring(0, slash);
        String name = slash < 0 || dot <= slash ? "" : path.substring(slash + 1, dot);
        byte[] upload;
        synchronized (state) {
            upload = state.uploads.get(name);
            if (kind.equals("page") && name.equals("share_lesson")) state.shareClick(p.get("uid"), num(p, "post_id", 0));
        }
        if (name.isEmpty()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (kind.equals("image")) {
            send(ex, 200, "image/png", image(name));
        } else if (kind.equals("video")) {
            send(ex, 200, "video/mp4", VIDEO);
        } else if (kind.equals("apk")) {
            send(ex, 200, "application/vnd.android.package-archive", APK);
        } else if (kind.equals("page")) {
            send(ex, 200, "text/html; charset=utf-8", page(name).getBytes(StandardCharsets.UTF_8));
        } else if (kind.equals("upload") && upload != null) {
            send(ex, 200, "image/jpeg", upload);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A solid PNG whose colour comes from the name; banners and covers are wide, the rest square. */
    synchronized byte[] image(String name) throws IOException {
        byte[] cached = images.get(name);
        if (cached != null) return cached;
        int w = 240, h = 240;
        if (name.startsWith("banner") || name.startsWith("vip")) {
            w = 750;
            h = 300;
        } else if (name.startsWith("cover")) {
            w = 640;
            h = 360;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }

    /** A small page using the app's JavaScript bridge "YP" and a link that opens a new window. */
    String page(String name) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + name + "</title></head>"
                + "<body><h3 id=\"title\">编程自学 · " + name + "</h3>"
                + "<p>这是后端替身提供的网页（" + name + "）。</p>"
                + "<p><button id=\"toast\" onclick=\"if(window.YP){YP.toast('来自网页的问候')}\">网页提示</button></p>"
                + "<p><a id=\"more\" href=\"" + baseUrl() + "media/page/more.html?openNewWindow=1\">在新窗口中打开</a></p>"
                + "</body></html>";
    }
}
