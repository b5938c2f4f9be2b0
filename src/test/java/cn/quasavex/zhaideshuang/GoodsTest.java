/*
 * Drives the seller's goods-management screens under Robolectric and checks both what they show
 * and what they write to the Mall store. Each test logs in as the seller first. It then reaches
 * screens either from the main screen's goods tile through hub() or by building a screen directly.
 * open() turns the intent a click starts into a running activity, and back() feeds a finished
 * screen's result to the screen that started it. List helpers scroll rows into view before reading
 * them, and swipeUp drags a list past its end to pull the next page; many expected counts are
 * recomputed from the store through goods().
 */
package cn.quasavex.zhaideshuang;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mitevel.zds.activity.GoodsEditStockActivity;
import com.mitevel.zds.activity.GoodsManageActivity;
import com.mitevel.zds.activity.InventorySetActivity;
import com.mitevel.zds.activity.MainActivity;
import com.mitevel.zds.activity.SelfGoodSearchActivity;
import com.mitevel.zds.activity.SelfGoodBrowseActivity;
import com.mitevel.zds.activity.SelfGoodsAddActivity;
import com.mitevel.zds.activity.SelfGoodsMoreActivity;
import com.mitevel.zds.fragment.CloudGoodsFragment;
import com.mitevel.zds.fragment.SelfGoodsFragment;
import com.mitevel.zds.activity.SortManagerActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import com.yongchun.library.view.ImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import cn.quasavex.zhaideshuang.activity.CaptureActivity;
import mall.Mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods management (own goods, cloud goods, shop categories, scanning). */
public class GoodsTest extends MallTestBase {

    /**
     * Runs before every test, so each screen is built with the seller already logged in.
     */
    @Before
    public void login() {
        loginAsSeller();
    }

