// Stand-in for the mall backend's web pages that the app opens in its WebViews.
package mall;

import com.google.gson.JsonObject;

import java.util.List;

import static mall.Mall.*;

class Pages {
    static void init() {
        on("seller/members/fans_list", r -> page("我的粉丝", rows(where("fans", "seller_id", r.s("seller_id")), "true_name", "time")));
        on("seller/reporting/myRecommend", r -> page("我的推荐", rows(where("sellers", "from_uid", r.s("seller_id")), "mobile", "create_time")));
        on("seller/goods/goods_show", r -> {
            JsonObject g = row("goods", "id", r.s("id"));
            g = g != null ? g : row("cloud_goods", "id", r.s("id"));
            return g == null ? page("商品不存在", "") : page(s(g, "name"), "<img src=\"/" + s(g, "img") + "\"><p>¥" + s(g, "sell_price")
                    + "</p><p>库存：" + s(g, "store_nums") + "</p><p>" + s(g, "description") + "</p>");
        });
    }

    static String rows(List<JsonObject> list, String a, String b) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (JsonObject o : list) {
            sb.append("<li>").append(s(o, a)).append(" ").append(s(o, b)).append("</li>");
        }
        return list.isEmpty() ? "<p>暂无数据</p>" : sb.append("</ul>").toString();
    }
}
