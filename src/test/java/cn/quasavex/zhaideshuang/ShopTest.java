/*
 * Robolectric tests of the shop settings hub, shop info editing, home-page modules, decoration and
 * the notices page, all run against the Mall backend for seller 1. The class also holds static
 * helpers that the other test classes import. start() builds the screen named by a captured
 * intent, back() returns a finished child's result to its parent, and click, text and type act on
 * views by id. pickPicture drives the photo popup through gallery and crop, and layout and scroll
 * give lists and wheels real rows and finger drags. Most tests end by saving and waiting for the
 * screen to finish, then read the seller, module or banner rows.
 */
package cn.quasavex.zhaideshuang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitevel.zds.activity.ClippingImageActivity;
import com.mitevel.zds.activity.DecorationManagerActivity;
import com.mitevel.zds.activity.ModuleManagerActivity;
import com.mitevel.zds.activity.OperateSetActivity;
import com.mitevel.zds.activity.OwnerCertificationActivity;
import com.mitevel.zds.activity.RecommendSetActivity;
import com.mitevel.zds.activity.AdjustCustomSortActivity;
import com.mitevel.zds.activity.AllGoodsSetActivity;
import com.mitevel.zds.activity.ShopInfoSetActivity;
import com.mitevel.zds.activity.ShopSetActivity;
import com.mitevel.zds.activity.SingleLineEditActivity;
import com.mitevel.zds.adapter.DragRecyclerAdapter;
import com.mitevel.zds.util.UploadPicUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import cn.quasavex.zhaideshuang.activity.ShopNoticeActivity;
import mall.Mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop settings hub, shop info, home-page modules, decoration, shop notices. */
public class ShopTest extends MallTestBase {

