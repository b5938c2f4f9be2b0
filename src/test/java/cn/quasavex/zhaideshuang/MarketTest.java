/*
 * Tests the marketing hub, coupons, limited-purchase campaigns and the flash-sale page, and
 * provides the static helpers MarketReportTest imports. Navigation follows one pattern: click a
 * view, take the intent the shadow recorded with next, and build that activity with start, because
 * Robolectric records started activities instead of launching them. The list helpers (rows, row,
 * more) leave header and footer views out of positions and wait on the main looper, so asserts see
 * loaded data. Data is seeded before a screen opens and read back afterwards through Mall, and
 * pick drives the date and time dialogs by the index of their NumberPicker.
 */
package cn.quasavex.zhaideshuang;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitevel.zds.activity.CouponAddActivity;
import com.mitevel.zds.activity.CouponRelatedProudctActivity;
import com.mitevel.zds.activity.CouponSendoutActivity;
import com.mitevel.zds.activity.LimitPurchaseActivity;
import com.mitevel.zds.activity.LimitPurchaseAddActivity;
import com.mitevel.zds.activity.MainActivity;
import com.mitevel.zds.activity.MarketingCampaignActivity;
import com.mitevel.zds.activity.ReportLimitPurchaseActivity;
import com.mitevel.zds.fragment.CouponListFragment;
import com.mitevel.zds.fragment.MarketFragment;
import com.mitevel.zds.fragment.ReportFromFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import cn.quasavex.zhaideshuang.activity.MicroSpikeActivity;
import mall.Mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Marketing hub, coupons, limited purchases, flash sale. */
public class MarketTest extends MallTestBase {

