/*
 * Exercises the goods management screens against rows held in Mall. It covers input checks on the
 * add-goods form, paging, shelving and removal in the cloud goods list, adding, renaming and
 * deleting in the shop category tree, the goods inside one category, reordering of recommended
 * goods, and industry import. The @Before method logs a seller in before every test. Most tests
 * reach their screen through the hub activity, choosing a top tab with hubTab. Lists load
 * asynchronously, so checks poll with waitUntil and then compare adapter counts or bound rows with
 * the same rows read back from Mall.
 */
package cn.quasavex.zhaideshuang;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.mitevel.zds.activity.AdjustCustomSortActivity;
import com.mitevel.zds.activity.GoodsManageActivity;
import com.mitevel.zds.activity.SelfGoodsAddActivity;
import com.mitevel.zds.activity.SortContainsGoodsActivity;
import com.mitevel.zds.activity.SortEditActivity;
import com.mitevel.zds.activity.SortManagerActivity;
import com.mitevel.zds.adapter.DragSortRecyclerAdapter;
import com.mitevel.zds.fragment.CloudGoodsFragment;
import com.mitevel.zds.fragment.ImportFormatFragment;
import com.mitevel.zds.fragment.SelfGoodsFragment;
import com.mitevel.zds.fragment.SortManageFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Comparator;

import mall.Mall;

import static cn.quasavex.zhaideshuang.GoodsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Cloud goods, shop categories, custom order of recommended goods, industry import. */
public class GoodsMoreTest extends MallTestBase {

    @Before
    public void login() {
        loginAsSeller();
    }

    /**
     * Selecting a top tab switches the hub's page; the tests below use index 0 for the cloud goods
     * list and 2 for the category tree.
     */
    static GoodsManageActivity hubTab(int tab) throws Exception {
        GoodsManageActivity a = hub();
        ((TabLayout) a.findViewById(R.id.top_tab)).getTabAt(tab).select();
        return a;
    }

    /** A bound view of the group with that name (or of its child / its add row when child >= 0); null while not listed. */
    static View group(ExpandableListView tree, String name, int child) {
        // Each group view is built fresh from the adapter rather than found on screen, so groups
        // that are not visible still match. The name match is exact and the first match wins, so
        // with duplicate names the earliest group is returned.
        ExpandableListAdapter ad = tree.getExpandableListAdapter();
        // A null adapter means the tree has not loaded yet: the loop is skipped and null is
        // returned, which callers poll on.
        for (int i = 0; ad != null && i < ad.getGroupCount(); i++) {
            View g = ad.getGroupView(i, true, null, tree);
            if (name.equals(text(g.findViewById(R.id.sort_name_tv)))) {
                return child < 0 ? g : ad.getChildView(i, child, false, null, tree);
            }
        }
        return null;
    }

    /**
     * Types the name, taps the header's right button and waits for the editor to finish, so this
     * returns only after a save the screen accepts.
     */
    static void rename(SortEditActivity e, String name) throws Exception {
        ((android.widget.EditText) e.findViewById(R.id.sort_name_tv)).setText(name);
        e.findViewById(R.id.right_tv_ll).performClick();
        waitUntil(e::isFinishing);
    }

