// Stand-in for the shop backend's actions (/v5/{token,user,order,product,sysinfo,article}/index.aspx):
// one table of actions, each answering the envelope the app reads (result, message, infos, extra keys).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

abstract class Api extends State {
    interface H { Object run(Req r); }

    static final class Req {
        String key;
        Map<String, String> q = new HashMap<>();
        Headers h;
        byte[] body = new byte[0];
        JsonObject json;
        User user;
        String q(String k) { String v = q.get(k); return v == null ? "" : v.trim(); }
        String h(String k) { String v = h.getFirst(k); return v == null ? "" : v.trim(); }
        String j(String k) { JsonElement e = json == null ? null : json.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString().trim(); }
        /** A parameter from the query or, failing that, from the JSON body. */
        String p(String k) { String v = q(k); return v.isEmpty() ? j(k) : v; }
    }

    /** A "fail" reply: message, plus extra top-level keys. */
    static final class Fail extends RuntimeException {
        final Map<String, Object> extra;
        Fail(String message, Object... kv) { super(message); extra = m(kv); }
    }

    /** Actions whose callers read a failure's infos as text; the others get infos {}. */
    static final Set<String> TEXT_INFOS = Set.of("order/cartmodify", "product/buy0price", "order/confirm", "user/addaddress",
            "user/reg", "user/cardinfo", "user/cardrecharge", "user/ticketapply", "token/user_credential");

    /** Keys the callers of an action read on failure, sent empty unless the action sets them. */
    static final Map<String, List<String>> FAIL_KEYS = Map.of("order/cartmodify", List.of("target"), "product/buy0price", List.of("alerts", "carts"));

    final Map<String, H> table = new HashMap<>();

    Api(JsonObject seed) {
        super(seed);
        table.put("token/client_credential", this::clientToken);
        table.put("token/user_credential", this::userToken);
        table.put("user/reg", this::reg);
        table.put("user/profiles", this::profiles);
        table.put("user/address", this::address);
        table.put("user/addaddress", this::addaddress);
        table.put("user/defaultaddress", this::defaultaddress);
        table.put("user/optaddress", this::optaddress);
        table.put("user/fees", this::fees);
        table.put("user/monthreport", this::monthreport);
        table.put("user/ticketinfo", this::ticketinfo);
        table.put("user/ticketapply", this::ticketapply);
        table.put("user/ticketlist", this::ticketlist);
        table.put("user/shareresult", this::shareresult);
        table.put("user/changephoto", this::changephoto);
        table.put("user/messagelist", this::messagelist);
        table.put("user/cardinfo", r -> card(r, false));
        table.put("user/cardrecharge", r -> card(r, true));
        table.put("order/cart", this::cart);
        table.put("order/cartmodify", this::cartmodify);
        table.put("order/deliverydate", this::deliverydate);
        table.put("order/confirm", this::confirm);
        table.put("order/orders", this::orders);
        table.put("order/orderdetail", this::orderdetail);
        table.put("order/scrap", this::scrap);
        table.put("order/expressdetail", this::expressdetail);
        table.put("order/expressdetail_map", this::expressmap);
        table.put("order/productfollow", this::productfollow);
        table.put("order/assessment", this::assessment);
        table.put("product/class", this::productClass);
        table.put("product/detail", this::detail);
        table.put("product/buy0price", this::buy0price);
        table.put("product/erweima", this::erweima);
        table.put("sysinfo/index", this::index);
        table.put("sysinfo/recharge", r -> ok("", m("data", recharges)));
        table.put("sysinfo/citys", this::citys);
        table.put("sysinfo/shares", this::shares);
        table.put("sysinfo/imgs", this::imgs);
        table.put("article/questions", r -> ok("", m("data", page(list(seed.getAsJsonArray("questions")), r))));
        table.put("article/aboutus", r -> ok("", m("data", page(list(seed.getAsJsonArray("aboutus")), r))));
        table.put("article/todayeat", this::todayeat);
    }

    /** Answers one API request; 40021 only for a token header this server did not issue. */
    synchronized Object answer(Req r) {
        String at = r.h("access_token"), ut = r.h("user_token");
        if (!at.isEmpty() && !accessTokens.contains(at) && !"token/client_credential".equals(r.key)) return m("result", "40021", "message", "access_token无效", "infos", m(), "token", "access_token");
        if (!ut.isEmpty() && (!userTokens.containsKey(ut) || expiredTokens.contains(ut))) return m("result", "40021", "message", "user_token无效", "infos", m(), "token", "user_token");
        r.user = ut.isEmpty() ? null : users.get(userTokens.get(ut));
        H h = table.get(r.key);
        if (h == null) return m("result", "fail", "message", "未知的接口：" + r.key, "infos", m());
        try {
            return h.run(r);
        } catch (Fail f) {
            Map<String, Object> res = m("result", "fail", "message", f.getMessage(), "infos", TEXT_INFOS.contains(r.key) ? f.getMessage() : m());
            res.putAll(f.extra);
            for (String k : FAIL_KEYS.getOrDefault(r.key, List.of())) res.putIfAbsent(k, "");
            return res;
        }
    }

