/*
 * Manages a seller's shop banners. It loads them into a list, applies the one the user taps, and
 * uploads a new image chosen from the camera or the gallery. Requests post message codes to a
 * handler, which updates the shared list, the adapter and prePosition or mPosition, and shows
 * toasts. The upload path runs in order: the button opens a popup; a popup choice registers this
 * object with EventBus; onEventMainThread receives the picked path and unregisters; savePicToNet
 * posts the path; on success the item is appended locally and a dialog is shown. Confirming the
 * dialog reloads the list from the server.
 */
package com.mitevel.zds.vpitem;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.activity.DecorationManagerActivity;
import com.mitevel.zds.adapter.ShopSignsAdapter;
import com.mitevel.zds.base.BaseVPItem;
import com.mitevel.zds.bean.ShopSignsBean;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.popupwindow.PopupTakePhoto;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.LogUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.UploadPicUtils;
import com.google.gson.Gson;
import com.yongchun.library.view.ImageSelectorActivity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 *店招
 */

public class ShopSigns extends BaseVPItem implements View.OnClickListener {
    private ListView lv_shop_signs_view;
    /**
     * Created once on the first GET_SUCCESS and given the same list object, so changes to list
     * show after notifyDataSetChanged.
     */
    private ShopSignsAdapter adapter;
    private Button btn_shop_signs_view;
    private DecorationManagerActivity activity;
    private View view;
    private PopupTakePhoto popupTakePhoto;
    private String shopId;

    /**
     * Handler message codes: SUCCESS 0, FAILURE 1, EXCEPTION 2, GET_SUCCESS 3, UP_PIC_SUCCESS 4.
     */
    private final int UP_PIC_SUCCESS = 4;
    private final int GET_SUCCESS = 3;
    private ShopSignsBean shopSignsBean;
    /**
     * Backing list that the adapter also holds. It is cleared before each reload and refilled in
     * the handler, and it is never replaced by another list.
     */
    private List<ShopSignsBean.InfoBean> list;
    private final int SUCCESS = 0;
    private final int EXCEPTION = 2;
    private final int FAILURE = 1;

    public ShopSigns(Context context, String shopId) {
        super(context);
        this.shopId = shopId;
    }

    /**
     * Drawable ids passed to ShopSignsAdapter together with the list.
     */
    private int[] image = {R.mipmap.banner_01, R.mipmap.banner_02};

    private UploadPicUtils uploadPicUtils ;

    /**
     * Created in setData, so dialogShow, which runs after an upload, depends on setData having
     * run.
     */
    private MaterialDialog dialog ;

    @Override
    public View initView() {

        view = View.inflate(context, R.layout.shop_signs_view, null);
        lv_shop_signs_view = (ListView) view.findViewById(R.id.lv_shop_signs_view);
        btn_shop_signs_view = (Button) view.findViewById(R.id.btn_shop_signs_view);
        // The popup receives this class as its listener. onClick handles llTakeHeader and
        // llHeaderFromSD, and both branches dismiss the popup.
        popupTakePhoto = new PopupTakePhoto(context, this);
        lv_shop_signs_view.setDividerHeight(0);
        list=new ArrayList<>();


        btn_shop_signs_view.setOnClickListener(this);
        // The context must be a DecorationManagerActivity, otherwise this cast throws inside
        // initView.
        activity = (DecorationManagerActivity) context;

        uploadPicUtils = new UploadPicUtils(context);

        return view;
    }

