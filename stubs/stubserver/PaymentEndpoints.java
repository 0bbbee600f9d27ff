// Stand-in server's group payment endpoints (part of the backend stand-in): a group's capacity (maxPeople), its
// packages and their upgrade paid from the owner's balance (GroupEndpoints.BALANCES) with the fund password
// (MeEndpoints.Settings.fundPasswordMd5), the capacity expansion rules, expansion orders and their pay coin, and the
// coins a group may use. The outside payment service that an order is handed to (account/payAccount) is a plain
// stand-in: it settles nothing and answers that the order is unpaid, so an expansion order stays unpaid.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class PaymentEndpoints {

    /** A group package: the most members it takes and its price. */
    static final class GroupPackage {
        final String id;
        final int number;
        final String currency;
        final String amount;

        GroupPackage(String id, int number, String currency, String amount) {
            this.id = id;
            this.number = number;
            this.currency = currency;
            this.amount = amount;
        }
    }

    /** The packages, the one every group starts on first. */
    static final List<GroupPackage> PACKAGES = List.of(
            new GroupPackage("PKG300", 300, "USDT", "0"),
            new GroupPackage("PKG1000", 1000, "USDT", "50"));

    /** Price of 100 more places per coin (coin -> amount). */
    static final Map<String, String> EXPAND_PRICE = new LinkedHashMap<>();

    static {
        EXPAND_PRICE.put("USDT", "5");
        EXPAND_PRICE.put("ZY", "50");
    }

    /** Discounts: {from places, to places, percent paid}. */
    static final int[][] DISCOUNTS = {{100, 400, 100}, {500, 900, 90}, {1000, 2000, 80}};

    /** Most members any group may reach by expansion. */
    static final int MAX_EXPAND = 2000;

    /** An expansion order. */
    public static final class Order {
        public final String orderId;
        public final String userId;
        public final String groupId;
        public final int places;
        /** Coin -> amount due. */
        public final Map<String, String> cost = new LinkedHashMap<>();
        /** The coin createOrder picked (null until then). */
        public volatile String payCoin;
        public volatile boolean paid;

        Order(String orderId, String userId, String groupId, int places) {
            this.orderId = orderId;
            this.userId = userId;
            this.groupId = groupId;
            this.places = places;
        }
    }

    /** Group id -> the most members it takes (absent: GroupEndpoints.MAX_PEOPLE). */
    public static final Map<String, Integer> CAPACITY = new ConcurrentHashMap<>();
    /** Expansion orders by id. */
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** Orders handed to the payment service, in order. */
    public static final List<String> HANDED_TO_PAYMENT = new java.util.concurrent.CopyOnWriteArrayList<>();

    private PaymentEndpoints() {
    }

    public static void reset() {
        CAPACITY.clear();
        ORDERS.clear();
        HANDED_TO_PAYMENT.clear();
    }

    public static int capacity(String groupId) {
        return CAPACITY.getOrDefault(groupId, GroupEndpoints.MAX_PEOPLE);
    }

    static void register() {
        route("/api/contracts/api/group/queryGroupPackage", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (GroupPackage p : PACKAGES) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", p.id);
                m.put("number", p.number);
                m.put("currency", p.currency);
                m.put("amount", p.amount);
                out.add(m);
            }
            return ok(out);
        });
        route("/api/contracts/api/group/upgradeGroup", PaymentEndpoints::upgrade);
        route("/api/contracts/api/group/queryCurrencyList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (RedPacketEndpoints.Coin c : RedPacketEndpoints.COINS.values()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("currency", c.currency);
                m.put("icon", "");
                out.add(m);
            }
            return ok(out);
        });
        route("/api/contracts/api/groupExpand/listExpandRule", r -> ok(rules()));
        route("/api/contracts/api/groupExpand/expandGroup", PaymentEndpoints::expand);
        route("/api/contracts/api/groupExpand/createOrder", PaymentEndpoints::createOrder);
        route("/api/contracts/api/groupExpand/viewGroupInfoByOrderId", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Order o = ORDERS.get(String.valueOf(r.param("orderId")));
            if (o == null || !o.userId.equals(me.userId)) {
                return fail("200404", "订单不存在");
            }
            if (!o.paid) {
                return fail("200402", "订单未支付");
            }
            ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(o.groupId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupId", o.groupId);
            m.put("groupBase", g == null ? List.of() : List.of(GroupEndpoints.groupData(g, me.userId)));
            m.put("groupMember", new ArrayList<>());
            m.put("memberAuth", new ArrayList<>());
            return ok(m);
        });
        // The outside payment service: a plain stand-in that settles nothing.
        route("/api/account/payAccount", r -> {
            JsonObject b = r.json();
            if (b.has("payBody") && b.get("payBody").isJsonObject() && b.getAsJsonObject("payBody").has("orderId")) {
                HANDED_TO_PAYMENT.add(b.getAsJsonObject("payBody").get("orderId").getAsString());
            }
            return fail("isv.order_unpaid", "订单未支付");
        });
    }

    private static Map<String, Object> rules() {
        List<Map<String, Object>> cost = new ArrayList<>();
        for (Map.Entry<String, String> e : EXPAND_PRICE.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("currency", e.getKey());
            m.put("expandAmount", e.getValue());
            RedPacketEndpoints.Coin c = RedPacketEndpoints.COINS.get(e.getKey());
            m.put("scale", c == null ? 2 : c.scale);
            cost.add(m);
        }
        List<Map<String, Object>> discount = new ArrayList<>();
        for (int[] d : DISCOUNTS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("numberRegionMin", d[0]);
            m.put("numberRegionMax", d[1]);
            m.put("discount", d[2]);
            discount.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("listCost", cost);
        out.put("listDiscount", discount);
        return out;
    }

    static int discount(int places) {
        int percent = 100;
        for (int[] d : DISCOUNTS) {
            if (places >= d[0] && places <= d[1]) {
                percent = d[2];
            }
        }
        return percent;
    }

    /** The owner or an admin of a group (groupType 1) opens an order for places more members, in hundreds. */
    private static synchronized Object expand(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        JsonObject b = r.json();
        String groupId = b.has("groupId") ? b.get("groupId").getAsString() : "";
        int places = b.has("maxPeople") ? b.get("maxPeople").getAsInt() : 0;
        ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(groupId);
        if (g == null || !g.members.contains(me.userId)) {
            return fail("200404", "群不存在");
        }
        if (GroupEndpoints.level(g, me.userId) == GroupEndpoints.MEMBER) {
            return fail("200403", "只有群主或管理员可以扩容");
        }
        if (places < 100 || places % 100 != 0) {
            return fail("200400", "扩容人数须为100的整数倍");
        }
        if (capacity(groupId) + places > MAX_EXPAND) {
            return fail("200400", "扩容后群人数超过上限");
        }
        Order o = new Order(UUID.randomUUID().toString().replace("-", ""), me.userId, groupId, places);
        BigDecimal share = BigDecimal.valueOf(discount(places)).divide(BigDecimal.valueOf(100));
        List<Map<String, Object>> listCost = new ArrayList<>();
        boolean first = true;
        for (Map.Entry<String, String> e : EXPAND_PRICE.entrySet()) {
            RedPacketEndpoints.Coin c = RedPacketEndpoints.COINS.get(e.getKey());
            BigDecimal due = new BigDecimal(e.getValue()).multiply(BigDecimal.valueOf(places / 100)).multiply(share)
                    .setScale(c == null ? 2 : c.scale, RoundingMode.HALF_UP);
            o.cost.put(e.getKey(), due.toPlainString());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("currency", e.getKey());
            m.put("totalAmount", due.toPlainString());
            m.put("isDefault", first ? 1 : 0);
            m.put("lableStr", discount(places) < 100 ? (100 - discount(places)) + "% OFF" : "");
            listCost.add(m);
            first = false;
        }
        ORDERS.put(o.orderId, o);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderId", o.orderId);
        out.put("listCost", listCost);
        return ok(out);
    }

    /** Fixes the coin and amount of an open order and hands back what the payment service is to settle. */
    private static synchronized Object createOrder(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        JsonObject b = r.json();
        Order o = b.has("id") && !b.get("id").isJsonNull() ? ORDERS.get(b.get("id").getAsString()) : null;
        if (o == null || !o.userId.equals(me.userId)) {
            return fail("200404", "订单不存在");
        }
        String coin = b.has("payCoinType") && !b.get("payCoinType").isJsonNull() ? b.get("payCoinType").getAsString() : "";
        String due = o.cost.get(coin);
        String total = b.has("totalPay") && !b.get("totalPay").isJsonNull() ? b.get("totalPay").getAsString() : "";
        if (due == null) {
            return fail("200400", "不支持的币种");
        }
        if (total.isEmpty() || new BigDecimal(total).compareTo(new BigDecimal(due)) != 0) {
            return fail("200400", "订单金额有误");
        }
        o.payCoin = coin;
        Map<String, Object> payBody = new LinkedHashMap<>();
        payBody.put("orderId", o.orderId);
        payBody.put("currency", coin);
        payBody.put("amount", due);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("bizType", "GROUP_EXPAND");
        out.put("businessCode", "GROUP");
        out.put("payBody", payBody);
        return ok(out);
    }

    /** The owner moves a group to a larger package, paid from the owner's balance with the fund password. */
    private static synchronized Object upgrade(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(String.valueOf(r.param("groupId")));
        if (g == null || !g.members.contains(me.userId)) {
            return fail("200404", "群不存在");
        }
        if (GroupEndpoints.level(g, me.userId) != GroupEndpoints.OWNER) {
            return fail("200403", "只有群主可以升级");
        }
        GroupPackage p = null;
        for (GroupPackage each : PACKAGES) {
            if (each.id.equals(r.param("afterPackageId"))) {
                p = each;
            }
        }
        if (p == null) {
            return fail("200400", "套餐不存在");
        }
        if (capacity(g.id) >= p.number) {
            return fail("200400", "群已是该套餐");
        }
        String stored = MeEndpoints.settings(me).fundPasswordMd5;
        if (stored == null) {
            return fail("010401", "请先设置交易密码");
        }
        String password = r.param("password");
        if (password == null || !stored.equalsIgnoreCase(password)) {
            return fail("010310", "交易密码错误");
        }
        BigDecimal price = new BigDecimal(p.amount);
        BigDecimal balance = GroupEndpoints.balance(me.userId, p.currency);
        if (balance.compareTo(price) < 0) {
            return fail("010307", "账户余额不足");
        }
        GroupEndpoints.setBalance(me.userId, p.currency, balance.subtract(price));
        CAPACITY.put(g.id, p.number);
        return ok(true);
    }
}