    static Map<String, Object> ok(String message, Object infos, Object... kv) {
        Map<String, Object> r = m("result", "success", "message", message, "infos", infos);
        r.putAll(m(kv));
        return r;
    }

    static User need(Req r) {
        if (r.user == null) throw new Fail("请先登录");
        return r.user;
    }

    static <T> List<T> page(List<T> l, Req r) {
        int size = r.q("pagesize").matches("\\d+") ? Integer.parseInt(r.q("pagesize")) : 10;
        int from = (r.q("pageindex").matches("\\d+") ? Math.max(1, Integer.parseInt(r.q("pageindex"))) - 1 : 0) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static List<JsonElement> list(JsonArray a) { List<JsonElement> l = new ArrayList<>(); a.forEach(l::add); return l; }

    static double number(String s, String what) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { throw new Fail(what + "格式不正确"); }
    }

    static void phone(String p) { if (!p.matches("1\\d{10}")) throw new Fail("请输入正确格式的手机号码"); }

    // ---------------------------------------------------------------- token
    Object clientToken(Req r) {
        JsonElement secret = seed.getAsJsonObject("clients").get(r.h("client_id"));
        if (secret == null || !secret.getAsString().equals(r.h("client_secret"))) throw new Fail("client_id或client_secret错误");
        String t = "AT" + UUID.randomUUID().toString().replace("-", "");
        accessTokens.add(t);
        return ok("", "", "access_token", t);
    }

    /** Login by password, refresh (account + old_user_token), third-party login and binding. */
    Object userToken(Req r) {
        if (r.h("access_token").isEmpty()) throw new Fail("缺少access_token");
        String id = r.j("userid"), pw = r.j("userpassword"), third = r.j("third_id");
        User u = user(id);
        if (id.isEmpty()) {
            if (third.isEmpty()) throw new Fail("请输入手机号");
            u = users.values().stream().filter(x -> third.equals(x.thirdId)).findFirst().orElse(null);
            if (u == null) throw new Fail("该账号尚未绑定手机号");
        } else if (pw.isEmpty()) {
            if (u == null || !u.uid.equals(userTokens.get(r.j("old_user_token")))) throw new Fail("登录已失效，请重新登录");
        } else if (u == null || u.password.isEmpty() || !u.password.equals(pw)) {
            throw new Fail("账号或密码错误");
        }
        if (!third.isEmpty() && !id.isEmpty()) {
            u.thirdId = third;
            if (u.realname.isEmpty()) u.realname = r.j("third_name");
            if (u.photo.isEmpty()) u.photo = r.j("third_image");
        }
        return ok("登录成功", "登录成功", "user_token", issue(u), "uid", u.uid);
    }

    // ---------------------------------------------------------------- user
    Object reg(Req r) {
        String mobile = r.j("mobilephone"), name = r.j("realname");
        if (name.isEmpty()) throw new Fail("请输入昵称");
        phone(mobile);
        if (user(mobile) != null) throw new Fail("该手机号已注册，请直接登录");
        User u = addUser(mobile, r.j("password"));
        u.realname = name;
        message(u, "注册成功", "欢迎加入示例商城，祝您购物愉快！");
        return ok("注册成功", "注册成功", "user_token", issue(u), "uid", u.uid);
    }

    Object profiles(Req r) {
        User u = need(r);
        Address a = firstAddress(u);
        JsonObject p = seed.getAsJsonObject("member").deepCopy();
        p.addProperty("activemember", u.member ? "1" : "0");
        return ok("", m("capital", money(u.balance), "rewards", money(u.rewards), "realname", u.realname, "mobile", u.account,
                "address", a == null ? "" : a.full, "level", u.member ? "会员" : "普通用户", "photo", u.photo, "profiles", List.of(p)));
    }

    Object address(Req r) {
        User u = need(r);
        List<Object> l = new ArrayList<>();
        for (Address a : u.addresses)
            l.add(m("ID", a.id, "TrueName", a.name, "MobilePhone", a.phone, "Address", a.full,
                    "DeliveryMan", cities.get(a.cityId).courier, "IsFirst", a.first ? "1" : "0", "State", "1"));
        return ok("", m("data", l));
    }

