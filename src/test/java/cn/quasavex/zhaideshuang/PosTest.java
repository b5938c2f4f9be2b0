/*
 * Robolectric tests for the POS screens: the home figures for the 1-, 7- and 30-day periods,
 * picking goods into offline sales and purchases, saving them with their effect on Mall stock,
 * barcode scanning through a synthetic camera frame, and the web report and cloud mall pages. The
 * chosen goods live in the static BaseApplication.offlineSaveList and purchaseSaveList, which the
 * sale and purchase screens read back. login resets both lists before every test so that no picks
 * carry over. open clicks a tile and builds whatever activity the started intent names, and pick
 * drives SelectGoodsActivity and then pauses and resumes the calling screen so it rereads the
 * list.
 */
package cn.quasavex.zhaideshuang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mitevel.zds.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import cn.quasavex.zhaideshuang.activity.CaptureActivity;
import cn.quasavex.zhaideshuang.activity.CloudMallActivity;
import cn.quasavex.zhaideshuang.activity.OfflineSaleActivity;
import cn.quasavex.zhaideshuang.activity.PosSystemActivity;
import cn.quasavex.zhaideshuang.activity.PurchaseActivity;
import cn.quasavex.zhaideshuang.activity.SelectGoodsActivity;
import cn.quasavex.zhaideshuang.cityselect.wheelcity.WheelView;
import mall.Mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The POS part (figures, goods picking, offline sales, purchases, scanning, reports, cloud mall). */
@Config(qualifiers = "h2000dp") // tall enough for every list row to be laid out
public class PosTest extends MallTestBase {

    @Before
    public void login() {
        loginAsSeller();
        // The sale and purchase screens read these shared static lists, so earlier tests' picks
        // would otherwise show up here.
        BaseApplication.offlineSaveList = new ArrayList<>();
        BaseApplication.purchaseSaveList = new ArrayList<>();
    }

