// Stand-in for the mall backend's marketing, report, statistics, comment and promotion endpoints.
package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static mall.Mall.*;

class MarketApi {
    static void init() {
        // coupons and limited purchases by state: 1 not started, 2 running, 3 ended
        on("webapi/coupon/showCoupon", r -> okReply(page(byState("coupons", r, "add_time", now()), r.i("page", 1))));
        on("webapi/coupon/delCoupon", r -> remove("coupons", r.s("coupon_id"), "优惠券不存在"));
        on("webapi/coupon/addCoupon", r -> saveCoupon(null, data(r)));
        on("webapi/coupon/editCoupon", r -> {
            JsonObject d = data(r), c = row("coupons", "id", s(d, "coupon_id"));
            return c == null ? failReply("优惠券不存在") : state(c, now()) != 1 ? failReply("优惠券已开始，不能编辑") : saveCoupon(c, d);
        });
        on("webapi/member/getSellerFans", r -> okReply(page(where("fans", "seller_id", r.s("seller_id")).stream()
                .filter(f -> s(f, "true_name").contains(r.s("kw"))).map(f -> {
                    JsonObject o = f.deepCopy();
                    o.add("timeformat", f.get("time"));
                    return o;
                }).collect(Collectors.toList()), r.i("page", 1))));
        on("webapi/coupon/putCoupon", r -> {
            JsonObject d = data(r), c = row("coupons", "id", s(d, "coupon_id"));
            String[] users = s(d, "user_ids").split(",\\s*");
            int sent = Integer.parseInt(s(c, "send_num")) + users.length;
            if (sent > Integer.parseInt(s(c, "totle_num"))) {
                return failReply("优惠券剩余数量不足");
            }
            c.addProperty("send_num", "" + sent);
            for (String u : users) {
                insert("user_coupons", obj("coupon_id", s(c, "id"), "user_id", u, "seller_id", s(c, "seller_id"), "time", now()));
            }
            return okReply("", "发放成功");
        });
        on("webapi/coupon/getSellerVisit", MarketApi::visits);
        on("webapi/limited_purchase/home", r -> okReply(page(byState("limited_purchases", r, "create_time", today()), r.i("page", 1))));
        on("webapi/limited_purchase/del_activity", r -> remove("limited_purchases", r.s("activity_id"), "活动不存在"));
        on("webapi/limited_purchase/add_activity", MarketApi::saveActivity);
        on("webapi/limited_purchase/avtivity_show", r -> {
            JsonObject a = row("limited_purchases", "id", r.s("avtivity_id"));
            if (a == null) {
                return failReply("活动不存在");
            }
            a = a.deepCopy();
            for (JsonElement e : a.getAsJsonArray("goodsData")) {
                JsonObject g = e.getAsJsonObject(), goods = row("goods", "id", s(g, "goods_id"));
                for (String[] f : new String[][]{{"thumb", "img"}, {"store_nums", "store_nums"}, {"category_one", "one_category"},
                        {"category_two", "two_category"}, {"is_del", "is_del"}, {"sell_price", "sell_price"}}) {
                    g.addProperty(f[0], s(goods, f[1]));
                }
            }
            return okReply(a);
        });
        on("webapi/limited_purchase/xianGouOrderReport", MarketApi::orderReport);
        on("webapi/limited_purchase/xianGouGoodsReport", MarketApi::goodsReport);
        on("webapi/comment/getAllComment", MarketApi::comments);
        on("webapi/generalize/shopGeneralize", r -> okReply(obj("img", qr("upload/qrcode/shop_" + r.s("seller_id") + ".png",
                "http://mall.example/wesite/index.php?controller=site&action=home&seller_id=" + r.s("seller_id")))));
        on("webapi/generalize/registerGeneralize", r -> {
            String url = "http://mall.example/wesite/index.php?controller=site&action=register&from_uid=" + r.s("seller_id");
            return okReply(obj("img", qr("upload/qrcode/register_" + r.s("seller_id") + ".png", url), "url", url));
        });
        on("seller/seckill/seckill_list", r -> {
            StringBuilder sb = new StringBuilder("<ul>");
            for (JsonObject k : where("seckills", "seller_id", r.s("seller_id"))) {
                JsonObject g = row("goods", "id", s(k, "goods_id"));
                sb.append("<li><img src=\"/").append(s(g, "img")).append("\">").append(s(g, "name")).append(" 秒杀价¥").append(s(k, "seckill_price"))
                        .append(" 原价¥").append(s(g, "sell_price")).append(" 限量").append(s(k, "nums")).append("件 ")
                        .append(s(k, "start_time")).append("~").append(s(k, "end_time").substring(11)).append("</li>");
            }
            return page("微秒杀", sb.length() == 4 ? "<p>暂无秒杀活动</p>" : sb + "</ul>");
        });
    }

