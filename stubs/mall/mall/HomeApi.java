// Stand-in for the mall backend's home, message and "me" endpoints.
package mall;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import static mall.Mall.*;

class HomeApi {
    static void init() {
        on("User.memberTj", r -> {
            String id = r.s("id");
            long visitors = where("visitors", "seller_id", id).stream().filter(v -> s(v, "time").startsWith(today())).count();
            List<JsonObject> orders = where("orders", "seller_id", id).stream()
                    .filter(o -> s(o, "create_time").startsWith(today())).collect(Collectors.toList());
            long cloud = orders.stream().filter(o -> s(o, "is_cloud").equals("1")).count();
            return okReply(obj("new_quest", "" + visitors, "new_order", "" + (orders.size() - cloud), "sale_value", "" + cloud));
        });
        on("User.bannerList", r -> {
            JsonObject o = new JsonObject();
            List<JsonObject> banners = where("banners", "id", null);
            for (int i = 0; i < banners.size(); i++) {
                o.addProperty("banner" + (i + 1), s(banners.get(i), "img"));
                o.addProperty("banner" + (i + 1) + "_url", s(banners.get(i), "url"));
            }
            return okReply(o);
        });
        on("webapi/seller/store_state", r -> {
            JsonObject u = seller(r.s("seller_id"));
            return u == null ? failReply("商户不存在") : okReply(Integer.parseInt(s(u, "cert_state")));
        });
        // type 0: all; 1-3: the message's type (notice, activity, goods); any other value: its push_type
        on("webapi/push_news/getNewsList", r -> {
            String type = r.s("type");
            List<JsonObject> list = where("messages", "seller_id", r.s("seller_id")).stream()
                    .filter(m -> type.equals("0") || type.equals(type.matches("[123]") ? s(m, "type") : s(m, "push_type")))
                    .sorted(newest("time")).collect(Collectors.toList());
            return okReply(page(list, r.i("page", 1)));
        });
        on("webapi/push_news/getOneNews", r -> {
            JsonObject m = row("messages", "id", r.s("push_id"));
            if (m == null) {
                return failReply("消息不存在");
            }
            if (r.s("read_status").equals("1")) {
                m.addProperty("read_status", 1);
            }
            return okReply(m);
        });
        on("webapi/sellerPc/getSellerData", r -> {
            JsonObject u = seller(r.s("seller_id"));
            if (u == null) {
                return failReply("商户不存在");
            }
            JsonObject o = u.deepCopy();
            o.remove("password");
            return okReply(new JsonObject[]{o});
        });
    }
}