    @Before
    public void login() {
        // Runs after the superclass's store reset, so every screen built in these tests finds the
        // seeded seller logged in.
        loginAsSeller();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent i) throws Exception {
        // Loads the class named in the intent and runs it through setup with that intent; the cast
        // is unchecked, so a wrong T fails with ClassCastException only where the caller assigns
        // the result.
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    static <T extends Activity> T open(Activity from, View entry) throws Exception {
        // entry must start an activity from 'from'; otherwise next times out after 20 seconds.
        entry.performClick();
        return start(next(from));
    }

    /** Taps cell pos of a marketing/report grid and returns what it opens. */
    static <T extends Activity> T cell(Fragment f, int pos) throws Exception {
        RecyclerView grid = (RecyclerView) f.getView().findViewById(R.id.grid_recyc);
        // The holder for pos exists only after the grid has data and has laid out, so the click
        // waits for it.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(pos) != null);
        grid.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Position 3 returns null without waiting for an intent, because in the marketing grid
        // that cell shows a dialog instead of starting a screen and next would time out; the rule
        // holds for any grid passed in.
        return pos == 3 ? null : start(next(f.getActivity()));
    }

    static MarketingCampaignActivity hub() throws Exception {
        // Builds a fresh MainActivity on each call, so every hub, and every market() call, starts
        // from a new main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return open(main, main.findViewById(R.id.marketing_campaign_ll));
    }

    static <T extends Activity> T market(int pos) throws Exception {
        return cell(fragment(hub(), MarketFragment.class), pos);
    }

    /** Scrolls to data row pos of a list (after its header) and returns its view. */
    static View row(ListView lv, int pos) throws InterruptedException {
        // pos counts data rows only: the list position adds the header count, and the child index
        // subtracts the first visible position; e.g. pos 3, one header, first visible 2 gives
        // child 2. setSelection scrolls the row into view and the second wait lets it be laid out.
        waitUntil(() -> rows(lv) > pos);
        lv.setSelection(pos + lv.getHeaderViewsCount());
        waitUntil(() -> lv.getChildAt(pos + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()) != null);
        return lv.getChildAt(pos + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    static int rows(ListView lv) {
        // A missing adapter counts as 0 rows, so waits can poll before the first reply; e.g. 12
        // items with 1 header and 1 footer gives 10.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Taps the list's "查看更多" footer. */
    static void more(ListView lv) throws Exception {
        // settle first lets any page request finish, so the footer is clicked on a list that is
        // not loading.
        settle();
        // The last adapter item is the footer, so getView hands back that footer view and its
        // first child carries the click.
        ViewGroup footer = (ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        footer.getChildAt(0).performClick();
    }

    static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    /**
     * setText fires the field's text watchers but sends no key events.
     */
    static void type(View v, String s) {
        ((EditText) v).setText(s);
    }

    @Test
    public void hubTabsAndCells() throws Exception {
        MarketingCampaignActivity hub = hub();
        MarketFragment market = fragment(hub, MarketFragment.class);
        // Expects 4 cells in the marketing grid; cell 3 must show the coming-soon dialog, which
        // dialogOk dismisses before the next cell is tapped.
        assertEquals(4, ((RecyclerView) market.getView().findViewById(R.id.grid_recyc)).getAdapter().getItemCount());
        cell(market, 3);
        assertEquals("敬请期待", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)));
        dialogOk();
        assertEquals(MicroSpikeActivity.class, cell(market, 2).getClass());
        hub.findViewById(R.id.tv02).performClick();
        assertEquals(ReportLimitPurchaseActivity.class, cell(fragment(hub, ReportFromFragment.class), 0).getClass());
    }

    @Test
    public void couponsByStateDeleteAndEdit() throws Exception {
        // The ten added coupons have an old add_time and future dates; the test expects a seeded
        // coupon first, a page of 10 rows and the 11th only after more().
        for (int i = 0; i < 10; i++) {
            Mall.insert("coupons", Mall.obj("seller_id", "1", "name", "券" + i, "coupon_value", "1", "money", "10", "totle_num", "10",
                    "send_num", "0", "used_num", "0", "goods_id", "all", "start_date", "2099-02-01 00:00:00",
                    "end_date", "2099-03-01 00:00:00", "add_time", "2000-01-01 00:00:00"));
        }
        Activity a = market(1);
        ListView lv = (ListView) fragment((FragmentActivity) a, CouponListFragment.class).getView().findViewById(R.id.coupon_list);
        waitUntil(() -> rows(lv) == 10);
        assertEquals("新品满减券", text(row(lv, 0).findViewById(R.id.coupon_name_tv)));
        more(lv);
        waitUntil(() -> rows(lv) == 11);
        // Deleting the first row and confirming must remove coupon 4001 from the store and bring
        // the list back to 10 rows.
        row(lv, 0).findViewById(R.id.delete_layout).performClick();
        dialogOk();
        waitUntil(() -> rows(lv) == 10);
        assertNull(Mall.row("coupons", "id", "4001"));
        // Passes position 1 for data row 0, which matches a list with one header view ahead of the
        // data.
        lv.performItemClick(row(lv, 0), 1, 0);
        CouponAddActivity edit = start(next(a));
        assertEquals("券0", text(edit.findViewById(R.id.name_et)));
        type(edit.findViewById(R.id.name_et), "券0改");
        edit.findViewById(R.id.save_btn).performClick();
        waitUntil(() -> Mall.row("coupons", "name", "券0改") != null);
        ((TabLayout) a.findViewById(R.id.coupon_tabs)).getTabAt(2).select();
        // Fragment index 2 is taken as the third tab's list, so this relies on the fragment
        // manager keeping tab order.
        ListView ended = (ListView) ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.coupon_list);
        assertEquals("开业感恩券", text(row(ended, 0).findViewById(R.id.coupon_name_tv)));
    }

    static <T extends View> T find(View v, Class<T> type, int n) {
        // Walks the view tree breadth-first from v, collecting every view of the type in visit
        // order, and returns the nth; it throws IndexOutOfBoundsException when fewer than n+1 are
        // found.
        List<View> all = new ArrayList<>();
        ArrayDeque<View> todo = new ArrayDeque<>(Collections.singleton(v));
        while (!todo.isEmpty()) {
            View x = todo.poll();
            if (type.isInstance(x)) {
                all.add(x);
            }
            for (int i = 0; x instanceof ViewGroup && i < ((ViewGroup) x).getChildCount(); i++) {
                todo.add(((ViewGroup) x).getChildAt(i));
            }
        }
        return type.cast(all.get(n));
    }

    /** Opens a TimeSelector from field, sets its picker n (year, month, day, hour, minute) to value and confirms. */
    static void pick(View field, int n, int value) {
        // The click must open the picker dialog, taken as the latest one shown;
        // NumberPicker.setValue does not call the picker's change listener, so only code that
        // reads the values on confirm sees the choice.
        field.performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), NumberPicker.class, n).setValue(value);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the confirm before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addCouponChecksDatesAndProducts() throws Exception {
        Activity list = market(1);
        CouponAddActivity add = open(list, list.findViewById(R.id.add_iv));
        type(add.findViewById(R.id.name_et), "满百减二十");
        type(add.findViewById(R.id.face_value_et), "200");
        type(add.findViewById(R.id.amount_condition_et), "100");
        type(add.findViewById(R.id.send_num_et), "30");
        add.findViewById(R.id.save_btn).performClick();
        // Saving with no dates must be refused with a toast shown at once.
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Start in the next year and end in the one after keep both dates in the future.
        pick(add.findViewById(R.id.start_time_layout), 0, year + 1);
        pick(add.findViewById(R.id.end_time_layout), 0, year + 2);
        add.findViewById(R.id.related_layout).performClick();
        Intent i = next(add);
        CouponRelatedProudctActivity goods = start(i);
        ListView lv = (ListView) goods.findViewById(R.id.related_product_rv);
        row(lv, 0).findViewById(R.id.item_layout).performClick();
        // The chosen goods id is found by matching row 0's name in the goods table; a duplicate
        // name would yield whichever row Mall.row returns.
        String id = Mall.row("goods", "name", text(row(lv, 0).findViewById(R.id.name_tv))).get("id").getAsString();
        goods.findViewById(R.id.comfirm_btn).performClick();
        // Robolectric does not pass results between separately built activities, so the selection
        // screen's result code and intent are handed to add along with the request intent i.
        shadowOf(add).receiveResult(i, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        assertEquals("部分商品 >", ((TextView) add.findViewById(R.id.related_product_tv)).getHint().toString());
        add.findViewById(R.id.save_btn).performClick();
        // A face value of 200 against a condition of 100 must be refused; 20 is then accepted and
        // saved with the chosen goods id and start year.
        waitUntil(() -> "面值必须小于满足金额".equals(ShadowToast.getTextOfLatestToast()));
        type(add.findViewById(R.id.face_value_et), "20");
        add.findViewById(R.id.save_btn).performClick();
        waitUntil(() -> Mall.row("coupons", "name", "满百减二十") != null);
        JsonObject c = Mall.row("coupons", "name", "满百减二十");
        assertEquals(id, Mall.s(c, "goods_id"));
        assertEquals((year + 1) + "", Mall.s(c, "start_date").substring(0, 4));
    }

    @Test
    public void sendCouponToAllFans() throws Exception {
        // Adds seven fans for seller 1 with ids 400 to 406; the test expects 10 members listed, so
        // sending to all must set send_num to 10 and create 10 user coupons for coupon 4001.
        for (int i = 0; i < 7; i++) {
            Mall.insert("fans", Mall.obj("user_id", "" + (400 + i), "seller_id", "1", "true_name", "粉丝" + i, "time", "2024-01-01 10:00:00"));
        }
        Activity list = market(1);
        ListView coupons = (ListView) fragment((FragmentActivity) list, CouponListFragment.class).getView().findViewById(R.id.coupon_list);
        CouponSendoutActivity send = open(list, row(coupons, 0).findViewById(R.id.send_out_btn));
        ListView fans = (ListView) send.findViewById(R.id.search_menber_lv);
        waitUntil(() -> rows(fans) == 10);
        send.findViewById(R.id.comfirm_btn).performClick();
        // Confirming with no member selected must be refused with a toast shown at once.
        assertEquals("请选择会员", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.all_select_layout).performClick();
        send.findViewById(R.id.comfirm_btn).performClick();
        waitUntil(() -> "发放成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", Mall.s(Mall.row("coupons", "id", "4001"), "send_num"));
        assertEquals(10, Mall.where("user_coupons", "coupon_id", "4001").size());
    }

    @Test
    public void limitPurchasesByStateAndDelete() throws Exception {
        // Ten campaigns with future dates and an old create_time; the test expects a seeded
        // campaign first and the 11th row only after more().
        for (int i = 0; i < 10; i++) {
            Mall.insert("limited_purchases", Mall.obj("seller_id", "1", "activity_name", "活动" + i, "start_date", "2099-05-01",
                    "end_date", "2099-05-02", "start_time", "08:00", "end_time", "09:00", "purchase_quantity", "1", "create_time", "2000-01-01"));
        }
        LimitPurchaseActivity a = market(0);
        // Fragment index 0 is taken as the first tab's list.
        ListView lv = (ListView) a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.limit_buy_list);
        waitUntil(() -> rows(lv) == 10);
        assertEquals("元旦坚果限购", text(row(lv, 0).findViewById(R.id.name_tv)));
        assertEquals("每人限购2件", text(row(lv, 0).findViewById(R.id.purchase_rules_tv)));
        more(lv);
        waitUntil(() -> rows(lv) == 11);
        row(lv, 0).findViewById(R.id.delete_btn).performClick();
        dialogOk();
        waitUntil(() -> rows(lv) == 10);
        assertNull(Mall.row("limited_purchases", "id", "4001"));
        ((TabLayout) a.findViewById(R.id.limit_buy_tabs)).getTabAt(1).select();
        // The second tab must show one campaign, whose delete button is hidden.
        ListView running = (ListView) a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.limit_buy_list);
        waitUntil(() -> rows(running) == 1);
        assertEquals("本周零食特价", text(row(running, 0).findViewById(R.id.name_tv)));
        assertEquals(View.GONE, row(running, 0).findViewById(R.id.delete_btn).getVisibility());
    }

