// Stand-in for the mall backend's shop settings, decoration, delivery and certification endpoints.
package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static mall.Mall.*;

class ShopApi {
    static void init() {
        // ---- shop information ----
        on("webapi/seller/shop_information", r -> {
            JsonObject u = seller(r.s("seller_id"));
            return u == null ? failReply("商户不存在") : okReply(obj("shop_name", s(u, "shop_name"), "logo", s(u, "logo"),
                    "province", row("areas", "area_id", s(u, "province")), "city", row("areas", "area_id", s(u, "city")),
                    "address", s(u, "address"), "summary", s(u, "summary"), "welcome_title", s(u, "welcome_title"),
                    "welcome_photo", s(u, "welcome_photo"), "group_id", s(u, "group_id")));
        });
        String[][] edits = {{"shop_name", "name", "shop_name"}, {"shop_welcome_title", "welcome_title", "welcome_title"},
                {"shop_address", "address", "address"}, {"shop_summary", "summary", "summary"}};
        for (String[] e : edits) {
            on("webapi/seller/" + e[0], r -> {
                JsonObject u = seller(r.s("seller_id"));
                if (u == null) {
                    return failReply("商户不存在");
                }
                u.addProperty(e[2], r.s(e[1]));
                return okReply("", "保存成功");
            });
        }
        // province and city come as area ids, or as the located names when the shop has none
        on("webapi/seller/shop_option", r -> {
            JsonObject u = seller(r.s("seller_id"));
            if (u == null) {
                return failReply("商户不存在");
            }
            u.addProperty("province", areaId(r.s("province"), "0"));
            u.addProperty("city", areaId(r.s("city"), s(u, "province")));
            for (String k : new String[]{"group_id", "logo", "welcome_photo"}) {
                u.addProperty(k, r.s(k));
            }
            return okReply("", "保存成功");
        });
        on("webapi/seller/province", r -> okReply(where("areas", "parent_id", "0")));
        on("webapi/seller/city", r -> okReply(where("areas", "parent_id", r.s("area_id"))));
        // "lat,lng" → the nearest city of the seed's area_points
        on("webapi/seller/getCityInfo", r -> {
            String[] ll = r.s("latlng").split(",");
            if (ll.length != 2) {
                return failReply("未获取到定位信息");
            }
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
            JsonObject p = where("area_points", "area_id", null).stream().min(Comparator.comparingDouble(o ->
                    Math.pow(o.get("lat").getAsDouble() - lat, 2) + Math.pow(o.get("lng").getAsDouble() - lng, 2))).get();
            JsonObject city = row("areas", "area_id", s(p, "area_id"));
            return okReply(obj("result", obj("addressComponent", obj("province",
                    s(row("areas", "area_id", s(city, "parent_id")), "area_name"), "city", s(city, "area_name")))));
        });
        on("Info.getGroup", r -> okReply(where("industries", "parent_id", "0")));

        // ---- home-page modules (the recommended goods' order is GoodsApi's) ----
        on("webapi/seller_module/getSellerModule", r -> okReply(mine("modules", r.s("seller_id")).stream()
                .sorted(Comparator.comparingInt(o -> o.get("location").getAsInt())).collect(Collectors.toList())));
        on("webapi/seller_module/modifySellerModule", r -> {
            JsonObject d = new JsonParser().parse(r.s("moduleData")).getAsJsonObject();
            for (JsonElement e : d.getAsJsonArray("moduleData")) {
                JsonObject m = module(s(d, "seller_id"), s(e.getAsJsonObject(), "module_type"));
                m.add("is_show", e.getAsJsonObject().get("is_show"));
                m.add("location", e.getAsJsonObject().get("location"));
            }
            return okReply("");
        });
        on("webapi/seller_module/getOneSellerModule", r -> {
            JsonObject m = module(r.s("seller_id"), r.s("module_type"));
            return m == null ? failReply("模块不存在") : okReply(m);
        });
        on("webapi/seller_module/addAttributeModule", r -> {
            JsonObject m = module(r.s("seller_id"), r.s("module_type"));
            if (m == null) {
                return failReply("模块不存在");
            }
            if (r.s("show_num_type").equals("2") && !r.s("show_num").matches("[1-9]\\d*")) {
                return failReply("请输入正确的显示数量");
            }
            m.addProperty("recommend_name", r.s("recommend_name"));
            m.addProperty("show_num", r.s("show_num"));
            for (String k : new String[]{"show_num_type", "sort_type", "show_type"}) {
                m.addProperty(k, r.i(k, 0));
            }
            return okReply("", "保存成功");
        });

        // ---- decoration: templates (themes) and shop banners ----
        on("webapi/theme/getAllThemeList", r -> {
            JsonObject u = seller(r.s("seller_id"));
            return u == null ? failReply("商户不存在") : okReply(where("themes", "id", null).stream().map(t -> obj("theme_id", s(t, "id"),
                    "theme_name", s(t, "name"), "theme_img", "http://api.storefront.example/" + s(t, "img"),
                    "is_check", s(t, "id").equals(s(u, "theme_id")) ? 1 : 0)).collect(Collectors.toList()));
        });
        on("webapi/theme/setSellerTheme", r -> pick(r, "themes", "theme_id"));
        // the platform's banners (no seller_id) and the seller's own uploads
        on("webapi/theme/getSellerAllBanner", r -> {
            JsonObject u = seller(r.s("seller_id"));
            return u == null ? failReply("商户不存在") : okReply(where("banners", "id", null).stream()
                    .filter(b -> s(b, "seller_id").isEmpty() || s(b, "seller_id").equals(s(u, "id")))
                    .map(b -> obj("id", s(b, "id"), "banner_img", s(b, "img"), "is_check", s(b, "id").equals(s(u, "banner_id")) ? 1 : 0))
                    .collect(Collectors.toList()));
        });
        on("webapi/theme/setSellerBanner", r -> pick(r, "banners", "banner_id"));
        on("webapi/theme/saveSellerUploadBanner", r -> {
            if (seller(r.s("seller_id")) == null || !files.containsKey(r.s("banner_img"))) {
                return failReply("图片不存在");
            }
            insert("banners", obj("seller_id", r.s("seller_id"), "img", r.s("banner_img"), "url", ""));
            return okReply("", "上传成功");
        });

        // ---- delivery and return address ----
        on("webapi/seller_manage/getOpen", r -> settings(r, "is_open", "is_logistics"));
        on("webapi/seller_manage/changeOpen", r -> settings(r, "is_open", "is_logistics"));
        on("webapi/seller_manage/getDeliverData", r -> settings(r, "start_line", "fee", "free_line", "s_time", "e_time"));
        on("webapi/seller_manage/saveDeliverData", r -> settings(r, "start_line", "fee", "free_line", "s_time", "e_time"));
        on("webapi/seller_manage/saveReturnAddress", r -> r.s("receiver").isEmpty() || r.s("phone").isEmpty()
                ? failReply("请填写收货人和联系电话") : settings(r, "receiver", "phone", "address", "detail", "postal_code"));

        // ---- owner certification ----
        on("webapi/seller/authentication", r -> {
            JsonObject u = seller(r.s("seller_id"));
            boolean company = r.s("authentication").equals("1");
            if (u == null || r.s("pic").isEmpty() || r.s("pic1").isEmpty() || r.s("pic2").isEmpty() || company && r.s("pic3").isEmpty()) {
                return failReply("请上传完整的证件照片");
            }
            JsonObject a = row("authentications", "seller_id", s(u, "id"));
            a = a != null ? a : insert("authentications", obj("seller_id", s(u, "id")));
            JsonArray imgs = new JsonArray();
            imgs.add(r.s("pic"));
            imgs.add(r.s("pic1"));
            imgs.add(r.s("pic2"));
            for (String k : new String[]{"true_name", "company_name", "company_contacts"}) {
                a.addProperty(k, r.s(k));
            }
            a.addProperty("is_company", company ? "1" : "0");
            a.add("idcard_img", imgs);
            a.addProperty("paper_img", r.s("pic3"));
            a.addProperty("reason", "");
            a.addProperty("time", now());
            u.addProperty("cert_state", "3");
            return okReply("", "提交成功，请等待审核");
        });
        on("webapi/seller/seller_info", r -> {
            JsonObject u = seller(r.s("seller_id"));
            JsonObject a = row("authentications", "seller_id", r.s("seller_id"));
            if (u == null || a == null) {
                return failReply("暂无认证信息");
            }
            JsonObject o = a.deepCopy();
            o.addProperty("store_state", s(u, "cert_state"));
            return okReply(o);
        });

        // ---- shop notices page: the platform's notices to this seller ----
        on("seller/seller/shop_notice", r -> {
            StringBuilder sb = new StringBuilder();
            where("messages", "seller_id", r.s("seller_id")).stream().filter(m -> s(m, "type").equals("1"))
                    .sorted(newest("time"))
                    .forEach(m -> sb.append("<h4>").append(s(m, "push_title")).append("</h4><p>").append(s(m, "time"))
                            .append("</p><p>").append(s(m, "push_content")).append("</p>"));
            return page("店铺公告", sb.length() == 0 ? "<p>暂无公告</p>" : sb.toString());
        });
    }