    static JsonObject data(Req r) {
        return new JsonParser().parse(r.s("data")).getAsJsonObject();
    }

    /** 1 before start, 2 from start to end, 3 after end; now is compared as text with the row's start/end date. */
    static int state(JsonObject o, String now) {
        return now.compareTo(s(o, "start_date")) < 0 ? 1 : now.compareTo(s(o, "end_date")) <= 0 ? 2 : 3;
    }

    static List<JsonObject> byState(String table, Req r, String sort, String now) {
        return where(table, "seller_id", r.s("seller_id")).stream().filter(o -> r.s("type").equals("" + state(o, now)))
                .sorted(newest(sort)).collect(Collectors.toList());
    }

    static Reply remove(String table, String id, String missing) {
        JsonObject o = row(table, "id", id);
        return o != null && rows(table).remove(o) ? okReply("", "删除成功") : failReply(missing);
    }

    static Reply saveCoupon(JsonObject c, JsonObject d) {
        for (String k : new String[]{"start_date", "end_date"}) {
            d.addProperty(k, s(d, k).length() == 16 ? s(d, k) + ":00" : s(d, k));
        }
        if (s(d, "end_date").compareTo(s(d, "start_date")) <= 0) {
            return failReply("结束时间必须晚于开始时间");
        }
        if (new BigDecimal(s(d, "coupon_value")).compareTo(new BigDecimal(s(d, "money"))) >= 0) {
            return failReply("面值必须小于满足金额");
        }
        if (c == null) {
            c = insert("coupons", obj("send_num", "0", "used_num", "0", "add_time", now(), "is_type", "1", "is_show", "1"));
        }
        for (String k : new String[]{"seller_id", "name", "coupon_value", "money", "totle_num", "goods_id", "start_date", "end_date"}) {
            c.add(k, d.get(k));
        }
        c.addProperty("update_time", now());
        return okReply("", "保存成功");
    }