    @Test
    public void addLimitPurchaseAndViewOne() throws Exception {
        LimitPurchaseActivity list = market(0);
        LimitPurchaseAddActivity add = open(list, list.findViewById(R.id.add_iv));
        ListView lv = (ListView) add.findViewById(R.id.goods_lv);
        add.findViewById(R.id.right_tv_ll).performClick();
        // Confirming with no goods selected must be refused with a toast.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.select_goods_layout).performClick();
        Intent i = next(add);
        CouponRelatedProudctActivity goods = start(i);
        ListView all = (ListView) goods.findViewById(R.id.related_product_rv);
        row(all, 0).findViewById(R.id.item_layout).performClick();
        row(all, 1).findViewById(R.id.item_layout).performClick();
        goods.findViewById(R.id.comfirm_btn).performClick();
        // Hands the selection result to add by hand, as in the coupon test, after which 2 goods
        // rows must appear.
        shadowOf(add).receiveResult(i, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        waitUntil(() -> rows(lv) == 2);
        for (int n = 0; n < 2; n++) {
            type(row(lv, n).findViewById(R.id.limit_purchase_price_et), "1.00");
            type(row(lv, n).findViewById(R.id.goods_num_et), "2");
        }
        // Toggling row 1's switch is expected to save that goods entry with state "1".
        row(lv, 1).findViewById(R.id.limit_purchase_status_switch).performClick();
        type(add.findViewById(R.id.event_name_et), "周末特惠");
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pick(add.findViewById(R.id.start_time_tv), 0, year);
        pick(add.findViewById(R.id.end_time_tv), 0, year);
        // Picker 3 is the hour wheel, so the purchase window is set to 8 through 20.
        pick(add.findViewById(R.id.purchase_time_start_tv), 3, 8);
        pick(add.findViewById(R.id.purchase_time_end_tv), 3, 20);
        add.findViewById(R.id.right_tv_ll).performClick();
        waitUntil(() -> Mall.row("limited_purchases", "activity_name", "周末特惠") != null);
        JsonArray saved = Mall.row("limited_purchases", "activity_name", "周末特惠").getAsJsonArray("goodsData");
        assertEquals("1", Mall.s(saved.get(1).getAsJsonObject(), "state"));
        add.findViewById(R.id.select_goods_layout).performClick();
        // Reopening the selection must show row 1 still checked, which carries the choice back
        // from add.
        CouponRelatedProudctActivity again = start(next(add));
        ListView reopened = (ListView) again.findViewById(R.id.related_product_rv);
        assertTrue(((CheckBox) row(reopened, 1).findViewById(R.id.item_select_cb)).isChecked());
        ListView lists = (ListView) list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.limit_buy_list);
        waitUntil(() -> rows(lists) == 1);
        // The list screen is reused after the add screen saved; its first tab must hold one
        // campaign, whose edit button opens it with a price of 49.00.
        LimitPurchaseAddActivity view = open(list, row(lists, 0).findViewById(R.id.edit_btn));
        waitUntil(() -> "元旦坚果限购".equals(text(view.findViewById(R.id.event_name_et))));
        assertEquals("49.00", text(row((ListView) view.findViewById(R.id.goods_lv), 0).findViewById(R.id.limit_purchase_price_et)));
    }

    @Test
    public void microFlashSalePage() throws Exception {
        MicroSpikeActivity a = market(2);
        String url = shadowOf((WebView) a.findViewById(R.id.wb_cloud_mall)).getLastLoadedUrl();
        assertTrue(url.contains("controller=seckill&action=seckill_list&seller_id=1&token="));
        assertTrue(get(url).contains("天然矿泉水550ml 秒杀价¥0.99"));
    }
}
