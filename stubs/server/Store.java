// Stand-in for the app's backend server (for runs and tests): the in-memory state, seeded from seed.json,
// and how each entity is written as JSON (field names as the app's Gson beans read them).
package server;

import static server.Json.arr;
import static server.Json.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int UNPAID_ORDER_TIMEOUT = 900;
    static final int STATUS_CANCELLED = 2;

    /** An answer with a code other than 200; {@code msg} is shown to the user. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // Catalogue, read from seed.json
    static final class Supplier { int id; String name; }
    static final class Series { int id; String title; int list_display_type; int supplier_id; }
    static final class Product {
        int id, series_id, supplier_id, level_id, publish_qty, stock, receive_rights;
        String sku, name, subtitle, description, spec, file_size, creative_tools, works_type;
    }
    static final class Goods {
        int id, type, publish_qty, stock, sale_limit_qty, sale_limit_once_qty, need_consignee_info;
        String name, subtitle, description, price, sale_begin, sale_end, extend_applink, priority_begin, priority_end;
        List<Integer> products = new ArrayList<>();
        List<String> tags = new ArrayList<>(), priority_mobiles = new ArrayList<>();
    }
    static final class Seed {
        List<Supplier> suppliers; List<Series> series; List<Product> products; List<Goods> goods;
        JsonArray recommends, regions, vip_levels;
    }

    // Runtime state
    static final class User {
        int id, gender, founder;
        long spentCent;
        String mobile, nick = "", avatarUrl = "", birthday, createdAt;
        final List<JsonObject> binds = new ArrayList<>();
    }
    static final class Order {
        int id, userId, goodsId, productId, qty, amountCent, status, payStatus, payType;
        String no, createdAt, paidAt;
        LocalDateTime created;
        JsonObject consignee;
    }
    static final class PayOrder {
        int id, uid, payType, price, dealId;
        String number, orderNo, productId, channel, paidAt;
        boolean paid;
    }
    static final class Owned {
        int id, ownerId, founderId, goodsId, productId, sn, viewStatus, orderId, payType, receiveRights;
        String dealHash, dealNo, sign, paidAt;
    }

    final String base;
    final Random random = new Random();
    final Map<Integer, Supplier> suppliers = new LinkedHashMap<>();
    final Map<Integer, Series> series = new LinkedHashMap<>();
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, Integer> issued = new HashMap<>();          // product id -> last serial
    final JsonArray recommends, regions, vipLevels;
    final Map<String, String> options = new LinkedHashMap<>();     // key -> value_string
    final Map<String, String> switches = new LinkedHashMap<>();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();             // mobile|scene -> open code
    final Map<String, String> lastCodes = new HashMap<>();         // mobile -> last issued code
    final Map<String, String> captchas = new HashMap<>();          // key -> answer
    final Map<String, Integer> identities = new HashMap<>();       // type|union or open id -> user id
    final Map<String, JsonObject> bindData = new HashMap<>();      // opaque bind data -> identity
    final List<JsonObject> addresses = new ArrayList<>();
    final Set<String> reservations = new HashSet<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
    final Map<Integer, Owned> owned = new LinkedHashMap<>();
    final Map<String, String> sandTokens = new HashMap<>();        // gateway token_id or trade number -> pay order number
    int nextId = 1000;

    Store(String base) {
        this.base = base;
        Seed seed;
        try (Reader r = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = Json.GSON.fromJson(r, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in seed.json unreadable", e);
        }
        LocalDateTime start = LocalDateTime.now();
        for (Supplier s : seed.suppliers) suppliers.put(s.id, s);
        for (Series s : seed.series) series.put(s.id, s);
        for (Product p : seed.products) {
            products.put(p.id, p);
            issued.put(p.id, p.publish_qty - p.stock);
        }
        for (Goods g : seed.goods) {
            g.sale_begin = resolveTime(start, g.sale_begin);
            g.sale_end = resolveTime(start, g.sale_end);
            // without a priority window of its own, the window is empty at sale_begin
            g.priority_begin = resolveTime(start, g.priority_begin == null ? g.sale_begin : g.priority_begin);
            g.priority_end = resolveTime(start, g.priority_end == null ? g.sale_begin : g.priority_end);
            goods.put(g.id, g);
        }
        recommends = seed.recommends;
        regions = seed.regions;
        vipLevels = absolute(seed.vip_levels).getAsJsonArray();
        defaultOptions();
        switches.put("app_on_logincaptcha", "0");
        switches.put("app_on_review", "0");
        switches.put("app_on_trans", "1");
        switches.put("app_on_transfercaptcha", "0");
    }

    private void defaultOptions() {
        options.put("app_recommend", text(obj("home_recommend", 1)));
        options.put("app_view_h5", text(obj("privacy_android", url("/h5/privacy"), "service_agreement_android", url("/h5/service"),
                "creator_apply", url("/h5/creator"), "level_url", url("/h5/level"), "transfer_rule_url", url("/h5/transfer_rule"),
                "membership_agreement_android", url("/h5/membership"))));
        options.put("app_view_share", text(obj(
                "owned_product", url("/h5/share/owned?user_id={user_id}&owned_id={owned_id}&sign={share_sign}"),
                "product_single", url("/h5/share/goods?goods_id={good_id}&product_id={product_id}"),
                "product_blind", url("/h5/share/box?goods_id={good_id}"),
                "product", url("/h5/share/product"))));
        options.put("wx_customer_service", text(arr(obj("account", "yihua_service"))));
        options.put("vip_level_rights", text(vipLevels));
        options.put("support_paytype", text(arr(obj("key", 1, "appId", "wx0standin0appid", "appKey", "standin-wx-secret"),
                obj("key", 2, "appId", "2021000000000000", "appKey", "standin-alipay-key"),
                obj("key", 14, "appId", "6888800000001", "appKey", "standin-sand-key"),
                obj("key", 15, "appId", "6888800000001", "appKey", "standin-sand-key"))));
        options.put("app_api_http_response_status", text(arr(obj("code", 400001, "msg", "登录已过期，请重新登录"),
                obj("code", 400003, "msg", "您有未支付的订单或已超出限购数量"), obj("code", 500001, "msg", "订单尚未支付"))));
    }

    private static String text(JsonElement e) {
        return Json.GSON.toJson(e);
    }

    /** "+2h", "-1d", "+30m", "+0h" from the start, or a time written out in full. */
    static String resolveTime(LocalDateTime start, String s) {
        if (s == null || !(s.startsWith("+") || s.startsWith("-"))) return s;
        long n = Long.parseLong(s.substring(0, s.length() - 1).replace("+", ""));
        char unit = s.charAt(s.length() - 1);
        LocalDateTime t = unit == 'd' ? start.plusDays(n) : unit == 'h' ? start.plusHours(n) : start.plusMinutes(n);
        return t.format(TIME);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static LocalDateTime parse(String s) {
        return LocalDateTime.parse(s, TIME);
    }

    String url(String path) {
        return path == null || !path.startsWith("/") ? path : base + path;
    }

    /** Copies a seed element, turning server paths into absolute URLs. */
    JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), absolute(m.getValue()));
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return Json.el(url(e.getAsString()));
        }
        return e;
    }

    String hex(int len) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) b.append(Character.forDigit(random.nextInt(16), 16));
        return b.toString();
    }

    String digits(int len) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) b.append((char) ('0' + random.nextInt(10)));
        return b.toString();
    }

    static int cents(String price) {
        return new BigDecimal(price).movePointRight(2).intValueExact();
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    // ---- users ----

    User user(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    String issueToken(User u) {
        String t = hex(40);
        tokens.put(t, u.id);
        return t;
    }

    int level(User u) {
        int level = 1;
        for (JsonElement e : vipLevels) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("level_upgrade_value").getAsLong() * 100 <= u.spentCent) level = Math.max(level, l.get("level_key").getAsInt());
        }
        return Math.min(level, 5);
    }

    JsonObject defaultAddress(int userId) {
        for (JsonObject a : addresses) {
            if (a.get("user_id").getAsInt() == userId && a.get("is_default").getAsInt() == 1) return a;
        }
        return null;
    }

    JsonObject userJson(User u) {
        int lv = level(u);
        String name = Json.str(vipLevels.get(lv - 1).getAsJsonObject(), "level_title");
        JsonObject typeLevel = obj("id", lv, "type_id", 1, "level", lv, "name", name, "icon", url("/static/img/vip_icon_" + lv + ".png"),
                "is_default", lv == 1 ? 1 : 0, "status", 1, "created_at", u.createdAt, "updated_at", u.createdAt);
        String end = parse(u.createdAt).plusYears(1).format(TIME);
        JsonObject def = defaultAddress(u.id);
        String address = def == null ? "" : Json.str(def, "province") + Json.str(def, "city") + Json.str(def, "district") + Json.str(def, "address");
        return obj("id", u.id, "login_name", u.mobile, "mobile", u.mobile, "email", "", "nick_name", u.nick,
                "avatar", u.avatarUrl, "avatar_url", u.avatarUrl, "real_name", "", "id_card", "", "user_address", address,
                "gender", u.gender, "birthday", u.birthday, "invite_code", "YH" + u.id, "register_ipv4", "127.0.0.1", "remark", "",
                "is_founder", u.founder, "status", 1, "certification_status", 0, "tpf_binds", u.binds,
                "twelve_month_order_consume_amount_cent", String.valueOf(u.spentCent),
                "twelve_month_order_consume_amount", yuan(u.spentCent),
                "level", obj("id", u.id, "user_id", u.id, "type_level_id", lv, "begin_time", u.createdAt, "end_time", end,
                        "created_at", u.createdAt, "updated_at", u.createdAt, "type_level", typeLevel));
    }

    static JsonObject transferUser(User u) {
        return obj("id", u.id, "mobile", u.mobile, "nick_name", u.nick);
    }

    // ---- catalogue ----

    Goods goods(int id) {
        Goods g = goods.get(id);
        if (g == null) throw new Fail(400004, "商品不存在");
        return g;
    }

    Supplier supplierOf(Goods g) {
        return suppliers.get(products.get(g.products.get(0)).supplier_id);
    }

    JsonObject seriesBrief(Product p) {
        Series s = series.get(p.series_id);
        return obj("id", s.id, "title", s.title);
    }

    JsonObject supplierJson(Supplier s) {
        return obj("name", s.name, "icon_url", url("/static/img/supplier_" + s.id + ".png"));
    }

    String img(String kind, int id) {
        return url("/static/img/" + kind + "_" + id + ".png");
    }

    JsonObject recGoodsJson(Goods g) {
        Supplier s = supplierOf(g);
        return obj("goods_id", g.id, "type", g.type, "show_name", g.name, "show_subtitle", g.subtitle,
                "show_thumbnail_full", img("goods", g.id), "square_diagram_url", img("goods_square", g.id),
                "sale_begin", g.sale_begin, "sale_end", g.sale_end, "stock", g.stock, "saleable_qty", g.stock,
                "publish_qty", g.publish_qty, "display_sale_qty", g.publish_qty - g.stock, "status", 1,
                "supplier_name", s.name, "supplier_icon", url("/static/img/supplier_" + s.id + ".png"),
                "extend_applink", g.extend_applink == null ? "" : g.extend_applink, "extra_data", obj("tags", g.tags),
                "price", g.price, "price_cent", cents(g.price));
    }

    JsonObject goodsJson(Goods g) {
        JsonArray ps = new JsonArray();
        for (int pid : g.products) {
            Product p = products.get(pid);
            JsonObject product = obj("id", p.id, "sku", p.sku, "name", p.name, "thumbnail_url", img("product", p.id),
                    "square_diagram_url", img("product_square", p.id), "subtitle", p.subtitle, "description", p.description,
                    "html_description", "<p>" + p.description + "</p>", "publish_qty", p.publish_qty, "saleable_qty", p.stock,
                    "stock", p.stock, "series", seriesBrief(p), "supplier", supplierJson(suppliers.get(p.supplier_id)), "sku_no", obj());
            ps.add(obj("id", p.id, "goods_id", g.id, "product_id", p.id, "sale_begin", g.sale_begin, "sale_end", g.sale_end,
                    "price", g.price, "price_cent", cents(g.price), "need_consignee_info", g.need_consignee_info, "product", product));
        }
        return obj("id", g.id, "type", g.type, "name", g.name, "thumbnail_url", img("goods", g.id), "subtitle", g.subtitle,
                "description", g.description, "html_description", "<p>" + g.description + "</p>",
                "sale_begin", g.sale_begin, "sale_end", g.sale_end, "publish_qty", g.publish_qty, "saleable_qty", g.stock,
                "stock", g.stock, "display_sale_qty", g.publish_qty - g.stock, "price", g.price, "price_cent", cents(g.price),
                "sale_limit_qty", g.sale_limit_qty, "sale_limit_once_qty", g.sale_limit_once_qty,
                "need_consignee_info", g.need_consignee_info, "products", ps);
    }

    /** Quantities of a user's orders for a goods: [paid, not cancelled]. */
    int[] orderedQty(int userId, int goodsId) {
        int paid = 0, total = 0;
        for (Order o : orders) {
            if (o.userId != userId || o.goodsId != goodsId || o.status == STATUS_CANCELLED) continue;
            total += o.qty;
            if (o.payStatus == 2) paid += o.qty;
        }
        return new int[]{paid, total};
    }

    JsonObject saleRulesJson(Goods g, User u) {
        int[] q = orderedQty(u.id, g.id);
        int can = g.sale_limit_qty > 0 ? Math.max(0, Math.min(g.stock, g.sale_limit_qty - q[1])) : g.stock;
        return obj("goods_id", String.valueOf(g.id), "product_id", g.type == 1 ? g.products.get(0) : 0, "qty", q[1],
                "can_purchase_qty", can, "sale_limit_qty", g.sale_limit_qty, "founder_product_qty_by_deal", 0,
                "is_sale_limit_enabled", g.sale_limit_qty > 0, "is_priority_sale_enabled", !g.priority_mobiles.isEmpty(),
                "is_priority_sale_user", g.priority_mobiles.contains(u.mobile),
                "is_comply_priority_sale_time_rules", false, "is_comply_priority_sale_limit_qty_rules", false,
                "priority_sale_time_begin", g.priority_begin, "priority_sale_time_end", g.priority_end,
                "qty_data_by_order", obj("paid_qty", q[0], "total_qty", q[1]));
    }

    // ---- orders ----

    /** Unpaid orders past the timeout are cancelled. */
    void expireOrders() {
        LocalDateTime limit = LocalDateTime.now().minusSeconds(UNPAID_ORDER_TIMEOUT);
        for (Order o : orders) {
            if (o.status == 0 && o.payStatus == 0 && o.created.isBefore(limit)) o.status = STATUS_CANCELLED;
        }
    }

    Order order(String no) {
        for (Order o : orders) if (o.no.equals(no)) return o;
        return null;
    }

    JsonObject orderJson(Order o) {
        Goods g = goods.get(o.goodsId);
        Product p = products.get(o.productId);
        String amount = yuan(o.amountCent);
        boolean paid = o.payStatus == 2;
        JsonObject j = obj("id", o.id, "order_no", o.no, "user_id", o.userId, "type", g.type, "status", o.status,
                "payment_status", o.payStatus, "payment_type", o.payType, "payment_success_time", o.paidAt,
                "express_status", 0, "award_type", 0, "created_at", o.createdAt, "total_qty", o.qty,
                "total_amount", amount, "total_amount_cent", o.amountCent,
                "total_paid_amount", paid ? amount : "0.00", "total_paid_amount_cent", paid ? o.amountCent : 0,
                "total_unpaid_amount", paid ? "0.00" : amount, "total_unpaid_amount_cent", paid ? 0 : o.amountCent,
                "total_discount_amount", "0.00", "total_discount_amount_cent", 0, "total_freight_amount", "0.00",
                "total_freight_amount_cent", 0, "parent_goods_id", g.id, "parent_goods_name", g.name, "parent_goods_price", g.price,
                "parent_goods_sku", p == null ? "" : p.sku,
                "goods", obj("name", g.name, "thumbnail_url", img("goods", g.id), "packing_list", g.type == 1 && p != null ? p.name + " ×" + o.qty : g.name + " ×" + o.qty));
        if (o.consignee != null) {
            JsonObject c = o.consignee;
            String area = Json.str(c, "province") + Json.str(c, "city") + Json.str(c, "district");
            for (String k : new String[]{"name", "mobile", "province", "province_code", "city", "city_code", "district", "district_code", "post_code"}) {
                j.addProperty("consignee_" + k, Json.str(c, c.has("consignee_" + k) ? "consignee_" + k : k));
            }
            j.addProperty("consignee_area", area);
            j.addProperty("consignee_address", area + Json.str(c, "address"));
        }
        return j;
    }

    // ---- payment ----

    /** A provider's notify: marks the pay order paid and delivers the bought item(s). */
    boolean markPaid(String number) {
        PayOrder po = number == null ? null : payOrders.get(number);
        if (po == null) return false;
        if (po.paid) return true;
        Order o = order(po.orderNo);
        po.paid = true;
        po.paidAt = now();
        if (o.payStatus == 2) {
            // Another pay order of the same shop order was paid first: nothing more to deliver.
            for (Owned w : owned.values()) {
                if (w.orderId == o.id) {
                    po.dealId = w.id;
                    break;
                }
            }
            return true;
        }
        o.status = 1;
        o.payStatus = 2;
        o.payType = po.payType;
        o.paidAt = po.paidAt;
        Goods g = goods.get(o.goodsId);
        User buyer = users.get(o.userId);
        for (int i = 0; i < o.qty; i++) {
            Product p = g.type == 1 ? products.get(o.productId) : draw(g);
            Owned w = new Owned();
            w.id = ++nextId;
            w.ownerId = o.userId;
            w.founderId = o.userId;
            w.goodsId = g.id;
            w.productId = p.id;
            w.orderId = o.id;
            w.payType = po.payType;
            w.sn = issued.merge(p.id, 1, Integer::sum);
            w.viewStatus = g.type == 1 ? 1 : 0;
            w.receiveRights = p.receive_rights;
            w.dealHash = "0x" + hex(64);
            w.dealNo = "D" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + digits(6);
            w.sign = hex(32);
            w.paidAt = po.paidAt;
            owned.put(w.id, w);
            if (po.dealId == 0) po.dealId = w.id;
            p.stock = Math.max(0, p.stock - 1);
            g.stock = Math.max(0, g.stock - 1);
        }
        if (buyer != null) buyer.spentCent += o.amountCent;
        return true;
    }

    /** A box gives the next of its products that still has stock, in turn. */
    private Product draw(Goods g) {
        int sold = g.publish_qty - g.stock;
        for (int i = 0; i < g.products.size(); i++) {
            Product p = products.get(g.products.get((sold + i) % g.products.size()));
            if (p.stock > 0) return p;
        }
        return products.get(g.products.get(0));
    }

    // ---- owned items and series ----

    Owned ownedBy(User u, int ownedId) {
        Owned w = owned.get(ownedId);
        if (w == null || w.ownerId != u.id) throw new Fail(500003, "藏品不存在或不属于您");
        return w;
    }

    List<Owned> ownedOf(int userId) {
        List<Owned> list = new ArrayList<>();
        for (Owned w : owned.values()) if (w.ownerId == userId) list.add(0, w);
        return list;
    }

    JsonObject ownedJson(Owned w) {
        Goods g = goods.get(w.goodsId);
        Product p = products.get(w.productId);
        String full = img("product", p.id);
        JsonArray attachments = arr(obj("id", p.id * 10 + 1, "product_id", p.id, "goods_id", g.id, "name", "原图", "type", 1,
                "extra_data", "", "full_url", full, "thumbnail_url", img("product_thumb", p.id), "size", p.file_size, "status", 1,
                "switch_3d", 1, "url_3d", url("/static/model/product_" + p.id + ".zip"), "background_3d", url("/static/img/bg_3d.png"),
                "zdistance_3d", 5, "switch_spin", 1, "switch_magnify", 1, "switch_download", 1));
        String extra = text(obj("works", obj("spec", p.spec, "creative_tools", p.creative_tools, "file_size", p.file_size, "type", p.works_type)));
        JsonObject product = obj("id", p.id, "sku", p.sku, "series_id", p.series_id, "series_no", p.sku, "supplier_id", p.supplier_id,
                "name", p.name, "subtitle", p.subtitle, "type", 1, "publish_qty", p.publish_qty, "sold_publish_qty", p.publish_qty - p.stock,
                "display_sale_qty", p.publish_qty - p.stock, "stock", p.stock, "square_diagram_url", img("product_square", p.id),
                "thumbnail_url", img("product_thumb", p.id), "description", p.description, "html_description", "<p>" + p.description + "</p>",
                "extra_data", extra, "status", 1, "publish_status", 1, "attachments", attachments, "series", seriesBrief(p),
                "supplier", supplierJson(suppliers.get(p.supplier_id)));
        return obj("id", w.id, "order_id", w.orderId, "order_item_id", w.orderId, "deal_no", w.dealNo, "deal_hash", w.dealHash,
                "deal_type", 1, "view_status", w.viewStatus, "user_owned_share_sign", w.sign, "works_hash", "0x" + Integer.toHexString(p.sku.hashCode()),
                "works_fingerprint", "fp-" + p.sku, "publish_no", String.format("%04d", w.sn), "publish_sn", w.sn,
                "publish_full_sn", String.format("%04d/%d", w.sn, p.publish_qty), "is_receive_rights", String.valueOf(w.receiveRights),
                "payment_success_time", w.paidAt, "payment_status", 2, "payment_type", w.payType,
                "transaction_verify_link", url("/h5/verify?deal_hash=" + w.dealHash),
                "goods", obj("id", String.valueOf(g.id), "name", g.name, "type", String.valueOf(g.type),
                        "square_diagram_url", img("goods_square", g.id), "thumbnail_url", img("goods", g.id)),
                "product", product);
    }

    JsonObject seriesJson(Series s, int userId) {
        int qty = 0;
        Set<Integer> kinds = new HashSet<>();
        for (Owned w : owned.values()) {
            if (w.ownerId != userId || products.get(w.productId).series_id != s.id) continue;
            qty++;
            if (w.viewStatus == 1) kinds.add(w.productId);
        }
        int styles = 0;
        for (Product p : products.values()) if (p.series_id == s.id) styles++;
        return obj("id", s.id, "title", s.title, "list_display_type", s.list_display_type, "owned_product_qty", qty,
                "owned_series_no_products_qty", kinds.size(), "sold_style_qty", styles, "status", 1,
                "square_diagram_url", img("series_square", s.id), "thumbnail_url", img("series", s.id),
                "suppliers", arr(supplierJson(suppliers.get(s.supplier_id))));
    }

    /** A series member with the user's collection data; only opened items count as collected. */
    JsonObject seriesProductJson(Product p, int userId) {
        int qty = 0, first = 0;
        for (Owned w : owned.values()) {
            if (w.ownerId == userId && w.productId == p.id && w.viewStatus == 1) {
                if (qty++ == 0) first = w.id;
            }
        }
        Series s = series.get(p.series_id);
        return obj("id", p.id, "name", p.name, "sku", p.sku, "subtitle", p.subtitle, "square_diagram_url", img("product_square", p.id),
                "thumbnail_url", img("product_thumb", p.id), "level_id", p.level_id, "series_id", p.series_id, "series_no", p.sku,
                "supplier_id", p.supplier_id, "type", 1, "status", 1, "publish_qty", p.publish_qty, "stock", p.stock,
                "sold_publish_qty", p.publish_qty - p.stock, "display_sale_qty", p.publish_qty - p.stock,
                "series", obj("id", s.id, "title", s.title, "list_display_type", s.list_display_type),
                "supplier", supplierJson(suppliers.get(p.supplier_id)),
                "coll_data", obj("owned_qty", qty, "first_owned_id", first, "product_id", p.id, "product_ids_str", String.valueOf(p.id),
                        "series_id", p.series_id, "series_no", p.sku));
    }

    int unopenedInSeries(int userId, int seriesId) {
        int n = 0;
        for (Owned w : owned.values()) {
            if (w.ownerId == userId && w.viewStatus == 0 && products.get(w.productId).series_id == seriesId) n++;
        }
        return n;
    }

    // ---- regions ----

    /** Finds a region by id anywhere in the tree. */
    JsonObject region(int id) {
        return region(regions, id);
    }

    private static JsonObject region(JsonArray list, int id) {
        if (list == null) return null;
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("id").getAsInt() == id) return r;
            JsonObject found = region(r.getAsJsonArray("children"), id);
            if (found != null) return found;
        }
        return null;
    }

    /** One page of a list under {@code key}, its paginate object, then the extra key/value pairs. */
    static JsonObject paged(String key, List<JsonObject> all, int page, int perPage, Object... extra) {
        int per = perPage > 0 ? perPage : 10, p = Math.max(1, page), from = Math.min(all.size(), (p - 1) * per);
        JsonObject paginate = obj("current_page", p, "last_page", Math.max(1, (all.size() + per - 1) / per),
                "per_page", String.valueOf(per), "total", all.size());
        JsonObject answer = obj(key, all.subList(from, Math.min(all.size(), from + per)), "paginate", paginate);
        for (int i = 0; i < extra.length; i += 2) answer.add((String) extra[i], Json.el(extra[i + 1]));
        return answer;
    }
}
