// Stand-in for the mall backend's order and after-sales endpoints.
package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static mall.Mall.*;

class OrderApi {
    // refund list tabs: 1 in progress, 2 ended (any other status: all)
    static final List<String> OPEN = Arrays.asList("10", "20", "21", "40"), ENDED = Arrays.asList("30", "31", "50");

    static void init() {
        // order_status is a list tab's code: 0 all, 10 to pay, 20 to ship (20, 21), 30 shipped (30, 31),
        // 50 completed (40, 50), 60 closed (60-62)
        on("webapi/order/getSellerOrderList", r -> {
            String st = r.s("order_status"), kw = r.s("keyword");
            List<JsonObject> list = where("orders", "seller_id", r.s("seller_id")).stream()
                    .filter(o -> st.isEmpty() || st.equals("0") || st.equals(tab(s(o, "status"))))
                    .filter(o -> kw.isEmpty() || (s(o, "order_no") + s(o, "accept_name") + s(o, "mobile") + o.get("goods")).contains(kw))
                    .sorted(newest("create_time")).collect(Collectors.toList());
            return okReply(page(list, r.i("pageIndex", 1)));
        });
        on("webapi/order/getOrderById", r -> {
            JsonObject o = row("orders", "id", r.s("order_id"));
            if (o == null) {
                return failReply("订单不存在");
            }
            JsonObject d = o.deepCopy();
            d.addProperty("proviceStr", s(row("areas", "area_id", s(o, "province")), "area_name"));
            d.addProperty("cityStr", s(row("areas", "area_id", s(o, "city")), "area_name"));
            d.addProperty("areaStr", s(row("areas", "area_id", s(o, "area")), "area_name"));
            for (JsonElement g : d.getAsJsonArray("goods")) {
                for (JsonObject f : where("refunds", "order_id", s(o, "id"))) {
                    if (s(f, "goods_id").equals(s(g.getAsJsonObject(), "goods_id"))) {
                        g.getAsJsonObject().add("goods_status", f.get("goods_status"));
                    }
                }
            }
            return okReply(d);
        });
        on("webapi/order/setSellerNote", r -> {
            JsonObject o = row("orders", "id", r.s("order_id"));
            if (o == null) {
                return failReply("订单不存在");
            }
            o.addProperty("note", r.s("seller_note"));
            return okReply("");
        });
        on("webapi/order/getDelayDaysSet", r -> okReply(rows("delay_days")));
        on("webapi/order/checkDelay", r -> {
            JsonObject o = row("orders", "id", r.s("order_id"));
            if (o == null || !tab(s(o, "status")).equals("30")) {
                return failReply("该订单不能延长收货");
            }
            if (r.i("days", 0) <= 0) {
                return failReply("请选择延长天数");
            }
            o.addProperty("status", 30);
            o.addProperty("delay_receipt", "1");
            o.addProperty("delay_days", r.s("days"));
            return okReply("", "已延长收货" + r.s("days") + "天");
        });
        on("webapi/send_goods/getSendOrderinfo", r -> {
            JsonObject o = row("orders", "id", r.s("order_id"));
            return o == null || !tab(s(o, "status")).equals("20") ? failReply("该订单不能发货")
                    : okReply(obj("id", s(o, "id"), "order_no", s(o, "order_no"), "pay_time", s(o, "pay_time"), "delivery_name", s(o, "delivery_name")));
        });
        on("webapi/send_goods/getFreightCompany", r -> okReply(rows("freight_companies")));
        on("webapi/send_goods/sendDeliveGoods", r -> {
            JsonObject o = row("orders", "id", r.s("order_id"));
            JsonObject company = row("freight_companies", "id", r.s("freight_id"));
            if (o == null || !tab(s(o, "status")).equals("20")) {
                return failReply("该订单不能发货");
            }
            if (company == null) {
                return failReply("请选择物流公司");
            }
            if (r.s("delivery_code").isEmpty()) {
                return failReply("请填写物流单号");
            }
            o.addProperty("status", 30);
            o.addProperty("send_time", now());
            o.addProperty("freight_id", r.s("freight_id"));
            o.addProperty("delivery_code", r.s("delivery_code"));
            rows("freight_traces").add(obj("order_id", s(o, "id"), "AcceptTime", now(), "AcceptStation", "卖家已发货，" + s(company, "freight_name") + "待揽件"));
            return okReply("", "发货成功");
        });
        // Traces newest first; State 2 on the way, 3 signed for (received or completed)
        on("webapi/send_goods/getFreight", r -> {
            JsonObject o = row("orders", "id", r.s("order_id"));
            if (o == null) {
                return failReply("订单不存在");
            }
            JsonObject company = row("freight_companies", "id", s(o, "freight_id"));
            JsonObject fc = company == null ? null : company.deepCopy();
            if (fc != null) {
                fc.addProperty("delivery_code", s(o, "delivery_code"));
            }
            List<JsonObject> traces = where("freight_traces", "order_id", s(o, "id")).stream()
                    .sorted(newest("AcceptTime")).collect(Collectors.toList());
            String st = tab(s(o, "status"));
            return okReply(obj("Success", fc != null, "State", st.equals("50") ? 3 : 2, "LogisticCode", s(o, "delivery_code"),
                    "freight_company", fc, "goods_img", s(o.getAsJsonArray("goods").get(0).getAsJsonObject(), "img"), "Traces", traces));
        });
        on("webapi/refund/refund_list", r -> {
            String st = r.s("status"), kw = r.s("keyword");
            List<JsonObject> list = where("refunds", "seller_id", r.s("seller_id")).stream()
                    .filter(f -> !(st.equals("1") || st.equals("2")) || (st.equals("1") ? OPEN : ENDED).contains(s(f, "goods_status")))
                    .sorted(newest("time"))
                    .map(OrderApi::refundRow).filter(f -> kw.isEmpty() || (s(f, "order_no") + s(f, "goods_name")).contains(kw))
                    .collect(Collectors.toList());
            return okReply(page(list, r.i("page", 1)));
        });
        on("webapi/refund/getRefundInfo", r -> {
            JsonObject f = row("refunds", "id", r.s("refund_id"));
            if (f == null) {
                return failReply("退款申请不存在");
            }
            JsonObject o = row("orders", "id", s(f, "order_id")), g = goods(o, s(f, "goods_id")), d = f.deepCopy();
            JsonArray img = new JsonArray();
            for (JsonElement p : f.getAsJsonArray("img")) {
                img.add("http://img.example/" + p.getAsString());
            }
            d.add("img", img);
            for (String k : new String[]{"order_no", "create_time", "pay_time"}) {
                d.addProperty(k, s(o, k));
            }
            d.addProperty("goods_name", s(g, "goods_array"));
            d.addProperty("goods_img", s(g, "img"));
            d.addProperty("real_price", s(g, "goods_price"));
            d.addProperty("goods_nums", s(g, "goods_nums"));
            return okReply(d);
        });
        // after-sales answer: 1 agree (the buyer returns the goods), 2 refuse
        on("webapi/refund/afterSales", r -> answer(r.s("refund_id"), "10", r.i("dispose_id", 0), 3));
        // returned-goods answer: 1 refund, 2 not received / 3 return not as described: refuse
        on("webapi/refund/disposeRefund", r -> answer(r.s("refund_id"), "21", r.i("dis_refund_id", 0), 4));
    }

