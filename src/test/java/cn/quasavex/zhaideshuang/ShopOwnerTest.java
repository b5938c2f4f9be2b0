/*
 * Robolectric tests of the seller's operation settings (dispatch way, local delivery line and
 * time, return address) and of owner certification, each logged in as seller against the Mall
 * backend. Screens are chained the way the app chains them: a click leaves a started intent,
 * start() builds the screen that intent names, and back() waits for the child to finish and hands
 * its result to the parent. Results are checked both on screen labels and in the shop_settings and
 * authentications rows. dialogText, texts and clickDialog read or click the latest dialog by
 * walking its view tree.
 */
package cn.quasavex.zhaideshuang;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitevel.zds.activity.DeliveryTimeActivity;
import com.mitevel.zds.activity.DispatchWayActivity;
import com.mitevel.zds.activity.LocalDispatchActivity;
import com.mitevel.zds.activity.OperateSetActivity;
import com.mitevel.zds.activity.OwnerCertifiFailedActivity;
import com.mitevel.zds.activity.OwnerCertifiResultActivity;
import com.mitevel.zds.activity.OwnerCertificationActivity;
import com.mitevel.zds.activity.ReturnAdressActivity;
import com.mitevel.zds.activity.ShopSetActivity;
import com.mitevel.zds.activity.SingleEditActivity;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.widget.view.SlideSwitch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mall.Mall;

import static cn.quasavex.zhaideshuang.ShopTest.back;
import static cn.quasavex.zhaideshuang.ShopTest.click;
import static cn.quasavex.zhaideshuang.ShopTest.fieldOrNull;
import static cn.quasavex.zhaideshuang.ShopTest.pickPicture;
import static cn.quasavex.zhaideshuang.ShopTest.start;
import static cn.quasavex.zhaideshuang.ShopTest.text;
import static cn.quasavex.zhaideshuang.ShopTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Business settings (delivery, return address) and owner certification. */
public class ShopOwnerTest extends MallTestBase {

    /**
     * Seller 1's shop_settings row. It is fetched again for each assertion so that every check
     * reads what the last save stored.
     */
    static JsonObject settings() {
        return Mall.row("shop_settings", "seller_id", "1");
    }

