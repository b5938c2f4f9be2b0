/*
 * Loads a seller's theme list with a POST, shows each theme in a grid and lets the user apply one
 * with a second POST that carries the tapped theme's id. Both request callbacks only post a
 * message code, with the server message where there is one, to the handler. The handler then shows
 * toasts, stores the parsed list in info and redraws the grid. initView must run before setData,
 * because setData uses the grid that initView inflates. The handler keeps prePosition, the applied
 * cell, and mPosition, the tapped cell, in step with each item's is_check flag.
 */
package com.mitevel.zds.vpitem;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseVPItem;
import com.mitevel.zds.bean.ModleAreaBean;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 店铺模板小区
 */

public class ModleArea extends BaseVPItem {
    private GridView gv_modle_area;
    private String shopId;
    private List<ImageView> list;
    private ModleAreaBean modleAreaBean;
    private List<ModleAreaBean.InfoBean> info;
    private ModleAreaAdaper adaper;
    /**
     * Message codes that the network callbacks post and the handler switches on: SUCCESS 0,
     * FAILURE 1, EXCEPTION 2, GET_SUCCESS 3.
     */
    private final int SUCCESS = 0;
    /**
     * Index of the theme that is currently applied. It is set from is_check when the list loads
     * and moved to mPosition after a successful apply.
     */
    private int prePosition = 0;
    /**
     * Cell the user last tapped. It is remembered here because the apply result arrives later, in
     * the handler.
     */
    private int mPosition = 0;




    private final int GET_SUCCESS = 3;
    private final int EXCEPTION = 2;
    private final int FAILURE = 1;
    private UniversalImageLoader imageLoader = new UniversalImageLoader(context,R.mipmap.default_pic);

    /**
     * shopId is sent as seller_id in both the list request and the apply request.
     */
    public ModleArea(Context context, String shopId) {
        super(context);
        this.shopId = shopId;
    }

    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.modle_area_view, null);
        gv_modle_area = (GridView) view.findViewById(R.id.gv_modle_area);
        list=new ArrayList<>();
        return view;
    }

    @Override
    public void setData() {
        super.setData();


        // The request is asynchronous, so the listener below is attached while the grid is still
        // empty. getCount returns 0 until GET_SUCCESS fills info.
        getDataFromNet();
        gv_modle_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;

                // Whether a cell is already applied is read from its visible marker, which getView
                // sets from is_check. Tapping the applied cell only shows a toast and sends
                // nothing.
                TextView tv_select_modle = (TextView) view.findViewById(R.id.tv_select_modle);
                if (tv_select_modle.getVisibility()==View.VISIBLE){
                    Toast.makeText(context, "已设置该模板", Toast.LENGTH_SHORT).show();
                }else {
                    sendToNet(position);
                }

            }
        });
    }

    /**
     * Posts seller_id and the theme_id of info[position]. A code of 0 leads to SUCCESS. Any other
     * code, or a parse exception, leads to EXCEPTION carrying the message that JsonUtils extracts.
     */
    private void sendToNet(int position) {
        String url = "http://api.storefront.example/webapi/index.php?controller=theme&action=setSellerTheme";
        OkHttpUtils.Param shopId = new OkHttpUtils.Param("seller_id", this.shopId);
        OkHttpUtils.Param id = new OkHttpUtils.Param("theme_id", info.get(position).getTheme_id());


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
        }, shopId, id);
    }


    /**
     * Parses the whole response into modleAreaBean only when the code is 0. The handler reads that
     * field on GET_SUCCESS, so the field must be assigned before the message is sent.
     */
    private void  getDataFromNet(){
        String url="http://api.storefront.example/webapi/index.php?controller=theme&action=getAllThemeList";

        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id", shopId);
        OkHttpUtils.getInstance().httpPost(context, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    Gson gson = new Gson();
                    int code = JsonUtils.getCode(response);
                    if (code==0){
                        modleAreaBean = gson.fromJson(response, ModleAreaBean.class);
                        handler.sendEmptyMessage(GET_SUCCESS);
                    }else{
                        String msg = JsonUtils.getMsg(response);
                        Message message = handler.obtainMessage();
                        message.what=EXCEPTION;
                        message.obj=msg;
                        handler.sendMessage(message);
                    }

                }catch (Exception e){
                    String msg = JsonUtils.getMsg(response);
                    Message message = handler.obtainMessage();
                    message.what=EXCEPTION;
                    message.obj=msg;
                    handler.sendMessage(message);
                }
            }
        },param);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, and
     * all UI work for both requests runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SUCCESS:
                    Toast.makeText(context, "应用成功", Toast.LENGTH_SHORT).show();

                    // the cells are redrawn from is_check: a scrolled grid has no child view at a
                    // cell's position
                    info.get(prePosition).setIs_check(0);
                    // Example: the applied cell is 2 and the user taps 5. Cell 2 gets 0, cell 5
                    // gets 1, prePosition becomes 5, and the redraw moves the marker.
                    info.get(mPosition).setIs_check(1);
                    prePosition = mPosition;
                    adaper.notifyDataSetChanged();
                    break;

                case EXCEPTION:
                    String str= (String) msg.obj;
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();

                    break;

                case FAILURE:
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    break;

                case GET_SUCCESS:
                    // Replacing info is enough to refresh the grid, because the adapter reads the
                    // field directly. When info is null the grid shows no cells.
                    info = modleAreaBean.getInfo();
                    if (info!=null){
                        for (int i = 0; i < info.size(); i++) {

                            int is_check = info.get(i).getIs_check();
                            // Any nonzero flag counts here, and the last such cell wins. Example:
                            // flags [0,1,0] give prePosition 1. With no flagged cell, prePosition
                            // keeps its earlier value.
                            if (is_check!=0){
                               prePosition=i;
                            }
                        }
                    }

                    // The adapter is created once. Later loads only notify it.
                    if (adaper==null){
                        adaper = new ModleAreaAdaper();
                        gv_modle_area.setAdapter(adaper);
                    }else {
                        adaper.notifyDataSetChanged();
                    }



                default:
                    break;
            }

        }

    };

    class ViewHolder{
        ImageView iv_modle;
        TextView tv_modle;
        TextView tv_select_modle;
    }

    /**
     * Draws one cell per entry of the outer info field, so it never holds a copy of the data.
     */
    class  ModleAreaAdaper extends BaseAdapter{

        @Override
        public int getCount() {
            return info==null?0:info.size();
        }

        @Override
        public Object getItem(int position) {
            return info.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells reuse the views cached in their tag, which avoids repeated
            // findViewById calls.
            if (convertView==null){
                holder = new ViewHolder();
                convertView=View.inflate(context,R.layout.modle_area_item,null);
                holder.iv_modle = (ImageView) convertView.findViewById(R.id.iv_modle);
                holder.tv_modle = (TextView) convertView.findViewById(R.id.tv_modle);
                holder.tv_select_modle = (TextView) convertView.findViewById(R.id.tv_select_modle);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            imageLoader.displayImage(info.get(position).getTheme_img(),holder.iv_modle);
            //网络自带判断 选中状态
            if (info.get(position).getIs_check()==1){
                holder.tv_modle.setVisibility(View.GONE);
                holder.tv_select_modle.setVisibility(View.VISIBLE);
            }else {
                holder.tv_modle.setVisibility(View.VISIBLE);
                holder.tv_select_modle.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

}
