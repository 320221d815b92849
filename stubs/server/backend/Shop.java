/*
 * Stand-in for the shop's API server: state (in memory, seeded from /backend/seed.json) and every
 * action the app sends, routed on "action". state_code "1000" is success; refusals use other codes
 * (1203, 1214 and 1240 are the ones the app itself tells apart).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Shop {
    static final int PAGE_SIZE = 10;

    static final class Upload {
        final String filename;
        final String contentType;
        final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String description) {
            super(description);
            this.code = code;
        }
    }

    // ---- seed.json shapes ----
    static final class Seed {
        NewUser new_user;
        List<Named> types, countries;
        List<Interval> price_intervals;
        List<String> banners, hot_words;
        List<Product> products;
        List<Store> shops;
        List<Goods> points_goods;
        List<Staff> staff;
        List<SeedUser> users;
        List<SeedPost> posts;
    }
    static final class NewUser { int balance, score; List<Map<String, String>> coupons; }
    static class Named { String id, name; }
    static final class Interval extends Named { int min, max; }
    static final class Product { String id, name, type, country, alcohol, raw, origin; int price, spec; }
    static final class Store { String id, name, address, mobile, longitude, latitude; }
    static final class Goods { String id, goods_name, goods_instroduct; int money_need; }
    static final class Staff {
        String id, staff_account, staff_name, pack_score, service_score, speed_score;
        transient double speedSum, packSum;
        transient int speedCount, packCount;
    }
    static final class SeedUser { String mobile, nickname, sex, birthday, address; Double latitude, longitude; }
    static final class SeedPost { String mobile, text, img; }
    static final class Line { String id, num, unit; }

    // ---- state ----
    static final class User {
        String uid, mobile, nickname, sex = "", birthday = "", iconPath, token, wyToken, address = "", added;
        Double lat, lng;
        int balance, score;
        final List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> bills = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> exchanges = new ArrayList<Map<String, Object>>();
        final Set<String> collects = new LinkedHashSet<String>();
    }
    static final class Order {
        String id, num, uid, puid = "", type, date, added, staffId, deal = "", dealDate = "";
        String consignee, phone, lat, lng, province, city, district, landmark, detail;
        int amount;
        List<Map<String, Object>> lines;
        boolean paid, received, deleted;

        boolean hasContact() { return !(phone + landmark + detail).trim().isEmpty(); }
        void takeAddress(Map<String, String> f) {
            consignee = str(f, "consignee");
            phone = str(f, "phone");
            lat = str(f, "latitude");
            lng = str(f, "longitude");
            province = str(f, "province");
            city = str(f, "city");
            district = str(f, "district");
            landmark = str(f, "landmark");
            detail = str(f, "detail");
        }
        boolean delivering() { return paid && !received && hasContact(); }
    }
    static final class Post {
        String id, uid, text, img, added;
        int likes;
        final List<Comment> comments = new ArrayList<Comment>();
    }
    static final class Comment { String id, uid, parentId, parentUid, text, added; }

    private final String base;
    private final Seed seed;
    private final Random random = new Random();
    private final Map<String, Integer> sequences = new HashMap<String, Integer>();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, User> byMobile = new HashMap<String, User>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<Post> posts = new ArrayList<Post>();
    private final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    private final Map<String, Upload> uploads = new HashMap<String, Upload>();

    Shop(String base) {
        this.base = base;
        InputStream in = Shop.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IllegalStateException("/backend/seed.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (SeedUser s : seed.users) {
            User u = newUser(s.mobile, s.nickname);
            u.sex = s.sex;
            u.birthday = s.birthday;
            u.lat = s.latitude;
            u.lng = s.longitude;
            u.address = s.address;
        }
        for (SeedPost s : seed.posts) {
            Post p = new Post();
            p.id = next("post");
            p.uid = byMobile.get(s.mobile).uid;
            p.text = s.text;
            p.img = img(s.img);
            p.added = now();
            posts.add(p);
        }
    }

    synchronized Upload upload(String name) {
        return uploads.get(name);
    }

    synchronized Map<String, Object> handle(Map<String, String> f, Map<String, Upload> files) {
        String action = str(f, "action");
        try {
            Object data = action.isEmpty() && f.containsKey("violator") ? report(f) : act(action, f, files);
            return reply("1000", "成功", data);
        } catch (Refusal r) {
            return reply(r.code, r.getMessage(), null);
        }
    }

    private Map<String, Object> reply(String code, String description, Object data) {
        Map<String, Object> reply = map("state_code", code, "description", description, "time_stamp", now());
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private Object act(String action, Map<String, String> f, Map<String, Upload> files) {
        switch (action) { // the catalogue and login need no session
            case "send_mobile_code": return sendCode(f);
            case "login": return login(f);
            case "get_production_list": return productList(f);
            case "get_production_type": return named(seed.types);
            case "get_production_area": return named(seed.countries);
            case "get_price_interval": return named(seed.price_intervals);
            case "get_production_detail": return detail(f);
            case "get_hot_words": return hotWords();
            case "search_productions": return search(f);
            case "get_shop_list": return shops();
            case "get_nearby_friends": return nearby(session(f), f); // the nearby tab shows before login
            default:
        }
        User u = auth(f);
        switch (action) {
            case "get_user_info": return userInfo(userByMobile(str(f, "account")));
            case "get_mine_user_info": return mineInfo(u);
            case "set_customer_info": return setInfo(u, f, files.get("face_img"));
            case "collect_production": u.collects.add(product(str(f, "id")).id); return map();
            case "delete_production_collect": return uncollect(u, f);
            case "get_collection_list": return collections(u);
            case "add_production_order": return addOrder(u, f);
            case "get_my_order": return myOrders(u);
            case "receive_production_order": return receive(u, f);
            case "delete_production_order": return cancel(u, f);
            case "pay_order": return pay(u, f);
            case "update_order_address": return updateAddress(u, f);
            case "get_staff_userinfo": return staffInfo(staff(str(f, "staff_id")));
            case "staff_appraise": return appraise(f);
            case "get_mycoupon_list": return u.coupons;
            case "shop_score_get_index": return pointsMall(u);
            case "use_score": return useScore(u, f);
            case "exchange_history": return newestFirst(u.exchanges);
            case "get_charge_info": return chargeInfo(u, f);
            case "charge_account": return charge(f);
            case "get_my_timeline": return timeline(null, f);
            case "jyq_myspace": return timeline(u, f);
            case "pub_timeline": return publish(u, f);
            case "jyq_upload_img_controller": return upload(files.get("jyq_img"));
            case "delete_timeline": return deletePost(u, f);
            case "jyq_up_timeline": return like(f);
            case "jyq_comment_timeline": return comment(u, f);
            case "jyq_comment_list": return comments(f);
            default: throw new Refusal("1101", "未知的接口");
        }
    }

    // ---- account ----

    private Object sendCode(Map<String, String> f) {
        String mobile = given(f, "mobile_num", "请输入手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return map("code", code, "Lock_time", "60");
    }

    private Object login(Map<String, String> f) {
        String phone = str(f, "phone");
        String code = codes.get(phone);
        if (code == null || !code.equals(str(f, "code"))) {
            throw new Refusal("1104", "验证码错误");
        }
        codes.remove(phone);
        User u = byMobile.get(phone);
        if (u == null) {
            u = newUser(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.wyToken = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> data = userInfo(u);
        data.put("app_token", u.token);
        data.put("wy_token", u.wyToken);
        return data;
    }

    private User newUser(String mobile, String nickname) {
        User u = new User();
        u.uid = next("user");
        u.mobile = mobile;
        u.nickname = nickname;
        u.iconPath = "/img/avatar_" + u.uid + ".png";
        u.added = now();
        u.balance = seed.new_user.balance;
        u.score = seed.new_user.score;
        for (Map<String, String> c : seed.new_user.coupons) {
            u.coupons.add(map("name", c.get("name"), "price", c.get("price"), "date", c.get("date")));
        }
        if (u.balance > 0) {
            u.bills.add(bill(u, "3", "0", "新用户赠送", "+" + u.balance));
        }
        users.put(u.uid, u);
        byMobile.put(mobile, u);
        return u;
    }

    private User auth(Map<String, String> f) {
        User u = session(f);
        if (u == null) {
            throw new Refusal("1103", "请先登录");
        }
        return u;
    }

    /** The caller when uid and app_token match, else null. */
    private User session(Map<String, String> f) {
        User u = users.get(str(f, "uid"));
        return u != null && u.token != null && u.token.equals(str(f, "app_token")) ? u : null;
    }

    private User userByMobile(String mobile) {
        return require(byMobile.get(mobile), "用户不存在");
    }

    private Map<String, Object> userInfo(User u) {
        return map("uid", u.uid, "mobile", u.mobile, "nickname", u.nickname, "sex", u.sex,
                "birthday", u.birthday, "icon", base + u.iconPath);
    }

    private Object mineInfo(User u) {
        return map("order_amount", String.valueOf(ordersOf(u).size()),
                "coupon_amount", String.valueOf(u.coupons.size()),
                "collect_amount", String.valueOf(u.collects.size()));
    }

    private Object setInfo(User u, Map<String, String> f, Upload face) {
        if (face != null) {
            u.iconPath = store(face);
        }
        String gender = str(f, "gender");
        u.sex = "男".equals(gender) ? "1" : "女".equals(gender) ? "2" : gender.isEmpty() ? u.sex : gender;
        u.birthday = str(f, "native_day").isEmpty() ? u.birthday : str(f, "native_day");
        u.nickname = str(f, "nick").isEmpty() ? u.nickname : str(f, "nick");
        return userInfo(u);
    }

    // ---- catalogue ----

    private Object productList(Map<String, String> f) {
        String type = str(f, "type");
        String country = str(f, "country");
        String price = str(f, "price");
        Interval range = null;
        for (Interval i : seed.price_intervals) {
            range = i.id.equals(price) ? i : range;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Product p : seed.products) {
            boolean typeOk = type.isEmpty() || type.equals(p.type);
            boolean countryOk = country.isEmpty() || country.equals(p.country);
            boolean priceOk = price.isEmpty() || range != null && p.price >= range.min && p.price <= range.max;
            if (typeOk && countryOk && priceOk) {
                Map<String, Object> row = productRow(p);
                row.put("count", 0);
                rows.add(row);
            }
        }
        List<Map<String, Object>> photo = new ArrayList<Map<String, Object>>();
        for (String banner : seed.banners) {
            photo.add(map("url", img(banner)));
        }
        return map("list", page(rows, f), "photo", photo);
    }

    private Map<String, Object> productRow(Product p) {
        return map("id", p.id, "img", img("product_" + p.id), "name", p.name, "price", String.valueOf(p.price));
    }

    private Product product(String id) {
        Product found = null;
        for (Product p : seed.products) {
            found = p.id.equals(id) ? p : found;
        }
        return require(found, "商品不存在");
    }

    private Object named(List<? extends Named> items) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Named n : items) {
            out.add(map("id", n.id, "name", n.name));
        }
        return out;
    }

    private Object detail(Map<String, String> f) {
        Product p = product(str(f, "id"));
        User u = session(f);
        boolean collected = u != null && u.collects.contains(p.id);
        List<String> photo = new ArrayList<String>();
        for (int i = 1; i <= 3; i++) {
            photo.add(img("product_" + p.id + "_" + i));
        }
        return map("id", p.id, "name", p.name, "photo", photo, "raw", p.raw, "price", String.valueOf(p.price),
                "alcohol", p.alcohol, "spec", String.valueOf(p.spec), "origin", p.origin,
                "country", nameOf(seed.countries, p.country), "is_collect", collected ? "1" : "0");
    }

    private Object hotWords() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < seed.hot_words.size(); i++) {
            out.add(map("id", String.valueOf(i + 1), "word", seed.hot_words.get(i)));
        }
        return out;
    }

    private Object search(Map<String, String> f) {
        String word = str(f, "keywords").trim();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Product p : seed.products) {
            String text = p.name + " " + nameOf(seed.types, p.type) + " " + nameOf(seed.countries, p.country) + " " + p.origin;
            if (!word.isEmpty() && text.toLowerCase().contains(word.toLowerCase())) {
                rows.add(productRow(p));
            }
        }
        return map("number", String.valueOf(rows.size()), "list", rows);
    }

    private Object shops() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store s : seed.shops) {
            out.add(map("name", s.name, "img", img("shop_" + s.id), "address", s.address,
                    "mobile", s.mobile, "longitude", s.longitude, "latitude", s.latitude));
        }
        return out;
    }

    private Object uncollect(User u, Map<String, String> f) {
        if (!u.collects.remove(str(f, "id"))) {
            throw new Refusal("1105", "未收藏该商品");
        }
        return map();
    }

    private Object collections(User u) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String id : u.collects) {
            out.add(productRow(product(id)));
        }
        return out;
    }

    // ---- orders ----

    private Object addOrder(User u, Map<String, String> f) {
        Line[] details;
        try {
            details = new Gson().fromJson(str(f, "details"), Line[].class);
        } catch (JsonSyntaxException e) {
            throw new Refusal("1201", "商品信息有误");
        }
        List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
        int amount = 0;
        for (Line line : details == null ? new Line[0] : details) {
            Product p = product(line.id);
            int num = number(line.num, "商品数量有误");
            boolean box = "2".equals(line.unit);
            int unitPrice = p.price * (box ? p.spec : 1);
            if (num > 0) {
                amount += unitPrice * num;
                lines.add(map("id", p.id, "icon", img("product_" + p.id), "name", p.name,
                        "source_price", String.valueOf(unitPrice), "unit", box ? "2" : "1", "num", String.valueOf(num)));
            } else if (num < 0) {
                throw new Refusal("1201", "商品数量有误");
            }
        }
        if (lines.isEmpty()) {
            throw new Refusal("1201", "请选择商品");
        }
        Order o = new Order();
        o.type = str(f, "type");
        o.takeAddress(f);
        if (!"3".equals(o.type) && !o.hasContact()) {
            throw new Refusal("1203", "收货地址信息异常");
        }
        if ("1".equals(o.type)) {
            for (Order other : orders) {
                if (other.uid.equals(u.uid) && !other.received && !other.deleted) {
                    throw new Refusal("1214", "有未完成的订单");
                }
            }
        }
        if ("3".equals(o.type)) {
            o.puid = require(users.get(str(f, "puid")), "收酒人不存在").uid;
        }
        o.id = next("order");
        o.num = String.format("DD%08d", Integer.parseInt(o.id));
        o.uid = u.uid;
        o.date = str(f, "date");
        o.added = now();
        o.staffId = seed.staff.get(orders.size() % seed.staff.size()).id;
        o.amount = amount;
        o.lines = lines;
        orders.add(o);
        return map("order_id", o.num);
    }

    private List<Order> ordersOf(User u) {
        List<Order> mine = new ArrayList<Order>();
        for (Order o : orders) {
            if (!o.deleted && (o.uid.equals(u.uid) || o.puid.equals(u.uid))) {
                mine.add(0, o);
            }
        }
        return mine;
    }

    private Object myOrders(User u) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Order o : ordersOf(u)) {
            String address = o.province + o.city + o.district + o.landmark + o.detail;
            Map<String, Object> addressInfo = map("id", o.id, "customer_id", o.uid, "consignee", o.consignee,
                    "address", address, "phone", o.phone, "latitude", o.lat, "longitude", o.lng, "add_date", o.added,
                    "modi_date", o.added, "city_id", o.city, "province_id", o.province, "district_id", o.district,
                    "landmark", o.landmark, "type", o.type);
            out.add(map("id", o.id, "order_num", o.num, "add_date", o.added, "customer_id", o.uid,
                    "appoint_date", o.date, "status", o.received ? "3" : o.paid ? "2" : "1", "type", o.type,
                    "deal", o.deal, "deal_date", o.dealDate, "address_id", o.id, "amount", String.valueOf(o.amount),
                    "address_info", addressInfo, "staff_id", o.staffId, "list", o.lines));
        }
        return out;
    }

    /** The order named by id or order number that the caller placed (or, if mayReceive, receives). */
    private Order order(User u, String key, boolean mayReceive) {
        Order found = null;
        for (Order o : orders) {
            found = !o.deleted && (o.id.equals(key) || o.num.equals(key)) ? o : found;
        }
        require(found, "订单不存在");
        if (!found.uid.equals(u.uid) && !(mayReceive && found.puid.equals(u.uid))) {
            throw new Refusal("1106", "不是您的订单");
        }
        return found;
    }

    private Object receive(User u, Map<String, String> f) {
        Order o = order(u, str(f, "id"), true);
        if (o.received) {
            throw new Refusal("1242", "订单已收货");
        }
        o.received = true;
        return map();
    }

    private Object cancel(User u, Map<String, String> f) {
        Order o = order(u, str(f, "id"), false);
        if (o.paid || o.received) {
            throw new Refusal("1243", "订单已支付或已收货，不能取消");
        }
        o.deleted = true;
        return map();
    }

    private Object pay(User u, Map<String, String> f) {
        Order o = order(u, str(f, "order_id"), false);
        if (o.paid) {
            throw new Refusal("1231", "订单已支付");
        }
        if (!"2".equals(str(f, "pay_type"))) {
            throw new Refusal("1233", "不支持的支付方式");
        }
        if (u.balance < o.amount) {
            throw new Refusal("1230", "余额不足");
        }
        u.balance -= o.amount;
        o.paid = true;
        o.deal = "钱包支付";
        o.dealDate = now();
        u.bills.add(bill(u, "2", "3", "订单" + o.num + "支付", "-" + o.amount));
        return map();
    }

    private Object updateAddress(User u, Map<String, String> f) {
        Order o = order(u, str(f, "order_id"), true);
        if (o.received) {
            throw new Refusal("1241", "订单已完成");
        }
        if (o.delivering()) {
            throw new Refusal("1240", "该订单正在配送中");
        }
        if ((str(f, "phone") + str(f, "landmark") + str(f, "detail")).trim().isEmpty()) {
            throw new Refusal("1203", "收货地址信息异常");
        }
        o.takeAddress(f);
        return map();
    }

    // ---- staff ----

    private Staff staff(String id) {
        Staff found = null;
        for (Staff s : seed.staff) {
            found = s.id.equals(id) ? s : found;
        }
        return require(found, "配送员不存在");
    }

    private Object staffInfo(Staff s) {
        return map("staff_account", s.staff_account, "staff_name", s.staff_name, "staff_icon", img("staff_" + s.id),
                "pack_score", average(s.pack_score, s.packSum, s.packCount), "service_score", s.service_score,
                "speed_score", average(s.speed_score, s.speedSum, s.speedCount));
    }

    private Object appraise(Map<String, String> f) {
        Staff s = staff(str(f, "staff_id"));
        try {
            if (!str(f, "speed").isEmpty()) {
                s.speedSum += Double.parseDouble(str(f, "speed"));
                s.speedCount++;
            }
            if (!str(f, "packaging").isEmpty()) {
                s.packSum += Double.parseDouble(str(f, "packaging"));
                s.packCount++;
            }
        } catch (NumberFormatException e) {
            throw new Refusal("1102", "评分有误");
        }
        return staffInfo(s);
    }

    /** The seed score counts as one earlier rating. */
    private static String average(String seedScore, double sum, int count) {
        return String.format("%.1f", (Double.parseDouble(seedScore) + sum) / (1 + count));
    }

    // ---- points and wallet ----

    private Object pointsMall(User u) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Goods g : seed.points_goods) {
            list.add(map("id", g.id, "img", img("goods_" + g.id), "money_need", String.valueOf(g.money_need),
                    "goods_name", g.goods_name, "goods_instroduct", g.goods_instroduct));
        }
        return map("myscore", String.valueOf(u.score), "list", list);
    }

    private Object useScore(User u, Map<String, String> f) {
        Goods goods = null;
        for (Goods g : seed.points_goods) {
            goods = g.id.equals(str(f, "goods_id")) ? g : goods;
        }
        require(goods, "兑换商品不存在");
        if (u.score < goods.money_need) {
            throw new Refusal("1232", "积分不足");
        }
        u.score -= goods.money_need;
        String address = str(f, "province") + str(f, "city") + str(f, "district") + str(f, "landmark") + str(f, "detail");
        u.exchanges.add(map("id", next("exchange"), "address", address, "name", str(f, "consignee"),
                "img", img("goods_" + goods.id), "money_need", String.valueOf(goods.money_need), "goods_id", goods.id,
                "goods_name", goods.goods_name, "goods_introduct", goods.goods_instroduct, "phone", str(f, "phone")));
        return map("myscore", String.valueOf(u.score));
    }

    private Object chargeInfo(User u, Map<String, String> f) {
        return map("balance", String.valueOf(u.balance), "charge_list", page(newestFirst(u.bills), f));
    }

    private Object charge(Map<String, String> f) {
        int amt = number(str(f, "amt"), "充值金额有误");
        if (amt <= 0) {
            throw new Refusal("1102", "充值金额有误");
        }
        // An unpaid recharge, and nothing here marks it paid: it moves no balance and the wallet does not list it.
        return map("bill_id", billId(next("bill")));
    }

    /**
     * A bill that moved the balance (bill_ret 1, done), as the wallet lists it: bill_type 2 payment, 3 gift;
     * amt signed, "+" for a credit and "-" for a payment.
     */
    private Map<String, Object> bill(User u, String type, String channel, String info, String amt) {
        String id = next("bill");
        String time = now();
        return map("id", id, "uid", u.uid, "bill_id", billId(id), "bill_type", type,
                "bill_channel", channel, "bill_ret", "1", "bill_info", info, "amt", amt,
                "create_time", time, "update_time", time);
    }

    private static String billId(String id) {
        return String.format("CZ%08d", Integer.parseInt(id));
    }

    // ---- friends circle ----

    private Object timeline(User author, Map<String, String> f) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Post p : posts) {
            if (author == null || author.uid.equals(p.uid)) {
                User a = users.get(p.uid);
                out.add(0, map("id", p.id, "uid", p.uid, "push_content", p.text, "push_img", p.img,
                        "create_time", p.added, "modify_time", p.added,
                        "push_count", String.valueOf(p.likes), "comment_count", String.valueOf(p.comments.size()),
                        "name", a.nickname, "icon_server_url", base + a.iconPath));
            }
        }
        return page(out, f);
    }

    private Object publish(User u, Map<String, String> f) {
        if (str(f, "text").isEmpty() && str(f, "img_list").isEmpty()) {
            throw new Refusal("1102", "动态内容不能为空");
        }
        Post p = new Post();
        p.id = next("post");
        p.uid = u.uid;
        p.text = str(f, "text");
        p.img = str(f, "img_list");
        p.added = now();
        posts.add(p);
        return map();
    }

    private Post post(String id) {
        Post found = null;
        for (Post p : posts) {
            found = p.id.equals(id) ? p : found;
        }
        return require(found, "动态不存在");
    }

    private Object upload(Upload file) {
        if (file == null) {
            throw new Refusal("1102", "没有收到图片");
        }
        return map("img_url", base + store(file));
    }

    private Object deletePost(User u, Map<String, String> f) {
        Post p = post(str(f, "mid"));
        if (!p.uid.equals(u.uid)) {
            throw new Refusal("1106", "只能删除自己的动态");
        }
        posts.remove(p);
        return map();
    }

    private Object like(Map<String, String> f) {
        Post p = post(str(f, "mid"));
        p.likes++;
        return map();
    }

    private Object comment(User u, Map<String, String> f) {
        Post p = post(str(f, "mid"));
        if (str(f, "comment_content").trim().isEmpty()) {
            throw new Refusal("1102", "评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = next("comment");
        c.uid = u.uid;
        c.parentId = str(f, "parent_id");
        c.parentUid = str(f, "parent_uid");
        c.text = str(f, "comment_content").trim();
        c.added = now();
        p.comments.add(c);
        return map();
    }

    private Object comments(Map<String, String> f) {
        Post p = post(str(f, "mid"));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Comment c : p.comments) {
            User a = users.get(c.uid);
            User parent = users.get(c.parentUid);
            out.add(0, map("id", c.id, "mid", p.id, "uid", c.uid, "comment_content", c.text, "create_time", c.added,
                    "update_time", c.added, "parent_id", c.parentId, "parent_uid", c.parentUid,
                    "name", a.nickname, "parent_name", parent == null ? "" : parent.nickname,
                    "icon_server_url", base + a.iconPath,
                    "parent_icon_server_url", parent == null ? "" : base + parent.iconPath));
        }
        return page(out, f);
    }

    // ---- nearby and reports ----

    /** Users with a known position, nearest first; a logged-in caller's position is stored. */
    private Object nearby(User caller, Map<String, String> f) {
        User here = caller == null ? new User() : caller;
        try {
            Double lat = Double.valueOf(str(f, "latitude"));
            here.lng = Double.valueOf(str(f, "longitude"));
            here.lat = lat;
            here.address = str(f, "landmark");
        } catch (NumberFormatException e) {
            // no position sent: the last stored one (if any) stays
        }
        List<User> others = new ArrayList<User>();
        for (User o : users.values()) {
            if (o != here && o.lat != null && o.lng != null) {
                others.add(o);
            }
        }
        if (here.lat != null && here.lng != null) {
            Collections.sort(others, (a, b) -> Double.compare(km(here, a), km(here, b)));
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (User o : others) {
            String distance = "";
            if (here.lat != null && here.lng != null) {
                double km = km(here, o);
                distance = km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
            }
            out.add(map("add_date", o.added, "age", age(o.birthday), "birthday", o.birthday, "distance", distance,
                    "icon_path_url", o.iconPath, "icon_server_url", base, "id", o.uid, "mobile", o.mobile,
                    "modi_date", o.added, "name", o.nickname, "nickname", o.nickname, "sex", o.sex));
        }
        return page(out, f);
    }

    private static double km(User a, User b) {
        double lat1 = Math.toRadians(a.lat), lat2 = Math.toRadians(b.lat);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private Object report(Map<String, String> f) {
        User u = auth(f);
        String violator = given(f, "violator", "没有被举报的用户");
        Map<String, Object> r = map("id", next("report"), "uid", u.uid, "violator", violator,
                "type", str(f, "type"), "info", str(f, "info"), "time", now());
        reports.add(r);
        return map();
    }

    // ---- helpers ----

    private String store(Upload up) {
        String name = up.filename == null ? "" : up.filename;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String type = up.contentType.startsWith("image/") ? up.contentType
                : ext.equals(".png") ? "image/png" : "image/jpeg";
        String key = next("upload") + ext;
        uploads.put(key, new Upload(name, type, up.bytes));
        return "/upload/" + key;
    }

    private String img(String name) {
        return base + "/img/" + name + ".png";
    }

    private static String nameOf(List<Named> list, String id) {
        for (Named n : list) {
            if (n.id.equals(id)) {
                return n.name;
            }
        }
        return "";
    }

    /** One page of PAGE_SIZE rows for a numeric "page" (1-based); no page given: every row. */
    private static <T> List<T> page(List<T> rows, Map<String, String> f) {
        String page = str(f, "page");
        if (page.isEmpty()) {
            return rows;
        }
        int p = Math.max(1, number(page, "页码有误"));
        int from = Math.min(rows.size(), (p - 1) * PAGE_SIZE);
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static <T> List<T> newestFirst(List<T> rows) {
        List<T> copy = new ArrayList<T>(rows);
        Collections.reverse(copy);
        return copy;
    }

    private static int number(String s, String description) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("1102", description);
        }
    }

    private static <T> T require(T value, String description) {
        if (value == null) {
            throw new Refusal("1105", description);
        }
        return value;
    }

    private static String given(Map<String, String> f, String key, String description) {
        if (str(f, key).trim().isEmpty()) {
            throw new Refusal("1102", description);
        }
        return str(f, key).trim();
    }

    private static String str(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private String next(String kind) {
        Integer n = sequences.get(kind);
        n = n == null ? 1 : n + 1;
        sequences.put(kind, n);
        return String.valueOf(n);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
