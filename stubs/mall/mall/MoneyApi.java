// Stand-in for the mall backend's money endpoints: bills, and the withdrawal and receiving-account pages.
package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static mall.Mall.*;

class MoneyApi {
    // bill search types: 1 own goods sales, 2 cloud goods sales, 3 withdrawals, 4 returns
    static final String[][] TYPES = {{}, {"10"}, {"20"}, {"31"}, {"11", "21"}};

    static void init() {
        on("webapi/seller_bill/sellerBill", r -> {
            String kw = r.s("keywords");
            List<JsonObject> all = where("bills", "seller_id", r.s("seller_id")).stream()
                    .sorted(newest("create_time")).collect(Collectors.toList());
            List<JsonObject> list = all.stream().filter(b -> !r.has("type") || Arrays.asList(TYPES[r.i("type", 0)]).contains(s(b, "status")))
                    .filter(b -> kw.isEmpty() || (s(b, "sn") + s(b, "name") + s(b, "money") + s(b, "account") + s(b, "create_time")).contains(kw))
                    .collect(Collectors.toList());
            List<JsonObject> rows = page(list, r.i("page", 1));
            String msg = rows.isEmpty() ? "没有更多账单了" : "操作成功";
            if (r.has("keywords")) {
                return okReply(rows, msg);
            }
            JsonArray months = new JsonArray();
            JsonObject month = null;
            for (JsonObject b : rows) {
                String m = s(b, "create_time").substring(0, 7);
                if (month == null || !s(month, "key").equals(m)) {
                    BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
                    for (JsonObject o : all) {
                        if (s(o, "create_time").startsWith(m)) {
                            BigDecimal v = new BigDecimal(s(o, "money")).abs();
                            in = s(o, "type").equals("1") ? in.add(v) : in;
                            out = s(o, "type").equals("1") ? out : out.add(v);
                        }
                    }
                    month = obj("key", m, "time", m.replace("-", "年") + "月", "rMoney", in.toString(), "cMoney", out.toString(), "data", new JsonArray());
                    months.add(month);
                }
                month.getAsJsonArray("data").add(b);
            }
            return okReply(months, msg);
        });
        on("webapi/seller_bill/billDetail", r -> {
            JsonObject b = row("bills", "id", r.s("bill_id"));
            return b == null ? failReply("账单不存在") : okReply(b);
        });
        on("seller/withdraw/withdrawals", r -> {
            JsonObject u = seller(r.s("seller_id"));
            String note = "";
            if (r.has("amount")) {
                BigDecimal amount = new BigDecimal(r.s("amount").isEmpty() ? "0" : r.s("amount"));
                BigDecimal cash = new BigDecimal(s(u, "cash"));
                if (s(u, "account_number").isEmpty()) {
                    note = "<p>请先设置收款账户</p>";
                } else if (amount.signum() <= 0 || amount.compareTo(cash) > 0) {
                    note = "<p>提现金额不正确</p>";
                } else {
                    u.addProperty("cash", cash.subtract(amount).toString());
                    u.addProperty("balance", new BigDecimal(s(u, "balance")).subtract(amount).toString());
                    u.addProperty("allBalance", new BigDecimal(s(u, "allBalance")).subtract(amount).toString());
                    insert("bills", obj("seller_id", s(u, "id"), "status", "31", "type", "2", "money", "-" + amount,
                            "create_time", now(), "sn", "TX" + System.currentTimeMillis(), "account", s(u, "account_number"),
                            "name", s(u, "collection_account"), "balance", s(u, "balance"), "total_balance", s(u, "allBalance")));
                    note = "<p>提现申请已提交</p>";
                }
            }
            return page("提现", note + "<p>账户余额：¥" + s(u, "balance") + "</p><p>可提现金额：¥" + s(u, "cash") + "</p>"
                    + "<p>收款账户：" + s(u, "bank_deposit") + " " + s(u, "account_number") + "</p>"
                    + "<form method=\"post\"><input name=\"amount\" placeholder=\"提现金额\"><button>提现</button></form>");
        });
        on("seller/sysconfig/receivables", r -> {
            JsonObject u = seller(r.s("seller_id"));
            String[][] fields = {{"collection_account", "收款人"}, {"bank_deposit", "开户银行"}, {"account_number", "账号"}};
            StringBuilder form = new StringBuilder("<form method=\"post\">");
            for (String[] f : fields) {
                if (r.has(f[0])) {
                    u.addProperty(f[0], r.s(f[0]));
                }
                form.append("<p>").append(f[1]).append("：<input name=\"").append(f[0]).append("\" value=\"").append(s(u, f[0])).append("\"></p>");
            }
            return page("收款账户", form + "<button>保存</button></form>");
        });
    }
}
