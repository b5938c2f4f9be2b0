// Stand-in for the mall backend's goods, cloud goods, shop categories and scanning endpoints.
package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static mall.Mall.*;

/**
 * Own goods rows ("goods"): name, img, sell_price, market_price, cost_price, store_nums, unit, code (barcode), is_del
 * (0 on shelf, 5 off shelf), category_id (mall category) with one_category/two_category names, seller_pid/seller_cid
 * (shop categories), wechat_sort (1 recommended) and sort_num, content, lunimg/ximg (picture paths), supplier_name,
 * spec_shop, goods_number. Shop categories: "seller_category"; low stock: "storage_alarm"; scan lookup: "goods_library".
 */
class GoodsApi {
    static final String[] FORM = {"name", "sell_price", "store_nums", "content", "category_id", "seller_pid", "seller_cid",
            "unit", "supplier_name", "spec_shop", "goods_number", "cost_price", "market_price"};

    static void init() {
        on("webapi/goods/getCountGoods", r -> {
            List<JsonObject> all = own(r.s("seller_id"), g -> true);
            int alarm = alarm(r.s("seller_id"));
            return okReply(obj("up", all.stream().filter(g -> s(g, "is_del").equals("0")).count(),
                    "down", all.stream().filter(g -> s(g, "is_del").equals("5")).count(),
                    "lack", all.stream().filter(g -> num(g, "store_nums") <= alarm).count()));
        });
        on("webapi/goods/getSellerGoods", r -> {
            int alarm = alarm(r.s("seller_id"));
            String st = r.s("status"), kw = r.s("kw");
            List<JsonObject> list = own(r.s("seller_id"), g -> (st.equals("1") ? s(g, "is_del").equals("0")
                    : st.equals("2") ? s(g, "is_del").equals("5") : !st.equals("3") || num(g, "store_nums") <= alarm)
                    && (s(g, "name") + s(g, "code")).contains(kw));
            return okReply(briefs(page(list, r.i("page", 1))));
        });
        on("webapi/goods/goods_recommend", GoodsApi::recommend);
        on("webapi/goods_sort/goods_recommend", GoodsApi::recommend);
        on("webapi/goods/goodsHandle", r -> {
            for (String id : r.s("goodsIdString").split(",")) {
                JsonObject g = row("goods", "id", id);
                if (g == null) {
                    return failReply("商品不存在");
                }
                if (r.s("status").equals("3")) {
                    rows("goods").remove(g);
                } else {
                    g.addProperty("is_del", r.s("status").equals("1") ? "0" : "5");
                }
            }
            return okReply("");
        });
        on("webapi/goods/getGoodsDetail", r -> {
            JsonObject g = row("goods", "id", r.s("goods_id"));
            if (g == null) {
                return failReply("商品不存在");
            }
            JsonObject o = brief(g);
            o.addProperty("goods_name", s(g, "name"));
            o.addProperty("name", s(row("categories", "id", s(g, "category_id")), "name"));
            o.addProperty("code_shop", s(g, "code"));
            o.addProperty("seller_pid_name", s(row("seller_category", "id", s(g, "seller_pid")), "category_name"));
            o.addProperty("category_name", s(row("seller_category", "id", s(g, "seller_cid")), "category_name"));
            for (String k : new String[]{"lunimg", "ximg"}) {
                JsonArray imgs = new JsonArray();
                for (JsonElement e : g.has(k) ? g.getAsJsonArray(k) : new JsonArray()) {
                    imgs.add(obj("img", e.getAsString()));
                }
                o.add(k, imgs);
            }
            return okReply(o);
        });
        on("webapi/goods/addGoods", r -> {
            if (r.s("name").isEmpty() || r.s("sell_price").isEmpty()) {
                return failReply("请填写商品名称和售价");
            }
            JsonObject g = insert("goods", obj("seller_id", r.s("seller_id"), "is_del", "0", "wechat_sort", "0", "create_time", now()));
            save(g, r);
            return okReply("", "添加成功");
        });
        on("webapi/goods/editGoods", r -> {
            JsonObject g = row("goods", "id", r.s("goods_id"));
            if (g == null || r.s("name").isEmpty()) {
                return failReply(g == null ? "商品不存在" : "请填写商品名称");
            }
            save(g, r);
            return okReply("", "修改成功");
        });
        on("webapi/goods/quickEditStock", r -> {
            JsonObject g = row("goods", "id", r.s("goods_id"));
            int n = num(g, "store_nums") + (r.s("type").equals("13") ? 1 : -1) * r.i("stock", 0);
            if (g == null || n < 0) {
                return failReply("库存修改失败");
            }
            g.addProperty("store_nums", "" + n);
            return okReply("", "库存修改成功");
        });
        on("webapi/goods/addDataByScanCode", r -> {
            if (!own(r.s("seller_id"), g -> s(g, "code").equals(r.s("code"))).isEmpty()) {
                return json(obj("code", 1, "msg", "该商品已在店铺中", "info", 1));
            }
            JsonObject l = row("goods_library", "code", r.s("code"));
            if (l == null) {
                return failReply("未找到该条码的商品");
            }
            JsonObject o = l.deepCopy();
            o.addProperty("code_shop", s(l, "code"));
            o.addProperty("name", s(row("categories", "id", s(l, "category_id")), "name"));
            return okReply(o);
        });
        on("webapi/Storage_alarm/getstorage", r -> {
            JsonObject a = row("storage_alarm", "seller_id", r.s("seller_id"));
            return okReply(a == null ? new JsonArray() : new JsonObject[]{a});
        });
        on("webapi/Storage_alarm/addstorage", r -> {
            if (r.i("store_storage_alarm", 0) <= 0) {
                return failReply("预警数量必须大于0");
            }
            JsonObject a = row("storage_alarm", "seller_id", r.s("seller_id"));
            if (a == null) {
                rows("storage_alarm").add(a = obj("seller_id", r.s("seller_id")));
            }
            a.addProperty("store_storage_alarm", r.s("store_storage_alarm"));
            return okReply("", "设置成功");
        });
        on("webapi/category/getCategory", r -> okReply(tree("0")));
        on("webapi/seller_category/getCategory", GoodsApi::shopCategories);
        on("webapi/seller_category/getSellerCategory", GoodsApi::shopCategories);
        on("webapi/seller_category/addCategory", r -> {
            if (r.s("category_name").trim().isEmpty()) {
                return failReply("分类名称不能为空");
            }
            insert("seller_category", obj("seller_id", r.s("seller_id"), "parent_id", r.has("parent_id") ? r.s("parent_id") : "0",
                    "category_name", r.s("category_name"), "is_default", "0"));
            return okReply("", "添加成功");
        });
        on("webapi/seller_category/editCategory", r -> {
            JsonObject c = row("seller_category", "id", r.s("id"));
            if (c == null || r.s("category_name").trim().isEmpty()) {
                return failReply(c == null ? "分类不存在" : "分类名称不能为空");
            }
            c.addProperty("category_name", r.s("category_name"));
            if (r.has("parent_id") && !s(c, "parent_id").equals(r.s("parent_id"))) {
                c.addProperty("parent_id", r.s("parent_id"));
                for (JsonObject g : where("goods", "seller_cid", r.s("id"))) {
                    g.addProperty("seller_pid", r.s("parent_id"));
                }
            }
            return okReply("", "修改成功");
        });
        on("webapi/seller_category/deleteCategory", r -> {
            JsonObject c = row("seller_category", "id", r.s("id"));
            if (c == null || s(c, "is_default").equals("1")) {
                return failReply(c == null ? "分类不存在" : "默认分类不能删除");
            }
            rows("seller_category").remove(c);
            for (JsonObject child : where("seller_category", "parent_id", r.s("id"))) {
                rows("seller_category").remove(child);
            }
            for (JsonObject g : where("goods", null, null)) {
                if (s(g, "seller_pid").equals(r.s("id")) || s(g, "seller_cid").equals(r.s("id"))) {
                    g.addProperty("seller_pid", "");
                    g.addProperty("seller_cid", "");
                }
            }
            return okReply("", "删除成功");
        });
        on("webapi/goods/getCategoryGoods", r -> {
            String id = r.s("category_id");
            JsonObject c = row("seller_category", "id", id);
            boolean def = s(c, "is_default").equals("1");
            List<JsonObject> list = own(r.s("seller_id"), g -> s(g, "seller_cid").equals(id)
                    || s(g, "seller_pid").equals(id) && (s(g, "seller_cid").isEmpty() || r.s("display").equals("1"))
                    || def && s(g, "seller_pid").isEmpty() && s(g, "seller_cid").isEmpty());
            return okReply(briefs(page(list, r.i("page", 1))));
        });
        on("webapi/goods_sort/getGoodsSort", r -> okReply(own(r.s("seller_id"), g -> s(g, "wechat_sort").equals("1")).stream()
                .sorted(Comparator.comparingInt(g -> num(g, "sort_num")))
                .map(g -> obj("id", s(g, "id"), "name", s(g, "name"), "sell_price", s(g, "sell_price"), "thumb", s(g, "img")))
                .collect(Collectors.toList())));
        on("webapi/goods_sort/modifyGoodsSort", r -> {
            for (JsonElement e : new JsonParser().parse(r.s("jsonData")).getAsJsonObject().getAsJsonArray("goods_sort")) {
                JsonObject g = row("goods", "id", s(e.getAsJsonObject(), "goods_id"));
                if (g != null) {
                    g.addProperty("sort_num", s(e.getAsJsonObject(), "sort_num"));
                }
            }
            return okReply("", "保存成功");
        });
        on("webapi/goods_cloud/getCloud", r -> okReply(page(where("cloud_goods", "seller_id", r.s("seller_id")), r.i("page", 1))));
        on("webapi/goods_cloud/goodsCloudHandle", r -> {
            JsonObject g = row("cloud_goods", "id", r.s("goods_id"));
            if (g == null || !s(g, "seller_id").equals(r.s("seller_id"))) {
                return failReply("云商品不存在");
            }
            if (r.s("status").equals("2")) {
                rows("cloud_goods").remove(g);
            } else {
                g.addProperty("status", r.s("status"));
            }
            return okReply("");
        });
        on("webapi/goods/isAllImport", r -> row("imports", "seller_id", r.s("seller_id")) == null ? okReply("")
                : failReply("您已导入过同行商品，不能重复导入"));
        on("webapi/goods/allImportCategory", r -> okReply(where("industries", "parent_id", "0")));
        on("webapi/goods/allImport", r -> {
            if (row("imports", "seller_id", r.s("seller_id")) != null || row("industries", "id", r.s("id")) == null) {
                return failReply("请选择要导入的行业");
            }
            List<JsonObject> list = where("industry_goods", "industry_id", r.s("id"));
            for (JsonObject l : list) {
                JsonObject g = l.deepCopy();
                g.remove("industry_id");
                g.addProperty("seller_id", r.s("seller_id"));
                g.addProperty("is_del", "0");
                g.addProperty("wechat_sort", "0");
                g.addProperty("one_category", s(row("categories", "id", s(l, "category_id")), "name"));
                insert("goods", g);
            }
            rows("imports").add(obj("seller_id", r.s("seller_id"), "industry_id", r.s("id")));
            return okReply("", "导入成功，共导入" + list.size() + "件商品");
        });
    }

