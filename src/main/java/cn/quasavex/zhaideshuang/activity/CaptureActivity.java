/*
 * Opens the camera on the preview surface, runs ZXing on each preview frame and, once a barcode is
 * read, looks the code up for the current shop. With add_good 111 it fetches goods data and hands
 * it back to the caller as an activity result. Otherwise it searches for the goods and adds them
 * to the offline-sale or purchase list held in BaseApplication, then closes. The waiting flag lets
 * only one lookup run at a time. A network failure or an empty search result clears it, and
 * scanning resumes.
 */
package cn.quasavex.zhaideshuang.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.quasavex.zhaideshuang.BaseApplication;
import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.model.Root;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 扫码：add_good=111 添加商品（返回 data、info），offline=1 / purchase=2 加入线下销售 / 进货商品
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    /**
     * 111 selects the add-goods lookup; any other value, including the default 0, selects
     * scanGoods.
     */
    private int addGood;
    /**
     * 1 for offline sale; otherwise the purchase extra, which is 0 when neither extra is present.
     */
    private int isFromWhere;
    private boolean waiting; // 已识别条码，等待查询结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        AppActivityManager.getInstance().addActivity(this);
        Bundle bundle = getIntent().getExtras();
        addGood = bundle.getInt("add_good", 0);
        isFromWhere = bundle.getInt("offline", 0);
        // offline takes precedence; purchase is read only when offline is absent or 0.
        if (isFromWhere == 0) {
            isFromWhere = bundle.getInt("purchase", 0);
        }
        initViewById();
    }

    @Override
    protected void initViewById() {
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void initTitle() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened only once the surface exists, because setPreviewDisplay needs a
        // holder that already has a surface.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview callback is removed before stopping and releasing, so no frame is delivered
        // for a released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * 预览帧（NV21）中识别条码
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while a lookup is in flight are dropped, so one barcode is not
        // submitted many times.
        if (waiting) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is the crop area; PlanarYUVLuminanceSource reads only the luminance
        // plane at the start of the NV21 buffer.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Set before the request, so later frames are ignored until a callback clears the flag
            // or the activity finishes.
            waiting = true;
            if (addGood == 111) {
                getGoodData(result.getText());
            } else {
                scanGoods(result.getText());
            }
        } catch (NotFoundException e) {
            // 本帧没有条码
        }
    }

    /**
     * 添加商品：按条码取商品资料
     */
    private void getGoodData(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("seller_id", sharedPreUtil.getShopId());
        map.put("code", code);
        OkHttpUtils.getInstance().httpPost(this, "http://mall.example/webapi/index.php?controller=goods&action=addDataByScanCode", map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                waiting = false;
            }

            @Override
            public void onSuccess(String response) {
                Intent intent = new Intent();
                // Code 0 means the goods were found and data carries the parsed goods. Otherwise
                // the server message is shown and data is left out, but the activity still
                // finishes with RESULT_OK.
                if (JsonUtils.getCode(response) == 0) {
                    intent.putExtra("data", JsonUtils.getGoodData(null, JsonUtils.getInfo(response, "info")));
                } else {
                    ToastUtils.showMessage(JsonUtils.getMsg(response));
                }
                // info is attached in both branches, so the caller can read it even when data is
                // absent.
                intent.putExtra("info", JsonUtils.getInt(response, "info"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 线下销售 / 进货：按条码查商品并加入商品列表
     */
    private void scanGoods(String code) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("seller_id", sharedPreUtil.getShopId());
        params.addBodyParameter("code", code);
        // type is "1" for offline sale and "0" for every other mode.
        params.addBodyParameter("type", isFromWhere == 1 ? "1" : "0");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/api1/Public/demo/?service=SearchGoods.scanGoods", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                List<Root.Info> infos = new Gson().fromJson(responseInfo.result, Root.class).getData().getInfo();
                // An empty match list keeps the scanner open: the toast reports no match and
                // waiting is cleared.
                if (infos.isEmpty()) {
                    ToastUtils.showMessage("未找到该商品！");
                    waiting = false;
                    return;
                }
                // Only the first match is used; mode 1 goes to offlineSaveList and any other mode
                // to purchaseSaveList.
                addGoods(isFromWhere == 1 ? BaseApplication.offlineSaveList : BaseApplication.purchaseSaveList, infos.get(0));
                finish();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Clearing waiting lets the next decoded frame try again.
                waiting = false;
            }
        });
    }

    // 已有的商品数量加一（线下销售不超过库存），否则加入列表
    private void addGoods(List<Root.Info> list, Root.Info goods) {
        // Goods are matched by id. The first match is updated in place and the method returns, so
        // adding only through here keeps each id once in a list.
        for (Root.Info info : list) {
            if (info.getId().equals(goods.getId())) {
                // exp is stored as a string and parsed here. For example, offline exp "2" with
                // store_nums "3" becomes "3"; a further scan leaves it at "3", because 3 < 3
                // fails. Mode 2 skips the stock check.
                int exp = Integer.parseInt(info.getExp());
                if (isFromWhere == 2 || exp < Integer.parseInt(info.getStore_nums())) {
                    info.setExp(exp + 1 + "");
                }
                return;
            }
        }
        // A new offline item with store_nums "0" starts at quantity "0"; every other new item
        // starts at "1".
        goods.setExp(isFromWhere == 1 && goods.getStore_nums().equals("0") ? "0" : "1");
        list.add(goods);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
