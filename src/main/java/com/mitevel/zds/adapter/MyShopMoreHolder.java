/*
 * Holds the views of one shop list row in public fields, together with the isShare flag, so an
 * adapter can look up the views once and reuse them; it has no methods or behaviour of its own.
 */
package com.mitevel.zds.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyShopMoreHolder {
    //多选按钮
    public ImageView iv_select_more_item;

    //商品图片的图标
    public ImageView iv_icon_myshop_item;
    //是否分享
    public boolean isShare;
    //商品雷同类型一
    public TextView tv_leixin_one;
    //商品雷同类型二
    public TextView tv_leixin_two;

    //商品名称电话
    public TextView tv_phone_name_myshop;
    //商品价格
    public TextView tv_price_myshop;
    //商品数量
    public TextView tv_num_myshop;
    //商品状态
    public TextView tv_zhuangtai_myshop;

    //编辑按钮
    public Button btn_bianji_myshop;
    //商品分享按钮
    public Button btn_share_myshop;


    //叠加图片
    public RelativeLayout rl_image_yu_myshop;

}
