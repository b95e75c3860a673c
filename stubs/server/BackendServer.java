// Stand-in for the app's backend server, for runs and tests: a small HTTP server on 127.0.0.1 that answers
// the endpoints the app calls, from in-memory state (Store), seeded from seed.json.
package server;

import static server.Json.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Store.Fail;
import server.Store.Goods;
import server.Store.Order;
import server.Store.Owned;
import server.Store.PayOrder;
import server.Store.Product;
import server.Store.Series;
import server.Store.User;

public final class BackendServer {
    static final String[] API_KEYS = {"account_getchinaregions", "account_user_addbook", "account_user_changeownedproductviewstatus",
            "account_user_destroy", "account_user_destroyconsigneeaddress", "account_user_editconsigneeaddress",
            "account_user_getconsigneeaddresses", "account_user_getimgcaptchadata", "account_user_getinfo", "account_user_getownedproduct",
            "account_user_getownedproducts", "account_user_getverifycode", "account_user_getverifycodebycaptcha",
            "account_user_loginorregister", "account_user_logout", "account_user_tpfuserbind", "account_user_tpfuserlogin",
            "account_user_transferownedproductcheck", "account_user_transferownedproductone", "account_user_transferownedproducttwo",
            "account_user_upgradeinfo", "ec_goods_detail", "ec_goods_getproductsbyseries", "ec_goods_getproductseries", "ec_order_cancel",
            "ec_order_create", "ec_order_detail", "ec_order_index", "ec_recommend_list", "pay_unifiedorder_create", "pay_unifiedorder_query"};
    static final String TRANSFER_SCENE = "collection_transfer", TEXT = "text/plain; charset=utf-8";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, byte[]> generated = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final byte[] modelZip = Media.modelZip();
    private final byte[] apk = Media.apk();
    private Store store;
    private boolean sandPayPays;

