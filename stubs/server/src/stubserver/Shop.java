// Stand-in for the app's backend (the real server is not available): the shop — course packages,
// coupons, orders and payment, the credit mall.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Data (stubs/server/data/shop.json): "scBanners", "courseTypes", "packages" (a course type's
 * packages) with their "packageItems" (what is bought), "coupons", "orders", "goodsTypes", "goods",
 * "addresses", "redemptions"; a user's credits are "users".credits. Paid public classes are read
 * from the home area's "pubclasses" (id, title, paytype 0 = free, price). Picture fields name files served at /files/.
 * Paying only creates the order, unpaid: payment itself is the billing stand-ins' part.
 */
public final class Shop {
    private static final String PUBCLASSES = "pubclasses";
    private static final String WX_APPID = "YOUR_WX_APP_ID", WX_PARTNER = "1900000109", ALI_APPID = "2021000000000000";

    private Shop() { }

    public static void register(StubServer s) {
        Store st = s.store();

        // GkkLbtParam {} -> data [ {picpath} ]
        s.on("getSCLbt", r -> Home.rows(s, st.list("scBanners"), "picpath"));

        // GetSclbParam {} -> data [ {id, dicName, picpath} ]
        s.on("getSclb", r -> Home.rows(s, st.list("courseTypes"), "id", "dicName", "picpath"));

        // GetKctcParam {type} -> data [ {packagename, duration, jsMallpackageEntity [ {id, packgename, price,
        // nowprice, duration, purchtimes, givetimes, sumtimes, description} ]} ]; none: ret 20000
        s.on("getKctc", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.listBy("packages", "typeid", r.str("type"))) {
                JsonObject p = e.getAsJsonObject(), d = Store.pick(p, "packagename", "duration");
                JsonArray items = new JsonArray();
                for (JsonElement i : st.listBy("packageItems", "packageid", Store.str(p, "id"))) {
                    JsonObject item = Store.pick(i.getAsJsonObject(), "id", "packgename", "price", "nowprice",
                            "purchtimes", "givetimes", "description");
                    item.addProperty("duration", Store.str(p, "duration"));
                    item.addProperty("sumtimes", num(item, "purchtimes").add(num(item, "givetimes")).toPlainString());
                    items.add(item);
                }
                d.add("jsMallpackageEntity", items);
                out.add(d);
            }
            if (out.size() == 0) throw new Reply("暂无课程套餐", "20000");
            return out;
        });

        // GetCJParam {sid} -> data [ {id, couponname, money, updatetime, valitime} ]: the user's unexpired coupons
        s.on("getYhj", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.listBy("coupons", "sid", r.userId()))
                if (usable(e.getAsJsonObject())) out.add(Store.pick(e.getAsJsonObject(), "id", "couponname", "money", "updatetime", "valitime"));
            return out;
        });

        // WxPayParam/AliPayParam {cname, discountid, mpid, sid}; WxPayGkkParam/AliPayGkkParam {pubcid, purcherid}
        // -> an unpaid order, and data = what the app hands to WeChat ({appid, partnerid, prepayid, noncestr,
        // timestamp, sign}) or to Alipay (the signed order string)
        s.on("wxPay", r -> wx(packageOrder(st, r)));
        s.on("aliPay", r -> ali(packageOrder(st, r)));
        s.on("wxPayGkk", r -> wx(pubclassOrder(st, r)));
        s.on("aliPayGkk", r -> ali(pubclassOrder(st, r)));

        // MsgParam {sid} -> data [ {coursename, payflag, ordernum, buytime, orderflag, oriprice, prefprice, paidprice} ], newest first
        s.on("getStuOrder", r -> Home.rows(s, newestFirst(st.listBy("orders", "sid", r.userId())), "coursename", "payflag", "ordernum",
                "buytime", "orderflag", "oriprice", "prefprice", "paidprice"));

        // GetXfscCpflParam {} -> data [ {id, dicName} ]
        s.on("getXfscCpfl", r -> Home.rows(s, st.list("goodsTypes"), "id", "dicName"));

        // GetJfSpParam {sort "0" as listed / "1" fewest credits first, typeid ("" all)} -> data [ {id, name, credit, remain, picpath} ]
        s.on("getXfscList", r -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement e : st.list("goods"))
                if (r.str("typeid").isEmpty() || r.str("typeid").equals(Store.str(e.getAsJsonObject(), "typeid"))) goods.add(e.getAsJsonObject());
            if (r.str("sort").equals("1")) goods.sort(Comparator.comparing(g -> num(g, "credit")));
            JsonArray out = new JsonArray();
            goods.forEach(out::add);
            return Home.rows(s, out, "id", "name", "credit", "remain", "picpath");
        });

        // GetJfSpXxxxParam {pid} -> data {picpath, name, credit, description, price, typename}
        s.on("getSpXxxx", r -> {
            JsonObject g = goods(st, r);
            JsonObject d = Home.rows(s, one(g), "picpath", "name", "credit", "description", "price").get(0).getAsJsonObject();
            d.addProperty("typename", Store.str(st.find("goodsTypes", "id", Store.str(g, "typeid")), "dicName"));
            return d;
        });

        // MsgParam {sid} -> data [ {name, mobile, addr} ], the latest first
        s.on("getAddress", r -> Home.rows(s, newestFirst(st.listBy("addresses", "sid", r.userId())), "name", "mobile", "addr"));

        // AddAddressParam {addr, area, mobile, name, remark, sid}
        s.on("addAddress", r -> {
            if (r.str("name").isEmpty() || r.str("mobile").isEmpty() || r.str("addr").isEmpty())
                throw new Reply("请填写完整的收货地址", "10001");
            JsonObject a = Store.pick(r.param, "name", "mobile", "addr", "area", "remark");
            a.addProperty("sid", r.userId());
            st.add("addresses", a);
            return null;
        });

        // BuyXfSpParam {addr, name, phone, pid, sid}: takes the goods' credits from the user and records the redemption
        s.on("buyScWp", r -> {
            synchronized (st) {
                JsonObject g = goods(st, r);
                BigDecimal credits = num(r.user, "credits"), price = num(g, "credit");
                if (num(g, "remain").signum() <= 0) throw new Reply("该商品已兑完", "10001");
                if (credits.compareTo(price) < 0) throw new Reply("学分不足，无法兑换", "10001");
                r.user.addProperty("credits", credits.subtract(price));
                g.addProperty("remain", num(g, "remain").subtract(BigDecimal.ONE));
                JsonObject d = Store.pick(g, "name", "credit", "picpath");
                d.addProperty("sid", r.userId());
                d.addProperty("pid", Store.str(g, "id"));
                d.addProperty("receiver", r.str("name") + "," + r.str("phone") + "," + r.str("addr"));
                d.addProperty("createtime", now());
                st.add("redemptions", d);
            }
            return null;
        });

        // OrderJParam {sid} -> data [ {id, name, credit, createtime, picpath} ], newest first
        s.on("getOrderJ", r -> Home.rows(s, newestFirst(st.listBy("redemptions", "sid", r.userId())), "id", "name", "credit",
                "createtime", "picpath"));
    }

    private static JsonObject packageOrder(Store st, Request r) {
        JsonObject item = st.find("packageItems", "id", r.str("mpid"));
        if (item == null) throw new Reply("课程套餐不存在", "10001");
        BigDecimal price = num(item, "nowprice"), pref = BigDecimal.ZERO;
        if (!r.str("discountid").isEmpty()) {
            JsonObject c = st.find("coupons", "id", r.str("discountid"));
            if (c == null || !r.userId().equals(Store.str(c, "sid")) || !usable(c)) throw new Reply("优惠券不可用", "10001");
            pref = num(c, "money").min(price);
        }
        return order(st, r, Store.str(item, "packgename"), price, pref, r.str("discountid"));
    }

    private static JsonObject pubclassOrder(Store st, Request r) {
        JsonObject c = st.find(PUBCLASSES, "id", r.str("pubcid"));
        if (c == null || "0".equals(Store.str(c, "paytype"))) throw new Reply("该公开课无需购买", "10001");
        return order(st, r, Store.str(c, "title"), num(c, "price"), BigDecimal.ZERO, "");
    }

    private static JsonObject order(Store st, Request r, String name, BigDecimal price, BigDecimal pref, String couponId) {
        synchronized (st) {
            JsonObject o = new JsonObject();
            String id = st.nextId("orders");
            o.addProperty("id", id);
            o.addProperty("ordernum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", Long.parseLong(id) % 10000));
            o.addProperty("sid", r.userId());
            o.addProperty("coursename", name);
            o.addProperty("oriprice", price.toPlainString());
            o.addProperty("prefprice", pref.toPlainString());
            o.addProperty("paidprice", price.subtract(pref).toPlainString());
            o.addProperty("discountid", couponId);
            o.addProperty("payflag", 0);
            o.addProperty("orderflag", 0);
            o.addProperty("buytime", now());
            return st.add("orders", o);
        }
    }

    private static JsonObject wx(JsonObject order) {
        JsonObject d = new JsonObject();
        d.addProperty("appid", WX_APPID);
        d.addProperty("partnerid", WX_PARTNER);
        d.addProperty("prepayid", "wx" + Store.str(order, "ordernum"));
        d.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.addProperty("sign", sign("appid=" + WX_APPID + "&noncestr=" + Store.str(d, "noncestr") + "&package=Sign=WXPay&partnerid="
                + WX_PARTNER + "&prepayid=" + Store.str(d, "prepayid") + "&timestamp=" + Store.str(d, "timestamp")));
        return d;
    }

    private static String ali(JsonObject order) {
        String content = "app_id=" + ALI_APPID + "&out_trade_no=" + Store.str(order, "ordernum") + "&subject="
                + Store.str(order, "coursename") + "&total_amount=" + Store.str(order, "paidprice");
        return content + "&sign=" + sign(content);
    }

    private static String sign(String content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean usable(JsonObject coupon) {
        String until = Store.str(coupon, "valitime");
        return until != null && until.compareTo(now()) > 0;
    }

    private static JsonObject goods(Store st, Request r) {
        JsonObject g = st.find("goods", "id", r.str("pid"));
        if (g == null) throw new Reply("商品不存在", "10001");
        return g;
    }

    private static JsonArray newestFirst(JsonArray records) {
        JsonArray out = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) out.add(records.get(i));
        return out;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static BigDecimal num(JsonObject o, String field) {
        String v = Store.str(o, field);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