    /** The seller's own goods that pass the test, newest first. */
    static List<JsonObject> own(String seller, Predicate<JsonObject> test) {
        return where("goods", "seller_id", seller).stream().filter(test)
                .sorted(Comparator.comparingInt((JsonObject g) -> num(g, "id")).reversed()).collect(Collectors.toList());
    }

    static int num(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int alarm(String seller) {
        return num(row("storage_alarm", "seller_id", seller), "store_storage_alarm");
    }

    /** A list row: the goods without its picture lists (GoodData reads lunimg/ximg as objects), thumb = img. */
    static JsonObject brief(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.remove("lunimg");
        o.remove("ximg");
        o.addProperty("thumb", s(g, "img"));
        return o;
    }

    static List<JsonObject> briefs(List<JsonObject> list) {
        return list.stream().map(GoodsApi::brief).collect(Collectors.toList());
    }

    static Reply recommend(Req r) {
        JsonObject g = row("goods", "id", r.s("goods_id"));
        if (g == null) {
            return failReply("商品不存在");
        }
        g.addProperty("wechat_sort", r.s("is_recommend"));
        g.addProperty("sort_num", r.s("is_recommend").equals("1") ? "" + (num(g, "id") + 1000) : "0");
        return okReply("");
    }

    /** Writes the add/edit form into the row; the mall category names come from category_id. */
    static void save(JsonObject g, Req r) {
        for (String k : FORM) {
            g.addProperty(k, r.s(k));
        }
        g.addProperty("code", r.s("code_shop"));
        for (String k : new String[]{"lunimg", "ximg"}) {
            g.add(k, r.s(k).isEmpty() ? new JsonArray() : new JsonParser().parse(r.s(k)).getAsJsonArray());
        }
        g.addProperty("img", g.getAsJsonArray("lunimg").size() > 0 ? g.getAsJsonArray("lunimg").get(0).getAsString() : "");
        JsonObject c = row("categories", "id", r.s("category_id"));
        JsonObject p = c == null ? null : row("categories", "id", s(c, "parent_id"));
        JsonObject top = p == null ? c : s(p, "parent_id").equals("0") ? p : row("categories", "id", s(p, "parent_id"));
        JsonObject two = p == null ? null : s(p, "parent_id").equals("0") ? c : p;
        g.addProperty("one_category", s(top, "name"));
        g.addProperty("two_category", s(two, "name"));
    }

    static List<JsonObject> tree(String parent) {
        return where("categories", "parent_id", parent).stream().map(c -> {
            JsonObject o = c.deepCopy();
            o.add("child", gson.toJsonTree(tree(s(c, "id"))));
            return o;
        }).collect(Collectors.toList());
    }

    /** The shop's category tree with goods counts; every group carries child (possibly empty). */
    static Reply shopCategories(Req r) {
        String seller = r.s("seller_id");
        List<JsonObject> cats = where("seller_category", "seller_id", seller);
        List<JsonObject> goods = own(seller, g -> true);
        return okReply(cats.stream().filter(c -> s(c, "parent_id").equals("0")).map(c -> {
            String id = s(c, "id");
            boolean def = s(c, "is_default").equals("1");
            JsonObject o = obj("id", id, "category_name", s(c, "category_name"), "category_level", "1", "is_default", s(c, "is_default"),
                    "count", "" + goods.stream().filter(g -> s(g, "seller_pid").equals(id)
                            || def && s(g, "seller_pid").isEmpty() && s(g, "seller_cid").isEmpty()).count());
            o.add("child", gson.toJsonTree(cats.stream().filter(k -> s(k, "parent_id").equals(id))
                    .map(k -> obj("id", s(k, "id"), "category_name", s(k, "category_name"), "category_level", "2", "is_default", "0",
                            "count", "" + goods.stream().filter(g -> s(g, "seller_cid").equals(s(k, "id"))).count()))
                    .collect(Collectors.toList())));
            return o;
        }).collect(Collectors.toList()));
    }
}