    /**
     * The class comes from the intent through Class.forName and T comes from the caller, so a
     * mismatch appears only as a ClassCastException when the caller's get() result is used.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> open(Activity from, int tile) throws Exception {
        from.findViewById(tile).performClick();
        Intent i = next(from);
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int list, int i) {
        // Runs the main-looper work due within 100 ms so the adapter's rows are laid out;
        // getChildAt indexes laid-out children, which match positions here because the tall
        // h2000dp screen fits every row.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return ((ListView) a.findViewById(list)).getChildAt(i);
    }

    private static void tab0AndClick(MainActivity main, int tile) {
        ((TabLayout) main.findViewById(R.id.bottom_tab)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(tile).performClick();
    }

    /** The POS home, with both of its first (one-day) replies in. */
    private static PosSystemActivity pos(ActivityController<PosSystemActivity> c) throws Exception {
        // The sales count fills in first; the short sleep and idle then let the other one-day
        // reply finish and its main-thread result run.
        waitUntil(() -> !text(c.get(), R.id.tv_activity_sa_sumnum).isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Picks the goods of these names in SelectGoodsActivity (keyword 门店), as the sale or purchase screen's chooser does. */
    private static void pick(ActivityController<? extends Activity> screen, String... names) throws Exception {
        // Both the sale and the purchase screens use ll_purchase_choose as their chooser tile.
        ActivityController<SelectGoodsActivity> c = open(screen.get(), R.id.ll_purchase_choose);
        SelectGoodsActivity sel = c.get();
        ((EditText) sel.findViewById(R.id.ed_search)).setText("门店");
        ListView list = (ListView) sel.findViewById(R.id.goods_listview);
        // The keyword 门店 yields exactly two goods, so the loop below visits both rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = row(sel, R.id.goods_listview, i);
            if (Arrays.asList(names).contains(((TextView) row.findViewById(R.id.text_view_title)).getText().toString())) {
                // Clicks the select area of each row whose title is among the given names and
                // leaves the others unselected.
                row.findViewById(R.id.lly_item_select_goods).performClick();
            }
        }
        sel.findViewById(R.id.btn_add).performClick();
        assertTrue(sel.isFinishing());
        // The closing chooser does not hand its picks back directly, so the pause and resume make
        // the screen reread the shared list.
        screen.pause().resume();
    }

    private static String pageOf(Activity a) throws Exception {
        // Hands the URL last loaded into the cloud-mall WebView to the inherited get; the tests
        // search its result as HTML.
        return get(shadowOf((WebView) a.findViewById(R.id.wb_cloud_mall)).getLastLoadedUrl());
    }

    @Test
    public void figuresFollowTheCheckedPeriod() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab0AndClick(main, R.id.pos_system_ll);
        Intent i = next(main);
        assertEquals(PosSystemActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<PosSystemActivity> c = Robolectric.buildActivity(PosSystemActivity.class, i).setup();
        PosSystemActivity a = pos(c);
        // The default one-day period shows one sale of 24.00 and no purchases; the stock figure
        // must equal the sum of store_nums over seller 1's goods.
        assertEquals("24.00", text(a, R.id.tv_activity_pos_sa_summoney));
        assertEquals("1", text(a, R.id.tv_activity_sa_sumnum));
        assertEquals("¥   0.00", text(a, R.id.tv_activity_pos_pa_summoney));
        assertEquals("0", text(a, R.id.tv_activity_pos_pa_sumnum));
        int stock = Mall.where("goods", "seller_id", "1").stream().mapToInt(g -> Integer.parseInt(Mall.s(g, "store_nums"))).sum();
        assertEquals("" + stock, text(a, R.id.tv_activity_pos_system_stock));

        a.findViewById(R.id.rb7_activity_pos_system).performClick();
        waitUntil(() -> text(a, R.id.tv_activity_sa_sumnum).equals("2"));
        // Seven days give 2 sales worth 49.50 and one purchase of 150.00.
        assertEquals("49.50", text(a, R.id.tv_activity_pos_sa_summoney));
        assertEquals("¥   150.00", text(a, R.id.tv_activity_pos_pa_summoney));
        assertEquals("1", text(a, R.id.tv_activity_pos_pa_sumnum));

        // back on the page, the checked period (7 days) is reloaded, with a sale made meanwhile
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -5);
        // %tF formats the date as yyyy-MM-dd, five days back, inside the 7-day period.
        Mall.insert("pos_sales", Mall.obj("seller_id", "1", "create_time", String.format("%tF 12:00:00", day),
                "nums", "1", "sum_money", "10.00", "goods_arr", new ArrayList<>()));
        c.pause().resume();
        waitUntil(() -> text(a, R.id.tv_activity_sa_sumnum).equals("3"));
        // 49.50 plus the new 10.00 gives 59.50 for 3 sales.
        assertEquals("59.50", text(a, R.id.tv_activity_pos_sa_summoney));

        a.findViewById(R.id.rb30_activity_pos_system).performClick();
        waitUntil(() -> text(a, R.id.tv_activity_sa_sumnum).equals("4"));
        // Thirty days give 4 sales and 200.00 in purchases.
        assertEquals("¥   200.00", text(a, R.id.tv_activity_pos_pa_summoney));
    }

    @Test
    public void selectedGoodsJoinTheSaleAndMerge() throws Exception {
        PosSystemActivity p = pos(Robolectric.buildActivity(PosSystemActivity.class).setup());
        ActivityController<OfflineSaleActivity> sale = open(p, R.id.ll_activity_pos_system_downline_sale);
        pick(sale, "门店鲜橙汁", "门店全麦面包");
        assertEquals(2, BaseApplication.offlineSaveList.size());
        // Orange juice at 12.00 plus bread at 8.50 gives 20.50.
        assertEquals("20.50", text(sale.get(), R.id.money_sum));
        pick(sale, "门店全麦面包");
        // Picking the bread again merges it into its line rather than adding a third: its count
        // becomes 2 and the sum becomes 12.00 + 2 × 8.50 = 29.00.
        assertEquals(2, BaseApplication.offlineSaveList.size());
        View bread = row(sale.get(), R.id.lv_offline_business, 1);
        assertEquals("门店全麦面包", ((TextView) bread.findViewById(R.id.text_view_title)).getText().toString());
        assertEquals("2", ((TextView) bread.findViewById(R.id.btn_number)).getText().toString());
        assertEquals("29.00", text(sale.get(), R.id.money_sum));
    }