    Object addaddress(Req r) {
        User u = need(r);
        City c = cities.get(r.j("cityid"));
        if (c == null || !c.parent.equals(r.j("provinceid"))) throw new Fail("请选择所在地区");
        if (r.j("consigneename").isEmpty()) throw new Fail("请输入收货人姓名");
        phone(r.j("consigneephone"));
        if (r.j("address").isEmpty()) throw new Fail("请输入详细地址");
        Address a = new Address();
        a.id = next(); a.name = r.j("consigneename"); a.phone = r.j("consigneephone"); a.cityId = c.id;
        a.full = c.CityName + r.j("address");
        if ("1".equals(r.j("isfirst")) || u.addresses.isEmpty()) {
            u.addresses.forEach(x -> x.first = false);
            a.first = true;
        }
        u.addresses.add(a);
        return ok("添加成功", "收货地址已保存：" + a.full);
    }

    Address myAddress(User u, String id) {
        for (Address a : u.addresses) if (a.id.equals(id)) return a;
        throw new Fail("收货地址不存在");
    }

    Object defaultaddress(Req r) {
        User u = need(r);
        Address a = myAddress(u, r.p("addressid"));
        u.addresses.forEach(x -> x.first = false);
        a.first = true;
        return ok("设置成功", "");
    }

    Object optaddress(Req r) {
        User u = need(r);
        Address a = myAddress(u, r.p("addressid"));
        u.addresses.remove(a);
        if (a.first && !u.addresses.isEmpty()) u.addresses.get(0).first = true;
        return ok("删除成功", "");
    }

    Object fees(Req r) {
        User u = need(r);
        List<Object> l = new ArrayList<>();
        int row = 0;
        for (Entry e : page(u.ledger, r))
            l.add(m("Row", String.valueOf(++row), "ID", e.id, "adsummoney", money(Math.abs(e.amount)), "adsummoneydate", e.date,
                    "afterUserCapital", money(e.after), "Type", e.type));
        return ok("", m("data", l));
    }

    Object monthreport(Req r) {
        User u = need(r);
        String ym = r.q("year");
        if (!ym.matches("\\d{6}")) throw new Fail("月份格式不正确");
        String month = ym.substring(0, 4) + "-" + ym.substring(4);
        List<Entry> in = new ArrayList<>();
        double spent = 0;
        for (Entry e : u.ledger) if (e.date.startsWith(month)) { in.add(e); if ("消费".equals(e.type) || "退款".equals(e.type)) spent -= e.amount; }
        long n = orders.values().stream().filter(o -> o.uid.equals(u.uid) && o.date.startsWith(month)).count();
        List<Object> details = new ArrayList<>();
        for (Entry e : page(in, r))
            details.add(m("id", e.id, "adsummoneydate", e.date, "adsummoney", money(Math.abs(e.amount)), "remitmode", e.amount > 0 ? "1" : "0", "remitbank", e.note));
        return ok(month + "共" + in.size() + "条记录", m("toals", List.of(m("Months", month, "TotalFee", money(spent), "TotalOrders", String.valueOf(n))), "details", details));
    }

    Map<String, Object> ticketTitle(User u) {
        double total = totalRecharge(u);
        return m("TID", u.uid, "UID", u.uid, "UserId", u.account, "Taitou", u.taitou, "Shuihao", u.shuihao, "UserType", u.usertype,
                "CreateTime", "", "UpdateTime", "", "OptUser", "", "TotalRecharge", money(total), "UsedFees", money(u.invoiced), "LeaveFees", money(round(total - u.invoiced)));
    }

    /** Without a body: the invoice title and invoiceable amount; with {taitou, shuihao, usertype}: saves the title. */
    Object ticketinfo(Req r) {
        User u = need(r);
        if (r.json == null || !r.json.has("taitou")) return ok("", m("data", List.of(ticketTitle(u))));
        if (r.j("taitou").isEmpty()) throw new Fail("请输入发票抬头");
        if ("企业".equals(r.j("usertype")) && r.j("shuihao").isEmpty()) throw new Fail("请输入税号");
        u.taitou = r.j("taitou"); u.shuihao = r.j("shuihao"); u.usertype = r.j("usertype");
        return ok("保存成功", "");
    }