    /** The texts of the showing dialog's views, or "" when none shows. */
    static String dialogText() {
        // Null when no dialog has been created yet. A dialog that was dismissed is skipped by the
        // isShowing check, giving "".
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        if (d != null && d.isShowing()) {
            // Each collected view adds one line. A NumberPicker adds only an empty line, so a
            // dialog with the texts A and B yields "A\nB\n".
            for (View v : texts(d.getWindow().getDecorView(), new ArrayList<>())) {
                sb.append(v instanceof TextView ? ((TextView) v).getText() : "").append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Depth-first collection in layout order. NumberPicker is itself a ViewGroup, so it is tested
     * before the ViewGroup branch and kept whole instead of descending into its inner views.
     * Buttons are TextViews, which is how clickDialog finds "确定".
     */
    static List<View> texts(View v, List<View> out) {
        if (v instanceof TextView || v instanceof NumberPicker) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Clicks the first collected TextView whose text equals label exactly, and fails the test with
     * an AssertionError when none matches. It looks at the latest dialog whether or not it still
     * shows.
     */
    static void clickDialog(String label) {
        for (View v : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void dispatchWayLocalDeliveryAndTime() throws Exception {
        loginAsSeller();
        OperateSetActivity op = Robolectric.setupActivity(OperateSetActivity.class);
        click(op, R.id.dispatch_way_ll);
        // Built through a controller rather than setupActivity so the test can pause and resume
        // this same screen later.
        ActivityController<DispatchWayActivity> ctl = Robolectric.buildActivity(DispatchWayActivity.class, next(op)).setup();
        DispatchWayActivity d = ctl.get();
        SlideSwitch home = (SlideSwitch) d.findViewById(R.id.send_goods_to_home_switch);
        SlideSwitch logistics = (SlideSwitch) d.findViewById(R.id.logistics_dispatching_switch);
        // Both switches load as on, and the test waits until the screen has applied the loaded
        // settings.
        waitUntil(() -> home.isOpen && logistics.isOpen);
        home.performClick();
        ctl.pause().resume(); // the saved flag keeps what the switch shows
        click(d, R.id.save_btn);
        waitUntil(() -> dialogText().contains("保存成功"));
        // Turning home delivery off stores is_open "0" and leaves is_logistics at "1".
        assertEquals("0", Mall.s(settings(), "is_open"));
        assertEquals("1", Mall.s(settings(), "is_logistics"));
        home.performClick(); // switched on again: the home-delivery settings open
        LocalDispatchActivity l = start(LocalDispatchActivity.class, next(d));
        waitUntil(() -> text(l, R.id.delivery_line_tv).equals("20"));
        // free-delivery line: not below the minimum order
        click(l, R.id.free_delivery_limit_ll);
        Intent i = next(l);
        SingleEditActivity e = start(SingleEditActivity.class, i);
        // Typing waits until the screen holds its loaded delivery data, so the check below
        // compares against the loaded minimum order.
        waitUntil(() -> fieldOrNull(e, "dispatchToHomeBean") != null);
        type(e, R.id.edit, "10");
        click(e, R.id.right_tv_ll);
        // 10 is below the minimum order of 20 shown above, so the save is refused with a dialog.
        // 50 is then accepted.
        assertTrue(dialogText().contains("免费配送费不能小于起送费"));
        type(e, R.id.edit, "50");
        click(e, R.id.right_tv_ll);
        // Once the edit screen finishes, the local-delivery screen receives its result, and both
        // the label and free_line read 50.
        back(l, i, e);
        assertEquals("50", text(l, R.id.free_delivery_limit_tv));
        assertEquals("50", Mall.s(settings(), "free_line"));
        // delivery time through the time picker
        click(l, R.id.delivery_time_ll);
        Intent t = next(l);
        DeliveryTimeActivity dt = start(DeliveryTimeActivity.class, t);
        // The delivery time starts at 08:00.
        assertEquals("08:00", text(dt, R.id.begin_delivery_time_tv));
        click(dt, R.id.begin_delivery_time_ll);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        texts(picker.getWindow().getDecorView(), new ArrayList<>()).stream().filter(v -> v instanceof NumberPicker)
                .map(v -> (NumberPicker) v).skip(3).findFirst().get().setValue(9); // year, month, day, hour
        // Confirming the picker with hour 9 turns the start time into 09:00.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(dt, R.id.begin_delivery_time_tv).equals("09:00"));
        click(dt, R.id.right_tv);
        back(l, t, dt);
        // Only the start changed, so the range keeps its end of 22:00, and s_time stores "09:00".
        assertEquals("09:00-22:00", text(l, R.id.delivery_time_tv));
        assertEquals("09:00", Mall.s(settings(), "s_time"));
    }

    @Test
    public void returnAddressIsSaved() throws Exception {
        loginAsSeller();
        OperateSetActivity op = Robolectric.setupActivity(OperateSetActivity.class);
        click(op, R.id.return_goods_adress_ll);
        ReturnAdressActivity r = start(ReturnAdressActivity.class, next(op));
        // Saving an empty form is refused with a toast asking for the receiver and phone.
        click(r, R.id.right_btn);
        waitUntil(() -> "请填写收货人和联系电话".equals(ShadowToast.getTextOfLatestToast()));
        type(r, R.id.et_receiver_name, "王小明");
        type(r, R.id.et_receiver_name_phone, "13800138000");
        type(r, R.id.et_detail_adress, "天河路100号");
        type(r, R.id.et_postal_code, "510000");
        click(r, R.id.right_btn);
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("王小明", Mall.s(settings(), "receiver"));
        assertEquals("510000", Mall.s(settings(), "postal_code"));
    }

    @Test
    public void personalCertificationGoesUnderReview() throws Exception {
        loginAsSeller();
        ShopSetActivity set = Robolectric.setupActivity(ShopSetActivity.class);
        waitUntil(() -> text(set, R.id.owner_certification_tv).equals("未认证"));
        click(set, R.id.owner_certification_ll);
        Intent i = next(set);
        OwnerCertificationActivity c = start(OwnerCertificationActivity.class, i);
        // Each pair is an image slot and its delete icon. A slot starts with a drawable shown.
        // After a picture is picked, its delete icon becomes visible.
        int[][] slots = {{R.id.p_imageView01, R.id.p_delImage01}, {R.id.p_imageView02, R.id.p_delImage02}, {R.id.p_imageView03, R.id.p_delImage03}};
        for (int[] slot : slots) {
            assertNotNull(((ImageView) c.findViewById(slot[0])).getDrawable());
            click(c, slot[0]);
            pickPicture(c);
            waitUntil(() -> c.findViewById(slot[1]).getVisibility() == View.VISIBLE);
        }
        // A name with a digit is refused with a toast about the owner name. The plain name is then
        // submitted.
        type(c, R.id.owner_name_tv, "王小明2");
        click(c, R.id.p_submit_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("店主姓名"));
        type(c, R.id.owner_name_tv, "王小明");
        click(c, R.id.p_submit_btn);
        back(set, i, c);
        // After the submit the hub reads "under review", and the authentications row holds the
        // name and all three pictures.
        waitUntil(() -> text(set, R.id.owner_certification_tv).equals("认证中"));
        JsonObject a = Mall.row("authentications", "seller_id", "1");
        assertEquals("王小明", Mall.s(a, "true_name"));
        assertEquals(3, a.getAsJsonArray("idcard_img").size());
    }

    @Test
    public void certificationResultAndRejection() throws Exception {
        loginAsSeller();
        // Switches the stored shop id to 2, whose owner is already certified, before the hub is
        // created.
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).saveShopId("2");
        ActivityController<ShopSetActivity> ctl = Robolectric.buildActivity(ShopSetActivity.class).setup();
        ShopSetActivity set = ctl.get();
        waitUntil(() -> text(set, R.id.owner_certification_tv).equals("已认证"));
        click(set, R.id.owner_certification_ll);
        OwnerCertifiResultActivity r = start(OwnerCertifiResultActivity.class, next(set));
        waitUntil(() -> text(r, R.id.owner_name_tv).equals("李芳"));
        assertEquals("已认证", text(r, R.id.certificate_status_tv));
        settle(); // the screen asks twice on opening: no older answer may land after the next one
        // the platform rejects it
        Mall.row("authentications", "seller_id", "2").addProperty("reason", "身份证照片不清晰");
        Mall.seller("2").addProperty("cert_state", "4");
        ctl.pause().resume();
        waitUntil(() -> text(set, R.id.owner_certification_tv).equals("认证失败"));
        click(set, R.id.owner_certification_ll);
        OwnerCertifiFailedActivity f = start(OwnerCertifiFailedActivity.class, next(set));
        // The failure screen shows the stored reason inside its notice text.
        waitUntil(() -> text(f, R.id.failed_notice_tv).contains("个人身份认证被拒绝。被拒绝的原因是：身份证照片不清晰"));
        click(f, R.id.connect_service_btn);
        // The contact button first asks for confirmation; confirming starts a tel: intent with the
        // service number.
        clickDialog("确定");
        assertEquals("tel:4001234567", next(f).getDataString());
        click(f, R.id.re_certificate_btn);
        // The re-certify button starts the certification form again.
        assertEquals(OwnerCertificationActivity.class.getName(), next(f).getComponent().getClassName());
    }
}
