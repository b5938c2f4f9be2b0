package cn.quasavex.zhaideshuang;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mitevel.zds.activity.AssessFindActivity;
import com.mitevel.zds.activity.AssessManagerActivity;
import com.mitevel.zds.activity.CloudGoodsStatisticsActivity;
import com.mitevel.zds.activity.InviteRegisterActivity;
import com.mitevel.zds.activity.MainActivity;
import com.mitevel.zds.activity.MarketingCampaignActivity;
import com.mitevel.zds.activity.MyPromotionActivity;
import com.mitevel.zds.activity.OrderDetailsActivity;
import com.mitevel.zds.activity.ReportLimitPurchaseActivity;
import com.mitevel.zds.activity.ReportLimitPurchaseSearchActivity;
import com.mitevel.zds.activity.SelfGoodsStatisticsActivity;
import com.mitevel.zds.activity.ShopPromotionActivity;
import com.mitevel.zds.activity.VisitorNumActivity;
import com.mitevel.zds.activity.WebViewActivity;
import com.mitevel.zds.bean.ReportGoodsListData;
import com.mitevel.zds.fragment.ReportFromFragment;
import com.mitevel.zds.fragment.ReportGoodsStatisticsFragment;
import com.mitevel.zds.fragment.ReportOrderStatisticsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import mall.Mall;

import static cn.quasavex.zhaideshuang.MarketTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Limited-purchase reports, statistics, comments, promotion. */
public class MarketReportTest extends MallTestBase {

    @Before
    public void login() {
        loginAsSeller();
    }

    /**
     * Joins name, purchased count and stock into one string, so a sort result is checked with a
     * single equals; i indexes the adapter directly, with no header offset as row() applies.
     */
    static String goodsRow(ListView lv, int i) {
        ReportGoodsListData.GoodsInfo g = (ReportGoodsListData.GoodsInfo) lv.getAdapter().getItem(i);
        return g.name + "/" + g.purchased_nums + "/" + g.nums;
    }

