// Backend stand-in (not the real backend): the in-memory state and rules behind BackendServer's endpoints,
// seeded from backend-data.json. Accounts, tokens, collections, coins, tasks, orders, VIP and view counts
// live only as long as the process.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every public method answers one endpoint with the envelope {code, msg, data}. Callers hold the lock
 * (BackendServer synchronizes on this object).
 */
public class BackendState {

    static final int TOKEN_LIFE = 7 * 24 * 3600;
    static final long FOREVER = 4102444800L;
    static final int SHARE_CLICKS_TO_UNLOCK = 3;

    /** An account with its wallet, purchases and task progress. */
    static class User {
        String uid, mobile = "", email = "", password, nickname, avatar = "", thirdKey;
        int sex, coin, score;
        long vipTime;
        final Set<Integer> collects = new LinkedHashSet<>();
        final Set<Integer> bought = new HashSet<>();
        final Set<Integer> unlocked = new HashSet<>();
        final Map<Integer, Integer> shareClicks = new HashMap<>();
        final Map<String, int[]> tasks = new HashMap<>();   // key -> {count in period, epoch day}

        boolean isVip() {
            return vipTime > System.currentTimeMillis() / 1000;
        }
    }

    final String base;
    final JsonObject data;
    final Map<Integer, JsonObject> posts = new LinkedHashMap<>();
    final Map<Integer, Integer> hits = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();      // token -> uid
    final Map<String, Long> tokenIssued = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, String> orderOwner = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int nextUid = 10001, nextSeq = 1;

    /** Parses the seed text after replacing {BASE} with this server's base URL (ends with "/"). */
    public BackendState(String base, String seed) {
        this.base = base;
        this.data = JsonParser.parseString(seed.replace("{BASE}", base)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            posts.put(p.get("id").getAsInt(), p);
            hits.put(p.get("id").getAsInt(), p.has("hits") ? p.get("hits").getAsInt() : 0);
        }
    }

    // ---- envelope ----

    static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    static JsonObject ok(String msg, JsonElement data) {
        return reply(1, msg, data);
    }

    static JsonObject fail(String msg) {
        return reply(0, msg, null);
    }

    static JsonObject needLogin() {
        return reply(-1, "请先登录", null);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(secs * 1000));
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The user behind a token, or null when the token is unknown or expired. */
    public User user(String token) {
        if (token == null || !tokens.containsKey(token)) return null;
        if (tokenIssued.get(token) + TOKEN_LIFE <= now()) return null;
        return users.get(tokens.get(token));
    }

    User byAccount(String account) {
        for (User u : users.values()) {
            if (!empty(account) && (account.equals(u.mobile) || account.equals(u.email))) return u;
        }
        return null;
    }

    // ---- accounts ----

