/*
 * Robolectric tests that drive the seller's order screens (the hub with its order and refund
 * pages, the status tabs, search, order detail, delivery, logistics trace, delivery delay and
 * remarks) and check both what the screens show and the rows in the Mall store. The static helpers
 * chain together: hub or hubFromHome builds the hub, list switches page and inner tab and waits
 * for rows, rowOf finds an order's row by its number, and open builds the activity that the last
 * click started. Several tests write orders (status, delivery_code, delay_days, note), and order
 * reads those rows back for the assertions.
 */
package cn.quasavex.zhaideshuang;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitevel.zds.activity.DeliverGoodsActivity;
import com.mitevel.zds.activity.DeliveryDelayActivity;
import com.mitevel.zds.activity.LogisticsDetailActivity;
import com.mitevel.zds.activity.MainActivity;
import com.mitevel.zds.activity.MultiLineEditActivity;
import com.mitevel.zds.activity.OrderDetailsActivity;
import com.mitevel.zds.activity.OrderManagerActivity;
import com.mitevel.zds.activity.OrderSearhActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mall.Mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Order management; refunds in RefundsTest. */
public class OrdersTest extends MallTestBase {

    @Before
    public void login() {
        // Runs before every test, so each test starts with a seller session that the screens below
        // need for their requests.
        loginAsSeller();
    }

    /**
     * Wraps the inherited one-argument next and also asserts the started intent's target class, so
     * a wrong navigation fails here rather than later at a cast.
     */
    static Intent next(Activity a, Class<?> expected) throws InterruptedException {
        Intent i = next(a);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Passes the real started intent to the builder so its extras (order_id, searchType and so on)
     * reach the new screen; setup() takes it through create, start and resume.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) throws InterruptedException {
        return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
    }

    /**
     * A missing id or a view that is not a TextView fails the test with an exception rather than
     * returning an empty string.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * setText runs any TextWatchers on the field, much as typing would.
     */
    static void type(View v, int id, String s) {
        ((EditText) v.findViewById(id)).setText(s);
    }

    /** The hub as the home tile starts it (the hub test clicks the tile itself). */
    static OrderManagerActivity hub() {
        // Builds the hub directly, skipping MainActivity and its tile.
        return Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
    }