    @Test
    public void limitPurchaseReportsSearchAndOrder() throws Exception {
        // Dates order 4001 today at 09:00; the order counts below expect 2 before the date search
        // and 1 after it.
        Mall.row("orders", "id", "4001").addProperty("create_time", Mall.today() + " 09:00:00");
        MarketingCampaignActivity hub = hub();
        // tv02 switches the hub to its report tab, whose grid cell 0 opens
        // ReportLimitPurchaseActivity.
        hub.findViewById(R.id.tv02).performClick();
        ReportLimitPurchaseActivity a = cell(fragment(hub, ReportFromFragment.class), 0);
        View orders = fragment(a, ReportOrderStatisticsFragment.class).getView();
        // The count is polled rather than read once because replies are shown only when the main
        // looper runs; the sale total is checked only after the count proves the data arrived.
        waitUntil(() -> text(orders.findViewById(R.id.order_count_tv)).equals("2"));
        assertEquals("¥37", text(orders.findViewById(R.id.sale_count_tv)));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Sets picker 0, the year, of each range dialog to the current year and confirms it before
        // searching.
        pick(orders.findViewById(R.id.start_time_layout), 0, year);
        pick(orders.findViewById(R.id.end_time_layout), 0, year);
        orders.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> text(orders.findViewById(R.id.order_count_tv)).equals("1"));
        View goods = fragment(a, ReportGoodsStatisticsFragment.class).getView();
        ListView lv = (ListView) goods.findViewById(R.id.goods_lv);
        // Each pair is a sort key and the first row expected after sorting by it; the key builds
        // the layout id at run time, e.g. "stock" gives sort_by_stock_layout, resolved through
        // getIdentifier.
        String[][] sorts = {{"sales", "天然矿泉水550ml/30/50"}, {"time", "每日坚果礼盒/0/20"}, {"stock", "天然矿泉水550ml/12/100"}};
        for (String[] s : sorts) {
            goods.findViewById(a.getResources().getIdentifier("sort_by_" + s[0] + "_layout", "id", a.getPackageName())).performClick();
            // Waiting for the first row as well as the count matters, because after the first sort
            // the list already has 4 rows while it may still show the previous order.
            waitUntil(() -> rows(lv) == 4 && goodsRow(lv, 0).equals(s[1]));
        }
        ReportLimitPurchaseSearchActivity search = open(a, a.findViewById(R.id.right_btn));
        search.findViewById(R.id.search_tv).performClick();
        // The keyword field is still empty here, so the search is refused with a toast that is
        // checked at once, without waiting.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        type(search.findViewById(R.id.search_et), "202400004002");
        search.findViewById(R.id.search_tv).performClick();
        ListView found = (ListView) search.findViewById(R.id.list);
        // row() waits until the search list has a hit; the tap on its goods-number area must start
        // OrderDetailsActivity with order_id 4002.
        row(found, 0).findViewById(R.id.goods_num_layout).performClick();
        assertEquals(1, rows(found));
        Intent detail = next(search);
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4002", detail.getStringExtra("order_id"));
    }

    /** Drags a date wheel down by one item (one year back for the year wheels) and lets go. */
    static void back(View wheel) {
        // Presses at x=10 in the wheel's vertical centre, moves down by a fifth of its height and
        // releases there; for a 250px wheel that is y=125 to y=175. The events are stamped 0, 100
        // and 200 ms after t.
        long t = SystemClock.uptimeMillis();
        int y = wheel.getHeight() / 2, step = wheel.getHeight() / 5;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y + step, 0));
    }

    /** Picks the same range a year earlier in the statistics date popup. */
    static void lastYear(View dateRow) throws InterruptedException {
        dateRow.performClick();
        // back derives its drag from the wheel's height, which stays 0 until the popup is laid
        // out, so the wait keeps it from dragging by nothing.
        waitUntil(() -> popup().findViewById(R.id.wl_end_year).getHeight() > 0);
        back(popup().findViewById(R.id.wl_start_year));
        back(popup().findViewById(R.id.wl_end_year));
        popup().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void visitorAndGoodsStatistics() throws Exception {
        // Expects a total of 5 visitors in 3 groups for the default range, and 0 once both years
        // are moved back one.
        VisitorNumActivity v = Robolectric.buildActivity(VisitorNumActivity.class).setup().get();
        waitUntil(() -> text(v.findViewById(R.id.tv_all_visitor_num)).equals("5"));
        assertEquals(3, ((ExpandableListView) v.findViewById(R.id.elv_visitor_num)).getExpandableListAdapter().getGroupCount());
        lastYear(v.findViewById(R.id.ll_date_visitor));
        waitUntil(() -> text(v.findViewById(R.id.tv_all_visitor_num)).equals("0"));
        String year = "" + (Calendar.getInstance().get(Calendar.YEAR) - 1);
        assertTrue(text(v.findViewById(R.id.tv_end_date_visitor)).startsWith(year));
        // right_iv_ll opens a popup whose items switch among the visitor, own-goods and
        // cloud-goods screens; the chain ends back on VisitorNumActivity.
        v.findViewById(R.id.right_iv_ll).performClick();
        SelfGoodsStatisticsActivity self = open(v, popup().findViewById(R.id.ll_two_popuwindow));
        ListView sales = (ListView) self.findViewById(R.id.lv_sales_statistics);
        waitUntil(() -> sales.getAdapter() != null);
        // The adapter object is kept so the next wait can tell that a new one was set after the
        // range changed; comparing identity, not contents, is what marks the new reply as shown.
        Object first = sales.getAdapter();
        lastYear(self.findViewById(R.id.ll_date_visitor));
        waitUntil(() -> sales.getAdapter() != first);
        assertTrue(text(self.findViewById(R.id.tv_begin_date)).startsWith(year));
        self.findViewById(R.id.right_iv_ll).performClick();
        CloudGoodsStatisticsActivity cloud = open(self, popup().findViewById(R.id.ll_three_popuwindow));
        waitUntil(() -> ((ListView) cloud.findViewById(R.id.lv_sales_statistics)).getAdapter() != null);
        cloud.findViewById(R.id.right_iv_ll).performClick();
        assertEquals(VisitorNumActivity.class, open(cloud, popup().findViewById(R.id.ll_one_popuwindow)).getClass());
    }

    @Test
    public void commentsPagingAndSearch() throws Exception {
        // Adds nine comments for seller 1 on goods 3, all with point 4; the screen is then
        // expected to report 12 in total with a 4.1 score, show 10 rows on its first page and the
        // other 2 after more().
        for (int i = 0; i < 9; i++) {
            Mall.insert("comments", Mall.obj("seller_id", "1", "goods_id", "3", "goods_name", "天然矿泉水550ml", "user_name", "买家" + i,
                    "content", "好评", "point", "4", "time", "2024-01-01 10:00:00"));
        }
        AssessManagerActivity a = Robolectric.buildActivity(AssessManagerActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_assess_manager);
        waitUntil(() -> rows(lv) == 10);
        assertEquals("12", text(a.findViewById(R.id.tv_num_assess_manager)));
        assertEquals("4.1", text(a.findViewById(R.id.tv_pingfen_assess_manager)));
        more(lv);
        waitUntil(() -> rows(lv) == 12);
        AssessFindActivity find = open(a, a.findViewById(R.id.right_iv_ll));
        ListView found = (ListView) find.findViewById(R.id.lv_find);
        // The first keyword is expected to fill a page of 10 hits, the second to match one comment
        // whose text is checked.
        type(find.findViewById(R.id.et_commodity_management), "矿泉水");
        find.findViewById(R.id.tv_manager_toobar).performClick();
        waitUntil(() -> rows(found) == 10);
        type(find.findViewById(R.id.et_commodity_management), "苏打");
        find.findViewById(R.id.tv_manager_toobar).performClick();
        waitUntil(() -> rows(found) == 1);
        assertEquals("口感一般", text(row(found, 0).findViewById(R.id.tv_assess_item_assess_manager)));
    }

    /** The device gallery: Robolectric's legacy graphics can't decode the saved picture, so the gallery only records its path. */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Path of the last picture inserted; it is static and is not cleared between tests.
         */
        static String saved;

        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String title, String description) {
            // Records the path and answers with a fixed content URI instead of decoding and
            // storing the picture.
            saved = path;
            return "content://media/external/images/media/1";
        }
    }

    @Test
    @Config(shadows = Gallery.class)
    public void promotionShareSaveAndRecommend() throws Exception {
        // Marks external storage as mounted before any screen is built, which the saved-picture
        // check below depends on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.bottom_tab)).getTabAt(2).select();
        // Selecting tab 2 attaches the fragment holding my_promition_ll; findViewById returns null
        // until then, hence the wait.
        waitUntil(() -> main.findViewById(R.id.my_promition_ll) != null);
        MyPromotionActivity me = open(main, main.findViewById(R.id.my_promition_ll));
        ShopPromotionActivity shop = open(me, me.findViewById(R.id.shop_promotion));
        // The share and save buttons are pressed only once the QR image is shown; the two share
        // clicks carry no assertion beyond not failing.
        waitUntil(() -> ((ImageView) shop.findViewById(R.id.iv_my_qrcode)).getDrawable() != null);
        shop.findViewById(R.id.share_wxfriend).performClick();
        shop.findViewById(R.id.share_wxfriends).performClick();
        shop.findViewById(R.id.save_qrcode).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A non-empty file at the recorded path shows the picture was written before insertImage
        // was called.
        assertTrue(new File(Gallery.saved).length() > 0);
        InviteRegisterActivity invite = open(me, me.findViewById(R.id.invite_register));
        String url = "http://mall.example/wesite/index.php?controller=site&action=register&from_uid=1";
        // endsWith lets the shown text carry a prefix before the invite link.
        waitUntil(() -> text(invite.findViewById(R.id.tv_invite_link)).endsWith(url));
        GridView share = (GridView) invite.findViewById(R.id.share_list);
        // Grid cells 0 and 5 are tapped; afterwards the clipboard must hold exactly the invite
        // link.
        share.performItemClick(share.getChildAt(0), 0, 0);
        share.performItemClick(share.getChildAt(5), 5, 0);
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        WebViewActivity web = open(me, me.findViewById(R.id.my_recommend));
        String page = shadowOf((WebView) web.findViewById(R.id.webView_html)).getLastLoadedUrl();
        assertEquals("http://mall.example/seller/index.php?controller=reporting&action=myRecommend&seller_id=1", page);
        assertTrue(get(page).contains("我的推荐"));
    }
}
