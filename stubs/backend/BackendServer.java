// Plain stand-in for the app's own backend server, which can't be had: every endpoint of
// com.gartario.jinse.data.net.ApiService, with its state in memory, seeded from
// stubs/backend/seed.json, and the seed's files (stubs/backend/files) and uploaded covers and
// avatars served under /files/. No order is ever paid here: that is the billing services' work.
// Run: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer [-Dexec.args=<port>]
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

public class BackendServer extends NanoHTTPD {

    public static final int DEFAULT_PORT = 8090;
    // Paths are relative to the project root, where the README command and the tests run.
    static final File DIR = new File("stubs/backend");
    static final File FILES = new File(DIR, "files");

    static final int OK = 0, NOT_LOGGED_IN = 1001, BAD_REQUEST = 1002, OWNED = 1003, LOCKED = 1004,
            NO_COINS = 1005, UNPAID = 1006;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    // Seed data (read again on every start)
    private Seed seed;
    private final Map<Integer, Album> albums = new LinkedHashMap<>();
    private final Map<Integer, Artwork> artworks = new HashMap<>();
    private final Map<Integer, Card> cards = new LinkedHashMap<>();

    // State
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByAccount = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private int nextId;

    public BackendServer() {
        this(DEFAULT_PORT);
    }

    public BackendServer(int port) {
        super("127.0.0.1", port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("Backend listening on " + server.url(""));
    }

    /**
     * Every start begins from the seed data alone.
     */
    @Override
    public void start(int timeout, boolean daemon) throws IOException {
        synchronized (this) {
            load();
        }
        super.start(timeout, daemon);
    }

    private void load() throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(new File(DIR, "seed.json")), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, Seed.class);
        }
        albums.clear();
        artworks.clear();
        cards.clear();
        for (Album a : seed.albums) {
            albums.put(a.id, a);
            for (Artwork w : a.artworks) {
                w.album = a;
                artworks.put(w.id, w);
            }
        }
        for (Card c : seed.color_cards) {
            cards.put(c.id, c);
        }
        usersByToken.clear();
        usersByAccount.clear();
        orders.clear();
        uploads.clear();
        feedback.clear();
        nextId = 1;
    }

    // ============ HTTP ============

    @Override
    @SuppressWarnings("deprecation")
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (uri.startsWith("/files/")) {
            return file(uri.substring("/files/".length()));
        }
        Map<String, String> files = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST) {
                session.parseBody(files);
            }
            Map<String, String> params = new HashMap<>(session.getParms());
            // Text parts with a Content-Type of their own (the app's Scalars converter sends one)
            // arrive as temp files without a file name.
            for (String name : new ArrayList<>(files.keySet())) {
                if (params.get(name) == null) {
                    params.put(name, new String(read(files.remove(name)), StandardCharsets.UTF_8));
                }
            }
            Request req = new Request(params, files, session.getHeaders().get("token"));
            Object answer;
            synchronized (this) {
                answer = route(uri, req);
            }
            if (answer == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
            }
            return json(answer);
        } catch (ApiError e) {
            return json(envelope(e.code, e.getMessage(), null));
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
        }
    }

    private Response json(Object body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", gson.toJson(body));
    }

    /**
     * Uploaded files first, then the seed's files; nothing outside stubs/backend/files.
     */
    private Response file(String path) {
        String mime = getMimeTypeForFile(path);
        synchronized (this) {
            byte[] uploaded = uploads.get(path);
            if (uploaded != null) {
                return newFixedLengthResponse(Response.Status.OK, mime, new java.io.ByteArrayInputStream(uploaded), uploaded.length);
            }
        }
        try {
            File f = new File(FILES, path).getCanonicalFile();
            if (f.isFile() && f.getPath().startsWith(FILES.getCanonicalPath() + File.separator)) {
                return newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(f), f.length());
            }
        } catch (IOException e) {
            // answered as not found below
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }

    String url(String path) {
        return "http://" + getHostname() + ":" + getListeningPort() + "/" + path;
    }

    private String fileUrl(String path) {
        return path == null ? null : url("files/" + path);
    }

    private Object route(String uri, Request req) throws IOException {
        switch (uri) {
            case "/api/login":
                return login(req);
            case "/api/user/profile":
                return ok(user(req.user()));
            case "/api/user/update":
                return updateUser(req);
            case "/api/albums":
                return albumList(req);
            case "/api/album":
                return ok(albumBo(album(req.intParam("album_id")), req.userOrNull()));
            case "/api/artwork":
                return artworkInfo(req);
            case "/api/color_cards":
                return colorCards(req);
            case "/api/payment/balancepay": {
                User u = req.user();
                pay(u, req.param("product_type"), req.intParam("product_id"));
                return ok(user(u));
            }
            case "/api/unlock/album": {
                User u = req.user();
                Album a = album(req.intParam("album_id"));
                pay(u, "album", a.id);
                return ok(albumBo(a, u));
            }
            case "/api/unlock/canvas": {
                User u = req.user();
                Artwork w = artwork(req.intParam("artwork_id"));
                pay(u, "artwork", w.id);
                return ok(canvas(w, u));
            }
            case "/api/records":
                return records(req);
            case "/api/recharge/channels": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("coin", req.user().coin);
                data.put("channels", seed.channels);
                return ok(data);
            }
            case "/api/recharge/order":
                return rechargeOrder(req);
            case "/api/payment/wechat":
                return wechatPay(req);
            case "/api/payment/alipay":
                return alipayPay(req);
            case "/api/charge":
                req.user();
                req.intParam("coin");
                throw new ApiError(UNPAID, "支付未完成");
            case "/api/works":
                return works(req.user());
            case "/api/works/add":
                return addWork(req);
            case "/api/works/edit": {
                User u = req.user();
                Work work = work(u, req.intParam("work_id"));
                work.cover = upload(req, "cover", "cover/" + work.id);
                return ok(null);
            }
            case "/api/works/copy": {
                User u = req.user();
                Work from = work(u, req.intParam("work_id"));
                Work copy = new Work(nextId++, u.id, from.artwork_id, from.description, from.cover);
                u.works.put(copy.id, copy);
                return ok(workId(copy));
            }
            case "/api/works/delete": {
                User u = req.user();
                u.works.remove(work(u, req.intParam("work_id")).id);
                return ok(null);
            }
            case "/api/feedback":
                return addFeedback(req);
            case "/api/version": {
                Map<String, Object> version = new LinkedHashMap<>(seed.version);
                version.put("apk_url", fileUrl((String) seed.version.get("apk_url")));
                return ok(version);
            }
            case "/api/time": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("time", System.currentTimeMillis() / 1000);
                return ok(data);
            }
            default:
                return null;
        }
    }

    // ============ Endpoints ============

    /**
     * Finds or creates the account of (login_type, open_id). The platform's access_token can't be
     * checked against WeChat or QQ from here, so it is taken as given.
     */
    private Object login(Request req) {
        int type = req.intParam("login_type");
        String openId = req.param("open_id");
        if (type < 1 || type > 3 || openId.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "登录参数错误");
        }
        String account = type + ":" + openId;
        User u = usersByAccount.get(account);
        boolean isNew = u == null;
        if (isNew) {
            u = new User();
            u.id = nextId++;
            u.is_tourist = type == 3;
            u.nickName = (type == 1 ? "微信用户" : type == 2 ? "QQ用户" : "游客") + u.id;
            u.coin = seed.start_coin;
            usersByAccount.put(account, u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, u);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("is_tourist", u.is_tourist);
        data.put("is_new", isNew);
        return ok(data);
    }

    /**
     * An empty avatar part keeps the current avatar.
     */
    private Object updateUser(Request req) throws IOException {
        User u = req.user();
        String nickName = req.param("nickname").trim();
        if (nickName.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "昵称不能为空");
        }
        u.nickName = nickName;
        if (req.files.containsKey("avatar")) {
            u.avatar = upload(req, "avatar", "avatar/" + u.id);
        }
        return ok(user(u));
    }

    /**
     * The daily album is reached by its id and is not listed. "after" pages on from the album
     * with id cursor (0: from the start), "before" back from it.
     */
    private Object albumList(Request req) {
        String direction = req.param("direction");
        int cursor = req.intParam("cursor");
        List<Album> listed = new ArrayList<>();
        int at = -1;
        for (Album a : albums.values()) {
            if (a.id > 0) {
                if (a.id == cursor) {
                    at = listed.size();
                }
                listed.add(a);
            }
        }
        int from, to;
        if ("after".equals(direction) && cursor == 0) {
            from = 0;
            to = Math.min(listed.size(), seed.album_page_size);
        } else if (at < 0) {
            throw new ApiError(BAD_REQUEST, "专辑不存在");
        } else if ("after".equals(direction)) {
            from = at + 1;
            to = Math.min(listed.size(), from + seed.album_page_size);
        } else if ("before".equals(direction)) {
            from = Math.max(0, at - seed.album_page_size);
            to = at;
        } else {
            throw new ApiError(BAD_REQUEST, "参数错误");
        }
        return ok(briefs(listed.subList(from, to)));
    }

    private Object artworkInfo(Request req) {
        User u = req.userOrNull();
        Artwork w = artwork(req.intParam("artwork_id"));
        if (!artworkOpen(u, w)) {
            throw new ApiError(LOCKED, "请先解锁该画集");
        }
        return ok(artworkInfo(w, u));
    }

    private Object colorCards(Request req) {
        User u = req.userOrNull();
        artwork(req.intParam("artwork_id"));
        List<Object> list = new ArrayList<>();
        for (Card c : cards.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("title", c.title);
            m.put("cover", fileUrl(c.cover));
            m.put("coin", c.coin);
            m.put("is_default", c.is_default);
            m.put("is_pay", c.is_pay);
            m.put("is_paid", u != null && u.cards.contains(c.id));
            m.put("colors", c.colors);
            list.add(m);
        }
        return ok(list);
    }

    /**
     * Takes the product's price from the user's coins, marks it owned and records the purchase.
     */
    private void pay(User u, String type, int id) {
        boolean isPay, owned;
        int coin;
        String name, subtitle, image;
        Set<Integer> ownedSet;
        if ("album".equals(type) && albums.containsKey(id)) {
            Album a = albums.get(id);
            isPay = a.is_pay;
            owned = u.albums.contains(id);
            coin = a.coin;
            name = a.title;
            subtitle = a.subtitle;
            image = a.cover;
            ownedSet = u.albums;
        } else if ("card".equals(type) && cards.containsKey(id)) {
            Card c = cards.get(id);
            isPay = c.is_pay;
            owned = u.cards.contains(id);
            coin = c.coin;
            name = c.title;
            subtitle = null;
            image = c.cover;
            ownedSet = u.cards;
        } else if ("artwork".equals(type) && artworks.containsKey(id)) {
            Artwork w = artworks.get(id);
            isPay = w.album.is_pay;
            owned = artworkOpen(u, w);
            coin = w.coin;
            name = w.title;
            subtitle = w.album.title;
            image = w.img;
            ownedSet = u.artworks;
        } else {
            throw new ApiError(BAD_REQUEST, "商品不存在");
        }
        if (!isPay) {
            throw new ApiError(BAD_REQUEST, "免费商品无需购买");
        }
        if (owned) {
            throw new ApiError(OWNED, "已经购买过了");
        }
        if (u.coin < coin) {
            throw new ApiError(NO_COINS, "锦币不足，请先充值");
        }
        u.coin -= coin;
        ownedSet.add(id);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", nextId++);
        record.put("pay_time", now());
        record.put("type", "1");
        record.put("coin", coin);
        record.put("product_type", type);
        record.put("product_id", id);
        record.put("product_image", fileUrl(image));
        record.put("product_name", name);
        record.put("product_subtitle", subtitle);
        u.records.add(0, record);
    }

    /**
     * Newest first; last_id "0" is the first page, else the records older than that id.
     */
    private Object records(Request req) {
        User u = req.user();
        int lastId = req.intParam("last_id");
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> r : u.records) {
            if ((lastId == 0 || (Integer) r.get("id") < lastId) && page.size() < seed.record_page_size) {
                page.add(r);
            }
        }
        return ok(page);
    }

    /**
     * A pending order; only a billing service's notice could make it paid, and none reaches here.
     */
    private Object rechargeOrder(Request req) {
        User u = req.user();
        int channelId = req.intParam("channel_id");
        Channel channel = null;
        for (Channel c : seed.channels) {
            if (c.id == channelId) {
                channel = c;
            }
        }
        if (channel == null) {
            throw new ApiError(BAD_REQUEST, "充值档位不存在");
        }
        int id = nextId++;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("record_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", id));
        order.put("user_id", String.valueOf(u.id));
        order.put("charge_amount", String.valueOf(channel.price));
        order.put("charge_coin", String.valueOf(channel.coin));
        order.put("total_coin", String.valueOf(u.coin));
        order.put("charge_time", now());
        order.put("status", "pending");
        orders.put((String) order.get("record_sn"), order);
        return ok(order);
    }

    private Map<String, Object> order(Request req) {
        User u = req.user();
        Map<String, Object> order = orders.get(req.param("record_sn"));
        if (order == null || !order.get("user_id").equals(String.valueOf(u.id))) {
            throw new ApiError(BAD_REQUEST, "订单不存在");
        }
        return order;
    }

    /**
     * The parameters of WeChat's app payment for the order, signed with the merchant key from the
     * seed (MD5 of the sorted parameters and the key).
     */
    private Object wechatPay(Request req) {
        Map<String, Object> order = order(req);
        Map<String, String> p = new TreeMap<>();
        p.put("appid", seed.wechat.get("appid"));
        p.put("partnerid", seed.wechat.get("partnerid"));
        p.put("prepayid", "wx" + order.get("record_sn"));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        s.append("key=").append(seed.wechat.get("key"));
        p.put("sign", md5(s.toString()).toUpperCase());
        p.remove("package");
        return ok(p);
    }

    /**
     * The order string that Alipay's app payment takes; unsigned, as there is no merchant key.
     */
    private Object alipayPay(Request req) throws IOException {
        Map<String, Object> order = order(req);
        Map<String, Object> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", order.get("record_sn"));
        biz.put("total_amount", order.get("charge_amount"));
        biz.put("subject", order.get("charge_coin") + "锦币");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", seed.alipay_app_id);
        p.put("biz_content", gson.toJson(biz));
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("timestamp", now() + ":00");
        p.put("version", "1.0");
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            s.append(s.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return ok(s.toString());
    }

    private Object works(User u) {
        List<Object> list = new ArrayList<>();
        for (Work w : u.works.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", w.id);
            m.put("user_id", w.user_id);
            m.put("artwork_id", w.artwork_id);
            m.put("description", w.description);
            m.put("cover", fileUrl(w.cover));
            m.put("artwork", artworkInfo(artworks.get(w.artwork_id), u));
            list.add(0, m);
        }
        return ok(list);
    }

    private Object addWork(Request req) throws IOException {
        User u = req.user();
        Artwork artwork = artwork(req.intParam("artwork_id"));
        if (!artworkOpen(u, artwork)) {
            throw new ApiError(LOCKED, "请先解锁该画集");
        }
        String description = req.params.containsKey("description") ? req.params.get("description") : "";
        int id = nextId++;
        Work work = new Work(id, u.id, artwork.id, description, upload(req, "cover", "cover/" + id));
        u.works.put(id, work);
        return ok(workId(work));
    }

    private Object addFeedback(Request req) {
        String content = req.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "反馈内容不能为空");
        }
        User u = req.userOrNull();
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("user_id", u == null ? null : u.id);
        f.put("content", content);
        f.put("contact", req.params.get("contact"));
        f.put("time", now());
        feedback.add(f);
        return ok(null);
    }

    // ============ Lookups and JSON shapes ============

    private Album album(int id) {
        Album a = albums.get(id);
        if (a == null) {
            throw new ApiError(BAD_REQUEST, "专辑不存在");
        }
        return a;
    }

    private Artwork artwork(int id) {
        Artwork w = artworks.get(id);
        if (w == null) {
            throw new ApiError(BAD_REQUEST, "画作不存在");
        }
        return w;
    }

    private Work work(User u, int id) {
        Work w = u.works.get(id);
        if (w == null) {
            throw new ApiError(BAD_REQUEST, "作品不存在");
        }
        return w;
    }

    private static boolean albumPaid(User u, Album a) {
        return u != null && u.albums.contains(a.id);
    }

    private static boolean artworkOpen(User u, Artwork w) {
        return !w.album.is_pay || albumPaid(u, w.album) || (u != null && u.artworks.contains(w.id));
    }

    /**
     * Stores the uploaded part under upload/<name>.<ext> and returns that path.
     */
    private String upload(Request req, String part, String name) throws IOException {
        String tmp = req.files.get(part);
        if (tmp == null) {
            throw new ApiError(BAD_REQUEST, "缺少文件 " + part);
        }
        String fileName = req.params.get(part);
        String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String path = "upload/" + name + "-" + (nextId++) + ext;
        uploads.put(path, read(tmp));
        return path;
    }

    /**
     * A temp file of the request body; NanoHTTPD gives an empty part the path "".
     */
    private static byte[] read(String tmp) throws IOException {
        return tmp.isEmpty() ? new byte[0] : Files.readAllBytes(new File(tmp).toPath());
    }

    private Map<String, Object> user(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("nickName", u.nickName);
        m.put("avatar", fileUrl(u.avatar));
        m.put("coin", u.coin);
        m.put("is_tourist", u.is_tourist);
        return m;
    }

    private List<Object> briefs(List<Album> list) {
        List<Object> out = new ArrayList<>();
        for (Album a : list) {
            out.add(brief(a));
        }
        return out;
    }

    private Map<String, Object> brief(Album a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("title", a.title);
        m.put("subtitle", a.subtitle);
        m.put("content", a.content);
        m.put("cover", fileUrl(a.cover));
        m.put("origin", fileUrl(a.origin));
        m.put("is_pay", a.is_pay);
        m.put("coin", a.coin);
        return m;
    }

    private Map<String, Object> albumBo(Album a, User u) {
        Map<String, Object> m = brief(a);
        m.put("album_id", a.id);
        m.put("is_paid", albumPaid(u, a));
        m.put("display_history", a.history != null);
        m.put("history_url", fileUrl(a.history));
        List<Object> list = new ArrayList<>();
        for (Artwork w : a.artworks) {
            list.add(canvas(w, u));
        }
        m.put("artworks", list);
        return m;
    }

    private Map<String, Object> canvas(Artwork w, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("artwork_id", w.id);
        m.put("album_id", w.album.id);
        m.put("title", w.title);
        m.put("content", w.content);
        m.put("cover", fileUrl(w.img));
        m.put("origin", fileUrl(w.img));
        m.put("coin", w.coin);
        m.put("is_pay", w.album.is_pay);
        m.put("is_paid", w.album.is_pay && artworkOpen(u, w));
        return m;
    }

    private Map<String, Object> artworkInfo(Artwork w, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", w.id);
        m.putAll(canvas(w, u));
        m.put("svg_url", fileUrl(w.svg));
        m.put("img_url", fileUrl(w.img));
        m.put("history_url", fileUrl(w.album.history));
        return m;
    }

    private static Map<String, Object> workId(Work w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("work_id", w.id);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(OK, "成功", data);
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ============ Types ============

    private class Request {
        final Map<String, String> params;
        final Map<String, String> files;
        final String token;

        Request(Map<String, String> params, Map<String, String> files, String token) {
            this.params = params;
            this.files = files;
            this.token = token;
        }

        String param(String name) {
            String v = params.get(name);
            if (v == null) {
                throw new ApiError(BAD_REQUEST, "缺少参数 " + name);
            }
            return v;
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, "参数错误 " + name);
            }
        }

        User userOrNull() {
            return token == null ? null : usersByToken.get(token);
        }

        User user() {
            User u = userOrNull();
            if (u == null) {
                throw new ApiError(NOT_LOGGED_IN, "请先登录");
            }
            return u;
        }
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class User {
        int id;
        boolean is_tourist;
        String nickName;
        String avatar;
        int coin;
        final Set<Integer> albums = new HashSet<>();
        final Set<Integer> artworks = new HashSet<>();
        final Set<Integer> cards = new HashSet<>();
        final List<Map<String, Object>> records = new ArrayList<>();
        final Map<Integer, Work> works = new LinkedHashMap<>();
    }

    private static class Work {
        final int id, user_id, artwork_id;
        final String description;
        String cover;

        Work(int id, int userId, int artworkId, String description, String cover) {
            this.id = id;
            this.user_id = userId;
            this.artwork_id = artworkId;
            this.description = description;
            this.cover = cover;
        }
    }

    // Seed shapes, as in seed.json
    private static class Seed {
        int start_coin, album_page_size, record_page_size;
        Map<String, String> wechat;
        String alipay_app_id;
        Map<String, Object> version;
        List<Channel> channels;
        List<Album> albums;
        List<Card> color_cards;
    }

    private static class Channel {
        int id, coin;
        double price, primary_price;
    }

    private static class Album {
        int id, coin;
        String title, subtitle, content, cover, origin, history;
        boolean is_pay;
        List<Artwork> artworks;
    }

    private static class Artwork {
        int id, coin;
        String title, content, svg, img;
        transient Album album;
    }

    private static class Card {
        int id, coin;
        String title, cover;
        boolean is_default, is_pay;
        List<String> colors;
    }
}