    /** Runs the screen that the intent a click asked for (checking it is cls). */
    static <T extends Activity> T start(Class<T> cls, Intent i) {
        // Fails at once when a click started a different screen than the test expects. setup()
        // then runs the screen through create, start and resume.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Waits for the child to finish and hands its result to the parent that started it with i. */
    static void back(Activity parent, Intent i, Activity child) throws InterruptedException {
        // Results are handed over only after the child has finished; the same intent i is passed
        // back so that the parent sees the request it made.
        waitUntil(child::isFinishing);
        shadowOf(parent).receiveResult(i, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        // The view must be a TextView (or subclass) or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static JsonObject seller() {
        // Seller 1's row, the seller that loginAsSeller logs in as in these tests.
        return Mall.seller("1");
    }

    static View popup(int id) {
        // Looks the id up in the root returned by popup().
        return popup().findViewById(id);
    }

    /** Lays a list out so that its rows exist as views. */
    static void layout(View v) {
        // Fixed exact sizes of 480 by 1600 pixels let a list create row views without a real
        // window. Rows falling below 1600 pixels are not created.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    /** Drags a wheel (the last view in the layout) by the given number of rows, as a finger does. */
    static void scroll(ViewGroup layout, int rows) {
        // The wheel is the layout's last child, so this breaks if another view is added after it.
        View wheel = layout.getChildAt(layout.getChildCount() - 1);
        // Moves by 40 scaled pixels per row upward from y 200. For example, rows 2 at density 1
        // drags from 200 to 120, while rows 0 gives a tap with no move.
        float y = 200, to = y - rows * 40 * wheel.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp t, so the wheel receives one drag ending at the
        // target point.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /**
     * In the photo popup the host just opened: "from the gallery", one picture picked (request 66), then the crop
     * screen (request 3) when the host asks for it.
     */
    static void pickPicture(Activity host) throws Exception {
        // External storage is reported mounted before the gallery option is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        popup(R.id.llHeaderFromSD).performClick();
        Intent pick = next(host);
        File f = File.createTempFile("pic", ".png");
        // A real 90 by 50 PNG is written so that the host reads an actual image file from the
        // reported path.
        ImageIO.write(new BufferedImage(90, 50, BufferedImage.TYPE_INT_RGB), "png", f);
        ArrayList<String> list = new ArrayList<>();
        list.add(f.getPath());
        // The picked path goes back under "outputList" as the answer to the pick intent itself.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputList", list));
        // Runs the host's queued main-thread work, which is where it may start the crop screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(host).getNextStartedActivity();
        // Some hosts skip cropping. In that case no screen was started and the picked file is used
        // as is.
        if (crop != null) {
            assertEquals(f.getPath(), crop.getStringExtra("path"));
            ClippingImageActivity c = start(ClippingImageActivity.class, crop);
            click(c, R.id.clipping_image_finish);
            back(host, crop, c);
        }
    }

    @Test
    public void hubLabelsCertificationAndOpensRows() throws Exception {
        loginAsSeller();
        ActivityController<ShopSetActivity> ctl = Robolectric.buildActivity(ShopSetActivity.class).setup();
        ShopSetActivity a = ctl.get();
        waitUntil(() -> text(a, R.id.owner_certification_tv).equals("未认证"));
        // rows and screens are matched by index, so each row's click must start the screen at the
        // same position; keep the two arrays aligned.
        int[] rows = {R.id.shop_info_ll, R.id.module_manage_ll, R.id.shop_notices_ll, R.id.owner_certification_ll,
                R.id.operate_manage_ll, R.id.decoration_manage_ll};
        Class<?>[] screens = {ShopInfoSetActivity.class, ModuleManagerActivity.class, ShopNoticeActivity.class,
                OwnerCertificationActivity.class, OperateSetActivity.class, DecorationManagerActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
        // cert_state "3" plus a resume makes the hub reload and read "under review". Clicking the
        // row then only shows a toast instead of opening a screen.
        seller().addProperty("cert_state", "3");
        ctl.pause().resume();
        waitUntil(() -> text(a, R.id.owner_certification_tv).equals("认证中"));
        click(a, R.id.owner_certification_ll);
        assertEquals("认证审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopInfoEditsSaveAndShowOnNextOpen() throws Exception {
        loginAsSeller();
        ShopInfoSetActivity a = Robolectric.setupActivity(ShopInfoSetActivity.class);
        waitUntil(() -> text(a, R.id.shop_name_tv).equals("好邻居便利店"));
        assertEquals("广东省广州市", text(a, R.id.host_city_tv));
        click(a, R.id.shop_name_ll);
        Intent i = next(a);
        SingleLineEditActivity e = start(SingleLineEditActivity.class, i);
        type(e, R.id.edit, "好邻居超市");
        click(e, R.id.right_tv_ll);
        back(a, i, e);
        assertEquals("好邻居超市", text(a, R.id.shop_name_tv));
        assertEquals("好邻居超市", Mall.s(seller(), "shop_name"));
        // city: the city wheel moved first, then the province; the label names the ids reported
        click(a, R.id.host_city_ll);
        ViewGroup provinces = (ViewGroup) popup(R.id.province_layout), cities = (ViewGroup) popup(R.id.city_layout);
        waitUntil(() -> cities.getChildCount() > 0);
        View oldCities = cities.getChildAt(0);
        // Zero rows is a tap on the city wheel, made before the province moves.
        scroll(cities, 0);
        scroll(provinces, 2);
        // A province change rebuilds the city wheel, seen as a new first child. Confirming then
        // gives 浙江省杭州市.
        waitUntil(() -> cities.getChildAt(0) != oldCities);
        popup(R.id.sure_btn).performClick();
        assertEquals("浙江省杭州市", text(a, R.id.host_city_tv));
        click(a, R.id.belong_industry_ll);
        ViewGroup industries = (ViewGroup) popup(R.id.layout);
        waitUntil(() -> industries.getChildCount() > 0);
        // One row down on the industry wheel selects 生鲜果蔬, stored as group_id "2".
        scroll(industries, 1);
        popup(R.id.sure_btn).performClick();
        assertEquals("生鲜果蔬", text(a, R.id.belong_industry_tv));
        UploadPicUtils.localTempImageFileName = "camera.jpg"; // as after an earlier camera photo
        click(a, R.id.shop_icon_iv);
        pickPicture(a);
        // The upload finishes asynchronously; the screen's shopIcon field then holds a path
        // beginning with upload/, and saving stores it as the logo.
        waitUntil(() -> String.valueOf(fieldOrNull(a, "shopIcon")).startsWith("upload/"));
        click(a, R.id.right_tv_ll);
        waitUntil(a::isFinishing);
        assertEquals("330100", Mall.s(seller(), "city"));
        assertEquals("2", Mall.s(seller(), "group_id"));
        assertTrue(Mall.files.containsKey(Mall.s(seller(), "logo")));
        // the next open shows it, and a save without picking the industry again keeps it
        ShopInfoSetActivity b = Robolectric.setupActivity(ShopInfoSetActivity.class);
        waitUntil(() -> text(b, R.id.host_city_tv).equals("浙江省杭州市"));
        waitUntil(() -> text(b, R.id.belong_industry_tv).equals("生鲜果蔬"));
        click(b, R.id.right_tv_ll);
        waitUntil(b::isFinishing);
        // Saving again without touching the industry keeps group_id at "2".
        assertEquals("2", Mall.s(seller(), "group_id"));
    }

    @Test
    public void shopWithoutCityTakesTheLocatedOne() throws Exception {
        loginAsSeller();
        // Blank province and city send the screen to the device location.
        seller().addProperty("province", "");
        seller().addProperty("city", "");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.17);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A last-known GPS fix at 30.25, 120.17 is given to the screen. It then shows 浙江省杭州市 and
        // saves province "330000" and city "330100".
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ShopInfoSetActivity a = Robolectric.setupActivity(ShopInfoSetActivity.class);
        waitUntil(() -> text(a, R.id.host_city_tv).equals("浙江省杭州市"));
        click(a, R.id.right_tv_ll);
        waitUntil(a::isFinishing);
        assertEquals("330000", Mall.s(seller(), "province"));
        assertEquals("330100", Mall.s(seller(), "city"));
    }

    /**
     * Turns field's AssertionError into null, so waitUntil can poll for a field that the screen
     * has not set yet.
     */
    static Object fieldOrNull(Object o, String name) {
        try {
            return field(o, name);
        } catch (AssertionError e) {
            return null;
        }
    }

    @Test
    public void modulesReorderHideAndSetRecommend() throws Exception {
        loginAsSeller();
        ModuleManagerActivity m = Robolectric.setupActivity(ModuleManagerActivity.class);
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.drag_recyc);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        ((DragRecyclerAdapter) rv.getAdapter()).onMove(0, 1); // what dragging the first row one down does
        // The rows need views before their buttons can be clicked.
        layout(rv);
        // After the move, position 2 holds type 3, whose show toggle stores is_show "0". Position
        // 1 holds type 1, whose settings button starts RecommendSetActivity.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.show_ll).performClick();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.set_ll).performClick();
        // The recommend-settings intent is captured now and opened only after the module order has
        // been saved.
        Intent i = next(m);
        click(m, R.id.right_tv_ll);
        waitUntil(m::isFinishing);
        // The moved order is stored as locations: type 2 at "1" and type 1 at "2".
        assertEquals("1", Mall.s(module(2), "location"));
        assertEquals("2", Mall.s(module(1), "location"));
        assertEquals("0", Mall.s(module(3), "is_show"));
        // the recommend module's settings, with the name check
        RecommendSetActivity r = start(RecommendSetActivity.class, i);
        waitUntil(() -> text(r, R.id.custom_name_et).equals("店长推荐"));
        click(r, R.id.adjust_custom_sort_ll);
        assertEquals(AdjustCustomSortActivity.class.getName(), next(r).getComponent().getClassName());
        // The "!" makes the name fail the check, with a toast about the custom name.
        type(r, R.id.custom_name_et, "好物!");
        click(r, R.id.right_tv_ll);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("自定义名称"));
        type(r, R.id.custom_name_et, "精选好物");
        type(r, R.id.input_num_et, "8");
        // Sorting by sales volume stores sort_type "2" together with the new name and a show count
        // of 8.
        click(r, R.id.sales_volume_ll);
        click(r, R.id.right_tv_ll);
        waitUntil(r::isFinishing);
        assertEquals("精选好物", Mall.s(module(1), "recommend_name"));
        assertEquals("8", Mall.s(module(1), "show_num"));
        assertEquals("2", Mall.s(module(1), "sort_type"));
    }

    @Test
    public void moduleCountMustBeANumber() throws Exception {
        loginAsSeller();
        AllGoodsSetActivity a = Robolectric.setupActivity(AllGoodsSetActivity.class);
        waitUntil(() -> fieldOrNull(a, "moduleData") != null);
        // Saving here without a valid number is refused by the toast below. After typing 12,
        // module type 3 stores show_num "12".
        click(a, R.id.limit_num_tv);
        click(a, R.id.right_tv_ll);
        waitUntil(() -> "请输入正确的显示数量".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.input_num_et, "12");
        click(a, R.id.right_tv_ll);
        waitUntil(a::isFinishing);
        assertEquals("12", Mall.s(module(3), "show_num"));
    }

    static JsonObject module(int type) {
        // First of seller 1's modules with this module_type. get() throws when there is none.
        return Mall.where("modules", "seller_id", "1").stream().filter(o -> Mall.s(o, "module_type").equals("" + type)).findFirst().get();
    }

    @Test
    public void decorationAppliesTemplateAndBannerAndUploadsBanner() throws Exception {
        loginAsSeller();
        DecorationManagerActivity a = Robolectric.setupActivity(DecorationManagerActivity.class);
        AbsListView themes = (AbsListView) a.findViewById(R.id.gv_modle_area), banners = (AbsListView) a.findViewById(R.id.lv_shop_signs_view);
        waitUntil(() -> themes.getAdapter() != null && banners.getAdapter() != null);
        layout(themes);
        // Clicking the second theme stores theme_id "2".
        themes.performItemClick(themes.getChildAt(1), 1, 0);
        waitUntil(() -> Mall.s(seller(), "theme_id").equals("2"));
        settle();
        ((BaseAdapter) themes.getAdapter()).notifyDataSetChanged(); // cells drawn again from the list
        layout(themes);
        // After the redraw only the chosen cell shows its selected mark.
        assertEquals(View.VISIBLE, themes.getChildAt(1).findViewById(R.id.tv_select_modle).getVisibility());
        assertEquals(View.GONE, themes.getChildAt(0).findViewById(R.id.tv_select_modle).getVisibility());
        layout(banners);
        // Clicking the third banner stores banner_id "3".
        banners.performItemClick(banners.getChildAt(2), 2, 0);
        waitUntil(() -> Mall.s(seller(), "banner_id").equals("3"));
        UploadPicUtils.localTempImageFileName = "camera.jpg"; // as after an earlier camera photo
        click(a, R.id.btn_shop_signs_view);
        pickPicture(a);
        // The upload ends with a dialog; by then the banners row holds an img that exists in
        // Mall.files.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JsonObject up = Mall.row("banners", "seller_id", "1");
        assertTrue(Mall.files.containsKey(Mall.s(up, "img")));
    }

    @Test
    public void shopNoticesPageListsTheNotices() throws Exception {
        loginAsSeller();
        ShopNoticeActivity a = Robolectric.setupActivity(ShopNoticeActivity.class);
        // The page loads through a WebView, so the test fetches the last loaded URL itself and
        // checks the served page for the notice texts.
        String url = shadowOf((WebView) a.findViewById(R.id.wb_cloud_mall)).getLastLoadedUrl();
        String page = get(url);
        assertTrue(page.contains("店铺公告") && page.contains("平台公告第12期"));
    }
}