    static Reply answer(String id, String from, int choice, int max) {
        JsonObject f = row("refunds", "id", id);
        if (f == null || !s(f, "goods_status").equals(from)) {
            return failReply("该退款申请已处理");
        }
        if (choice < 1 || choice >= max) {
            return failReply("请选择处理结果");
        }
        String cloud = s(f, "is_cloud");
        f.addProperty("goods_status", choice > 1 ? (cloud.equals("1") ? 31 : 30) : from.equals("10") ? 20 : 50);
        if (from.equals("10")) {
            f.addProperty("radio", choice);
        }
        return okReply("", "处理成功");
    }

    static String tab(String status) {
        return status.equals("40") ? "50" : status.matches("\\d\\d") ? status.charAt(0) + "0" : status;
    }

    static JsonObject goods(JsonObject order, String goodsId) {
        for (JsonElement g : order.getAsJsonArray("goods")) {
            if (s(g.getAsJsonObject(), "goods_id").equals(goodsId)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    // a refund as the list rows read it: id is the order's (remarks go to the order), refund_id the refund's
    static JsonObject refundRow(JsonObject f) {
        JsonObject o = row("orders", "id", s(f, "order_id")), g = goods(o, s(f, "goods_id"));
        return obj("id", s(o, "id"), "refund_id", s(f, "id"), "order_no", s(o, "order_no"), "create_time", s(o, "create_time"),
                "img", s(g, "img"), "goods_name", s(g, "goods_array"), "real_price", s(g, "goods_price"), "goods_nums", s(g, "goods_nums"),
                "real_amount", s(o, "real_amount"), "amount", s(f, "refund_amount"), "goods_status", f.get("goods_status"),
                "is_cloud", f.get("is_cloud"));
    }
}