    /**
     * Clicks the entry and returns the intent that next(from) reports for the screen the click
     * started.
     */
    static Intent pick(Activity from, View entry) throws InterruptedException {
        entry.performClick();
        return next(from);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, View entry) throws Exception {
        // The class to build is read from the intent's component, so the caller's T must match
        // that screen or the assignment at the call site throws ClassCastException. The same
        // intent is passed on so the new screen sees its extras.
        Intent i = pick(from, entry);
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /**
     * Works only for TextViews, EditText included; any other view throws ClassCastException.
     */
    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static GoodsManageActivity hub() throws Exception {
        // Goes through the main screen's goods tile rather than building the hub directly, so the
        // hub receives the intent the app itself sends.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return open(main, main.findViewById(R.id.goods_manager_ll));
    }

    /**
     * Drags the list up to its end and lets go without flinging, as a slow finger does. It first lets a repeated
     * first-page load land (some lists ask for page 1 both on creation and on resume).
     */
    static void swipeUp(RecyclerView list) throws InterruptedException {
        // The sleep followed by an idle of the main looper lets delayed main-thread work, such as
        // a repeated page-1 load, finish before the drag starts.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // x is the horizontal middle, and y starts 5 px above the bottom edge so the DOWN lands
        // inside the list.
        int x = list.getWidth() / 2, y = list.getHeight() - 5, i = 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A hundred moves, each 100 px higher and 10 ms later than the one before. For a 600 px
        // list, y goes from 595 to -9405, far past any end.
        for (; i <= 100; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
        }
        // After the loop i is 101, so this move goes 100 px further but arrives 510 ms after the
        // previous one. With the UP held at the same point another 500 ms later, the velocity
        // tracker sees almost no speed and the list stops without flinging.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 500, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 1000, MotionEvent.ACTION_UP, x, y - i * 100, 0));
    }

    /**
     * Replaces the field's text directly; the view under id must be an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Turns the wheel (first child of the layout) by the given number of items and lets go. */
    static void roll(View popup, int layout, int steps) {
        // The wheel is the first child of the layout, and its private itemHeight field is read by
        // reflection, so that field name must exist on the wheel's class.
        View wheel = ((ViewGroup) popup.findViewById(layout)).getChildAt(0);
        int h = ReflectionHelpers.getField(wheel, "itemHeight");
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // The drag length is steps times the item height. For example, itemHeight 40 and steps 1
        // move the finger from y 200 to 160, and the UP at the same point lets the wheel settle on
        // the next item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 200 - steps * h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 200 - steps * h, 0));
    }


    /**
     * Writes a 64x48 all-black RGB JPEG and creates missing parent folders first, so paths inside
     * new directories work.
     */
    static void jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void back(Activity from, Activity done) {
        // The result is routed by the intent that started done, so done must have been opened from
        // from. The code and data are whatever done set before finishing.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * Builds the add screen directly for the given goods id, passing the title, type 1 and
     * goods_id as extras.
     */
    static SelfGoodsAddActivity edit(String id) {
        return Robolectric.buildActivity(SelfGoodsAddActivity.class, new Intent().putExtra("title", "编辑商品")
                .putExtra("type", 1).putExtra("goods_id", id)).setup().get();
    }

    /** A camera preview frame (NV21) showing the code as an EAN-13 barcode. */
    static void scan(CaptureActivity cap, String code) throws Exception {
        // Reads the screen's private camera field; scan is only called here on screens returned by
        // capture(), which has run the surface callbacks.
        Camera camera = ReflectionHelpers.getField(cap, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The barcode is drawn at the full preview size, so each matrix cell maps one-to-one onto
        // a frame pixel.
        BitMatrix m = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, size.width, size.height);
        // NV21 is a full-size luma plane followed by interleaved chroma at half the size of that
        // plane. A 640x480 preview therefore needs 307200 + 153600 = 460800 bytes.
        byte[] f = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the colour part stays grey; the loop below overwrites only the
        // luma plane.
        Arrays.fill(f, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Black modules become luma 0 and white ones 255, giving the decoder full
                // contrast.
                f[y * size.width + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback the screen registered, as if the camera had
        // produced it.
        shadowOf(camera).invokePreviewCallback(f);
    }

    static CaptureActivity capture(SelfGoodsAddActivity a) throws Exception {
        // Opening goes through the add screen's right button, so the capture screen gets the
        // extras the add screen puts on its intent.
        CaptureActivity cap = open(a, a.findViewById(R.id.right_tv_ll));
        SurfaceView preview = (SurfaceView) cap.findViewById(R.id.preview_view);
        // Robolectric's fake surface holder never creates a surface, so every registered callback
        // is told by hand that the surface exists.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        return cap;
    }

    static View row(RecyclerView r, int pos) {
        // Rows off screen have no view holder. Scrolling to the row and idling the main looper
        // lays it out; without that, findViewHolderForAdapterPosition returns null and itemView
        // throws.
        r.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The list row whose name view shows the name. */
    static View row(RecyclerView r, int nameId, String name) {
        // Checks every adapter position in order and returns the first row whose name matches. An
        // empty list or a missing name ends in the AssertionError below.
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            View v = row(r, i).findViewById(nameId);
            // Rows that lack the name view are skipped instead of failing.
            if (v != null && name.equals(text(v))) {
                return row(r, i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The seeded seller's own goods in the store. */
    static Stream<JsonObject> goods() {
        // A Stream can be consumed only once, so each count in the tests calls goods() again for a
        // new one.
        return Mall.where("goods", "seller_id", "1").stream();
    }

    /** The own goods list of the given status (1 on shelf, 2 off shelf, 3 low stock) inside the own goods tab. */
    static RecyclerView ownList(SelfGoodsFragment f, int status) {
        // Matches child fragments by their "status" argument, so every child must have arguments.
        // Null is returned when no child has that status.
        for (Fragment c : f.getChildFragmentManager().getFragments()) {
            if (c.getArguments().getInt("status") == status) {
                return (RecyclerView) c.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    @Test
    public void hubTabsSearchAndCategories() throws Exception {
        GoodsManageActivity a = hub();
        TabLayout tabs = (TabLayout) a.findViewById(R.id.top_tab);
        ViewPager pager = (ViewPager) a.findViewById(R.id.top_fragment_vp);
        assertEquals(3, tabs.getTabCount());
        // The tab is looked up by the pager's current item, because the starting tab is not tab 0:
        // selecting tab 0 below changes the search entry's visibility.
        assertEquals("自营商品", tabs.getTabAt(pager.getCurrentItem()).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.search).getVisibility());
        SelfGoodSearchActivity search = open(a, a.findViewById(R.id.search));
        assertEquals(a.getString(R.string.self_good_search_hint), ((EditText) search.findViewById(R.id.order_search_et)).getHint().toString());
        // Tab 0 holds the cloud goods list, where the search entry is hidden.
        tabs.getTabAt(0).select();
        assertEquals(View.GONE, a.findViewById(R.id.search).getVisibility());
        RecyclerView cloud = (RecyclerView) fragment(a, CloudGoodsFragment.class).getView().findViewById(R.id.recycler_view);
        // More than one item means the cloud list's first page has arrived.
        waitUntil(() -> cloud.getAdapter().getItemCount() > 1);
        assertEquals("进口橄榄油1L", text(row(cloud, 0).findViewById(R.id.self_good_name_tv)));
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        // With tab 2 selected, the title bar's right button opens shop category management.
        SortManagerActivity sorts = open(a, a.findViewById(R.id.right_btn));
        assertEquals(a.getString(R.string.sort_manage), text(sorts.findViewById(R.id.title)));
    }

    @Test
    public void ownGoodsCountersListsAndRecommend() throws Exception {
        GoodsManageActivity a = hub();
        SelfGoodsFragment f = fragment(a, SelfGoodsFragment.class);
        View v = f.getView();
        // is_del "0" counts as on shelf and "5" as off shelf, and store_nums of 10 or less counts
        // as low stock. These are the rules the three counters are compared against.
        long up = goods().filter(g -> Mall.s(g, "is_del").equals("0")).count();
        // Only the first counter is waited on; by the time it shows, the other two are read
        // directly.
        waitUntil(() -> text(v.findViewById(R.id.aleady_shelf_num_tv)).equals("" + up));
        assertEquals("" + goods().filter(g -> Mall.s(g, "is_del").equals("5")).count(), text(v.findViewById(R.id.under_shelf_num_tv)));
        assertEquals("" + goods().filter(g -> Integer.parseInt(Mall.s(g, "store_nums")) <= 10).count(),
                text(v.findViewById(R.id.inventory_shortage_num_tv)));
        RecyclerView on = ownList(f, 1);
        // 11 items marks a loaded first page, the same bound more() uses when it waits for min(n,
        // 11).
        waitUntil(() -> on.getAdapter().getItemCount() == 11);
        swipeUp(on);
        // After the drag, the list must hold every on-shelf good and no more.
        waitUntil(() -> on.getAdapter().getItemCount() == up);
        // Recommending this row must toast success and set wechat_sort of goods 1009 to "1" in the
        // store.
        row(on, R.id.self_good_name_tv, "洗衣液2kg").findViewById(R.id.self_good_recommend_btn).performClick();
        waitUntil(() -> a.getString(R.string.recommend_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Mall.s(Mall.row("goods", "id", "1009"), "wechat_sort"));
        // Clicking the off-shelf counter brings up the status-2 list, which must hold every is_del
        // "5" good.
        v.findViewById(R.id.under_shelf_ll).performClick();
        RecyclerView off = ownList(f, 2);
        waitUntil(() -> off.getAdapter().getItemCount() == goods().filter(g -> Mall.s(g, "is_del").equals("5")).count());
        row(off, R.id.self_good_name_tv, "洗洁精");
    }

    @Test
    public void searchStartsAtPageOne() throws Exception {
        GoodsManageActivity a = hub();
        SelfGoodSearchActivity s = open(a, a.findViewById(R.id.search));
        RecyclerView r = (RecyclerView) s.findViewById(R.id.search_recyc);
        // Searching with the keyword box empty lists all the seller's goods, one page at a time.
        s.findViewById(R.id.right_btn).performClick();
        waitUntil(() -> r.getAdapter().getItemCount() == 11);
        shadowOf(Looper.getMainLooper()).idle();
        swipeUp(r);
        // Only after the drag does the list hold every good.
        waitUntil(() -> r.getAdapter().getItemCount() == goods().count());
        ((EditText) s.findViewById(R.id.order_search_et)).setText("汁");
        s.findViewById(R.id.right_btn).performClick();
        // The new search must replace the loaded pages rather than continue from page 2, so the
        // list must equal the matching goods exactly.
        long juices = goods().filter(g -> Mall.s(g, "name").contains("汁")).count();
        waitUntil(() -> r.getAdapter().getItemCount() == juices);
        row(r, R.id.self_good_name_tv, "苹果汁1L");
    }

    /** Opens the batch screen for the own goods list behind the counter, with all its rows loaded. */
    static SelfGoodsMoreActivity more(GoodsManageActivity a, int counter, String isDel) throws Exception {
        SelfGoodsFragment f = fragment(a, SelfGoodsFragment.class);
        f.getView().findViewById(counter).performClick();
        SelfGoodsMoreActivity m = open(a, f.getView().findViewById(R.id.good_more_tv));
        RecyclerView r = (RecyclerView) m.findViewById(R.id.more_recyc);
        // isDel picks the goods the batch list should hold: "0" for on shelf, "5" for off shelf.
        long n = goods().filter(g -> Mall.s(g, "is_del").equals(isDel)).count();
        // The first load shows up to 11 items. With 7 matching goods it waits for 7; with 15 it
        // waits for 11, then swipes until all 15 are listed.
        waitUntil(() -> r.getAdapter().getItemCount() == Math.min(n, 11));
        // Ten goods or fewer fit the first load, so no swipe is needed.
        if (n > 10) {
            swipeUp(r);
            waitUntil(() -> r.getAdapter().getItemCount() == n);
        }
        return m;
    }

    @Test
    public void batchOffShelfOnShelfAndDelete() throws Exception {
        GoodsManageActivity a = hub();
        SelfGoodsMoreActivity m = more(a, R.id.aleady_shelf_ll, "0");
        RecyclerView r = (RecyclerView) m.findViewById(R.id.more_recyc);
        m.findViewById(R.id.good_off_shelf_ll).performClick();
        // With nothing selected, the off-shelf action only shows the no-selection toast.
        assertEquals(m.getString(R.string.no_select_goods), ShadowToast.getTextOfLatestToast());
        // Tapping rows selects them for the batch action.
        row(r, R.id.self_good_name_tv, "洗衣液2kg").performClick();
        row(r, R.id.self_good_name_tv, "绿茶500ml").performClick();
        m.findViewById(R.id.good_off_shelf_ll).performClick();
        // The batch action asks for confirmation first, and the screen finishes once it is
        // accepted.
        dialogOk();
        waitUntil(m::isFinishing);
        // Both selected goods must now carry is_del "5".
        assertEquals("5", Mall.s(Mall.row("goods", "id", "1009"), "is_del"));
        assertEquals("5", Mall.s(Mall.row("goods", "id", "1008"), "is_del"));

        m = more(a, R.id.under_shelf_ll, "5");
        // Select all, then on shelf, must empty the off-shelf set in the store.
        m.findViewById(R.id.good_select_all_ll).performClick();
        m.findViewById(R.id.good_on_shelf_ll).performClick();
        dialogOk();
        waitUntil(m::isFinishing);
        assertEquals(0, goods().filter(g -> Mall.s(g, "is_del").equals("5")).count());

        m = more(a, R.id.aleady_shelf_ll, "0");
        row((RecyclerView) m.findViewById(R.id.more_recyc), R.id.self_good_name_tv, "洗洁精").performClick();
        m.findViewById(R.id.good_delete_ll).performClick();
        dialogOk();
        waitUntil(m::isFinishing);
        // Deleting removes the goods row from the store entirely, rather than flagging it.
        assertNull(Mall.row("goods", "id", "1010"));
    }

    @Test
    public void addProductWithCategoriesAndPictures() throws Exception {
        // Marks external storage as mounted and registers a MediaProvider under MediaStore's
        // authority before any screen is built, for the camera and gallery steps below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        GoodsManageActivity hub = hub();
        SelfGoodsAddActivity a = open(hub, fragment(hub, SelfGoodsFragment.class).getView().findViewById(R.id.good_add_tv));
        // Waits until both category labels show a value before using the form.
        waitUntil(() -> !text(a.findViewById(R.id.shop_category_tv)).isEmpty() && !text(a.findViewById(R.id.mall_category_tv)).isEmpty());
        // On a fresh add, the scanned-code row stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.good_code_capture_ll).getVisibility());
        a.findViewById(R.id.save_btn).performClick();
        // Saving the empty form stops at the name check.
        assertEquals(a.getString(R.string.please_input_good_name), ShadowToast.getTextOfLatestToast());
        type(a, R.id.good_name_et, "手撕面包");
        type(a, R.id.online_price_et, "6.50");
        type(a, R.id.initial_inventory_et, "30");
        type(a, R.id.good_unit_et, "2袋");
        type(a, R.id.good_supplier_et, "城东面包坊");
        type(a, R.id.good_code_option_et, "6920000000029");
        type(a, R.id.buying_peice_et, "4");
        type(a, R.id.offline_price_et, "7");
        a.findViewById(R.id.save_btn).performClick();
        // A unit with a digit in it is refused with the unit message, and the letters-only unit
        // typed next replaces it.
        assertEquals("单位" + a.getString(R.string.input_chinese_eng), ShadowToast.getTextOfLatestToast());
        type(a, R.id.good_unit_et, "袋");

        a.findViewById(R.id.mall_category_tv).performClick();
        // One step on the first wheel, then confirm, moves the mall category to the next entry.
        roll(popup(), R.id.one_category_layout, 1);
        popup().findViewById(R.id.sure_btn).performClick();
        assertEquals("洗衣液", text(a.findViewById(R.id.mall_category_tv)));
        a.findViewById(R.id.shop_category_tv).performClick();
        View shop = popup();
        // The popup's new-category entry leads to shop category management. The same popup view is
        // used again after the label is clicked a second time.
        shop.findViewById(R.id.popup_new_category).performClick();
        assertEquals(SortManagerActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.shop_category_tv).performClick();
        // Both wheels turn one step, the parent category first and then the subcategory.
        roll(shop, R.id.one_category_layout, 1);
        roll(shop, R.id.two_category_layout, 1);
        shop.findViewById(R.id.sure_btn).performClick();
        assertEquals("饼干", text(a.findViewById(R.id.shop_category_tv)));

        row((RecyclerView) a.findViewById(R.id.baby_recyc), 0).findViewById(R.id.self_good_pic_iv).performClick();
        // The chooser popup's take-photo entry starts the camera with an output URI in its intent.
        popup().findViewById(R.id.llTakeHeader).performClick();
        Intent camera = next(a);
        // The camera screen never runs, so the JPEG is written to the requested output path before
        // RESULT_OK is delivered.
        jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitUntil(() -> text(a.findViewById(R.id.baby_img_num_tv)).equals("(1/5)"));
        row((RecyclerView) a.findViewById(R.id.detail_recyc), 0).findViewById(R.id.self_good_pic_iv).performClick();
        popup().findViewById(R.id.llHeaderFromSD).performClick();
        Intent pick = next(a);
        // Two pictures are placed under DCIM for the image selector to list.
        jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"));
        jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/b.jpg"));
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
        ListView photos = (ListView) ReflectionHelpers.getField(selector, "listView");
        for (int i = 0; i < photos.getCount(); i++) {
            // Only entries whose text contains DCIM are clicked, so exactly the two new pictures
            // are chosen.
            if (photos.getItemAtPosition(i).toString().contains("DCIM")) {
                photos.performItemClick(null, i, i);
            }
        }
        ((ViewGroup) photos.getParent()).getChildAt(0).performClick();
        // The selector's result intent carries the chosen pictures back to the form, which must
        // then count two detail pictures.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        waitUntil(() -> text(a.findViewById(R.id.detail_img_num_tv)).equals("(2/5)"));

        a.findViewById(R.id.save_btn).performClick();
        waitUntil(a::isFinishing);
        JsonObject g = Mall.row("goods", "name", "手撕面包");
        // seller_cid 1004 is the same value the edit test keeps for the shop category label shown
        // here.
        assertEquals("1004", Mall.s(g, "seller_cid"));
        assertEquals("211", Mall.s(g, "category_id"));
        assertEquals("6920000000029", Mall.s(g, "code"));
        assertEquals("30", Mall.s(g, "store_nums"));
        // lunimg holds the one camera photo and ximg the two gallery picks, and img must name a
        // file held in Mall.files.
        assertEquals(1, g.getAsJsonArray("lunimg").size());
        assertEquals(2, g.getAsJsonArray("ximg").size());
        assertTrue(Mall.files.containsKey(Mall.s(g, "img")));
    }

    @Test
    public void browsePictureMainRotateDelete() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Goods 1001 starts with two main pictures, shown as (2/5).
        SelfGoodsAddActivity a = edit("1001");
        RecyclerView baby = (RecyclerView) a.findViewById(R.id.baby_recyc);
        waitUntil(() -> text(a.findViewById(R.id.baby_img_num_tv)).equals("(2/5)"));
        SelfGoodBrowseActivity b = open(a, row(baby, 1).findViewById(R.id.self_good_pic_iv));
        // The base-map button is pressed on the second picture, and that result is handed back to
        // the form.
        b.findViewById(R.id.base_map_btn).performClick();
        back(a, b);
        b = open(a, row(baby, 0).findViewById(R.id.self_good_pic_iv));
        // The first picture is rotated and saved. The picture kept at the end must be a path
        // present in Mall.files.
        b.findViewById(R.id.rotate_btn).performClick();
        b.findViewById(R.id.save_btn).performClick();
        waitUntil(b::isFinishing);
        back(a, b);
        b = open(a, row(baby, 1).findViewById(R.id.self_good_pic_iv));
        // The second picture is opened again with its base-map button visible, and deleting it
        // leaves one picture.
        assertEquals(View.VISIBLE, b.findViewById(R.id.base_map_btn).getVisibility());
        b.findViewById(R.id.delete_btn).performClick();
        back(a, b);
        assertEquals("(1/5)", text(a.findViewById(R.id.baby_img_num_tv)));
        a.findViewById(R.id.save_btn).performClick();
        waitUntil(a::isFinishing);
        JsonArray pics = Mall.row("goods", "id", "1001").getAsJsonArray("lunimg");
        assertEquals(1, pics.size());
        assertTrue(pics.get(0).getAsString().startsWith("upload/2"));
        assertTrue(Mall.files.containsKey(pics.get(0).getAsString()));
    }

    @Test
    public void editProductStockAndShopCategory() throws Exception {
        GoodsManageActivity hub = hub();
        RecyclerView on = ownList(fragment(hub, SelfGoodsFragment.class), 1);
        waitUntil(() -> on.getAdapter().getItemCount() == 11);
        swipeUp(on);
        waitUntil(() -> on.getAdapter().getItemCount() == goods().filter(g -> Mall.s(g, "is_del").equals("0")).count());
        // The edit button on this row opens the form for goods 1003.
        SelfGoodsAddActivity a = open(hub, row(on, R.id.self_good_name_tv, "消化饼干").findViewById(R.id.self_good_edit_btn));
        waitUntil(() -> text(a.findViewById(R.id.good_name_et)).equals("消化饼干"));
        assertEquals("饼干糕点", text(a.findViewById(R.id.mall_category_tv)));
        assertEquals("饼干", text(a.findViewById(R.id.shop_category_tv)));
        GoodsEditStockActivity st = open(a, a.findViewById(R.id.initial_inventory_tv));
        ((RadioGroup) st.findViewById(R.id.stock_rg)).getChildAt(1).performClick();
        // A reduction of 60 is refused with the dialog quoted below. After switching to increase,
        // the same 60 brings the stock to 110, so the stock started at 50.
        type(st, R.id.new_stock_et, "60");
        st.findViewById(R.id.right_tv).performClick();
        assertEquals("减少的库存只能小于当前库存", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)));
        st.findViewById(R.id.increase_stock).performClick();
        st.findViewById(R.id.right_tv).performClick();
        waitUntil(st::isFinishing);
        back(a, st);
        waitUntil(() -> text(a.findViewById(R.id.initial_inventory_tv)).equals("110"));
        a.findViewById(R.id.shop_category_tv).performClick();
        View shop = popup();
        // Confirm is pressed only after the subcategory wheel has filled, so the unchanged
        // selection is kept and seller_cid stays 1004.
        waitUntil(() -> ((ViewGroup) shop.findViewById(R.id.two_category_layout)).getChildCount() > 0);
        shop.findViewById(R.id.sure_btn).performClick();
        type(a, R.id.online_price_et, "10.50");
        a.findViewById(R.id.save_btn).performClick();
        waitUntil(a::isFinishing);
        JsonObject g = Mall.row("goods", "id", "1003");
        // Price, raised stock and unchanged shop category are all saved by one press of save.
        assertEquals("10.50", Mall.s(g, "sell_price"));
        assertEquals("110", Mall.s(g, "store_nums"));
        assertEquals("1004", Mall.s(g, "seller_cid"));
    }

    @Test
    public void inventoryWarning() throws Exception {
        GoodsManageActivity hub = hub();
        SelfGoodsFragment f = fragment(hub, SelfGoodsFragment.class);
        f.getView().findViewById(R.id.inventory_shortage_ll).performClick();
        SelfGoodsMoreActivity m = open(hub, f.getView().findViewById(R.id.good_more_tv));
        InventorySetActivity s = open(m, m.findViewById(R.id.good_set_ll));
        // The field starts with the stored warning number, 10.
        waitUntil(() -> text(s.findViewById(R.id.warning_num_et)).equals("10"));
        // 0 is refused with the dialog quoted below; the dialog is closed before the next value is
        // typed.
        type(s, R.id.warning_num_et, "0");
        s.findViewById(R.id.save_btn).performClick();
        assertEquals("预警数量不能为负数", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)));
        dialogOk();
        type(s, R.id.warning_num_et, "20");
        s.findViewById(R.id.save_btn).performClick();
        waitUntil(s::isFinishing);
        // The new warning number is stored in storage_alarm for seller 1.
        assertEquals("20", Mall.s(Mall.row("storage_alarm", "seller_id", "1"), "store_storage_alarm"));
    }

    @Test
    public void scanFillsTheAddForm() throws Exception {
        GoodsManageActivity hub = hub();
        SelfGoodsAddActivity a = open(hub, fragment(hub, SelfGoodsFragment.class).getView().findViewById(R.id.good_add_tv));
        CaptureActivity cap = capture(a);
        // The add form marks the capture screen it opens with add_good 111.
        assertEquals(111, cap.getIntent().getIntExtra("add_good", 0));
        // Scanning this code fills name, price and the code field, and hides the mall category
        // row.
        scan(cap, "6901234567892");
        waitUntil(cap::isFinishing);
        back(a, cap);
        assertEquals("纯牛奶250ml", text(a.findViewById(R.id.good_name_et)));
        assertEquals("3.00", text(a.findViewById(R.id.online_price_et)));
        assertEquals("6901234567892", text(a.findViewById(R.id.good_code_capture_et)));
        assertEquals(View.GONE, a.findViewById(R.id.mall_category_ll).getVisibility());

        cap = capture(a);
        // A code for goods already in the shop gives a toast, and after the result comes back the
        // add form opens the goods hub.
        scan(cap, "6920000000012");
        waitUntil(cap::isFinishing);
        assertEquals("该商品已在店铺中", ShadowToast.getTextOfLatestToast());
        back(a, cap);
        assertEquals(GoodsManageActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