    static Reply saveActivity(Req r) {
        JsonObject d = data(r);
        JsonArray goods = d.getAsJsonArray("goodsData");
        if (goods.size() == 0) {
            return failReply("请选择商品");
        }
        if (s(d, "end_date").compareTo(s(d, "start_date")) < 0 || s(d, "end_time").compareTo(s(d, "start_time")) <= 0) {
            return failReply("结束时间必须晚于开始时间");
        }
        for (JsonElement e : goods) {
            JsonObject g = row("goods", "id", s(e.getAsJsonObject(), "goods_id"));
            if (Integer.parseInt(s(e.getAsJsonObject(), "nums")) > Integer.parseInt(s(g, "store_nums"))) {
                return failReply(s(g, "name") + "的活动数量超过库存");
            }
        }
        JsonObject a = s(d, "activity_id").isEmpty()
                ? insert("limited_purchases", obj("create_time", now(), "activity_type", "1", "is_del", "0", "goodsData", new JsonArray()))
                : row("limited_purchases", "id", s(d, "activity_id"));
        for (String k : new String[]{"seller_id", "activity_name", "start_date", "end_date", "start_time", "end_time", "purchase_quantity"}) {
            a.add(k, d.get(k));
        }
        JsonArray old = a.getAsJsonArray("goodsData");
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            String sold = "0";
            for (JsonElement o : old) {
                sold = s(o.getAsJsonObject(), "goods_id").equals(s(g, "goods_id")) ? s(o.getAsJsonObject(), "purchased_nums") : sold;
            }
            g.addProperty("id", a.get("id").getAsString() + "_" + s(g, "goods_id"));
            g.addProperty("activity_id", a.get("id").getAsString());
            g.addProperty("purchased_nums", sold);
        }
        a.add("goodsData", goods);
        a.addProperty("img", s(row("goods", "id", s(goods.get(0).getAsJsonObject(), "goods_id")), "img"));
        return okReply("", "保存成功");
    }

    /** Limited-purchase orders of the seller, in a startDate..endDate range and/or with a keyword. */
    static Reply orderReport(Req r) {
        String from = r.s("startDate"), to = r.s("endDate") + "~", kw = r.s("keyword");
        BigDecimal money = BigDecimal.ZERO;
        JsonArray data = new JsonArray();
        for (JsonObject o : where("orders", "seller_id", r.s("seller_id"))) {
            String t = s(o, "create_time");
            if (s(o, "activity_id").isEmpty() || t.compareTo(from) < 0 || t.compareTo(to) > 0 || !(s(o, "order_no") + o.get("goods")).contains(kw)) {
                continue;
            }
            JsonArray pic = new JsonArray();
            int num = 0;
            for (JsonElement g : o.getAsJsonArray("goods")) {
                pic.add(obj("thumb", s(g.getAsJsonObject(), "img")));
                num += g.getAsJsonObject().get("goods_nums").getAsInt();
            }
            money = money.add(new BigDecimal(s(o, "real_amount")));
            data.add(obj("order_id", s(o, "id"), "order_no", s(o, "order_no"), "create_time", t, "status", s(o, "pay_time").isEmpty() ? "0" : "1",
                    "real_amount", s(o, "real_amount"), "num", num, "pic", pic));
        }
        return okReply(obj("money", money.intValue(), "nums", data.size(), "data", data));
    }

    /** The goods of the seller's limited purchases; type 1 by sales, 2 newest first, 3 by stock left. */
    static Reply goodsReport(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : where("limited_purchases", "seller_id", r.s("seller_id"))) {
            for (JsonElement e : a.getAsJsonArray("goodsData")) {
                JsonObject g = e.getAsJsonObject(), goods = row("goods", "id", s(g, "goods_id"));
                if (s(goods, "name").contains(r.s("keyword"))) {
                    list.add(obj("thumb", s(goods, "img"), "name", s(goods, "name"), "seller_cid", s(goods, "seller_cid"),
                            "first", s(goods, "one_category"), "second", s(goods, "two_category"), "nums", s(g, "nums"),
                            "purchased_nums", s(g, "purchased_nums"), "activity_price", s(g, "activity_price"),
                            "start_time", s(a, "start_date"), "end_time", s(a, "end_date"), "even_start_time", s(a, "start_time"),
                            "even_end_time", s(a, "end_time"), "create_time", s(a, "create_time")));
                }
            }
        }
        String type = r.s("type");
        Comparator<JsonObject> by = type.equals("1") ? Comparator.comparing((JsonObject o) -> -Integer.parseInt(s(o, "purchased_nums")))
                : type.equals("2") ? newest("create_time")
                : type.equals("3") ? Comparator.comparing((JsonObject o) -> Integer.parseInt(s(o, "purchased_nums")) - Integer.parseInt(s(o, "nums")))
                : (a, b) -> 0;
        list.sort(by);
        return okReply(list);
    }

    /** Visitors per day from date1 to date2 (y-M-d; the last 30 days when empty). */
    static Reply visits(Req r) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d"), out = new SimpleDateFormat("yyyy-MM-dd");
        String from = r.s("date1").isEmpty() ? day(-30) : out.format(in.parse(r.s("date1")));
        String to = r.s("date2").isEmpty() ? today() : out.format(in.parse(r.s("date2")));
        Map<String, JsonArray> days = new LinkedHashMap<>();
        List<JsonObject> list = where("visitors", "seller_id", r.s("seller_id")).stream()
                .filter(v -> s(v, "time").compareTo(from) >= 0 && s(v, "time").compareTo(to + "~") <= 0)
                .sorted(newest("time")).collect(Collectors.toList());
        for (JsonObject v : list) {
            days.computeIfAbsent(s(v, "time").substring(0, 10), k -> new JsonArray()).add(s(v, "nickname") + "  " + s(v, "time").substring(11, 16));
        }
        long n = (out.parse(to).getTime() - out.parse(from).getTime()) / 86400000 + 1;
        return okReply(obj("data1", days.keySet(), "data", days.values(), "average", Math.round(list.size() / (double) n), "tVisit", list.size()));
    }

    static Reply comments(Req r) {
        List<JsonObject> all = where("comments", "seller_id", r.s("seller_id")).stream()
                .filter(c -> (s(c, "goods_name") + s(c, "content")).contains(r.s("keywords")))
                .sorted(newest("time")).collect(Collectors.toList());
        JsonArray data = new JsonArray();
        for (JsonObject c : page(all, r.i("page", 1))) {
            data.add(obj("goods_img", s(row("goods", "id", s(c, "goods_id")), "img"), "goods_name", s(c, "goods_name"),
                    "contents", s(c, "content"), "point", s(c, "point"), "member_name", s(c, "user_name"), "time", s(c, "time")));
        }
        double avg = all.stream().mapToInt(c -> Integer.parseInt(s(c, "point"))).average().orElse(0);
        JsonObject info = obj("average", String.format("%.1f", avg), "overall_score", "" + all.size(), "data", data);
        return json(obj("code", data.size() == 0 ? 1 : 0, "msg", data.size() == 0 ? "暂无更多评价" : "操作成功", "info", info));
    }

    /** Draws a QR code of text and serves it at path; returns the path. */
    static String qr(String path, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        files.put(path, png(img));
        return path;
    }
}
