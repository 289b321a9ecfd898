/*
 * Stand-in for the shop's server, which can't be had here: the app's API (Api, ApiService), the
 * update download and the shop's pages, served on 127.0.0.1 with the JDK's HTTP server. It keeps
 * accounts, SMS codes, sessions, favourites, carts and recorded statistics in memory; the
 * catalogue (banners, brands, goods, preference labels, the current release) comes from
 * stubs/resources/shop-catalogue.json. No SMS is sent: each code is printed.
 *
 * Start it by hand: java -cp <class path> stub.server.ShopServer [port]
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ShopServer {

    /** success code of the API endpoints and of the SMS code endpoints */
    static final int OK = 2000;
    static final int SMS_OK = 20000;
    static final int FAIL = 4000;

    private final HttpServer server;
    private final JSONObject catalogue;
    private final SecureRandom random = new SecureRandom();

    private static class Account {
        String pwd;
        Map<String, String> profile = new LinkedHashMap<>();
        final Set<String> favourites = new LinkedHashSet<>();
        /** cart type ("type0", "type1") -> seller id -> lines */
        final Map<String, Map<String, List<JSONObject>>> cart = new LinkedHashMap<>();
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        ShopServer shop = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("shop server on " + shop.url());
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    private ShopServer(int port) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-catalogue.json")) {
            catalogue = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Object o : catalogue.getJSONArray("accounts")) {
            JSONObject seed = (JSONObject) o;
            Account account = new Account();
            account.pwd = md5(seed.getString("password"));
            account.profile.put("custNickNm", seed.getString("custNickNm"));
            account.profile.put("custEml", seed.getString("custEml"));
            accounts.put(seed.getString("account"), account);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", "error: " + e);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** The base URL, ending with "/": the value for the app's "javaHost" and "phpHost". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Publishes a new current release (the server's admin task). */
    public synchronized void release(String version, String verMsg) {
        catalogue.getJSONObject("release").put("version", version);
        catalogue.getJSONObject("release").put("verMsg", verMsg);
    }

    /** The statistics events the app sent, as their JSON text. */
    public List<String> events() {
        return new ArrayList<>(events);
    }

    // ---------------------------------------------------------------------------------- routing

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String account = sessions.get(cookie(exchange, "userKey"));
        switch (path) {
            case "site/appload": json(exchange, login(params)); return;
            case "app/regcode": json(exchange, smsCode(params.get("mobile"), "reg")); return;
            case "app/pwdcode": json(exchange, smsCode(params.get("mobile"), "reset")); return;
            case "site/lovecat": json(exchange, ok(catalogue.getJSONObject("lovecat"))); return;
            case "site/appregist": json(exchange, register(params)); return;
            case "site/getcurpwd": json(exchange, currentPassword(params.get("account"))); return;
            case "site/updatepwd": json(exchange, updatePassword(params)); return;
            case "site/today": json(exchange, ok(banners())); return;
            case "site/hot": json(exchange, ok(brands("hotBrands", 7))); return;
            case "site/newbrand": json(exchange, ok(brands("newBrands", Integer.MAX_VALUE))); return;
            case "site/newpush": json(exchange, ok(subjects())); return;
            case "site/collectgoods": json(exchange, ok(favourites(params.get("custId")))); return;
            case "site/showcart": json(exchange, ok(cart(params.get("account")))); return;
            case "getAndrVersion": json(exchange, ok(release())); return;
            case "download/b5c.apk": send(exchange, 200, "application/vnd.android.package-archive", apk()); return;
            case "goods/collectgoods": json(exchange, collect(account, params.get("gudsId"))); return;
            case "cart/addcart": json(exchange, addToCart(account, params)); return;
            case "cart/del": json(exchange, deleteFromCart(account, params.get("gudsOptId"))); return;
            case "order/pay":
            case "order/addyjdf": json(exchange, order(account)); return;
            case "app/__utm.gif":
                events.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
                json(exchange, new JSONObject());
                return;
            default:
                break;
        }
        if (path.startsWith("img/")) {
            send(exchange, 200, "image/png", png(path));
        } else if (path.isEmpty() || path.endsWith(".html") || path.startsWith("c-") || path.startsWith("brand-")) {
            send(exchange, 200, "text/html; charset=utf-8", page(path, account));
        } else {
            send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    // -------------------------------------------------------------------------------- accounts

    private JSONObject login(Map<String, String> params) {
        Account account = accounts.get(params.get("account"));
        if (account == null) {
            return fail("账号不存在");
        }
        if (!account.pwd.equalsIgnoreCase(params.get("pwd"))) {
            return fail("密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, params.get("account"));
        JSONObject result = envelope(OK, "登录成功");
        result.put("data", token);
        return result;
    }

    private JSONObject smsCode(String phone, String purpose) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return envelope(FAIL, "手机号码格式不正确");
        }
        boolean registered = accounts.containsKey(phone);
        if (purpose.equals("reg") && registered) {
            return envelope(FAIL, "该手机号已注册");
        }
        if (purpose.equals("reset") && !registered) {
            return envelope(FAIL, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        JSONObject result = envelope(SMS_OK, "验证码已发送");
        result.put("data", md5("b5cai_" + code));
        return result;
    }

    private JSONObject register(Map<String, String> params) {
        String phone = params.get("account");
        if (phone == null || phone.isEmpty()) {
            return fail("缺少手机号");
        }
        if (accounts.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        if (!codes.containsKey("reg:" + phone)) {
            return fail("请先获取验证码");
        }
        for (String field : new String[]{"custNickNm", "pwd", "custEml", "qqNum", "storeName", "distriChannel", "intentCat"}) {
            if (params.get(field) == null || params.get(field).isEmpty()) {
                return fail("缺少" + field);
            }
        }
        Account account = new Account();
        account.pwd = params.get("pwd");
        account.profile.putAll(params);
        account.profile.remove("pwd");
        accounts.put(phone, account);
        codes.remove("reg:" + phone);
        return envelope(OK, "注册成功");
    }

    private JSONObject currentPassword(String phone) {
        Account account = accounts.get(phone);
        JSONObject result = account == null ? fail("账号不存在") : envelope(OK, "");
        result.put("data", account == null ? null : account.pwd);
        return result;
    }

    private JSONObject updatePassword(Map<String, String> params) {
        Account account = accounts.get(params.get("account"));
        if (account == null) {
            return fail("账号不存在");
        }
        if (!account.pwd.equalsIgnoreCase(String.valueOf(params.get("oldpwd")))) {
            return fail("原密码不正确");
        }
        account.pwd = params.get("newpwd");
        return envelope(OK, "修改成功");
    }

    // ------------------------------------------------------------------------------- catalogue

    private String img(String name) {
        return url() + "img/" + name + ".png";
    }

    private JSONArray banners() {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : catalogue.getJSONArray("banners")) {
            JSONObject seed = (JSONObject) o;
            JSONObject banner = new JSONObject(true);
            banner.put("topBnrSortNo", seed.getIntValue("sort"));
            banner.put("topBnrUrl", url() + "brand-" + seed.getString("sllrId"));
            banner.put("topBnrImgCdnAddr", img("banner" + seed.getString("sort")));
            banner.put("topBnrImgPcCdnAddr", img("banner" + seed.getString("sort")));
            banner.put("topBnrImgOrgtFileNm", seed.getString("title"));
            banner.put("topBnrImgSysFileNm", "banner" + seed.getString("sort") + ".png");
            banner.put("sllrId", seed.getString("sllrId"));
            banner.put("topBnrLinkTarg", seed.getString("target"));
            banner.put("gudsId", seed.getString("gudsId"));
            list.add(banner);
        }
        list.sort((a, b) -> a.getIntValue("topBnrSortNo") - b.getIntValue("topBnrSortNo"));
        return new JSONArray(new ArrayList<Object>(list));
    }

    private JSONArray brands(String key, int limit) {
        JSONArray list = new JSONArray();
        for (Object o : catalogue.getJSONArray(key)) {
            if (list.size() == limit) {
                break;
            }
            JSONObject seed = (JSONObject) o;
            JSONObject brand = new JSONObject(true);
            brand.put("num", seed.getIntValue("goods"));
            brand.put("gudsImgCdnAddr", img("goods" + seed.getString("gudsId")));
            brand.put("brndImg", img("logo" + seed.getString("sllrId")));
            brand.put("gudsId", seed.getString("gudsId"));
            brand.put("brndStrNm", seed.getString("name"));
            brand.put("brndTopImg", img("top" + seed.getString("sllrId")));
            brand.put("sllrId", seed.getString("sllrId"));
            brand.put("brndStrEngNm", seed.getString("engName"));
            if (seed.containsKey("discount")) {
                brand.put("discountVal", seed.getDoubleValue("discount"));
            }
            list.add(brand);
        }
        return list;
    }

    private JSONObject goods(JSONObject seed) {
        JSONObject goods = new JSONObject(true);
        goods.put("sllrId", seed.getString("sllrId"));
        goods.put("gudsId", seed.getString("gudsId"));
        goods.put("gudsCnsNm", seed.getString("name"));
        goods.put("contry", seed.getString("contry"));
        goods.put("gudsImgCdnAddr", img("goods" + seed.getString("gudsId")));
        goods.put("valuationUnit", seed.getString("unit"));
        goods.put("commCatCd", seed.getString("cat"));
        goods.put("isNopostage", seed.getString("noPostage"));
        goods.put("iscollected", "N");
        JSONArray prices = seed.getJSONArray("prices");
        JSONObject opt = new JSONObject(true);
        opt.put("sllrId", seed.getString("sllrId"));
        opt.put("gudsId", seed.getString("gudsId"));
        opt.put("gudsOptId", "GSX" + seed.getString("gudsId"));
        opt.put("gudsOptValMpng", seed.getString("unit"));
        opt.put("gudsOptMinOrdQty", seed.getIntValue("minQty"));
        opt.put("gudsOptStkQty", 999);
        opt.put("gudsOptOrgPrc", prices.get(0));
        opt.put("gudsOptSalePrc", prices.get(1));
        opt.put("gudsOptBelowSalePrcYn", seed.getString("firstIssue"));
        opt.put("gudsOptHighSalePrc", prices.get(2));
        opt.put("gudsOptHighSalePrcYn", "Y");
        opt.put("gudsOptMidSalePrc", prices.get(3));
        opt.put("gudsOptMidSalePrcYn", "Y");
        opt.put("gudsOptLowSalePrc", prices.get(4));
        opt.put("gudsOptLowSalePrcYn", "Y");
        opt.put("gudsOptUseYn", "Y");
        opt.put("rmbTtransFlag", false);
        JSONArray opts = new JSONArray();
        opts.add(opt);
        goods.put("opts", opts);
        return goods;
    }

    private JSONArray subjects() {
        JSONArray list = new JSONArray();
        for (Object o : catalogue.getJSONArray("subjects")) {
            JSONObject seed = (JSONObject) o;
            JSONObject subject = new JSONObject(true);
            subject.put("id", seed.getIntValue("id"));
            subject.put("subjectNm", seed.getString("title"));
            subject.put("mainTitle", seed.getString("title"));
            subject.put("secondTitle", seed.getString("second"));
            subject.put("subjectType", "2");
            subject.put("subjectStatus", "9");
            subject.put("belongCatCd", "0");
            subject.put("belongCatNm", "0");
            subject.put("appPictureAddr", img("subject" + seed.getIntValue("id")));
            JSONArray goods = new JSONArray();
            for (Object g : seed.getJSONArray("goods")) {
                goods.add(goods((JSONObject) g));
            }
            subject.put("goods", goods);
            list.add(subject);
        }
        return list;
    }

    /** The catalogue's goods seed with this id, or null. */
    private JSONObject findGoods(String gudsId) {
        for (Object o : catalogue.getJSONArray("subjects")) {
            for (Object g : ((JSONObject) o).getJSONArray("goods")) {
                if (((JSONObject) g).getString("gudsId").equals(gudsId)) {
                    return (JSONObject) g;
                }
            }
        }
        return null;
    }

    private JSONObject release() {
        JSONObject release = new JSONObject(true);
        release.putAll(catalogue.getJSONObject("release"));
        release.put("lastApk", url() + "download/b5c.apk");
        return release;
    }

    private byte[] apk() {
        // a placeholder package: the release's version, no installable content
        return ("b5c " + catalogue.getJSONObject("release").getString("version") + "\n").getBytes(StandardCharsets.UTF_8);
    }

    // -------------------------------------------------------------------------- favourites, cart

    private JSONArray favourites(String phone) {
        Account account = accounts.get(phone);
        return account == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(account.favourites));
    }

    private JSONObject cart(String phone) {
        Account account = accounts.get(phone);
        JSONObject cart = new JSONObject(true);
        for (String type : new String[]{"type0", "type1"}) {
            JSONArray groups = new JSONArray();
            Map<String, List<JSONObject>> sellers = account == null ? null : account.cart.get(type);
            if (sellers != null) {
                for (Map.Entry<String, List<JSONObject>> seller : sellers.entrySet()) {
                    JSONObject group = new JSONObject(true);
                    group.put("key", seller.getKey());
                    group.put("value", new JSONArray(new ArrayList<Object>(seller.getValue())));
                    groups.add(group);
                }
            }
            cart.put(type, groups);
        }
        return cart;
    }

    private JSONObject collect(String phone, String gudsId) {
        Account account = accounts.get(phone);
        if (account == null) {
            return fail("请先登录");
        }
        if (gudsId == null || findGoods(gudsId) == null) {
            return fail("商品不存在");
        }
        boolean collected = account.favourites.add(gudsId) || !account.favourites.remove(gudsId);
        JSONObject result = envelope(OK, collected ? "收藏成功" : "已取消收藏");
        result.put("data", collected);
        return result;
    }

    private JSONObject addToCart(String phone, Map<String, String> params) {
        Account account = accounts.get(phone);
        if (account == null) {
            return fail("请先登录");
        }
        JSONObject goods = findGoods(params.get("gudsId"));
        if (goods == null) {
            return fail("商品不存在");
        }
        String type = "1".equals(params.get("type")) ? "type1" : "type0";
        List<JSONObject> lines = account.cart.computeIfAbsent(type, t -> new LinkedHashMap<>())
                .computeIfAbsent(goods.getString("sllrId"), s -> new ArrayList<>());
        String optId = "GSX" + goods.getString("gudsId");
        int qty = params.containsKey("qty") ? Integer.parseInt(params.get("qty")) : goods.getIntValue("minQty");
        for (JSONObject line : lines) {
            if (line.getString("gudsOptId").equals(optId)) {
                line.put("qty", line.getIntValue("qty") + qty);
                return envelope(OK, "已加入购物车");
            }
        }
        JSONObject line = new JSONObject(true);
        line.put("gudsId", goods.getString("gudsId"));
        line.put("gudsOptId", optId);
        line.put("sllrId", goods.getString("sllrId"));
        line.put("qty", qty);
        lines.add(line);
        return envelope(OK, "已加入购物车");
    }

    private JSONObject deleteFromCart(String phone, String optId) {
        Account account = accounts.get(phone);
        if (account == null) {
            return fail("请先登录");
        }
        boolean removed = false;
        for (Map<String, List<JSONObject>> sellers : account.cart.values()) {
            for (List<JSONObject> lines : sellers.values()) {
                removed |= lines.removeIf(line -> line.getString("gudsOptId").equals(optId));
            }
            sellers.values().removeIf(List::isEmpty);
        }
        return removed ? envelope(OK, "已删除") : fail("购物车中没有该商品");
    }

    private JSONObject order(String phone) {
        Account account = accounts.get(phone);
        if (account == null) {
            return fail("请先登录");
        }
        if (account.cart.values().stream().allMatch(Map::isEmpty)) {
            return fail("购物车是空的");
        }
        account.cart.clear();
        return envelope(OK, "下单成功");
    }

    // ----------------------------------------------------------------------------------- pages

    private static final Map<String, String> TITLES = new LinkedHashMap<>();

    static {
        TITLES.put("", "首页");
        TITLES.put("index.html", "首页");
        TITLES.put("brand.html", "品牌");
        TITLES.put("cart.html", "购物车");
        TITLES.put("mycenter.html", "我的");
        TITLES.put("yijiandaifa.html", "一件代发");
        TITLES.put("about.html", "关于我们");
        TITLES.put("user.html", "用户协议");
        TITLES.put("history.html", "搜索");
        TITLES.put("newbegbuy.html", "我要求购");
        TITLES.put("process.html", "采购流程");
    }

    private String page(String path, String phone) {
        StringBuilder body = new StringBuilder();
        String title = TITLES.get(path);
        if (path.startsWith("c-")) {
            title = "分类";
            for (Object o : catalogue.getJSONArray("hotBrands")) {
                JSONObject brand = (JSONObject) o;
                link(body, "brand-" + brand.getString("sllrId"), brand.getString("name"));
            }
        } else if (path.startsWith("brand-") && path.contains("/")) {
            JSONObject goods = findGoods(path.substring(path.indexOf('/') + 1).replace(".html", ""));
            title = goods == null ? "商品不存在" : goods.getString("name");
            if (goods != null) {
                body.append("<p>￥").append(goods.getJSONArray("prices").get(1)).append("</p>");
                String query = "gudsId=" + goods.getString("gudsId");
                link(body, "cart/addcart?" + query, "加入购物车");
                link(body, "goods/collectgoods?" + query, "收藏");
            }
        } else if (path.startsWith("brand-")) {
            String seller = path.substring("brand-".length());
            title = "品牌店铺";
            for (Object o : catalogue.getJSONArray("subjects")) {
                for (Object g : ((JSONObject) o).getJSONArray("goods")) {
                    JSONObject goods = (JSONObject) g;
                    if (goods.getString("sllrId").equals(seller)) {
                        link(body, "brand-" + seller + "/" + goods.getString("gudsId") + ".html", goods.getString("name"));
                    }
                }
            }
        } else if (path.equals("cart.html")) {
            Account account = accounts.get(phone);
            if (account == null) {
                link(body, "login", "请先登录");
            } else {
                for (Object g : cart(phone).getJSONArray("type0")) {
                    for (Object l : ((JSONObject) g).getJSONArray("value")) {
                        JSONObject line = (JSONObject) l;
                        body.append("<li class=\"cart-list-li\">").append(findGoods(line.getString("gudsId")).getString("name"))
                                .append(" × ").append(line.getIntValue("qty")).append("</li>");
                    }
                }
                link(body, "order/pay", "结算");
            }
        } else if (path.equals("mycenter.html")) {
            if (phone == null) {
                link(body, "login", "登录");
                link(body, "register", "注册");
            } else {
                body.append("<p>").append(phone).append("</p>");
                link(body, "logout", "退出登录");
            }
        }
        if (title == null) {
            return "<html><body>not found</body></html>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<script>window.B5MApp={onAppear:function(){},callback:function(id,o){},action:{back:function(){}}};</script>"
                + "</head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    private void link(StringBuilder body, String href, String text) {
        body.append("<p><a href=\"").append(url()).append(href).append("\">").append(text).append("</a></p>");
    }

    /** A solid square, its colour taken from the image's name. */
    private static byte[] png(String name) throws IOException {
        int size = 64;
        int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(intBytes(data.length));
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(intBytes((int) crc.getValue()));
    }

    private static byte[] intBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    // --------------------------------------------------------------------------------- helpers

    private static JSONObject envelope(int code, String message) {
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("msg", message);
        result.put("message", message);
        return result;
    }

    private static JSONObject fail(String message) {
        return envelope(FAIL, message);
    }

    private static JSONObject ok(Object data) {
        JSONObject result = envelope(OK, "");
        result.put("data", data);
        return result;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1].replace("\"", "");
                }
            }
        }
        return null;
    }

    private static void json(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(body, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