    @Test
    public void inputChecksStopTheSave() throws Exception {
        GoodsManageActivity hub = hub();
        // Opens the add form from the self goods page and waits until a shop category is filled
        // in, so the checks below meet a loaded form.
        SelfGoodsAddActivity a = open(hub, fragment(hub, SelfGoodsFragment.class).getView().findViewById(R.id.good_add_tv));
        waitUntil(() -> !text(a.findViewById(R.id.shop_category_tv)).isEmpty());
        long before = goods().count();
        // Each case is {field id, bad value, expected toast}. Most messages are the field's label
        // followed by a string resource, so a zero online price expects "线上销售价" plus
        // input_price_not_zero.
        Object[][] cases = {{R.id.good_name_et, "面包!", "商品名称" + a.getString(R.string.input_chinese_numeric_eng)},
                {R.id.online_price_et, "0", "线上销售价" + a.getString(R.string.input_price_not_zero)},
                {R.id.buying_peice_et, "0", "进货价" + a.getString(R.string.input_price_not_zero)},
                {R.id.initial_inventory_et, "", a.getString(R.string.please_input_initial_inventory)},
                {R.id.good_code_option_et, "条码", "商品编码" + a.getString(R.string.input_not_chinese)},
                {R.id.good_supplier_et, "城东#店", "供应商" + a.getString(R.string.input_chinese_numeric_eng)}};
        for (Object[] c : cases) {
            // Before each case the three required fields are given valid values, so only that
            // case's field is wrong. Afterwards the field is cleared so it does not block the next
            // case.
            type(a, R.id.good_name_et, "面包");
            type(a, R.id.online_price_et, "5");
            type(a, R.id.initial_inventory_et, "9");
            type(a, (Integer) c[0], (String) c[1]);
            a.findViewById(R.id.save_btn).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            type(a, (Integer) c[0], "");
        }
        // Sleeping and idling give any posted save a chance to run, so the unchanged count and
        // open activity show that no case saved.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, goods().count());
        assertFalse(a.isFinishing());
    }