    Object ticketapply(Req r) {
        User u = need(r);
        double fees = number(r.p("fees"), "金额");
        if (u.taitou.isEmpty()) throw new Fail("请先设置发票抬头");
        if (fees <= 0 || fees > round(totalRecharge(u) - u.invoiced)) throw new Fail("开票金额超出可开发票余额");
        Ticket t = new Ticket();
        t.id = next(); t.taitou = u.taitou; t.shuihao = u.shuihao; t.fees = fees; t.date = now();
        u.tickets.add(0, t);
        u.invoiced = round(u.invoiced + fees);
        return ok("申请成功", "发票申请已提交，金额" + money(fees) + "元");
    }

    Object ticketlist(Req r) {
        User u = need(r);
        List<Object> l = new ArrayList<>();
        for (Ticket t : page(u.tickets, r))
            l.add(m("TID", t.id, "UID", u.uid, "UserId", u.account, "Taitou", t.taitou, "Shuihao", t.shuihao, "ApplyFees", money(t.fees),
                    "CreateTime", t.date, "UpdateTime", t.date, "OptUser", "", "TicketsUrl", t.url, "Status", t.status, "StatusInfo", t.statusInfo));
        return ok("共" + u.tickets.size() + "张发票", m("data", l));
    }

    Object shareresult(Req r) {
        User u = need(r);
        JsonObject s = seed.getAsJsonObject("share");
        double toMe = s.get("InviteReward").getAsDouble(), toUser = s.get("InviteeReward").getAsDouble();
        List<Object> list = new ArrayList<>();
        int members = 0;
        for (User v : users.values()) if (u.uid.equals(v.inviter)) {
            if (v.member) members++;
            list.add(m("Id", v.uid, "CreateTime", v.joined, "RegUserId", v.uid, "RegMobilePhone", v.account.substring(0, 3) + "****" + v.account.substring(7),
                    "ShareResultToMe", money(v.member ? toMe : 0), "ShareResultToUser", money(v.member ? toUser : 0)));
        }
        return ok("", m("list", list, "totalinfos", List.of(m("TotalShare", String.valueOf(u.shares), "SuccessShare", String.valueOf(members), "TotalFee", money(members * toMe))),
                "shareimg", List.of(m("ShareImg", s.get("ShareImg").getAsString()))));
    }

    Object changephoto(Req r) {
        User u = need(r);
        if (r.j("nickname").isEmpty()) throw new Fail("请输入昵称");
        u.realname = r.j("nickname");
        if (!r.j("photo").isEmpty()) u.photo = r.j("photo");
        return ok("修改成功", "修改成功");
    }

    Object messagelist(Req r) {
        User u = need(r);
        List<Object> l = new ArrayList<>();
        for (String[] s : page(u.messages, r)) l.add(m("sendtime", s[0], "title", s[1], "body", s[2]));
        return ok("", m("data", l));
    }

    /** Gift card lookup (redeem=false) or redeem into the balance. */
    Object card(Req r, boolean redeem) {
        User u = need(r);
        Card c = cards.get(r.p("cardno"));
        if (c == null) throw new Fail("礼品卡不存在");
        if (c.used) throw new Fail("该礼品卡已使用");
        if (c.PeriodOfValidity.compareTo(now().substring(0, 10)) < 0) throw new Fail("该礼品卡已过期");
        if (!redeem) return ok("", m("cardface", c.cardface, "PeriodOfValidity", c.PeriodOfValidity));
        c.used = true;
        credit(u, Double.parseDouble(c.cardface), "充值", "礼品卡" + c.cardno);
        u.member = true;
        message(u, "充值成功", "礼品卡充值" + c.cardface + "元已到账");
        return ok("充值成功", "充值成功，余额增加" + c.cardface + "元");
    }