    JsonObject userinfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("user_nickname", u.nickname);
        o.addProperty("sex", u.sex);
        o.addProperty("user_email", u.email);
        o.addProperty("avatar", u.avatar);
        o.addProperty("mobile", u.mobile);
        o.addProperty("vip", u.isVip());
        o.addProperty("vip_time", u.vipTime);
        o.addProperty("vip_datetime", u.vipTime >= FOREVER ? "永久" : u.vipTime > 0 ? time(u.vipTime) : "");
        o.addProperty("score", u.score);
        o.addProperty("coin", u.coin);
        return o;
    }

    JsonObject issueToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        tokens.put(t.toString(), u.uid);
        tokenIssued.put(t.toString(), now());
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t.toString());
        o.addProperty("user_id", u.uid);
        o.addProperty("expires", now());
        o.addProperty("expires_in", TOKEN_LIFE);
        return o;
    }

    JsonObject authResult(User u) {
        JsonObject o = new JsonObject();
        o.add("userinfo", userinfo(u));
        o.add("authinfo", issueToken(u));
        return o;
    }

    User newUser(String nickname) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.nickname = nickname;
        users.put(u.uid, u);
        return u;
    }

    /** Registration with a phone number or e-mail address (the form field is "phone" for both). */
    public JsonObject register(String account, String password) {
        if (!isPhone(account) && !isEmail(account)) return fail("请输入正确的手机号码或者邮箱");
        if (password == null || password.length() <= 6) return fail("密码长度必须大于6位");
        if (byAccount(account) != null) return fail("该账号已经注册");
        User u = newUser(isPhone(account) ? "用户" + account.substring(7) : account.substring(0, account.indexOf('@')));
        if (isPhone(account)) u.mobile = account; else u.email = account;
        u.password = password;
        return ok("注册成功", null);
    }

    public JsonObject login(String account, String password) {
        User u = byAccount(account);
        if (u == null || u.password == null || !u.password.equals(password)) return fail("账号或密码错误");
        return ok("登录成功", authResult(u));
    }

    /** Third-party sign-in/up: phone = platform, nickname = unionid, password = display name. */
    public JsonObject thirdRegister(String platform, String unionid, String name, String avatar) {
        if (empty(platform) || empty(unionid)) return fail("授权信息不完整");
        String key = platform + ":" + unionid;
        User found = null;
        for (User u : users.values()) if (key.equals(u.thirdKey)) found = u;
        if (found == null) {
            found = newUser(empty(name) ? platform + "用户" : name);
            found.thirdKey = key;
            found.avatar = avatar == null ? "" : avatar;
        }
        return ok("登录成功", authResult(found));
    }

    public JsonObject refreshToken(String token) {
        String uid = token == null ? null : tokens.remove(token);
        if (uid == null || !users.containsKey(uid)) return fail("账号已经过期，请重新登录");
        tokenIssued.remove(token);
        return ok("ok", issueToken(users.get(uid)));
    }

    public JsonObject verifyToken(String token) {
        return user(token) == null ? fail("token无效或已过期") : ok("ok", null);
    }

    public JsonObject info(User u) {
        return u == null ? needLogin() : ok("ok", userinfo(u));
    }

    /** Password change, or any of nickname/avatar/phone/email, or a first password. */
    public JsonObject update(User u, Map<String, String> p) {
        if (u == null) return needLogin();
        String pwd = p.get("password");
        if (p.containsKey("old_password")) {
            if (u.password == null || !u.password.equals(p.get("old_password"))) return fail("原密码错误");
            if (pwd == null || pwd.length() <= 6) return fail("新密码的长度必须大于6位");
            u.password = pwd;
            return ok("密码修改成功", null);
        }
        if (pwd != null && u.password != null) return fail("请输入原密码");
        if (pwd != null && pwd.length() <= 6) return fail("密码长度必须大于6位");
        String phone = p.get("phone"), email = p.get("email"), nick = p.get("nickname");
        if (phone != null) {
            if (!isPhone(phone)) return fail("请输入正确的手机号");
            if (byAccount(phone) != null && byAccount(phone) != u) return fail("该手机号已经被其他账号绑定");
        }
        if (email != null) {
            if (!isEmail(email)) return fail("请输入正确的邮箱");
            if (byAccount(email) != null && byAccount(email) != u) return fail("该邮箱已经被其他账号绑定");
        }
        if (nick != null && empty(nick)) return fail("昵称不能为空");
        if (pwd == null && phone == null && email == null && nick == null && p.get("avatar") == null) {
            return fail("请填写要修改的内容");
        }
        if (pwd != null) u.password = pwd;
        if (phone != null) u.mobile = phone;
        if (email != null) u.email = email;
        if (nick != null) u.nickname = nick.trim();
        if (p.get("avatar") != null) u.avatar = p.get("avatar");
        return ok("保存成功", null);
    }

    /** Deletes the account after checking its phone/e-mail and password; its tokens die with it. */
    public JsonObject delete(User u, String account, String password) {
        if (u == null) return needLogin();
        if (byAccount(account) != u || u.password == null || !u.password.equals(password)) {
            return fail("账号或密码错误");
        }
        users.remove(u.uid);
        tokens.values().removeIf(u.uid::equals);
        return ok("账号已注销", null);
    }

    public JsonObject profile(User u) {
        if (u == null) return needLogin();
        JsonObject o = new JsonObject();
        o.addProperty("collect_count", u.collects.size());
        o.addProperty("post_count", 0);
        return ok("ok", o);
    }

    public JsonObject feedback(User u, String appId, Map<String, String> p) {
        if (empty(p.get("content"))) return fail("请输入意见反馈内容");
        JsonObject o = new JsonObject();
        o.addProperty("app_id", appId);
        o.addProperty("uid", u == null ? "0" : u.uid);
        for (String k : new String[]{"content", "name", "phone", "email"}) o.addProperty(k, p.get(k));
        o.addProperty("time", time(now()));
        feedback.add(o);
        return ok("意见反馈成功，谢谢您的支持！", null);
    }

    /** Stores a "data:image/...;base64,..." upload and answers its URL. */
    public JsonObject upload(User u, String file) {
        if (u == null) return needLogin();
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(file.substring(file.indexOf(',') + 1));
            if (!file.startsWith("data:image/") || bytes.length == 0) return fail("图片上传失败");
            String id = u.uid + "_" + (nextSeq++);
            uploads.put(id, bytes);
            JsonObject o = new JsonObject();
            o.addProperty("url", base + "media/upload/" + id + ".jpg");
            return ok("上传成功", o);
        } catch (RuntimeException e) {
            return fail("图片上传失败");
        }
    }

    // ---- posts ----

    /** A post as the app reads it (post_kind: article/lesson/file/tao), with hits, collected and prices. */
    JsonObject post(JsonObject src, User u) {
        JsonObject o = src.deepCopy();
        int id = num(o, "id");
        String kind = str(o, "post_kind");
        o.addProperty("hits", hits.get(id));
        o.addProperty("collected", u != null && u.collects.contains(id));
        o.addProperty("detail_url", base + "media/page/post_" + id + ".html");
        o.remove("sessions");
        JsonObject ext = o.has("extend") ? o.getAsJsonObject("extend") : new JsonObject();
        o.add("extend", ext);
        int coin = num(ext, "consume_coin"), vipCoin = num(ext, "vip_consume_coin");
        if (kind.equals("file")) {
            int price = u != null && u.isVip() ? vipCoin : coin;
            boolean need = price > 0 && !(u != null && u.bought.contains(id));
            ext.addProperty("consume_resource", coin);
            ext.addProperty("vip_consume_resource", vipCoin);
            ext.addProperty("final_consume_coin", price);
            o.addProperty("need_consume_resource", need);
            o.addProperty("vip_consume_coin", vipCoin);
            o.addProperty("file_url", need ? "" : str(ext, "file"));
            if (need) ext.addProperty("file", "");
        } else if (kind.equals("lesson")) {
            boolean need = coin > 0 && !unlocked(u, src);
            ext.addProperty("final_consume_coin", need ? coin : 0);
            o.addProperty("consume_coin", coin);
            o.addProperty("need_buy", need);
            if (need) ext.addProperty("file", "");
        }
        return o;
    }

    /** A lesson is open after a coin unlock, or after enough share clicks on a share-free lesson (VIP alone opens none). */
    boolean unlocked(User u, JsonObject lesson) {
        if (u == null) return false;
        int id = num(lesson, "id");
        if (lesson.has("share_free") && lesson.get("share_free").getAsBoolean()
                && u.shareClicks.getOrDefault(id, 0) >= SHARE_CLICKS_TO_UNLOCK) {
            u.unlocked.add(id);
        }
        return u.unlocked.contains(id);
    }

    /** The posts of a category (and of a post type when type > 0), paged from 1. */
    JsonArray page(String category, int type, int page, int size, User u) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            if (str(p, "cid").equals(category) && (type <= 0 || num(p, "type") == type)) all.add(p);
        }
        JsonArray a = new JsonArray();
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        for (int i = from; i < all.size() && i < from + size; i++) a.add(post(all.get(i), u));
        return a;
    }

    public JsonObject list(String category, int type, int page, int size, User u) {
        return ok("ok", page(category, type, page, size <= 0 ? 10 : size, u));
    }

    /** Recommended posts of a category: those flagged "recommend", at most six. */
    public JsonObject recommend(String category, User u) {
        JsonArray a = new JsonArray();
        for (JsonObject p : posts.values()) {
            if (str(p, "cid").equals(category) && p.has("recommend") && a.size() < 6) a.add(post(p, u));
        }
        return ok("ok", a);
    }

    public JsonObject view(int id) {
        if (!posts.containsKey(id)) return fail("内容不存在");
        hits.put(id, hits.get(id) + 1);
        return ok("ok", null);
    }

    JsonObject checkReadable(JsonObject p, User u) {
        if (p == null) return fail("内容不存在或已删除");
        if (p.has("vip") && p.get("vip").getAsBoolean() && (u == null || !u.isVip())) {
            return fail("必须是VIP才可以访问VIP专享资源哦！");
        }
        return null;
    }

    public JsonObject detail(int id, User u) {
        JsonObject p = posts.get(id), refused = checkReadable(p, u);
        return refused != null ? refused : ok("ok", post(p, u));
    }

    /** A lesson with its sessions; locked items (all but "free" previews of a bought-not lesson) hide their video. */
    public JsonObject lesson(int id, User u) {
        JsonObject p = posts.get(id);
        if (p != null && !str(p, "post_kind").equals("lesson")) p = null;
        JsonObject refused = checkReadable(p, u);
        if (refused != null) return refused;
        JsonObject o = post(p, u);
        boolean need = o.get("need_buy").getAsBoolean();
        JsonArray sessions = p.getAsJsonArray("sessions").deepCopy();
        int count = 0;
        for (JsonElement s : sessions) {
            for (JsonElement e : s.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                boolean locked = need && !(item.has("free") && item.get("free").getAsBoolean());
                item.addProperty("locked", locked);
                if (!item.has("status")) item.addProperty("status", 1);
                if (locked) item.addProperty("video_url", "");
                count++;
            }
        }
        o.add("sessions", sessions);
        o.addProperty("lesson_item_count", count);
        JsonArray rec = new JsonArray();
        for (JsonObject q : posts.values()) {
            if (str(q, "post_kind").equals("lesson") && num(q, "id") != id && rec.size() < 4) rec.add(post(q, u));
        }
        o.add("recommends", rec);
        return ok("ok", o);
    }

    // ---- collections ----

    public JsonObject collect(User u, int id, boolean add) {
        if (u == null) return needLogin();
        if (!posts.containsKey(id)) return fail("内容不存在");
        if (add) {
            u.collects.remove(id);
            u.collects.add(id);
            return ok("收藏成功", null);
        }
        u.collects.remove(id);
        return ok("已取消收藏", null);
    }

    /** The user's collection, newest first. */
    public JsonObject collections(User u, int page, int size) {
        if (u == null) return needLogin();
        List<Integer> ids = new ArrayList<>(u.collects);
        JsonArray a = new JsonArray();
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        for (int i = ids.size() - 1 - from; i >= 0 && i > ids.size() - 1 - from - size; i--) {
            a.add(post(posts.get(ids.get(i)), u));
        }
        return ok("ok", a);
    }

    // ---- tasks ----

    /** Per-period progress of a task: daily tasks start again each day. */
    int[] progress(User u, JsonObject t) {
        int[] s = u.tasks.computeIfAbsent(str(t, "task_key"), k -> new int[2]);
        int today = (int) LocalDate.now().toEpochDay();
        if (t.has("daily") && t.get("daily").getAsBoolean() && s[1] != today) {
            s[0] = 0;
            s[1] = today;
        }
        return s;
    }

    public JsonObject tasks(User u, int type) {
        if (u == null) return needLogin();
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (num(t, "type") != type) continue;
            int done = progress(u, t)[0];
            JsonObject o = new JsonObject();
            o.addProperty("id", num(t, "id"));
            o.addProperty("code", str(t, "task_key"));
            o.addProperty("task_key", str(t, "task_key"));
            o.addProperty("name", str(t, "name"));
            o.addProperty("description", str(t, "description"));
            o.addProperty("coin", num(t, "coin"));
            o.addProperty("total_count", num(t, "total_count"));
            o.addProperty("completed_count", done);
            o.addProperty("finished", done >= num(t, "total_count"));
            o.addProperty("image", str(t, "image"));
            a.add(o);
        }
        return ok("ok", a);
    }

    /** Completes a task once more, up to its total per period, and grants its coins. */
    public JsonObject completeTask(User u, String key) {
        if (u == null) return needLogin();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!str(t, "task_key").equals(key)) continue;
            int[] s = progress(u, t);
            boolean daily = t.has("daily") && t.get("daily").getAsBoolean();
            if (s[0] >= num(t, "total_count")) {
                if (key.equals("sign_in")) return fail("今天已经签到过了，明天再来吧");
                return fail(daily ? "今天的任务次数已经用完了，明天再来吧" : "该任务已经完成过了");
            }
            s[0]++;
            u.coin += num(t, "coin");
            String done = key.equals("sign_in") ? "签到成功，获得" : "任务完成，获得";
            return ok(done + num(t, "coin") + "学习币", null);
        }
        return fail("任务不存在");
    }

    // ---- coins, orders, VIP ----

    JsonObject find(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    public JsonObject products() {
        return ok("ok", data.getAsJsonArray("coin_products"));
    }

    public JsonObject vipItems() {
        return ok("ok", data.getAsJsonArray("vip_items"));
    }

    /** A new unpaid order for a coin product, priced from the product. */
    public JsonObject createOrder(User u, String productId) {
        if (u == null) return needLogin();
        JsonObject p = find("coin_products", productId);
        if (p == null) return fail("商品不存在");
        String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", nextSeq++ % 1000);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("order_id", id);
        o.addProperty("title", "充值" + str(p, "name"));
        o.add("price", p.get("price"));
        o.addProperty("coin", num(p, "coin"));
        o.addProperty("order_time", time(now()));
        o.addProperty("status", 0);
        orders.put(id, o);
        orderOwner.put(id, u.uid);
        return ok("订单创建成功", o);
    }

    public JsonObject order(User u, String orderId) {
        if (u == null) return needLogin();
        if (!u.uid.equals(orderOwner.get(orderId))) return fail("订单不存在");
        return ok("ok", orders.get(orderId));
    }

    /** The user's orders, newest first. */
    public JsonObject myOrders(User u, int page, int size) {
        if (u == null) return needLogin();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders.values()) if (u.uid.equals(orderOwner.get(str(o, "order_id")))) mine.add(0, o);
        JsonArray a = new JsonArray();
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        for (int i = from; i < mine.size() && i < from + size; i++) a.add(mine.get(i));
        return ok("ok", a);
    }

    public JsonObject cancelOrder(User u, String orderId) {
        if (u == null) return needLogin();
        if (!u.uid.equals(orderOwner.get(orderId))) return fail("订单不存在");
        JsonObject o = orders.get(orderId);
        if (num(o, "status") != 0) return fail("只有未支付的订单可以取消");
        o.addProperty("status", -1);
        return ok("订单已取消", null);
    }

    /** Spends coins on a VIP item: days extend the VIP time, days 0 makes it permanent. */
    public JsonObject changeVip(User u, String itemId) {
        if (u == null) return needLogin();
        JsonObject item = find("vip_items", itemId);
        if (item == null) return fail("兑换项目不存在");
        if (u.vipTime >= FOREVER) return fail("您已经是永久VIP，无需再兑换");
        if (u.coin < num(item, "coin")) return fail("学习币不足，请先充值或做任务赚取学习币");
        u.coin -= num(item, "coin");
        int days = num(item, "days");
        u.vipTime = days == 0 ? FOREVER : Math.max(u.vipTime, now()) + days * 86400L;
        return ok("兑换成功，您已成为" + str(item, "name") + "会员", null);
    }

    /** Turns resource coins (score) into learning coins, as many as the item names. */
    public JsonObject changeCoin(User u, String itemId) {
        if (u == null) return needLogin();
        JsonObject item = find("vip_items", itemId);
        if (item == null) return fail("兑换项目不存在");
        if (u.score < num(item, "coin")) return reply(2, "资源币不足", null);
        u.score -= num(item, "coin");
        u.coin += num(item, "coin");
        return ok("兑换成功", null);
    }

    /** Buys a paid resource once; later calls are free. */
    public JsonObject consume(User u, int id) {
        if (u == null) return needLogin();
        JsonObject p = posts.get(id);
        if (p == null || !str(p, "post_kind").equals("file")) return fail("资源不存在");
        if (u.bought.contains(id)) return ok("您已经购买过该资源", null);
        int price = num(post(p, u).getAsJsonObject("extend"), "final_consume_coin");
        if (u.coin < price) return reply(2, "学习币不足，请先充值", null);
        u.coin -= price;
        u.bought.add(id);
        return ok(price > 0 ? "购买成功，消耗" + price + "学习币" : "免费资源，可直接下载", null);
    }

    public JsonObject unlockLesson(User u, int id) {
        if (u == null) return needLogin();
        JsonObject p = posts.get(id);
        if (p == null || !str(p, "post_kind").equals("lesson")) return fail("课程不存在");
        int price = num(p.getAsJsonObject("extend"), "consume_coin");
        if (price <= 0 || unlocked(u, p)) return ok("课程已经解锁", null);
        if (u.coin < price) return reply(2, "学习币不足，请先充值", null);
        u.coin -= price;
        u.unlocked.add(id);
        return ok("解锁成功，消耗" + price + "学习币", null);
    }

    // ---- share, menus, version ----

    public JsonObject shareInfo(String type) {
        JsonObject share = data.getAsJsonObject("share");
        return ok("ok", share.has(type) ? share.get(type) : share.get("app"));
    }

    /** Share-to-unlock progress of a lesson: friends' clicks on the user's share link. */
    public JsonObject shareLesson(User u, int id) {
        if (u == null) return needLogin();
        JsonObject p = posts.get(id);
        if (p == null || !str(p, "post_kind").equals("lesson")) return fail("课程不存在");
        JsonObject o = new JsonObject();
        o.addProperty("title", "我正在学习《" + str(p, "title") + "》，快来一起学吧");
        o.addProperty("image", str(p, "image"));
        o.addProperty("url", base + "media/page/share_lesson.html?post_id=" + id
                + "&uid={USER_ID}&channel={CHANNEL}&app_id={APP_ID}");
        o.addProperty("description", str(p, "excerpt"));
        o.addProperty("share_count", u.shareClicks.getOrDefault(id, 0));
        o.addProperty("unlocked", unlocked(u, p));
        o.addProperty("image_url", base + "media/image/share_lesson_" + id + ".png");
        return ok("ok", o);
    }

    /** A friend opened a lesson share link. */
    public void shareClick(String uid, int id) {
        User u = users.get(uid);
        if (u != null && posts.containsKey(id)) u.shareClicks.merge(id, 1, Integer::sum);
    }

    public JsonObject menu(String type) {
        JsonObject menus = data.getAsJsonObject("menus");
        return ok("ok", menus.has(type) ? menus.get(type) : new JsonArray());
    }

    public JsonObject version() {
        return ok("ok", data.get("version"));
    }

    /** For tests: the newest version the server offers and the lowest it still accepts. */
    public synchronized void setVersion(String version, String minVersion) {
        JsonObject v = data.getAsJsonObject("version");
        v.addProperty("version", version);
        v.addProperty("version_name", version);
        v.addProperty("min_version", minVersion);
    }

    /** For tests: whether the app is told to show ads. */
    public synchronized void setAdOn(boolean adOn) {
        data.getAsJsonObject("version").addProperty("ad_on", adOn);
    }
}