    @Test
    public void offlineSaleIsRecordedAndLowersStock() throws Exception {
        ActivityController<PosSystemActivity> pc = Robolectric.buildActivity(PosSystemActivity.class).setup();
        ActivityController<OfflineSaleActivity> c = open(pos(pc), R.id.ll_activity_pos_system_downline_sale);
        OfflineSaleActivity a = c.get();
        a.findViewById(R.id.btn_offline_business_save).performClick();
        // Saving with nothing picked only warns.
        assertEquals("请选择商品！", ShadowToast.getTextOfLatestToast());
        pick(c, "门店鲜橙汁", "门店全麦面包");
        ((EditText) row(a, R.id.lv_offline_business, 0).findViewById(R.id.edit_text_price)).setText("10");
        // Lowering the juice price to 10 gives 10 + 8.50 = 18.50.
        assertEquals("18.50", text(a, R.id.money_sum));
        row(a, R.id.lv_offline_business, 1).findViewById(R.id.btn_add).performClick();
        // A second loaf gives the received amount 10 + 2 × 8.50 = 27.00.
        assertEquals("27.00", text(a, R.id.money_get));
        row(a, R.id.lv_offline_business, 1).findViewById(R.id.btn_add).performClick();
        // Bread stock is 2, so a third loaf is refused; after the save its store_nums is 0.
        assertEquals("添加数量不能大于库存数量", ShadowToast.getTextOfLatestToast());

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        a.findViewById(R.id.purchase_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag(OfflineSaleActivity.DATEPICKER_TAG);
        // The picker is driven directly through its fragment; Calendar.MONTH counts from 0, so the
        // label below adds 1 and shows an unpadded y/M/d.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        assertEquals(day.get(Calendar.YEAR) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH), text(a, R.id.purchase_date));

        a.findViewById(R.id.tv_deliver_way).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.wheel_bussiness)).setCurrentItem(2);
        ArrayList<View> save = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(save, "保存", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        assertEquals("快递", text(a, R.id.tv_deliver_way));

        ((EditText) a.findViewById(R.id.money_get)).setText(".");
        a.findViewById(R.id.btn_offline_business_save).performClick();
        assertEquals("您输入的合计金额必须在0~999999之间！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.money_get)).setText("27.00");
        ((EditText) a.findViewById(R.id.ed_offline_business)).setText("一二三四五六七八九十一二三四五六七八九十一");
        a.findViewById(R.id.btn_offline_business_save).performClick();
        assertEquals("客户名称不能超过20个字符！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_offline_business)).setText("王女士");
        ((EditText) a.findViewById(R.id.ed_offline_remark)).setText("老顾客");
        a.findViewById(R.id.btn_offline_business_save).performClick();
        waitUntil(a::isFinishing);
        assertEquals("保存商品成功！", ShadowToast.getTextOfLatestToast());
        JsonObject s = Mall.row("pos_sales", "buyer", "王女士");
        assertEquals("27.00", Mall.s(s, "sum_money"));
        // One juice plus two loaves give nums 3; juice stock 20 drops to 19 and bread drops to 0.
        assertEquals("3", Mall.s(s, "nums"));
        // The stored date is the one picked, not today.
        assertEquals(String.format("%tF", day), Mall.s(s, "create_time").substring(0, 10));
        assertEquals("19", Mall.s(Mall.row("goods", "id", "5001"), "store_nums"));
        assertEquals("0", Mall.s(Mall.row("goods", "id", "5002"), "store_nums"));

        PosSystemActivity p = pc.get();
        p.findViewById(R.id.rb7_activity_pos_system).performClick();
        waitUntil(() -> text(p, R.id.tv_activity_sa_sumnum).equals("3"));
        // Back on the POS home, the 7-day sales become 49.50 + 27.00 = 76.50 across 3 sales.
        assertEquals("76.50", text(p, R.id.tv_activity_pos_sa_summoney));
    }

    @Test
    public void saleBeyondTheStoredStockFails() throws Exception {
        ActivityController<OfflineSaleActivity> c = open(pos(Robolectric.buildActivity(PosSystemActivity.class).setup()),
                R.id.ll_activity_pos_system_downline_sale);
        pick(c, "门店全麦面包");
        // Stock drops to zero after the pick, so only the save's own stock check can catch it.
        Mall.row("goods", "id", "5002").addProperty("store_nums", "0"); // sold elsewhere meanwhile
        c.get().findViewById(R.id.btn_offline_business_save).performClick();
        waitUntil(() -> "保存商品失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and seller 1 still has exactly 3 pos_sales rows, the seeded ones.
        assertTrue(!c.get().isFinishing() && Mall.where("pos_sales", "seller_id", "1").size() == 3);
    }

    @Test
    public void purchaseIsRecordedAndRaisesStock() throws Exception {
        ActivityController<PurchaseActivity> c = open(pos(Robolectric.buildActivity(PosSystemActivity.class).setup()),
                R.id.ll_activity_pos_system_Purchase);
        PurchaseActivity a = c.get();
        pick(c, "门店鲜橙汁", "门店全麦面包");
        // Purchase prices differ from sale prices: juice 7.50 plus bread 5.00 gives 12.50.
        assertEquals("12.50", text(a, R.id.money_sum));
        ((EditText) row(a, R.id.lv_offline_business, 1).findViewById(R.id.edit_text_price)).setText("4.5");
        row(a, R.id.lv_offline_business, 0).findViewById(R.id.btn_add).performClick();
        row(a, R.id.lv_offline_business, 0).findViewById(R.id.btn_add).performClick();
        row(a, R.id.lv_offline_business, 0).findViewById(R.id.btn_reduce).performClick();
        // Two adds and one reduce leave 2 juices; 2 × 7.50 + 4.5 = 19.50.
        assertEquals("19.50", text(a, R.id.money_get));
        ((EditText) a.findViewById(R.id.money_get)).setText(".");
        a.findViewById(R.id.btn_offline_business_save).performClick();
        assertEquals("请输入正确的实付金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.money_get)).setText("19.50");
        ((EditText) a.findViewById(R.id.ed_supply_business)).setText("一二三四五六七八九十一二三四五六七八九十一");
        a.findViewById(R.id.btn_offline_business_save).performClick();
        assertEquals("供应商的名字不能大于20个字符！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_supply_business)).setText("城东面包坊");
        a.findViewById(R.id.btn_offline_business_save).performClick();
        waitUntil(a::isFinishing);
        assertEquals("保存商品成功！", ShadowToast.getTextOfLatestToast());
        JsonObject s = Mall.row("pos_purchases", "supplier", "城东面包坊");
        assertEquals("19.50", Mall.s(s, "sum_money"));
        // Item 1 is the bread, whose price is kept as typed, "4.5".
        assertEquals("4.5", Mall.s(s.getAsJsonArray("goods_arr").get(1).getAsJsonObject(), "price"));
        assertEquals("22", Mall.s(Mall.row("goods", "id", "5001"), "store_nums"));
        // Purchases raise stock: juice 20 + 2 = 22 and bread 2 + 1 = 3.
        assertEquals("3", Mall.s(Mall.row("goods", "id", "5002"), "store_nums"));
    }

    /** A camera preview frame (NV21) showing the code as a QR code. */
    private static byte[] frame(String code, int w, int h) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, w, h);
        // NV21 holds a full-size luma plane followed by interleaved chroma at quarter resolution,
        // w×h/2 bytes, so a 640×480 preview needs 460800 bytes; 128 is neutral chroma.
        byte[] f = new byte[w * h * 3 / 2];
        Arrays.fill(f, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Only the luma plane is written: dark modules become 0 and light ones 255, giving
                // a grey-scale QR image.
                f[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return f;
    }

    private static void scan(CaptureActivity cap, String code) throws Exception {
        // Reads the activity's private camera field so the frame matches its actual preview size.
        Camera camera = ReflectionHelpers.getField(cap, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
    }

    @Test
    public void scannedGoodsJoinTheSale() throws Exception {
        ActivityController<OfflineSaleActivity> sale = open(pos(Robolectric.buildActivity(PosSystemActivity.class).setup()),
                R.id.ll_activity_pos_system_downline_sale);
        ActivityController<CaptureActivity> c = open(sale.get(), R.id.right_tv_ll);
        CaptureActivity cap = c.get();
        SurfaceHolder holder = ((SurfaceView) cap.findViewById(R.id.preview_view)).getHolder();
        // Nothing in the test environment creates the preview surface, so surfaceCreated is called
        // on each registered callback by hand, letting the code that waits for the surface run.
        for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) cap.findViewById(R.id.preview_view)).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // An unknown code only raises a toast, and the scanner stays open.
        scan(cap, "0000000000000");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未找到该商品！", ShadowToast.getTextOfLatestToast());
        // This code belongs to the orange juice; a hit closes the scanner and adds one unit at
        // 12.00 to the sale.
        scan(cap, "6920000050011");
        waitUntil(cap::isFinishing);
        sale.pause().resume();
        View r = row(sale.get(), R.id.lv_offline_business, 0);
        assertEquals("门店鲜橙汁", ((TextView) r.findViewById(R.id.text_view_title)).getText().toString());
        assertEquals("1", ((TextView) r.findViewById(R.id.btn_number)).getText().toString());
        assertEquals("12.00", text(sale.get(), R.id.money_sum));
    }

    @Test
    public void reportPagesShowTheStore() throws Exception {
        PosSystemActivity p = pos(Robolectric.buildActivity(PosSystemActivity.class).setup());
        int[] tiles = {R.id.ll_activity_pos_system_sale_statement, R.id.ll_activity_pos_system_Purchase_statement,
                R.id.ll_activity_pos_stock_reconciliation, R.id.ll_activity_pos_system_capital, R.id.ll_activity_pos_system_Withdraw};
        String[][] expect = {{"销售报表", "李阿姨", "109.50"}, {"采购报表", "鲜果批发", "200.00"},
                {"库存对账", "<td>门店鲜橙汁</td><td>20</td><td>7</td><td>20</td>"}, {"资金流水", "B00003"}, {"提现记录", "B00010"}};
        // Each report tile opens a screen titled expect[i][0]; every string in the row, the title
        // included, must appear in its page.
        for (int i = 0; i < tiles.length; i++) {
            Activity a = open(p, tiles[i]).get();
            assertEquals(expect[i][0], text(a, R.id.tv_cloud_mall));
            String html = pageOf(a);
            for (String e : expect[i]) {
                assertTrue(e + " in " + html, html.contains(e));
            }
        }
        String url = shadowOf((WebView) open(p, tiles[0]).get().findViewById(R.id.wb_cloud_mall)).getLastLoadedUrl();
        // Replacing the token query value with 0 must make the server answer with an
        // authentication failure.
        assertTrue(get(url.replaceAll("token=\\w+", "token=0")).contains("身份验证失败"));
    }

    @Test
    public void cloudMallFromHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab0AndClick(main, R.id.cloud_mall_ll);
        Intent i = next(main);
        assertEquals(CloudMallActivity.class.getName(), i.getComponent().getClassName());
        CloudMallActivity a = Robolectric.buildActivity(CloudMallActivity.class, i).setup().get();
        assertEquals("云商城", text(a, R.id.tv_cloud_mall));
        String html = pageOf(a);
        // The cloud mall must list the two goods shown and leave out the third.
        assertTrue(html, html.contains("进口橄榄油1L") && html.contains("有机大米5kg") && !html.contains("洗衣液3kg"));
        a.findViewById(R.id.fl_back_to_before).performClick();
        assertTrue(a.isFinishing());
    }
}