    @Test
    public void cloudGoodsListShelfAndRemove() throws Exception {
        GoodsManageActivity a = hubTab(0);
        RecyclerView r = (RecyclerView) fragment(a, CloudGoodsFragment.class).getView().findViewById(R.id.recycler_view);
        // The first page holds 11 items. Swiping up loads the rest, until the count equals all
        // cloud_goods rows with seller_id "1".
        waitUntil(() -> r.getAdapter().getItemCount() == 11);
        swipeUp(r);
        int all = Mall.where("cloud_goods", "seller_id", "1").size();
        waitUntil(() -> r.getAdapter().getItemCount() == all);
        View rice = row(r, R.id.self_good_name_tv, "香米5kg");
        assertEquals(a.getString(R.string.under_shelf), text(rice.findViewById(R.id.self_good_status_tv)));
        // Tapping the edit button on an unshelved row shelves it and sets status "1" on row 1204;
        // the same tap on a shelved row sets "0", as row 1201 shows.
        rice.findViewById(R.id.self_good_edit_btn).performClick();
        waitUntil(() -> text(row(r, R.id.self_good_name_tv, "香米5kg").findViewById(R.id.self_good_status_tv))
                .equals(a.getString(R.string.aleady_shelf)));
        assertEquals("1", Mall.s(Mall.row("cloud_goods", "id", "1204"), "status"));
        row(r, R.id.self_good_name_tv, "花生油5L").findViewById(R.id.self_good_edit_btn).performClick();
        waitUntil(() -> text(row(r, R.id.self_good_name_tv, "花生油5L").findViewById(R.id.self_good_status_tv))
                .equals(a.getString(R.string.under_shelf)));
        assertEquals("0", Mall.s(Mall.row("cloud_goods", "id", "1201"), "status"));
        // Delete asks for confirmation. After dialogOk the list shrinks by one and row 1209 is
        // gone.
        row(r, R.id.self_good_name_tv, "肥皂4块").findViewById(R.id.delete_iv).performClick();
        assertEquals(a.getString(R.string.confirm_remove_goods), text(ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)));
        dialogOk();
        waitUntil(() -> r.getAdapter().getItemCount() == all - 1);
        assertNull(Mall.row("cloud_goods", "id", "1209"));
    }

    @Test
    public void shopCategoryTreeAddRenameDelete() throws Exception {
        GoodsManageActivity a = hubTab(2);
        ExpandableListView browse = (ExpandableListView) fragment(a, SortManageFragment.class).getView().findViewById(R.id.sort_el);
        waitUntil(() -> browse.getExpandableListAdapter() != null);
        // In the hub's tree, group 0 must be "未分类"; the intent that pick returns for the right
        // button then starts the manager.
        assertEquals("未分类", text(browse.getExpandableListAdapter().getGroupView(0, true, null, browse).findViewById(R.id.sort_name_tv)));
        ActivityController<SortManagerActivity> c = Robolectric.buildActivity(SortManagerActivity.class,
                pick(a, a.findViewById(R.id.right_btn))).setup();
        SortManagerActivity m = c.get();
        ExpandableListView tree = (ExpandableListView) m.findViewById(R.id.sort_el);

        waitUntil(() -> group(tree, "休闲零食", -1) != null);
        SortEditActivity e = open(m, m.findViewById(R.id.add_first_level_layout));
        // Saving an empty name shows the sort_name_unnull toast and keeps the editor open, so the
        // same editor can then be saved with a name.
        e.findViewById(R.id.right_tv_ll).performClick();
        assertEquals(m.getString(R.string.sort_name_unnull), ShadowToast.getTextOfLatestToast());
        rename(e, "水果");
        // Child index 2 of "休闲零食" opens an editor whose save adds a child with parent_id 1002. The
        // edit icons on a group or a child open editors that rename rows 1001 and 1003. The new
        // top-level "水果" gets parent_id "0".
        rename(open(m, group(tree, "休闲零食", 2)), "糖果");
        rename(open(m, group(tree, "零食", -1).findViewById(R.id.edit_iv)), "小吃");
        rename(open(m, group(tree, "休闲零食", 0).findViewById(R.id.edit_iv)), "坚果礼包");
        JsonObject fruit = Mall.row("seller_category", "category_name", "水果");
        assertEquals("0", Mall.s(fruit, "parent_id"));
        assertEquals("1002", Mall.s(Mall.row("seller_category", "category_name", "糖果"), "parent_id"));
        assertEquals("小吃", Mall.s(Mall.row("seller_category", "id", "1001"), "category_name"));
        assertEquals("坚果礼包", Mall.s(Mall.row("seller_category", "id", "1003"), "category_name"));

        // Pausing and resuming makes the manager list the renamed group. Deleting it after
        // confirmation removes row 1001, and the tree then shows "水果" but not "小吃".
        c.pause().resume();
        waitUntil(() -> group(tree, "小吃", -1) != null);
        group(tree, "小吃", -1).findViewById(R.id.delete_iv).performClick();
        dialogOk();
        waitUntil(() -> Mall.row("seller_category", "id", "1001") == null);
        waitUntil(() -> group(tree, "小吃", -1) == null && group(tree, "水果", -1) != null);
    }

    @Test
    public void goodsOfACategory() throws Exception {
        // Every goods row is given seller_pid 1002 so the category lists them all. Here own counts
        // rows with an empty seller_cid, the expected total once paging finishes with subcategory
        // goods left out.
        goods().forEach(g -> g.addProperty("seller_pid", "1002"));
        GoodsManageActivity a = hubTab(2);
        ExpandableListView tree = (ExpandableListView) fragment(a, SortManageFragment.class).getView().findViewById(R.id.sort_el);
        waitUntil(() -> group(tree, "休闲零食", -1) != null);
        ActivityController<SortContainsGoodsActivity> c = Robolectric.buildActivity(SortContainsGoodsActivity.class,
                pick(a, group(tree, "休闲零食", -1))).setup();
        SortContainsGoodsActivity s = c.get();
        RecyclerView r = (RecyclerView) s.findViewById(R.id.recycler_view);
        long own = goods().filter(g -> Mall.s(g, "seller_cid").isEmpty()).count();
        waitUntil(() -> r.getAdapter().getItemCount() == 11);
        swipeUp(r);
        waitUntil(() -> r.getAdapter().getItemCount() == own);
        // Pausing and resuming reloads from the first page of 11.
        c.pause().resume();
        waitUntil(() -> r.getAdapter().getItemCount() == 11);
        // With the child switch on, subcategory goods appear. The expected row is the first one
        // with a seller_cid among the ten highest ids, which the test expects on the first page.
        s.findViewById(R.id.show_child_switch).performClick();
        JsonObject child = goods().sorted(Comparator.comparingInt((JsonObject g) -> Integer.parseInt(Mall.s(g, "id"))).reversed())
                .limit(10).filter(g -> !Mall.s(g, "seller_cid").isEmpty()).findFirst().get();
        String name = Mall.s(child, "name"), was = Mall.s(child, "wechat_sort");
        waitUntil(() -> r.getAdapter().getItemCount() == 11 && hasRow(r, name));
        // Recommend turns a wechat_sort of "1" into "0", and any other value into "1".
        row(r, R.id.good_name_tv, name).findViewById(R.id.good_recommend_btn).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(was.equals("1") ? "0" : "1", Mall.s(child, "wechat_sort"));
        // Edit must start SelfGoodsAddActivity with goods_id set to that row's id.
        row(r, R.id.good_name_tv, name).findViewById(R.id.good_edit_btn).performClick();
        Intent edit = next(s);
        assertEquals(SelfGoodsAddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Mall.s(child, "id"), edit.getStringExtra("goods_id"));
    }

    /**
     * Treats an AssertionError from row as "not listed", so the lookup can serve as a polling
     * condition.
     */
    static boolean hasRow(RecyclerView r, String name) {
        try {
            row(r, R.id.good_name_tv, name);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void customOrderOfRecommendedGoods() throws Exception {
        AdjustCustomSortActivity a = Robolectric.buildActivity(AdjustCustomSortActivity.class).setup().get();
        RecyclerView r = (RecyclerView) a.findViewById(R.id.drag_recyc);
        // Only goods whose wechat_sort is "1" are listed. The wait also needs bound children so
        // that row can find them.
        long n = goods().filter(g -> Mall.s(g, "wechat_sort").equals("1")).count();
        waitUntil(() -> r.getAdapter().getItemCount() == n && r.getChildCount() > 0);
        int biscuit = r.getChildAdapterPosition(row(r, R.id.good_name_tv, "消化饼干"));
        int pecan = r.getChildAdapterPosition(row(r, R.id.good_name_tv, "碧根果"));
        ((DragSortRecyclerAdapter) r.getAdapter()).onMove(biscuit, pecan);
        row(r, R.id.good_name_tv, "碧根果").findViewById(R.id.del_iv).performClick();
        waitUntil(() -> r.getAdapter().getItemCount() == n - 1);
        assertEquals("0", Mall.s(Mall.row("goods", "id", "1002"), "wechat_sort"));
        // Saving writes sort_num values in which goods 1001 directly follows 1003: if 1003 has 4,
        // then 1001 must have 5.
        a.findViewById(R.id.right_tv_ll).performClick();
        waitUntil(a::isFinishing);
        int first = Integer.parseInt(Mall.s(Mall.row("goods", "id", "1003"), "sort_num"));
        assertEquals(first + 1, Integer.parseInt(Mall.s(Mall.row("goods", "id", "1001"), "sort_num")));
    }

    @Test
    public void importAnIndustrysGoods() throws Exception {
        // The fragment is hosted in a plain activity. commitNow attaches it at once, so getView is
        // ready on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImportFormatFragment f = new ImportFormatFragment();
        f.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View b = f.getView().findViewById(R.id.immediately_import_btn);
        waitUntil(() -> text(b).equals(host.getString(R.string.start_import)));
        b.performClick(); // no industry picked yet: asked for one, nothing sent
        assertEquals("请选择要导入的行业", ShadowToast.getTextOfLatestToast());
        f.getView().findViewById(R.id.industry_format_ll).performClick();
        // Waits for the picker's wheel to fill, rolls it to entry 1 and confirms, which sets the
        // industry to "生鲜果蔬".
        View p = popup();
        waitUntil(() -> ((android.view.ViewGroup) p.findViewById(R.id.layout)).getChildCount() > 0);
        roll(p, R.id.layout, 1);
        p.findViewById(R.id.sure_btn).performClick();
        assertEquals("生鲜果蔬", text(f.getView().findViewById(R.id.industry_format_tv)));
        b.performClick();
        dialogOk();
        // String.valueOf turns a missing toast into "null", so the poll does not throw before the
        // success toast arrives.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("导入成功"));
        assertEquals("1", Mall.s(Mall.row("goods", "name", "红富士苹果"), "seller_id"));

        // A fresh fragment that replaces the first sees the finished import: its button reads
        // has_import and is disabled.
        ImportFormatFragment again = new ImportFormatFragment();
        again.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, again).commitNow();
        View b2 = again.getView().findViewById(R.id.immediately_import_btn);
        waitUntil(() -> text(b2).equals(host.getString(R.string.has_import)));
        assertFalse(b2.isEnabled());
    }
}
