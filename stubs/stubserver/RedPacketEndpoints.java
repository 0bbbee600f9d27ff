// Stand-in server's full-site red-packet endpoints (part of the backend stand-in): the smallest full-site packet per
// coin, the user's balances per coin (from GroupEndpoints.BALANCES, the same balances chat packets are paid from and
// grabbed into), the paying accounts of a coin, the coin icons, and sending a full-site packet paid with the fund
// password (MeEndpoints.Settings.fundPasswordMd5).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class RedPacketEndpoints {

    /** A coin a red packet may be paid in: name, symbol, decimals, smallest full-site total, per-packet limits. */
    public static final class Coin {
        final String currency, name, symbol;
        final int scale;
        final String fullSiteMin, perPacketMin, perPacketMax;

        Coin(String currency, String name, String symbol, int scale, String fullSiteMin, String perPacketMin, String perPacketMax) {
            this.currency = currency;
            this.name = name;
            this.symbol = symbol;
            this.scale = scale;
            this.fullSiteMin = fullSiteMin;
            this.perPacketMin = perPacketMin;
            this.perPacketMax = perPacketMax;
        }
    }

    /** The coins the stand-in knows, the full-site packet's default coin first. */
    public static final Map<String, Coin> COINS = new LinkedHashMap<>();

    static {
        COINS.put("USDT", new Coin("USDT", "Tether", "USDT", 2, "20", "0.01", "200"));
        COINS.put("ZY", new Coin("ZY", "指云币", "ZY", 4, "100", "0.1", "1000"));
    }

    /** How long a full-site packet may be grabbed. */
    static final long VALID_MILLIS = 24L * 3600 * 1000;

    private RedPacketEndpoints() {
    }

    static void register() {
        route("/api/comm/red/envelopes/redStackMin", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Coin c : COINS.values()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("currency", c.currency);
                m.put("redEnvelopeMinVol", c.fullSiteMin);
                out.add(m);
            }
            return ok(out);
        });
        route("/api/account/getMyBalanceList", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String only = r.param("currency");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Coin c : COINS.values()) {
                if (only != null && !only.isEmpty() && !only.equalsIgnoreCase(c.currency)) {
                    continue;
                }
                String balance = GroupEndpoints.balance(me.userId, c.currency).setScale(c.scale, java.math.RoundingMode.DOWN).toPlainString();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("currency", c.currency);
                m.put("currencyName", c.name);
                m.put("symbol", c.symbol);
                m.put("scale", c.scale);
                m.put("balance", balance);
                m.put("redEnvelopeMinVol", c.perPacketMin);
                m.put("redEnvelopeMaxVol", c.perPacketMax);
                m.put("minTransferVol", c.perPacketMin);
                m.put("maxTransferVol", balance);
                out.add(m);
            }
            return ok(out);
        });
        route("/api/account/getTransferAmountList/didi", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Coin c = r.param("currency") == null ? null : COINS.get(r.param("currency"));
            List<Map<String, Object>> out = new ArrayList<>();
            if (c != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("accountType", "1");
                m.put("accountName", "资金账户");
                m.put("currency", c.currency);
                m.put("amount", GroupEndpoints.balance(me.userId, c.currency).toPlainString());
                out.add(m);
            }
            return ok(out);
        });
        // no coin icons are configured on the stand-in
        route("/api/base/commodity/icons/currency", r -> ok(new LinkedHashMap<String, String>()));
        route("/api/redpacket/redpacket/sendFullSiteRedPacket", RedPacketEndpoints::sendFullSite);
    }

    /** Pays every coin of the packet from the sender's balances, all or none. */
    private static synchronized Object sendFullSite(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        JsonObject b = r.json();
        String stored = MeEndpoints.settings(me).fundPasswordMd5;
        if (stored == null) {
            return fail("010401", "请先设置交易密码");
        }
        if (!b.has("password") || !stored.equalsIgnoreCase(b.get("password").getAsString())) {
            return fail("010310", "交易密码错误");
        }
        int count = b.has("sendCount") ? b.get("sendCount").getAsInt() : 0;
        JsonArray coins = b.has("currencies") && b.get("currencies").isJsonArray() ? b.getAsJsonArray("currencies") : new JsonArray();
        if (count <= 0 || coins.size() == 0) {
            return fail("200400", "红包参数错误");
        }
        List<String> currencies = new ArrayList<>();
        List<BigDecimal> amounts = new ArrayList<>();
        for (JsonElement e : coins) {
            JsonObject o = e.getAsJsonObject();
            String currency = o.has("currencyType") ? o.get("currencyType").getAsString() : "";
            Coin c = COINS.get(currency);
            if (c == null) {
                return fail("200400", "不支持的币种");
            }
            BigDecimal amount = o.has("receiveAmount") ? o.get("receiveAmount").getAsBigDecimal() : BigDecimal.ZERO;
            // the first coin is the default one, with its full-site smallest total
            if (currencies.isEmpty() && amount.compareTo(new BigDecimal(c.fullSiteMin)) < 0) {
                return fail("200400", "全站红包最少" + c.fullSiteMin + c.currency);
            }
            if (amount.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(count))) < 0) {
                return fail("200400", "单个红包不能少于0.01" + c.currency);
            }
            if (GroupEndpoints.balance(me.userId, currency).compareTo(amount) < 0) {
                return fail("010307", c.currency + "余额不足");
            }
            currencies.add(currency);
            amounts.add(amount);
        }
        String greetings = b.has("greetings") ? b.get("greetings").getAsString() : "";
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < currencies.size(); i++) {
            GroupEndpoints.Packet p = GroupEndpoints.send(me.userId, "LUCKY", currencies.get(i), amounts.get(i), count,
                    greetings, null, VALID_MILLIS);
            if (p == null) {
                return fail("200400", "红包金额过小");
            }
            FULL_SITE.add(p.id);
            ids.add(p.id);
        }
        return ok(ids);
    }

    /** Ids of the packets sent as full-site packets, in order. */
    public static final List<String> FULL_SITE = new java.util.concurrent.CopyOnWriteArrayList<>();
}