    /** The seller's rows of a table; a seller without any first gets copies of the template rows (seller_id "0"). */
    static List<JsonObject> mine(String table, String sellerId) {
        if (where(table, "seller_id", sellerId).isEmpty() && seller(sellerId) != null) {
            for (JsonObject t : where(table, "seller_id", "0")) {
                JsonObject c = t.deepCopy();
                c.addProperty("seller_id", sellerId);
                insert(table, c);
            }
        }
        return where(table, "seller_id", sellerId);
    }

    static JsonObject module(String sellerId, String type) {
        return mine("modules", sellerId).stream().filter(m -> s(m, "module_type").equals(type)).findFirst().orElse(null);
    }

    /** Stores the given fields (those sent) in the seller's shop settings and answers with them. */
    static Reply settings(Req r, String... keys) {
        List<JsonObject> l = mine("shop_settings", r.s("seller_id"));
        if (l.isEmpty()) {
            return failReply("商户不存在");
        }
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (r.has(k)) {
                l.get(0).addProperty(k, r.s(k));
            }
            o.addProperty(k, s(l.get(0), k));
        }
        return okReply(o);
    }

    /** The seller chooses a row of the table: its id goes into the seller's field. */
    static Reply pick(Req r, String table, String field) {
        JsonObject u = seller(r.s("seller_id"));
        if (u == null || row(table, "id", r.s(field)) == null) {
            return failReply("设置失败");
        }
        u.addProperty(field, r.s(field));
        return okReply("", "应用成功");
    }

    static String areaId(String v, String parent) {
        for (JsonObject a : where("areas", "area_name", v)) {
            if (s(a, "parent_id").equals(parent)) {
                return s(a, "area_id");
            }
        }
        return v;
    }
}