    // ---------------------------------------------------------------- cart and orders
    Object cart(Req r) {
        User u = need(r);
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, Double> e : u.cart.entrySet()) {
            Product p = products.get(e.getKey());
            l.add(m("pro_id", p.id, "pro_name", p.name, "pro_ShopPrice", money(p.price), "pro_unit", p.unit, "pro_MinWeight", num(p.min),
                    "pro_GapWeight", num(p.gap), "pro_Standart", p.standard, "pro_Intro", p.intro, "pronum", num(e.getValue()), "pro_Audit", "1",
                    "pro_Images", p.image, "cartkey", u.uid + "_" + p.id, "pro_DisplayPrice", money(p.price)));
        }
        return ok("", m("data", l, "total", u.cart.size(), "servicefee", serviceFee(cartTotal(u)),
                "servicelimitfee", seed.getAsJsonObject("fee").get("servicelimitfee").getAsDouble()));
    }

    /** pid (comma list allowed for removal), count = new quantity, <= 0 removes. */
    Object cartmodify(Req r) {
        User u = need(r);
        double count = number(r.q("count"), "数量");
        String[] pids = r.q("pid").split(",");
        for (String pid : pids) if (!products.containsKey(pid)) throw new Fail("商品不存在");
        if (count <= 0) {
            for (String pid : pids) u.cart.remove(pid);
            return ok("", "已从购物车移除", "carts", String.valueOf(u.cart.size()));
        }
        Product p = products.get(pids[0]);
        if (pids.length > 1) throw new Fail("一次只能修改一种商品");
        if (u.addresses.isEmpty()) throw new Fail("请先添加收货地址", "target", "addaddress");
        if (p.price == 0) throw new Fail("0元产品限领一份");
        Double old = u.cart.put(p.id, count);
        return ok("", old == null || count > old ? "已添加至购物车！" : "已更新购物车", "carts", String.valueOf(u.cart.size()));
    }

    /** A guest has no region yet, so a guest gets the region alert (the app then offers the new-user top-up). */
    Object buy0price(Req r) {
        User u = r.user;
        Product p = products.get(r.q("pid"));
        if (p == null || p.price != 0) throw new Fail("该产品不是0元产品");
        if (u != null && u.claimed.contains(p.id)) throw new Fail("您已领取过该产品");
        if (p.used >= p.plan) throw new Fail("该产品已领完");
        Address a = u == null ? null : firstAddress(u);
        if (u == null || !u.member || a == null || !cities.get(a.cityId).zero)
            throw new Fail("0元产品仅限指定区域的会员领取", "alerts", "因为该类产品仅在指定区域");
        u.claimed.add(p.id);
        p.used++;
        u.cart.put(p.id, 1.0);
        return ok("领取成功", "领取成功，已加入购物车", "carts", String.valueOf(u.cart.size()));
    }

    /** The next three delivery days with the seed's time slots; PSID is yyyyMMdd. */
    List<Object> deliveryDates() {
        List<Object> l = new ArrayList<>();
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        for (int i = 1; i <= 3; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, i);
            Date d = c.getTime();
            List<Object> spaces = new ArrayList<>();
            int row = 0;
            for (JsonElement e : seed.getAsJsonArray("slots")) {
                JsonObject s = e.getAsJsonObject();
                spaces.add(m("Row", String.valueOf(++row), "SPID", s.get("SPID").getAsString(), "DeliverySpace", s.get("DeliverySpace").getAsString(),
                        "SpaceValue", s.get("SpaceValue").getAsString(), "Remark", "", "Create_Time", now(), "IsFirst", row == 1 ? "1" : "0"));
            }
            l.add(m("PSID", new SimpleDateFormat("yyyyMMdd").format(d), "DeliveryDate", new SimpleDateFormat("yyyy-MM-dd").format(d),
                    "Datestamp", String.valueOf(d.getTime() / 1000), "Remark", i == 1 ? "明天" : i == 2 ? "后天" : week[c.get(Calendar.DAY_OF_WEEK) - 1],
                    "Create_Time", now(), "DeliveryShortDate", new SimpleDateFormat("MM-dd").format(d), "spaces", spaces));
        }
        return l;
    }

    Object deliverydate(Req r) {
        User u = need(r);
        myAddress(u, r.q("addressid").isEmpty() ? r.h("quyuid") : r.q("addressid"));
        return ok("", m("data", deliveryDates()));
    }

    /** Order from the whole cart: {addressid, psid, spid} from the JSON body or query; paid from the balance. */
    Object confirm(Req r) {
        User u = need(r);
        if (u.cart.isEmpty()) throw new Fail("购物车是空的");
        Address a = myAddress(u, r.p("addressid").isEmpty() ? r.h("quyuid") : r.p("addressid"));
        Map<?, ?> date = null, slot = null;
        for (Object o : deliveryDates()) if (((Map<?, ?>) o).get("PSID").equals(r.p("psid"))) date = (Map<?, ?>) o;
        if (date != null) for (Object o : (List<?>) date.get("spaces")) if (((Map<?, ?>) o).get("SPID").equals(r.p("spid"))) slot = (Map<?, ?>) o;
        if (slot == null) throw new Fail("请选择配送时间");
        JsonObject ms = seed.getAsJsonObject("member");
        if (!u.member && "1".equals(ms.get("IsFeihuiyuanxiadan").getAsString())) throw new Fail(ms.get("FeihuiyuanAlert").getAsString());
        double goods = cartTotal(u), fee = serviceFee(goods), total = round(goods + fee);
        if (u.balance < total)
            return m("result", "confirm", "message", "余额不足", "infos", "订单金额" + money(total) + "元，当前余额" + money(u.balance) + "元，请先充值",
                    "confirmbutton", List.of(m("target", "recharge", "text", "去充值"), m("target", "cart", "text", "返回购物车")));
        Order o = new Order();
        o.id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + next();
        o.uid = u.uid; o.date = now(); o.goods = goods; o.fee = fee;
        o.shopdate = date.get("DeliveryShortDate") + " " + slot.get("SpaceValue") + " " + slot.get("DeliverySpace");
        City c = cities.get(a.cityId);
        o.name = a.name; o.phone = a.phone; o.address = a.full; o.courier = c.courier; o.courierPhone = c.courierPhone;
        for (Map.Entry<String, Double> e : u.cart.entrySet()) {
            Product p = products.get(e.getKey());
            Item it = new Item();
            it.pid = p.id; it.name = p.name; it.image = p.image; it.unit = p.unit; it.price = p.price; it.qty = e.getValue();
            o.items.add(it);
        }
        o.events.add(new String[]{"1", "订单已提交", o.date});
        orders.put(o.id, o);
        credit(u, -total, "消费", "订单" + o.id);
        u.cart.clear();
        message(u, "订单已提交", "您的订单" + o.id + "已提交，配送时间：" + o.shopdate);
        return ok("下单成功", "下单成功", "orderid", o.id);
    }

    Order myOrder(Req r) {
        User u = need(r);
        Order o = orders.get(r.q("orderid"));
        if (o == null || !o.uid.equals(u.uid)) throw new Fail("订单不存在");
        return o;
    }

    Map<String, Object> orderRow(Order o, int row, boolean detail) {
        List<Object> items = new ArrayList<>();
        for (Item i : o.items) {
            Map<String, Object> it = m("proid", i.pid, "proname", i.name, "proimg", i.image, "proprice", money(i.price),
                    "InitiaProNum", num(i.qty), "pronum", num(i.qty), "prounit", i.unit);
            if (detail) it.put("proxiaojie", money(i.price * i.qty)); else it.put("OrderId", o.id);
            items.add(it);
        }
        String total = money(o.goods + o.fee);
        Map<String, Object> res = m("ROWID", String.valueOf(row), "ID", o.id, "UserId", users.get(o.uid).account, "OrderDate", o.date,
                "ShopDate", o.shopdate, "OrderStatus", STATUS.get(o.status), "FactPrice", total, "products", items);
        if (detail) res.putAll(m("ConsigneeName", o.name, "ConsigneePhone", o.phone, "ConsigneeAddress", o.address, "TotalPrice", money(o.goods),
                "ParvalueAndInte", money(o.fee), "shopdateinfo", o.shopdate, "Delivery", o.courier, "Deliveryphone", o.courierPhone));
        return res;
    }

    Object orders(Req r) {
        User u = need(r);
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values())
            if (o.uid.equals(u.uid) && (r.q("type").isEmpty() || r.q("type").equals(String.valueOf(o.status)))) mine.add(0, o);
        List<Object> l = new ArrayList<>();
        int row = 0;
        for (Order o : page(mine, r)) l.add(orderRow(o, ++row, false));
        return ok("", m("data", l));
    }

    Object orderdetail(Req r) { return ok("", m("data", List.of(orderRow(myOrder(r), 1, true)))); }

    Object scrap(Req r) {
        Order o = myOrder(r);
        if (o.status != 0) throw new Fail("订单已在配送或已完成，无法取消");
        setOrderStatus(o.id, 7);
        User u = users.get(o.uid);
        credit(u, round(o.goods + o.fee), "退款", "订单" + o.id + "取消");
        message(u, "订单已取消", "订单" + o.id + "已取消，款项已退回余额");
        return ok("取消成功", "取消成功");
    }

    Object expressdetail(Req r) {
        Order o = myOrder(r);
        List<Object> l = new ArrayList<>();
        int i = 0;
        for (String[] e : o.events)
            l.add(m("FID", String.valueOf(++i), "order_status", Integer.parseInt(e[0]), "order_status_name", e[1], "dm_name", o.courier,
                    "dm_mobile", o.courierPhone, "createtime", e[2]));
        return ok("", m("data", l));
    }

    Object expressmap(Req r) {
        Order o = myOrder(r);
        if (o.status != 4) throw new Fail("订单当前没有配送轨迹");
        return ok("", "", "url", "https://api.shop.example/app/expressmap.aspx?orderid=" + o.id);
    }

    Object productfollow(Req r) {
        Product p = products.get(r.q("pid"));
        if (p == null) throw new Fail("商品不存在");
        JsonArray steps = seed.getAsJsonArray("follow");
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, i - steps.size());
            JsonArray s = steps.get(i).getAsJsonArray();
            l.add(m("ROWID", String.valueOf(i + 1), "id", p.id + "-" + (i + 1), "followname", s.get(0).getAsString(),
                    "followuser", p.station + s.get(1).getAsString(), "businessdate", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
        }
        return ok("", m("data", l));
    }

    /** {imgsurl, orderid, productid, remark}: comma lists aligned by index. */
    Object assessment(Req r) {
        User u = need(r);
        Order o = orders.get(r.j("orderid"));
        if (o == null || !o.uid.equals(u.uid)) throw new Fail("订单不存在");
        if (o.status != 5) throw new Fail("订单完成后才能评价");
        if (r.j("productid").isEmpty()) throw new Fail("请上传商品照片");
        String[] pids = r.j("productid").split(","), imgs = r.j("imgsurl").split(",", -1), remarks = r.j("remark").split(",", -1);
        for (String pid : pids) if (o.items.stream().noneMatch(i -> i.pid.equals(pid))) throw new Fail("商品不在该订单中");
        for (int i = 0; i < pids.length; i++) {
            Review v = new Review();
            v.uid = u.uid; v.orderId = o.id; v.productId = pids[i]; v.date = now();
            v.img = i < imgs.length ? imgs[i] : ""; v.remark = i < remarks.length ? remarks[i] : "";
            reviews.add(v);
        }
        return ok("评价成功", "评价成功");
    }

    // ---------------------------------------------------------------- products
    double inCart(User u, String pid) { Double q = u == null ? null : u.cart.get(pid); return q == null ? 0 : q; }

    Map<String, Object> row(Product p, User u, int rowid) {
        List<Object> specs = new ArrayList<>();
        double qty = inCart(u, p.id);
        for (Product v : products.values()) if (p.id.equals(v.parent)) {
            specs.add(m("pro_ID", v.id, "pro_Name", v.spec, "pro_MinWeight", num(v.min), "pro_GapWeight", num(v.gap),
                    "pro_DisplayPrice", money(v.price), "cartsquantity", num(inCart(u, v.id))));
            qty += inCart(u, v.id);
        }
        String group = specs.isEmpty() ? "" : "G" + p.id;
        return m("ROWID", String.valueOf(rowid), "pro_App_sort", String.valueOf(p.sort), "pro_id", p.id, "pro_name", p.name,
                "pro_ShopPrice", money(p.price), "pro_DisplayPrice", money(p.price), "pro_unit", p.unit, "pro_Audit", "1",
                "pro_MinWeight", num(p.min), "pro_GapWeight", num(p.gap), "pro_Standart", p.standard, "pro_Intro", p.intro,
                "pro_Images", p.image, "pro_PutoutType", "0", "newproduct", p.isNew ? "1" : "0", "specialproduct", p.special ? "1" : "0",
                "pro_Images1", p.image, "pro_Video", p.video.isEmpty() ? "" : p.image, "pro_Vedio_url", p.video,
                "pro_Groupproid", group, "pro_Groupproname", group.isEmpty() ? "" : p.name, "cartsquantity", num(qty),
                "pro_Groupguiges", specs, "TotalPlan", String.valueOf(p.plan), "TotalUse", String.valueOf(p.used),
                "pro_Original", p.images.isEmpty() ? p.image : p.images, "pro_Station", p.station);
    }

    /** type = category id, -1 for all (search); searchkey filters name and intro. */
    Object productClass(Req r) {
        String type = r.q("type"), key = r.q("searchkey");
        Category cat = categories.stream().filter(c -> c.cid.equals(type)).findFirst().orElse(null);
        if (cat == null && !"-1".equals(type)) throw new Fail("分类不存在");
        List<Product> l = new ArrayList<>();
        for (Product p : products.values())
            if (p.parent.isEmpty() && (cat == null || p.cid.equals(type)) && (p.name.contains(key) || p.intro.contains(key))) l.add(p);
        List<Object> data = new ArrayList<>();
        int row = 0;
        for (Product p : page(l, r)) data.add(row(p, r.user, ++row));
        return ok("", m("data", data, "alertinfo", m("Infos", cat == null ? "" : cat.alert)));
    }

    Object detail(Req r) {
        Product p = products.get(r.q("pid"));
        if (p == null) throw new Fail("商品不存在");
        return ok("", m("data", List.of(row(p, r.user, 1))));
    }

    /** Product report for a scanned code: one row per key, Pro_jiance is the report PDF. */
    Object erweima(Req r) {
        Product p = products.get(r.q("pdid"));
        if (p == null) throw new Fail("未找到该产品的检测报告");
        return ok("", m("data", m("产品名称", p.name, "规格", p.standard, "产地", p.station, "检测结果", "合格",
                "Pro_jiance", "https://api.shop.example/report/" + p.id + ".pdf")));
    }

    // ---------------------------------------------------------------- sysinfo and articles
    /** Home data for MainActivity: banner focus, categories types, service phones, default address, cart count. */
    Object index(Req r) {
        List<Object> types = new ArrayList<>();
        for (Category c : categories)
            types.add(m("cid", c.cid, "name", c.name, "introduce", c.introduce, "imgurl", c.imgurl, "imgurlinner", c.imgurlinner,
                    "target", c.target, "pid", c.pid, "isShow", 0));
        JsonObject s = seed.getAsJsonObject("service");
        Address a = r.user == null ? null : firstAddress(r.user);
        return ok("", m("focus", seed.get("focus"), "types", types, "Tousu", s.get("Tousu").getAsString(), "Peisong", s.get("Peisong").getAsString(),
                "Kefuming", s.get("Kefuming").getAsString(), "address", a == null ? "" : a.full, "carts", r.user == null ? "0" : String.valueOf(r.user.cart.size())));
    }

    Object citys(Req r) {
        List<Object> l = new ArrayList<>();
        for (City c : cities.values()) if (c.parent.equals(r.q("citye"))) l.add(m("id", c.id, "CityName", c.CityName));
        return ok("", m("data", l));
    }

    /** frm=myindex: invite link; aboutdiling/questions: an article; otherwise pid is a product. */
    Object shares(Req r) {
        String frm = r.q("frm"), pid = r.q("pid");
        JsonObject s = seed.getAsJsonObject("share");
        Map<String, Object> item;
        if ("myindex".equals(frm)) {
            User u = need(r);
            item = m("Title", s.get("Title").getAsString(), "ImagesAddress", s.get("ImagesAddress").getAsString(),
                    "SubTitle", s.get("SubTitle").getAsString(), "LinkUrl", s.get("LinkUrl").getAsString() + u.uid);
        } else if ("aboutdiling".equals(frm) || "questions".equals(frm)) {
            JsonObject a = null;
            for (JsonElement e : seed.getAsJsonArray("questions".equals(frm) ? "questions" : "aboutus"))
                if (e.getAsJsonObject().get("Id").getAsString().equals(pid)) a = e.getAsJsonObject();
            if (a == null) throw new Fail("内容不存在");
            a.addProperty("BrowseCount", String.valueOf(a.get("BrowseCount").getAsInt() + 1));
            item = m("Title", a.get("Title").getAsString(), "ImagesAddress", s.get("ImagesAddress").getAsString(),
                    "SubTitle", a.get("SubTitle").getAsString(), "LinkUrl", a.get("Linkurl").getAsString());
        } else {
            Product p = products.get(pid);
            if (p == null) throw new Fail("商品不存在");
            item = m("Title", p.name, "ImagesAddress", "/" + p.image, "SubTitle", p.intro,
                    "LinkUrl", "https://api.shop.example/app/productinfo.aspx?PID=" + p.id);
        }
        if (r.user != null) r.user.shares++;
        return ok("", m("data", List.of(item)));
    }

    /** Multipart upload (files under any field); ImgUrl is the first file's path, served back by this server. */
    Object imgs(Req r) {
        need(r);
        String ct = r.h("Content-Type"), first = null;
        int b = ct.indexOf("boundary=");
        if (b >= 0) {
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split("--" + ct.substring(b + 9).replace("\"", ""))) {
                int he = part.indexOf("\r\n\r\n");
                if (he < 0 || !part.substring(0, he).contains("filename=") || part.length() - 2 <= he + 4) continue;
                String path = "upload/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
                uploads.put(path, part.substring(he + 4, Math.max(he + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1));
                if (first == null) first = path;
            }
        }
        if (first == null) throw new Fail("没有收到图片");
        return ok("上传成功", "", "ImgUrl", first);
    }

    /** type 0 = every kind; the kinds list goes at top level as "types". */
    Object todayeat(Req r) {
        JsonObject t = seed.getAsJsonObject("todayeat");
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("items"))
            if ("0".equals(r.q("type")) || e.getAsJsonObject().get("type").getAsString().equals(r.q("type"))) l.add(e);
        return ok("", m("todayeats", page(l, r)), "types", t.get("types"));
    }
}
