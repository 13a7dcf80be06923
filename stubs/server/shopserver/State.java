// Stand-in for the shop backend's data store: the seed data (stubs/server/seed.json) and the live
// state (users, tokens, carts, orders, ledgers, invoices, messages) kept in memory by ShopServer.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.*;

public class State {
    public static class Product {
        public String id, cid, name, unit = "斤", standard = "", intro = "", image = "", images = "", station = "", video = "", parent = "", spec = "";
        public double price, min = 1, gap = 1;
        public int plan, used, sort;
        public boolean isNew, special;
    }
    public static class Category { public String cid, name, introduce = "", imgurl = "", imgurlinner = "", target = "", pid = "0", alert = ""; }
    public static class City { public String id, CityName, parent, courier, courierPhone; public boolean zero; }
    public static class Card { public String cardno, cardface, PeriodOfValidity; public boolean used; }
    public static class Recharge { public String id, rechargeface, remark, imgurl, gift = "0"; }
    public static class Address { public String id, name, phone, cityId, full; public boolean first; }
    public static class Entry { public String id, date, type, note; public double amount, after; }
    public static class Item { public String pid, name, image, unit; public double price, qty; }
    public static class Ticket { public String id, taitou, shuihao, date, status = "0", statusInfo = "申请中", url = ""; public double fees; }
    public static class Review { public String uid, orderId, productId, img, remark, date; }
    public static class Order {
        public String id, uid, date, shopdate, name, phone, address, courier, courierPhone;
        /** 0 下单成功, 4 配送中, 5 已结清, 7 已经作废 (the app's order tab codes). */
        public int status;
        public double goods, fee;
        public final List<Item> items = new ArrayList<>();
        /** Delivery track: {order_status, order_status_name, createtime}. */
        public final List<String[]> events = new ArrayList<>();
    }
    public static class User {
        public String uid, account, password = "", realname = "", photo = "", thirdId = "", taitou = "", shuihao = "", usertype = "";
        public double balance, rewards, invoiced;
        public boolean member;
        public int shares;
        /** product id -> quantity */
        public final Map<String, Double> cart = new LinkedHashMap<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<Entry> ledger = new ArrayList<>();
        /** {sendtime, title, body} */
        public final List<String[]> messages = new ArrayList<>();
        public final List<Ticket> tickets = new ArrayList<>();
        /** zero-price products already taken */
        public final Set<String> claimed = new HashSet<>();
        /** uid of the user whose invite link brought this one, and when */
        public String inviter = "", joined = now();
    }

    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<Integer, String> STATUS = Map.of(0, "下单成功", 4, "配送中", 5, "已结清", 7, "已经作废");

    public final JsonObject seed;
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final List<Category> categories = new ArrayList<>();
    public final Map<String, City> cities = new LinkedHashMap<>();
    public final Map<String, Card> cards = new LinkedHashMap<>();
    public final List<Recharge> recharges;
    public final Map<String, User> users = new LinkedHashMap<>();        // uid -> user
    public final Set<String> accessTokens = new HashSet<>();
    public final Map<String, String> userTokens = new HashMap<>();       // user_token -> uid
    /** Issued user tokens that have expired: answered with 40021, still good as old_user_token for a renewal. */
    public final Set<String> expiredTokens = new HashSet<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Review> reviews = new ArrayList<>();
    /** Uploaded files (action imgs): path -> bytes, served back at /path. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 10000;

    State(JsonObject seed) {
        this.seed = seed;
        for (Product p : G.fromJson(seed.get("products"), Product[].class)) products.put(p.id, p);
        categories.addAll(Arrays.asList(G.fromJson(seed.get("categories"), Category[].class)));
        for (City c : G.fromJson(seed.get("cities"), City[].class)) cities.put(c.id, c);
        for (Card c : G.fromJson(seed.get("cards"), Card[].class)) cards.put(c.cardno, c);
        recharges = Arrays.asList(G.fromJson(seed.get("recharge"), Recharge[].class));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            addUser(o.get("account").getAsString(), o.get("password").getAsString()).realname = o.get("realname").getAsString();
        }
    }

    /** Registers an account (or sets the password of an existing one). */
    public synchronized User addUser(String account, String password) {
        User u = user(account);
        if (u == null) {
            u = new User();
            u.uid = next();
            u.account = account;
            users.put(u.uid, u);
        }
        u.password = password;
        return u;
    }

    public synchronized User user(String account) {
        for (User u : users.values()) if (u.account.equals(account)) return u;
        return null;
    }

    /** Stands in for the sign-up page behind an invite link (share LinkUrl): registers an account invited by from. */
    public synchronized User invite(User from, String account) {
        User u = addUser(account, "");
        u.inviter = from.uid;
        return u;
    }

    /** Moves an order on (4 配送中, 5 已结清), as the shop's staff would. */
    public synchronized void setOrderStatus(String orderId, int status) {
        Order o = orders.get(orderId);
        o.status = status;
        if (status == 4) o.events.add(new String[]{"3", "配送员已取货", now()});
        if (status == 5) o.events.add(new String[]{"5", "订单已送达", now()});
        if (status == 7) o.events.add(new String[]{"7", "订单已取消", now()});
    }

    String next() { return String.valueOf(++seq); }

    public String issue(User u) {
        String t = "UT" + UUID.randomUUID().toString().replace("-", "");
        userTokens.put(t, u.uid);
        return t;
    }

    void credit(User u, double amount, String type, String note) {
        u.balance = round(u.balance + amount);
        Entry e = new Entry();
        e.id = next(); e.date = now(); e.type = type; e.note = note; e.amount = amount; e.after = u.balance;
        u.ledger.add(0, e);
    }

    void message(User u, String title, String body) { u.messages.add(0, new String[]{now(), title, body}); }

    Address firstAddress(User u) {
        for (Address a : u.addresses) if (a.first) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    double cartTotal(User u) {
        double t = 0;
        for (Map.Entry<String, Double> e : u.cart.entrySet()) t += products.get(e.getKey()).price * e.getValue();
        return round(t);
    }

    double serviceFee(double goods) {
        JsonObject f = seed.getAsJsonObject("fee");
        return goods < f.get("servicelimitfee").getAsDouble() ? f.get("servicefee").getAsDouble() : 0;
    }

    double totalRecharge(User u) {
        double t = 0;
        for (Entry e : u.ledger) if ("充值".equals(e.type)) t += e.amount;
        return round(t);
    }

    static double round(double d) { return Math.round(d * 100) / 100.0; }
    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }
    static String num(double d) { return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString(); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }
}