    @Override
    public void setData() {
        super.setData();

        dialog = new MaterialDialog(context);
        getDataFromNet();
        lv_shop_signs_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored because the apply result is handled later in the handler, which reads it
                // on SUCCESS.
                mPosition = position;

                TextView btn_select_shop_signs = (TextView) view.findViewById(R.id.btn_select_shop_signs);
                // A banner counts as applied when the adapter has made its select view visible.
                // Tapping it only shows a toast.
                if (btn_select_shop_signs.getVisibility()==View.VISIBLE){
                    Toast.makeText(context, "已设置", Toast.LENGTH_SHORT).show();
                }else {
                    sendToNet(position);
                }

            }
        });
    }

    /**
     * Parses the full response first and then checks its code. A parse failure falls into the
     * catch, which posts EXCEPTION with the message that JsonUtils extracts.
     */
    private void getDataFromNet() {

        String url = "http://api.storefront.example/webapi/index.php?controller=theme&action=getSellerAllBanner";

        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id", shopId);
        LogUtils.e("seller_id=" + shopId);

        OkHttpUtils.getInstance().httpPost(context, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String response) {

                try {
                    Gson gson = new Gson();

                    shopSignsBean = gson.fromJson(response, ShopSignsBean.class);
                    if (shopSignsBean.getCode() == 0) {
                        // The list is cleared before GET_SUCCESS so that the handler's addAll
                        // replaces the old entries. Example: 3 loaded banners plus 1 locally
                        // appended upload give 4; after a reload the list holds only what the
                        // server returns.
                        list.clear();
                        handler.sendEmptyMessage(GET_SUCCESS);
                    } else {
                        String msg = JsonUtils.getMsg(response);
                        Message message = handler.obtainMessage();
                        message.what = EXCEPTION;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    String msg = JsonUtils.getMsg(response);
                    Message message = handler.obtainMessage();
                    message.what = EXCEPTION;
                    message.obj = msg;
                    handler.sendMessage(message);

                }

            }
        }, param);

    }

    /**
     * Sends seller_id and the tapped banner's id. A nonzero code posts FAILURE, so the generic
     * network toast is shown rather than the server's message.
     */
    private void sendToNet(int position) {
        String url = "http://api.storefront.example/webapi/index.php?controller=theme&action=setSellerBanner";
        OkHttpUtils.Param shopId = new OkHttpUtils.Param("seller_id", this.shopId);
        OkHttpUtils.Param id = new OkHttpUtils.Param("banner_id", list.get(position).getId());

        OkHttpUtils.getInstance().httpPost(context, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    int code = JsonUtils.getCode(response);
                    if (code == 0) {
                        handler.sendEmptyMessage(SUCCESS);
                    } else {

                        handler.sendEmptyMessage(FAILURE);
                    }

                } catch (Exception e) {
                    String msg = JsonUtils.getMsg(response);
                    Message message = handler.obtainMessage();
                    message.what = EXCEPTION;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }
        }, shopId, id);
    }


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SUCCESS:
                    Toast.makeText(context, "应用成功", Toast.LENGTH_SHORT).show();

                    // the rows are redrawn from is_check: a scrolled list has no child view at a
                    // row's position
                    list.get(prePosition).setIs_check(0);
                    list.get(mPosition).setIs_check(1);
                    prePosition = mPosition;
                    adapter.notifyDataSetChanged();

                    break;


                case EXCEPTION:

                    String str = (String) msg.obj;
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                    break;

                case FAILURE:

                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    break;

                case GET_SUCCESS:

                    List<ShopSignsBean.InfoBean> info = shopSignsBean.getInfo();
                    list.addAll(info);
                    // The last entry whose flag is 1 becomes prePosition. If none is flagged,
                    // prePosition keeps its previous value, because it is not reset on reload.
                    for (int i = 0; i < list.size(); i++) {
                        int isCheck = list.get(i).getIs_check();
                        if (isCheck == 1) {
                            prePosition = i;
                        }
                    }


                    if (adapter == null) {
                        adapter = new ShopSignsAdapter(context, list, image);
                        lv_shop_signs_view.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // The appended item sets only banner_img and is_check 0. The dialog that follows
                // lets a reload replace it with the server's record.
                case UP_PIC_SUCCESS:
                    list.add((ShopSignsBean.InfoBean) msg.obj);
                    adapter.notifyDataSetChanged();
                    dialogShow();
                    break;

            }

        }
    };
    /**
     * These fields are declared after handler, but the handler reads them only when messages run,
     * so they are already initialised by then.
     */
    private int prePosition=0;
    private int mPosition =0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTakeHeader:

                try {
                    // Registration comes first so that the path event reaches onEventMainThread.
                    // If starting the capture throws, the catch unregisters so that no listener is
                    // left behind.
                    EventBus.getDefault().register(this);
                    popupTakePhoto.dismiss();
                    uploadPicUtils.takePhoto();
                } catch (Exception e) {
                    EventBus.getDefault().unregister(this);
                }
                break;
            case R.id.llHeaderFromSD:

                try {
                    EventBus.getDefault().register(this);
                    popupTakePhoto.dismiss();
                    int mode = 2;
                    boolean isShow = true;
                    boolean isPreview = true;
                    boolean isCrop = false;
                    // Starts the image picker on the hosting activity with the options set above,
                    // which have crop turned off. The context must be an Activity for this cast.
                    ImageSelectorActivity.start((Activity) context, 1, mode, isShow, isPreview, isCrop);
                } catch (Exception e) {
                    EventBus.getDefault().unregister(this);
                }
                break;
            case R.id.btn_shop_signs_view:
                // The popup opens only when list has entries. If the seller has no banners, this
                // button only shows the loading toast.
                if (list.size() == 0) {
                    Toast.makeText(context, "正加载数据，请稍等", Toast.LENGTH_SHORT).show();
                } else {
                    popupTakePhoto.show(view.findViewById(R.id.parent));
                }
                break;
            default:
                break;
        }
    }

    /**
     * EventBus delivers String events to this method on the main thread. It unregisters at once,
     * so each pick produces at most one upload. A null or empty path shows a toast instead.
     */
    public void onEventMainThread(String picPath) {
        Log.e("TAG", "str" + picPath);
        EventBus.getDefault().unregister(this);
        if (picPath != null && picPath.length() > 0) {
            savePicToNet(picPath);
        } else {
            Toast.makeText(context, "选择图片失败", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Posts the received path as banner_img together with seller_id. On code 0 the new item is
     * built here and carried in the message object to the handler.
     */
    private void savePicToNet(String picPath) {

        String url = "http://api.storefront.example/webapi/index.php?controller=theme&action=saveSellerUploadBanner";
        OkHttpUtils.Param paramUrl = new OkHttpUtils.Param("banner_img", picPath);
        OkHttpUtils.Param paramId = new OkHttpUtils.Param("seller_id", this.shopId);
        OkHttpUtils.getInstance().httpPost(context, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    int code = JsonUtils.getCode(response);
                    if (code == 0) {
                        ShopSignsBean.InfoBean infoBean = new ShopSignsBean.InfoBean();
                        infoBean.setBanner_img(picPath);
                        infoBean.setIs_check(0);
                        Message message = handler.obtainMessage(UP_PIC_SUCCESS, infoBean);
                        handler.sendMessage(message);
                    } else {
                        String msg = JsonUtils.getMsg(response);
                        Message message = handler.obtainMessage();
                        message.what = EXCEPTION;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    String msg = JsonUtils.getMsg(response);
                    Message message = handler.obtainMessage();
                    message.what = EXCEPTION;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }
        }, paramUrl, paramId);
    }

    /**
     * Informs the user that the upload succeeded. Its positive button dismisses the dialog and
     * calls getDataFromNet, which clears the list and refills it from the server.
     */
    private void dialogShow(){
        dialog .setVisibleTitle(true)
                .setTitle("提示消息")
                .setMessage("您的店招图片已经上传成功")
                .setVisiblePositiveButton(true)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getDataFromNet();
                    }
                })
                .show();
    }
}