    private BackendServer(HttpServer http) {
        this.http = http;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    // ---- API for the start command and tests ----

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
        s.store = new Store(s.baseUrl());
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public String configUrl() { return baseUrl() + "/config"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last 6-digit SMS code issued for a mobile (any scene), or null. */
    public synchronized String lastSmsCode(String mobile) { return store.lastCodes.get(mobile); }

    /** The answer of an image captcha not yet used, or null. */
    public synchronized String captchaAnswer(String key) { return store.captchas.get(key); }

    /** The SandPay gateway answers unpaid unless set to pay. */
    public synchronized void setSandPayPays(boolean pays) { sandPayPays = pays; }

    /** Adds or replaces a config option; the value is the JSON text that goes into value_string. */
    public synchronized void setOption(String key, String valueStringJson) { store.options.put(key, valueStringJson); }

    public synchronized void setSwitch(String key, String value) { store.switches.put(key, value); }

    /** Marks the registered user with this mobile a founder (is_founder 1), or not. */
    public synchronized void setFounder(String mobile, boolean founder) { store.userByMobile(mobile).founder = founder ? 1 : 0; }

    /** Moves every order's creation time {@code seconds} back, as if placed that long ago. */
    public synchronized void ageOrders(long seconds) {
        for (Order o : store.orders) {
            o.created = o.created.minusSeconds(seconds);
            o.createdAt = o.created.format(Store.TIME);
        }
    }

    /** Back to the seeded state (users, orders, options and switches included). */
    public synchronized void reset() {
        store = new Store(baseUrl());
        uploads.clear();
        sandPayPays = false;
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.configUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    /** One request: query, form or JSON parameters merged into {@code p}. */
    static final class Req {
        final String path, contentType, token;
        final byte[] body;
        final Map<String, String> p = new HashMap<>();
        JsonObject json;

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getRawPath();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String t = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            token = t.isEmpty() ? null : t;
            body = ex.getRequestBody().readAllBytes();
            parseForm(ex.getRequestURI().getRawQuery());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (contentType.startsWith("multipart/")) return;
            if (text.startsWith("{")) {
                json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
                }
            } else {
                parseForm(text);
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String path = r.path;
            if (path.startsWith("/static/")) {
                byte[] bytes = staticFile(path);
                if (bytes == null) send(ex, 404, TEXT, ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".zip") ? "application/zip"
                        : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg", bytes);
            } else if (path.startsWith("/h5/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(4)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/pay/notify")) {
                String number = r.p.getOrDefault("order_number", r.p.getOrDefault("out_trade_no", r.p.get("mer_order_no")));
                boolean ok;
                synchronized (this) {
                    ok = store.markPaid(store.sandTokens.getOrDefault(number, number));
                }
                send(ex, 200, TEXT, (ok ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject answer;
                synchronized (this) {
                    answer = path.startsWith("/gateway/") ? gateway(path, r) : envelope(path, r);
                }
                send(ex, 200, "application/json; charset=utf-8", Json.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, TEXT, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** {"code":int,"msg":String,"data":...}, always with HTTP 200. */
    private JsonObject envelope(String path, Req r) {
        try {
            if (path.equals("/config")) return obj("code", 200, "msg", "ok", "data", config());
            String rest = path.startsWith("/api/") ? path.substring(5) : path;
            int slash = rest.indexOf('/');
            JsonElement data = api(slash < 0 ? rest : rest.substring(0, slash), slash < 0 ? "" : rest.substring(slash + 1), r);
            return obj("code", 200, "msg", "ok", "data", data);
        } catch (Fail f) {
            return obj("code", f.code, "msg", f.getMessage(), "data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return obj("code", 500000, "msg", "服务器错误：" + e, "data", null);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    // ---- config, static files, pages ----

    private JsonObject config() {
        JsonObject api = new JsonObject();
        for (String k : API_KEYS) {
            boolean withId = k.equals("ec_goods_detail") || k.equals("ec_recommend_list");
            api.addProperty(k, baseUrl() + "/api/" + k + (withId ? "/{id}" : ""));
        }
        JsonObject option = new JsonObject();
        int id = 1;
        for (Map.Entry<String, String> e : store.options.entrySet()) {
            option.add(e.getKey(), obj("id", id++, "value_string", e.getValue()));
        }
        return obj("api", api, "option", option, "switch_v2", store.switches);
    }

    private synchronized byte[] staticFile(String path) {
        if (path.startsWith("/static/avatars/")) return uploads.get(path);
        if (path.startsWith("/static/img/") && path.endsWith(".png")) return generated.computeIfAbsent(path, k -> Media.solidPng(k, 120, 120));
        if (path.startsWith("/static/model/") && path.endsWith(".zip")) return modelZip;
        if (path.startsWith("/static/app/") && path.endsWith(".apk")) return apk;
        return null;
    }

    private static String page(String name) {
        Map<String, String> titles = Map.of("privacy", "隐私政策", "service", "用户服务协议", "creator", "创作者申请",
                "level", "会员等级说明", "transfer_rule", "转赠规则", "membership", "会员协议", "about", "关于我们",
                "address", "收货地址说明", "verify", "交易验证", "pay_return", "支付结果");
        String title = titles.getOrDefault(name, name);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1><p>本页面由测试服务提供（" + name + "）。</p></body></html>";
    }

    // ---- SandPay gateway (server.md 4) ----

    private JsonObject gateway(String path, Req r) {
        if (path.equals("/gateway/order/mixedpay")) {
            String number = store.sandTokens.get(r.s("token_id"));
            if (number == null) return obj("ret_code", "100003", "ret_msg", "token无效");
            store.sandTokens.put("T" + number, number);
            return obj("ret_code", "000000", "ret_msg", "成功", "data", Json.GSON.toJson(obj("tradeNo", "T" + number)));
        }
        if (!sandPayPays) return obj("ret_code", "100001", "ret_msg", "未支付");
        String number = r.s("mer_order_no");
        boolean alipay = "02020004".equals(r.s("product_code"));
        // the Alipay code is paid here; the UnionPay one when the plugin's notify brings its trade number
        if (!(alipay ? store.markPaid(number) : store.payOrders.containsKey(number))) return obj("ret_code", "100002", "ret_msg", "订单不存在");
        String tokenId;
        if (alipay) {
            tokenId = "intent://platformapi/startapp?saId=10000007&orderNo=" + number + "#Intent;scheme=alipays;package=com.eg.android.AlipayGphone;end";
        } else {
            tokenId = store.hex(32);
            store.sandTokens.put(tokenId, number);
        }
        return obj("ret_code", "000000", "ret_msg", "成功", "data", obj("token_id", tokenId));
    }

    // ---- the API (server.md 3) ----

    private User auth(Req r) {
        User u = store.user(r.token);
        if (u == null) throw new Fail(400001, "登录已过期，请重新登录");
        return u;
    }

    private static String mobile(String m) {
        if (!m.matches("1\\d{10}")) throw new Fail(400002, "请输入正确的手机号");
        return m;
    }

    private JsonElement api(String key, String arg, Req r) {
        Store s = store;
        switch (key) {
            case "account_user_getimgcaptchadata": {
                String k = s.hex(24), answer = s.digits(4);
                s.captchas.put(k, answer);
                String img = "data:image/png;base64," + Base64.getEncoder().encodeToString(Media.captchaPng(answer));
                return obj("img_captcha_data", obj("key", k, "img", img));
            }
            case "account_user_getverifycodebycaptcha": {
                String answer = s.captchas.remove(r.s("img_captcha_key"));
                if (answer == null || !answer.equals(r.s("img_captcha_value").trim())) throw new Fail(400006, "图形验证码错误，请重新输入");
                return sendCode(r, true);
            }
            case "account_user_getverifycode":
                return sendCode(r, false);
            case "account_user_loginorregister": {
                String m = mobile(r.s("mobile")), bind = r.s("user_tpf_bind_data");
                JsonObject identity = bind.isEmpty() ? null : s.bindData.get(bind);
                if (!bind.isEmpty() && identity == null) throw new Fail(400008, "微信授权已失效，请重新授权");
                checkCode(m, "login", r.s("verify_code"));
                User u = s.userByMobile(m);
                if (u == null) {
                    u = new User();
                    u.id = ++s.nextId;
                    u.mobile = m;
                    u.createdAt = Store.now();
                    s.users.put(u.id, u);
                }
                if (identity != null) {
                    attach(u, identity, false);
                    s.bindData.remove(bind);
                }
                return obj("token", s.issueToken(u), "user", s.userJson(u));
            }
            case "account_user_tpfuserlogin": {
                JsonObject identity = identity(r);
                Integer uid = s.identities.get(identityKey(identity));
                if (uid != null) {
                    User u = s.users.get(uid);
                    return obj("token", s.issueToken(u), "user", s.userJson(u));
                }
                String data = s.hex(32);
                s.bindData.put(data, identity);
                return obj("user", null, "token", "", "user_tpf_bind_data", data);
            }
            case "account_user_tpfuserbind":
                attach(auth(r), identity(r), true);
                return obj();
            case "account_user_getinfo":
                return obj("user", s.userJson(auth(r)), "token", "");
            case "account_user_upgradeinfo":
                return upgradeInfo(auth(r), r);
            case "account_user_logout":
                if (r.token != null) s.tokens.remove(r.token);
                return obj();
            case "account_user_destroy": {
                User u = auth(r);
                s.users.remove(u.id);
                s.tokens.values().removeIf(id -> id == u.id);
                s.identities.values().removeIf(id -> id == u.id);
                s.addresses.removeIf(a -> a.get("user_id").getAsInt() == u.id);
                s.owned.values().removeIf(w -> w.ownerId == u.id);
                s.reservations.removeIf(k -> k.startsWith(u.id + "|"));
                s.codes.keySet().removeIf(k -> k.startsWith(u.mobile + "|"));
                return obj();
            }
            case "account_user_getconsigneeaddresses": {
                User u = auth(r);
                JsonArray list = new JsonArray();
                for (JsonObject a : s.addresses) if (a.get("user_id").getAsInt() == u.id) list.add(a);
                return obj("consignee_addresses", list);
            }
            case "account_user_editconsigneeaddress":
                editAddress(auth(r), r);
                return obj();
            case "account_user_destroyconsigneeaddress": {
                User u = auth(r);
                JsonObject a = address(u, r.i("consignee_id", 0));
                s.addresses.remove(a);
                ensureDefaultAddress(u);
                return obj();
            }
            case "account_getchinaregions":
                return obj("china_regions", s.regions);
            case "ec_recommend_list": {
                JsonArray child = new JsonArray();
                for (JsonElement e : s.recommends) {
                    JsonObject rec = e.getAsJsonObject();
                    if (!String.valueOf(rec.get("id").getAsInt()).equals(arg)) continue;
                    for (JsonElement c : rec.getAsJsonArray("child")) {
                        JsonObject group = c.getAsJsonObject();
                        List<JsonObject> list = new ArrayList<>();
                        for (JsonElement id : group.getAsJsonArray("goods")) list.add(s.recGoodsJson(s.goods(id.getAsInt())));
                        child.add(obj("title", Json.str(group, "title"), "show_type", group.get("show_type").getAsInt(), "goods", list));
                    }
                }
                return obj("child", child);
            }
            case "ec_goods_detail": {
                User u = r.token == null ? null : auth(r);
                Goods g = s.goods(parseInt(arg));
                return obj("goods", s.goodsJson(g), "user_sale_rules_resolver_data", u == null ? null : s.saleRulesJson(g, u));
            }
            case "account_user_addbook": {
                User u = auth(r);
                Goods g = s.goods(r.i("goods_id", 0));
                s.reservations.add(u.id + "|" + g.id + "|" + r.i("product_id", 0));
                return obj();
            }
            case "ec_order_create":
                return obj("order", s.orderJson(createOrder(auth(r), r)), "unpaid_order_timeout", String.valueOf(Store.UNPAID_ORDER_TIMEOUT));
            case "ec_order_index": {
                User u = auth(r);
                s.expireOrders();
                List<JsonObject> list = new ArrayList<>();
                for (int i = s.orders.size() - 1; i >= 0; i--) {
                    Order o = s.orders.get(i);
                    if (o.userId != u.id || (o.status == Store.STATUS_CANCELLED && r.i("exclude_status_cancel", 0) == 1)) continue;
                    list.add(s.orderJson(o));
                }
                return Store.paged("orders", list, r.i("page", 1), r.i("per_page", 20),
                        "unpaid_order_timeout", String.valueOf(Store.UNPAID_ORDER_TIMEOUT));
            }
            case "ec_order_cancel": {
                User u = auth(r);
                s.expireOrders();
                Order o = s.order(r.s("order_no"));
                if (o == null || o.userId != u.id || o.status == Store.STATUS_CANCELLED) throw new Fail(500001, "订单不存在或已取消");
                if (o.payStatus == 2) throw new Fail(500002, "订单已支付，无法取消");
                o.status = Store.STATUS_CANCELLED;
                return obj();
            }
            case "ec_order_detail": {
                User u = auth(r);
                s.expireOrders();
                Order o = s.order(r.s("order_no"));
                if (o == null || o.userId != u.id) throw new Fail(500001, "订单不存在");
                return obj("order", s.orderJson(o), "unpaid_order_timeout", String.valueOf(Store.UNPAID_ORDER_TIMEOUT));
            }
            case "pay_unifiedorder_create":
                return createPayOrder(r);
            case "pay_unifiedorder_query": {
                PayOrder po = s.payOrders.get(r.s("order_no"));
                if (po == null) throw new Fail(500002, "支付订单不存在");
                if (!po.paid) throw new Fail(500001, "订单尚未支付");
                return obj("id", po.id, "uid", po.uid, "pay_status", 1, "product_id", po.productId, "product_deal_id", po.dealId,
                        "pay_type", po.payType, "price", po.price, "pay_time", po.paidAt, "order_number", po.number,
                        "out_order_number", po.orderNo, "order_desc", "yihua", "platform", 2, "channel", po.channel,
                        "app_id", "YOUR_APP_ID", "notify_status", 1, "notify_times", 1);
            }
            case "account_user_getownedproducts":
                return ownedProducts(auth(r), r);
            case "account_user_getownedproduct":
                return obj("owned_product", s.ownedJson(s.ownedBy(auth(r), r.i("owned_id", 0))));
            case "account_user_changeownedproductviewstatus":
                s.ownedBy(auth(r), r.i("owned_id", 0)).viewStatus = 1;
                return obj();
            case "ec_goods_getproductseries": {
                User u = auth(r);
                List<JsonObject> list = new ArrayList<>();
                for (Series se : s.series.values()) {
                    JsonObject j = s.seriesJson(se, u.id);
                    if (r.i("only_query_owned", 0) != 1 || j.get("owned_product_qty").getAsInt() > 0) list.add(j);
                }
                return Store.paged("product_series", list, r.i("page", 1), r.i("per_page", 10), "owned_product_qty", s.ownedOf(u.id).size());
            }
            case "ec_goods_getproductsbyseries": {
                User u = auth(r);
                Series se = s.series.get(r.i("product_series_id", 0));
                if (se == null) throw new Fail(400004, "系列不存在");
                List<JsonObject> list = new ArrayList<>();
                for (Product p : s.products.values()) {
                    if (p.series_id != se.id) continue;
                    JsonObject j = s.seriesProductJson(p, u.id);
                    if (r.i("only_query_owned", 0) != 1 || j.getAsJsonObject("coll_data").get("owned_qty").getAsInt() > 0) list.add(j);
                }
                return Store.paged("products", list, r.i("page", 1), r.i("per_page", 10), "view_status_no_qty", s.unopenedInSeries(u.id, se.id));
            }
            case "account_user_transferownedproductcheck":
                transferable(s.ownedBy(auth(r), r.i("owned_id", 0)));
                return obj();
            case "account_user_transferownedproductone": {
                User u = auth(r);
                transferable(s.ownedBy(u, r.i("owned_id", 0)));
                return obj("user_info", Store.transferUser(recipient(u, r.s("mobile"))));
            }
            case "account_user_transferownedproducttwo": {
                User u = auth(r);
                Owned w = s.ownedBy(u, r.i("owned_id", 0));
                transferable(w);
                User to = recipient(u, r.s("to_mobile"));
                checkCode(u.mobile, TRANSFER_SCENE, r.s("send_verify_code"));
                w.ownerId = to.id;
                w.dealHash = "0x" + s.hex(64);
                w.sign = s.hex(32);
                return obj("owned_product", s.ownedJson(w), "send_user_info", Store.transferUser(u), "to_user_info", Store.transferUser(to));
            }
            default:
                throw new Fail(404000, "未知接口：" + key);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail(400004, "商品不存在");
        }
    }

    /** Issues a 6-digit code for (mobile, scene); without a captcha only while the captcha switch is off. */
    private JsonElement sendCode(Req r, boolean captchaChecked) {
        boolean transfer = TRANSFER_SCENE.equals(r.s("scene"));
        String m = mobile(r.s("mobile"));
        if (transfer) {
            User u = auth(r);
            if (!u.mobile.equals(m)) throw new Fail(400002, "手机号与当前账号不一致");
            if (r.i("owned_id", 0) > 0) store.ownedBy(u, r.i("owned_id", 0));
        }
        if (!captchaChecked && "1".equals(store.switches.get(transfer ? "app_on_transfercaptcha" : "app_on_logincaptcha"))) {
            throw new Fail(400007, "请先完成图形验证码");
        }
        String code = store.digits(6);
        store.codes.put(m + "|" + (transfer ? TRANSFER_SCENE : "login"), code);
        store.lastCodes.put(m, code);
        // In this stub no SMS is sent: the code is only printed to standard output and kept in the
        // store for lastSmsCode, unlike a live backend, which texts it to the mobile.
        System.out.println("[stand-in] sms code for " + m + ": " + code);
        return obj();
    }

    /** Single use: a right code is consumed. */
    private void checkCode(String mobile, String scene, String code) {
        String want = store.codes.get(mobile + "|" + scene);
        if (want == null || !want.equals(code.trim())) throw new Fail(400002, "验证码错误或已失效");
        store.codes.remove(mobile + "|" + scene);
    }

    private static JsonObject identity(Req r) {
        if (r.s("open_id").isEmpty() && r.s("union_id").isEmpty()) throw new Fail(400002, "微信授权信息不完整");
        return obj("type", r.i("type", 1), "open_id", r.s("open_id"), "union_id", r.s("union_id"), "nick_name", r.s("nick_name"),
                "avatar", r.s("avatar"), "gender", r.s("gender"));
    }

    private static String identityKey(JsonObject identity) {
        String union = Json.str(identity, "union_id");
        return Json.str(identity, "type") + "|" + (union.isEmpty() ? Json.str(identity, "open_id") : union);
    }

    private void attach(User u, JsonObject identity, boolean strict) {
        String key = identityKey(identity);
        Integer owner = store.identities.get(key);
        if (owner != null && (strict || owner != u.id)) throw new Fail(400009, "该微信已绑定其他账号");
        if (owner != null) return;
        for (JsonObject b : u.binds) {
            if (Json.str(b, "type").equals(Json.str(identity, "type"))) throw new Fail(400010, "当前账号已绑定微信");
        }
        store.identities.put(key, u.id);
        u.binds.add(identity);
    }

    private JsonElement upgradeInfo(User u, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType);
        if (!bm.find()) throw new Fail(400002, "请求格式错误");
        String delim = "--" + bm.group(1);
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("[;\\s]name=\"([^\"]*)\""), filePattern = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = body.indexOf(delim);
        while (pos >= 0 && !body.startsWith("--", pos + delim.length())) {
            int headStart = body.indexOf("\r\n", pos) + 2, headEnd = body.indexOf("\r\n\r\n", headStart);
            int next = headEnd < 0 ? -1 : body.indexOf("\r\n" + delim, headEnd + 4);
            if (next < 0) break;
            String head = body.substring(headStart, headEnd);
            byte[] content = body.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher nm = namePattern.matcher(head), fm = filePattern.matcher(head);
            String name = nm.find() ? nm.group(1) : "";
            if (name.equals("nick_name")) {
                u.nick = new String(content, StandardCharsets.UTF_8).trim();
            } else if (name.equals("avatar") && content.length > 0) {
                String file = fm.find() ? fm.group(1) : "avatar.png";
                String ext = file.contains(".") ? file.substring(file.lastIndexOf('.')).toLowerCase() : ".png";
                String path = "/static/avatars/u" + u.id + "_" + (++store.nextId) + ext;
                uploads.put(path, content);
                u.avatarUrl = store.url(path);
            }
            pos = next + 2;
        }
        return obj("user", store.userJson(u));
    }

    private JsonObject address(User u, int id) {
        for (JsonObject a : store.addresses) {
            if (a.get("id").getAsInt() == id && a.get("user_id").getAsInt() == u.id) return a;
        }
        throw new Fail(400011, "收货地址不存在");
    }

    private void editAddress(User u, Req r) {
        JsonObject province = store.region(r.i("consignee_province_id", 0)), city = store.region(r.i("consignee_city_id", 0));
        JsonObject district = store.region(r.i("consignee_district_id", 0));
        if (province == null || city == null || district == null) throw new Fail(400002, "请选择所在地区");
        if (r.s("consignee_name").trim().isEmpty() || r.s("consignee_address").trim().isEmpty()) throw new Fail(400002, "请填写完整的收货信息");
        JsonObject a;
        if (r.i("consignee_id", 0) > 0) {
            a = address(u, r.i("consignee_id", 0));
        } else {
            a = obj("id", ++store.nextId, "user_id", u.id, "is_default", 0);
            store.addresses.add(a);
        }
        a.addProperty("consignee_name", r.s("consignee_name"));
        a.addProperty("consignee_mobile", r.s("consignee_mobile"));
        a.addProperty("province", Json.str(province, "text"));
        a.addProperty("province_code", province.get("id").getAsInt());
        a.addProperty("city", Json.str(city, "text"));
        a.addProperty("city_code", city.get("id").getAsInt());
        a.addProperty("district", Json.str(district, "text"));
        a.addProperty("district_code", district.get("id").getAsInt());
        a.addProperty("address", r.s("consignee_address"));
        a.addProperty("post_code", r.s("consignee_post_code"));
        if (r.i("is_default", 0) == 1) {
            for (JsonObject other : store.addresses) {
                if (other.get("user_id").getAsInt() == u.id) other.addProperty("is_default", 0);
            }
        }
        a.addProperty("is_default", r.i("is_default", 0) == 1 ? 1 : 0);
        ensureDefaultAddress(u);
    }

    /** A user with addresses always has one default: the first one when none is chosen. */
    private void ensureDefaultAddress(User u) {
        if (store.defaultAddress(u.id) != null) return;
        for (JsonObject a : store.addresses) {
            if (a.get("user_id").getAsInt() == u.id) {
                a.addProperty("is_default", 1);
                return;
            }
        }
    }

    private Order createOrder(User u, Req r) {
        Store s = store;
        s.expireOrders();
        Goods g = s.goods(r.i("goods_id", 0));
        int productId = g.type == 1 ? r.i("product_id", g.products.get(0)) : 0;
        int qty = g.type == 1 ? r.i("qty", 1) : 1;
        if (g.type == 1 && !g.products.contains(productId)) throw new Fail(400004, "商品不存在");
        if (qty < 1) throw new Fail(400002, "购买数量不正确");
        LocalDateTime now = LocalDateTime.now();
        // a priority user may buy inside the priority window, before sale_begin
        boolean priority = g.priority_mobiles.contains(u.mobile)
                && !now.isBefore(Store.parse(g.priority_begin)) && now.isBefore(Store.parse(g.priority_end));
        if (now.isBefore(Store.parse(g.sale_begin)) && !priority) throw new Fail(400002, "商品尚未开售");
        if (!now.isBefore(Store.parse(g.sale_end))) throw new Fail(400002, "商品已停售");
        for (Order o : s.orders) {
            if (o.userId == u.id && o.status == 0 && o.payStatus == 0) throw new Fail(400003, "您有未支付的订单，请先完成支付或取消");
        }
        int bought = s.orderedQty(u.id, g.id)[1];
        if ((g.sale_limit_qty > 0 && bought + qty > g.sale_limit_qty) || (g.sale_limit_once_qty > 0 && qty > g.sale_limit_once_qty)) {
            throw new Fail(400003, "已超出限购数量");
        }
        int stock = g.type == 1 ? s.products.get(productId).stock : g.stock;
        if (stock < qty) throw new Fail(400002, "库存不足");
        Order o = new Order();
        if (g.need_consignee_info == 1) {
            int addressId = r.i("user_consignee_address_id", 0);
            if (addressId <= 0) throw new Fail(400002, "请选择收货地址");
            o.consignee = address(u, addressId).deepCopy();
        }
        o.id = ++s.nextId;
        o.no = "YH" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id;
        o.userId = u.id;
        o.goodsId = g.id;
        o.productId = g.type == 1 ? productId : g.products.get(0);
        o.qty = qty;
        o.amountCent = Store.cents(g.price) * qty;
        o.created = now;
        o.createdAt = now.format(Store.TIME);
        s.orders.add(o);
        return o;
    }

    private JsonElement createPayOrder(Req r) throws Fail {
        Store s = store;
        s.expireOrders();
        Order o = s.order(r.s("outOrderNumber"));
        if (o == null) throw new Fail(500002, "订单不存在");
        if (o.status == Store.STATUS_CANCELLED) throw new Fail(500002, "订单已取消");
        if (o.payStatus == 2) throw new Fail(500002, "订单已支付");
        int payType = r.i("payType", 0);
        if (payType != 1 && payType != 2 && payType != 14 && payType != 15) throw new Fail(500002, "不支持的支付方式");
        PayOrder po = new PayOrder();
        po.id = ++s.nextId;
        po.number = "P" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + po.id;
        po.orderNo = o.no;
        po.uid = r.i("uid", o.userId);
        po.payType = payType;
        po.price = o.amountCent;
        po.productId = r.s("productId");
        po.channel = r.s("channel");
        s.payOrders.put(po.number, po);
        String notify = baseUrl() + "/pay/notify", goodsName = s.goods.get(o.goodsId).name;
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonElement params;
        if (payType == 1) {
            // In this stub the prepay id, nonce and sign are random hex, so the sign is not
            // computed over the other fields with a merchant key, which WeChat Pay checks.
            params = obj("appid", "wx0standin0appid", "partnerid", "1900000109", "prepayid", "wx" + s.hex(30), "package", "Sign=WXPay",
                    "noncestr", s.hex(32), "timestamp", stamp, "sign", s.hex(32).toUpperCase());
        } else if (payType == 2) {
            String biz = Json.GSON.toJson(obj("out_trade_no", po.number, "total_amount", Store.yuan(po.price), "subject", goodsName,
                    "product_code", "QUICK_MSECURITY_PAY"));
            // In this stub the sign is random hex, not an RSA2 signature over the other
            // parameters, which Alipay verifies.
            params = Json.el("app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=" + enc(notify) + "&out_trade_no=" + po.number + "&sign_type=RSA2&timestamp=" + enc(Store.now())
                    + "&total_amount=" + Store.yuan(po.price) + "&version=1.0&sign=" + enc(s.hex(64)));
        } else {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
            LocalDateTime now = LocalDateTime.now();
            // In this stub the sign is random hex, not an MD5 digest of the fields as sign_type
            // declares.
            params = obj("version", "10", "sign_type", "MD5", "mer_no", "6888800000001", "mer_key", "standin-sand-key",
                    "mer_order_no", po.number, "create_time", now.format(f), "expire_time", now.plusSeconds(Store.UNPAID_ORDER_TIMEOUT).format(f),
                    "order_amt", Store.yuan(po.price), "notify_url", notify, "return_url", baseUrl() + "/h5/pay_return",
                    "create_ip", "127_0_0_1", "goods_name", goodsName, "store_id", "000000",
                    "product_code", payType == 14 ? "02030001" : "02020004", "clear_cycle", "3", "pay_extra", "{}",
                    "accsplit_flag", "NO", "jump_scheme", "yihua://pay", "activity_no", "", "benefit_amount", "", "limit_pay", "",
                    "sign", s.hex(32));
        }
        return obj("orderNumber", po.number, "payParams", params);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private JsonElement ownedProducts(User u, Req r) {
        JsonObject q = r.json == null ? new JsonObject() : r.json;
        int seriesId = r.i("product_series_id", 0), productId = r.i("product_id", 0);
        List<Integer> ids = new ArrayList<>();
        if (q.has("product_ids") && q.get("product_ids").isJsonArray()) {
            for (JsonElement e : q.getAsJsonArray("product_ids")) ids.add(e.getAsInt());
        }
        List<JsonObject> list = new ArrayList<>();
        for (Owned w : store.ownedOf(u.id)) {
            if (seriesId > 0 && store.products.get(w.productId).series_id != seriesId) continue;
            if (productId > 0 && w.productId != productId) continue;
            if (!ids.isEmpty() && !ids.contains(w.productId)) continue;
            if (r.i("only_query_founder_product", 0) == 1 && w.founderId != u.id) continue;
            if (r.i("only_query_view_status_no", 0) == 1 && w.viewStatus != 0) continue;
            list.add(store.ownedJson(w));
        }
        return Store.paged("owned_products", list, r.i("page", 1), r.i("per_page", 10));
    }

    private static void transferable(Owned w) {
        if (w.viewStatus != 1) throw new Fail(400012, "请先开启盲盒后再转赠");
        if (w.dealHash == null || w.dealHash.isEmpty()) throw new Fail(400012, "藏品上链中，暂不可转赠");
    }

    private User recipient(User u, String mobile) {
        User to = store.userByMobile(mobile(mobile));
        if (to == null) throw new Fail(400013, "受赠用户不存在");
        if (to.id == u.id) throw new Fail(400014, "不能转赠给自己");
        return to;
    }
}