    /** Log in → home → order management tile. */
    static OrderManagerActivity hubFromHome() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.bottom_tab)).getTabAt(0).select();
        // Idles the main looper so the selected tab's content is in place before its tile is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.order_manager_ll).performClick();
        return open(main, OrderManagerActivity.class);
    }

    /** Page `page` of the hub (0 orders, 1 refunds), its tab `tab`: the list shown, once it has rows. */
    static RecyclerView list(OrderManagerActivity a, int page, int tab) throws InterruptedException {
        // Any page other than 0 selects the refunds title tv02.
        a.findViewById(page == 0 ? R.id.tv01 : R.id.tv02).performClick();
        Fragment host = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(page);
        // The inner tabs can appear only after the page has loaded, and getTabAt(tab) returns null
        // until then, so this waits for more than `tab` tabs.
        waitUntil(() -> ((TabLayout) host.getView().findViewById(R.id.top_tab)).getTabCount() > tab);
        ((TabLayout) host.getView().findViewById(R.id.top_tab)).getTabAt(tab).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager vp = (ViewPager) host.getView().findViewById(R.id.top_fragment_vp);
        Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab);
        // A tab whose list stays empty never satisfies this wait, so callers use only tabs that
        // have seeded rows.
        waitUntil(() -> f.getView() != null && rows(f.getView().findViewById(R.id.recycler_view)) > 0);
        return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
    }

    static int rows(View rv) {
        RecyclerView r = (RecyclerView) rv;
        // Treats a last item of view type 1 as a footer and leaves it out of the count: for
        // example, 11 adapter items ending in a footer give 10 rows.
        return r.getAdapter().getItemCount() - (r.getAdapter().getItemViewType(r.getAdapter().getItemCount() - 1) == 1 ? 1 : 0);
    }

    static View row(RecyclerView rv, int i) {
        // A RecyclerView binds holders only for positions it has laid out, so it scrolls there and
        // idles first; otherwise findViewHolderForAdapterPosition can return null.
        rv.scrollToPosition(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The row of the order with that number (seeded orders are 2024000020xx). */
    static View rowOf(RecyclerView rv, String orderNo) {
        for (int i = 0; i < rows(rv); i++) {
            // Matches the end of the shown number because the label may carry a prefix, as the
            // detail screen's "订单编号：202400002004" does; the row is fetched again on return so it
            // is scrolled into view.
            if (text(row(rv, i), R.id.order_number_tv).endsWith(orderNo)) {
                return row(rv, i);
            }
        }
        throw new AssertionError(orderNo + " not listed");
    }

    /** Drags the list a little and lets go, as a user does at its end (the list loads more when it stops). */
    static void drag(RecyclerView rv) {
        // All four events share the down time t and move the finger up from y=300 to y=100; the
        // final idle lets the list's scroll-state callbacks, which trigger loading more, run.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 100, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 100, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the popup from `anchor`, turns its wheel to the last option when `last`, confirms. */
    static void pick(Activity a, int anchor, boolean last) throws InterruptedException {
        a.findViewById(anchor).performClick();
        // Takes the popup most recently shown in the application, that is, the one the anchor
        // click just opened.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup options = (ViewGroup) p.getContentView().findViewById(R.id.option_layout);
        waitUntil(() -> options.getChildCount() > 0);
        if (last) {
            View wheel = options.getChildAt(options.getChildCount() - 1);
            long t = SystemClock.uptimeMillis();
            // Pressing at y=5000 and moving to y=0 drags the last wheel far upward so it ends on
            // its last option; with `last` false the wheel keeps its first option, such as "顺丰速运"
            // in the delivery test.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5000, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 0, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
        }
        p.getContentView().findViewById(R.id.sure_btn).performClick();
    }

    static JsonObject order(String id) {
        // Order ids are the short ids such as "2002", not the displayed numbers such as
        // "202400002002".
        return Mall.row("orders", "id", id);
    }

    static void toast(String msg) throws InterruptedException {
        // Calls equals on msg, so the wait also copes with there being no toast yet.
        waitUntil(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Hub → shipped tab → the order's row → its detail, loaded with its logistics. */
    static OrderDetailsActivity detail(String orderNo) throws InterruptedException {
        OrderManagerActivity a = hub();
        // Inner tab 3 of the orders page is the shipped list that detail's orders appear in.
        rowOf(list(a, 0, 3), orderNo).performClick();
        OrderDetailsActivity d = open(a, OrderDetailsActivity.class);
        // Waits for both the buyer name and the logistics line, since the two can fill in at
        // different times.
        waitUntil(() -> !text(d, R.id.name_tv).isEmpty() && !text(d, R.id.send_info_tv).isEmpty());
        return d;
    }

    @Test
    public void hubTabsAndSearchForTheShownTab() throws Exception {
        OrderManagerActivity a = hubFromHome();
        assertEquals("线上订单", text(a, R.id.tv01));
        assertEquals("退款售后", text(a, R.id.tv02));
        a.findViewById(R.id.right_btn).performClick();
        // From the orders page the search screen gets searchType 1; after switching to the refunds
        // page it gets 2.
        assertEquals(1, next(a, OrderSearhActivity.class).getIntExtra("searchType", 0));
        a.findViewById(R.id.tv02).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        a.findViewById(R.id.right_btn).performClick();
        assertEquals(2, next(a, OrderSearhActivity.class).getIntExtra("searchType", 0));
    }

    @Test
    public void listsByStatusWithTheirActionsAndPages() throws Exception {
        OrderManagerActivity a = hub();
        RecyclerView toShip = list(a, 0, 2);
        // The to-ship tab must list exactly seller 1's orders whose status is 20 or 21.
        assertEquals(Mall.where("orders", "seller_id", "1").stream().filter(o -> Mall.s(o, "status").matches("2[01]")).count(), rows(toShip));
        assertEquals("待发货", text(rowOf(toShip, "202400002003"), R.id.order_status_tv));
        // Order 2011 is listed as to-ship but shows no action buttons.
        assertEquals(View.GONE, rowOf(toShip, "202400002011").findViewById(R.id.btn_layout).getVisibility());
        View first = rowOf(toShip, "202400002002");
        assertEquals("发货", text(first, R.id.goods_option_btn));
        assertEquals("2", text(first, R.id.order_count_tv));

        RecyclerView all = list(a, 0, 0);
        // The "all" tab shows a first page of 10; showing row 9 and dragging loads the rest, until
        // every order of seller 1 is listed.
        assertEquals(10, rows(all));
        row(all, 9);
        drag(all);
        waitUntil(() -> rows(all) > 10);
        assertEquals(Mall.where("orders", "seller_id", "1").size(), rows(all));
        // Leaving the tab and coming back reloads it, so the list is back to its first page of 10.
        list(a, 0, 2);
        RecyclerView again = list(a, 0, 0);
        waitUntil(() -> rows(again) == 10);
    }

    @Test
    public void searchSendsWhatTheShownTabLists() throws Exception {
        OrderManagerActivity a = hub();
        list(a, 0, 2);
        a.findViewById(R.id.right_btn).performClick();
        OrderSearhActivity s = open(a, OrderSearhActivity.class);
        type(s.getWindow().getDecorView(), R.id.order_search_et, "苏打");
        s.findViewById(R.id.right_btn).performClick();
        RecyclerView found = (RecyclerView) s.findViewById(R.id.search_recyc);
        waitUntil(() -> rows(found) > 0);
        rowOf(found, "202400002002");
        // Every result must carry the to-ship status, which shows that the search keeps the status
        // of the tab it was opened from.
        for (int i = 0; i < rows(found); i++) {
            assertEquals("待发货", text(row(found, i), R.id.order_status_tv));
        }

        // Searching from the refunds page lists refunds, each with its refund amount.
        list(a, 1, 0);
        a.findViewById(R.id.right_btn).performClick();
        OrderSearhActivity r = open(a, OrderSearhActivity.class);
        type(r.getWindow().getDecorView(), R.id.order_search_et, "矿泉水");
        r.findViewById(R.id.right_btn).performClick();
        RecyclerView refunds = (RecyclerView) r.findViewById(R.id.search_recyc);
        waitUntil(() -> rows(refunds) > 0);
        assertEquals("¥8.00", text(rowOf(refunds, "202400002004"), R.id.refound_amount_tv));
        assertEquals("¥16.00", text(rowOf(refunds, "202400002006"), R.id.refound_amount_tv));
        assertEquals(2, rows(refunds)); // the refund of 2007 (矿泉水) has ended
    }

    @Test
    public void detailShowsTheOrderItsLogisticsAndActions() throws Exception {
        OrderDetailsActivity d = detail("202400002004");
        assertEquals("订单编号：202400002004", text(d, R.id.order_number_tv));
        assertEquals("已发货", text(d, R.id.status_tv));
        assertEquals("李四", text(d, R.id.name_tv));
        assertEquals("广东省广州市中山大道200号", text(d, R.id.address_tv));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The total of 67.00 less the 3.00 coupon gives the 64.00 paid.
        assertEquals("¥67.00", text(d, R.id.price_total_tv));
        assertEquals("¥3.00", text(d, R.id.coupon_tv));
        assertEquals("¥64.00", text(d, R.id.wechat_pay_tv));
        assertEquals("老客户", text(d, R.id.remark_info_tv));
        assertEquals("快件已到达【广州天河营业点】，派件员正在派件", text(d, R.id.send_info_tv));
        d.findViewById(R.id.contract_btn).performClick();
        // getNextStartedActivity takes that intent off the queue, so the next() calls below see
        // only later starts.
        assertEquals("tel:13600136000", shadowOf(d).getNextStartedActivity().getData().toString());
        d.findViewById(R.id.send_info_ll).performClick();
        assertEquals("2004", next(d, LogisticsDetailActivity.class).getStringExtra("order_id"));
        d.findViewById(R.id.remark_info_ll).performClick();
        Intent edit = next(d, MultiLineEditActivity.class);
        // The remark editor is opened with type 201, this order's id and a size of 500.
        assertEquals(201, edit.getIntExtra("general_type", 0));
        assertEquals("2004", edit.getStringExtra("order_id"));
        assertEquals(500, edit.getIntExtra("default_size", 0));
    }

    @Test
    public void deliverMovesTheOrderToShipped() throws Exception {
        OrderManagerActivity a = hub();
        rowOf(list(a, 0, 2), "202400002002").findViewById(R.id.goods_option_btn).performClick();
        DeliverGoodsActivity g = open(a, DeliverGoodsActivity.class);
        waitUntil(() -> text(g, R.id.order_number_tv).equals("202400002002"));
        assertEquals("快递配送", text(g, R.id.delivery_method_tv));
        g.findViewById(R.id.submit_btn).performClick();
        // The checks run in order: the carrier is checked first, and the tracking number only once
        // a carrier is chosen.
        toast("请选择物流公司");
        // With `last` false the first option is confirmed.
        pick(g, R.id.logistics_company_tv, false);
        assertEquals("顺丰速运", text(g, R.id.logistics_company_tv));
        g.findViewById(R.id.submit_btn).performClick();
        toast("请填写物流单号");
        // The surrounding spaces must be trimmed, since the stored delivery_code is "SF777", and
        // the order's status moves to 30.
        type(g.getWindow().getDecorView(), R.id.number_logistics_et, " SF777 ");
        g.findViewById(R.id.submit_btn).performClick();
        waitUntil(g::isFinishing);
        assertEquals("30", Mall.s(order("2002"), "status"));
        assertEquals("SF777", Mall.s(order("2002"), "delivery_code"));
    }

    @Test
    public void logisticsDetailListsTheTraceNewestFirst() throws Exception {
        OrderDetailsActivity d = detail("202400002004");
        d.findViewById(R.id.send_info_ll).performClick();
        LogisticsDetailActivity l = open(d, LogisticsDetailActivity.class);
        // Waits for the waybill, which arrives with the trace.
        waitUntil(() -> !text(l, R.id.waybill_number_tv).isEmpty());
        assertEquals("SF1000002004", text(l, R.id.waybill_number_tv));
        assertEquals("顺丰速运", text(l, R.id.carrier_company_tv));
        assertEquals("派件中", text(l, R.id.logistics_status_tv));
        RecyclerView traces = (RecyclerView) l.findViewById(R.id.logistics_time_line_recyc);
        assertEquals(3, traces.getAdapter().getItemCount());
        // The list holds three entries, newest first, so the pickup at index 2 is the oldest.
        assertEquals("卖家已发货，顺丰速运已揽件", text(row(traces, 2), R.id.logistics_detail_tv));
    }

    @Test
    public void extendTheReceivingTimeFromTheDetail() throws Exception {
        OrderDetailsActivity d = detail("202400002005");
        // Order 2005 is one whose buyer asked for more time, so its action button offers the
        // extension.
        assertEquals("买家申请延长收货", text(d, R.id.status_tv));
        assertEquals("延长收货", text(d, R.id.goods_option_btn));
        d.findViewById(R.id.goods_option_btn).performClick();
        DeliveryDelayActivity e = open(d, DeliveryDelayActivity.class);
        assertEquals("202400002005", text(e, R.id.order_number_tv));
        waitUntil(() -> text(e, R.id.address_tv).equals("快件已到达【广州转运中心】"));
        e.findViewById(R.id.submit_btn).performClick();
        toast("请选择延长天数");
        // Turns the day wheel to its last option, which reads "延长7天".
        pick(e, R.id.delay_time_tv, true);
        assertEquals("延长7天", text(e, R.id.delay_time_tv));
        e.findViewById(R.id.submit_btn).performClick();
        waitUntil(e::isFinishing);
        assertEquals("7", Mall.s(order("2005"), "delay_days"));
        // The extension stores delay_days 7 and leaves the status at 30.
        assertEquals("30", Mall.s(order("2005"), "status"));
        e.findViewById(R.id.logistics_ll).performClick();
        // The delay screen's logistics row still starts its intent after the screen has finished.
        assertEquals("2005", next(e, LogisticsDetailActivity.class).getStringExtra("order_id"));
    }

    @Test
    public void remarkIsKeptAndShownInTheDetail() throws Exception {
        OrderManagerActivity a = hub();
        RecyclerView toShip = list(a, 0, 2);
        // The remark is set from the list row's own button, then read back in the detail.
        rowOf(toShip, "202400002002").findViewById(R.id.remarks_btn).performClick();
        MultiLineEditActivity m = open(a, MultiLineEditActivity.class);
        type(m.getWindow().getDecorView(), R.id.multi_msg_edittext, "周末再送");
        m.findViewById(R.id.right_tv_ll).performClick();
        waitUntil(m::isFinishing);
        assertEquals("周末再送", Mall.s(order("2002"), "note"));
        rowOf(toShip, "202400002002").performClick();
        OrderDetailsActivity d = open(a, OrderDetailsActivity.class);
        waitUntil(() -> text(d, R.id.remark_info_tv).equals("周末再送"));
    }
}
