// Stand-in for the mall backend's POS endpoints: goods search and scan, offline sales, purchases, figures and report pages.
package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static mall.Mall.*;

class PosApi {
    static void init() {
        on("SearchGoods.addGoods", r -> dataReply(0, "操作成功", goods(r.s("seller_id")).stream()
                .filter(g -> s(g, "name").contains(r.s("keyword")) || s(g, "code").equals(r.s("keyword")))
                .map(PosApi::info).collect(Collectors.toList())));
        on("SearchGoods.scanGoods", r -> dataReply(0, "操作成功", goods(r.s("seller_id")).stream()
                .filter(g -> !r.s("code").isEmpty() && s(g, "code").equals(r.s("code"))).map(PosApi::info).collect(Collectors.toList())));
        on("User.salesAccount", r -> account(r, "pos_sales", -1));
        on("User.purchaseAccount", r -> account(r, "pos_purchases", 1));
        on("Info.getSalesAccount", r -> {
            String from = day(1 - r.i("date", 1));
            List<JsonObject> sales = since("pos_sales", r.s("id"), from), buys = since("pos_purchases", r.s("id"), from);
            int stock = goods(r.s("id")).stream().mapToInt(g -> Integer.parseInt(s(g, "store_nums"))).sum();
            return dataReply(0, "操作成功", new JsonObject[]{obj("sa_summoney", sum(sales), "sa_sumnum", "" + sales.size(),
                    "pa_summoney", sum(buys), "pa_sumnum", "" + buys.size(), "stock", "" + stock)});
        });
        on("seller/sheet/report_sales", r -> page("销售报表", "<p>合计：¥" + sum(where("pos_sales", "seller_id", r.s("seller_id")))
                + "</p>" + table(where("pos_sales", "seller_id", r.s("seller_id")), "日期,客户,数量,金额,备注", "create_time", "buyer", "nums", "sum_money", "remark")));
        on("seller/sheet/report_purchase", r -> page("采购报表", "<p>合计：¥" + sum(where("pos_purchases", "seller_id", r.s("seller_id")))
                + "</p>" + table(where("pos_purchases", "seller_id", r.s("seller_id")), "日期,供应商,数量,金额,备注", "create_time", "supplier", "nums", "sum_money", "remark")));
        on("seller/sheet/report_stock", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : goods(r.s("seller_id"))) {
                rows.add(obj("name", s(g, "name"), "in", moved("pos_purchases", g), "out", moved("pos_sales", g), "stock", s(g, "store_nums")));
            }
            return page("库存对账", table(rows, "商品,进货,销售,库存", "name", "in", "out", "stock"));
        });
        on("seller/reporting/asset", r -> page("资金流水", "<p>账户余额：¥" + s(seller(r.s("seller_id")), "balance") + "</p>"
                + table(where("bills", "seller_id", r.s("seller_id")), "时间,流水号,摘要,金额", "create_time", "sn", "name", "money")));
        on("seller/withdraw/withdrawals_list", r -> page("提现记录", table(where("bills", "seller_id", r.s("seller_id")).stream()
                .filter(b -> s(b, "status").equals("31")).collect(Collectors.toList()), "时间,流水号,收款账户,金额", "create_time", "sn", "account", "money")));
        on("seller/goods_cloud/cloud_mall", r -> page("云商城", table(where("cloud_goods", "status", "1"), "商品,售价,佣金,库存",
                "name", "sell_price", "commission", "store_nums")));
    }

    static List<JsonObject> goods(String sellerId) {
        return where("goods", "seller_id", sellerId);
    }

    static JsonObject info(JsonObject g) {
        return obj("id", s(g, "id"), "name", s(g, "name"), "market_price", s(g, "market_price").isEmpty() ? "0" : s(g, "market_price"),
                "cost_price", s(g, "cost_price").isEmpty() ? "0" : s(g, "cost_price"), "store_nums", s(g, "store_nums"),
                "unit", s(g, "unit"), "code", s(g, "code"), "img", s(g, "img"));
    }

    // sell = {seller_id, create_time, nums, sum_money, remark, buyer|supplier, goods_arr:[{goods_id, num, price, goods_name}]}
    static Reply account(Req r, String table, int sign) throws Exception {
        JsonObject sell = new JsonParser().parse(r.s("sell")).getAsJsonObject();
        JsonArray arr = sell.getAsJsonArray("goods_arr");
        if (arr == null || arr.size() == 0) {
            return dataReply(1, "请选择商品", "");
        }
        for (JsonElement e : arr) {
            JsonObject g = row("goods", "id", s(e.getAsJsonObject(), "goods_id"));
            int num = Integer.parseInt(s(e.getAsJsonObject(), "num"));
            if (g == null || !s(g, "seller_id").equals(s(sell, "seller_id"))) {
                return dataReply(1, "商品不存在", "");
            }
            if (num <= 0 || sign < 0 && num > Integer.parseInt(s(g, "store_nums"))) {
                return dataReply(1, s(g, "name") + "数量不正确或库存不足", "");
            }
        }
        for (JsonElement e : arr) {
            JsonObject g = row("goods", "id", s(e.getAsJsonObject(), "goods_id"));
            g.addProperty("store_nums", "" + (Integer.parseInt(s(g, "store_nums")) + sign * Integer.parseInt(s(e.getAsJsonObject(), "num"))));
        }
        sell.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(s(sell, "create_time"))));
        insert(table, sell);
        return dataReply(0, "保存成功", "");
    }

    static List<JsonObject> since(String table, String sellerId, String from) {
        return where(table, "seller_id", sellerId).stream().filter(o -> s(o, "create_time").compareTo(from) >= 0
                && s(o, "create_time").compareTo(today() + " 24") < 0).collect(Collectors.toList());
    }

    static String sum(List<JsonObject> list) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : list) {
            sum = sum.add(new BigDecimal(s(o, "sum_money")));
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    // quantity of the goods in all sales or purchases
    static int moved(String table, JsonObject g) {
        int n = 0;
        for (JsonObject o : where(table, "seller_id", s(g, "seller_id"))) {
            for (JsonElement e : o.getAsJsonArray("goods_arr")) {
                n += s(e.getAsJsonObject(), "goods_id").equals(s(g, "id")) ? Integer.parseInt(s(e.getAsJsonObject(), "num")) : 0;
            }
        }
        return n;
    }

    static String table(List<JsonObject> list, String heads, String... fields) {
        if (list.isEmpty()) {
            return "<p>暂无数据</p>";
        }
        StringBuilder sb = new StringBuilder("<table><tr><th>").append(heads.replace(",", "</th><th>")).append("</th></tr>");
        for (JsonObject o : list) {
            sb.append("<tr>");
            for (String f : fields) {
                sb.append("<td>").append(s(o, f)).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.append("</table>").toString();
    }
}
