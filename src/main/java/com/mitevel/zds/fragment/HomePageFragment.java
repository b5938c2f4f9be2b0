/*
 * Drives the shop owner's home tab. onCreate builds a home-page presenter and an authentication
 * presenter, and these call back into setNums, setBanner and certificationStatus. onCreateView
 * inflates the layout, binds the views and sizes the banner and guide image from the screen width.
 * lazyLoad then sets the title from the stored shop name and requests the counts and banners.
 * onResume refetches the counts and the certification status each time, and a certification dialog
 * is shown at most once per outcome through flags kept in shared preferences. One onClick switch
 * sends every tap to another screen or to a popup menu that is built on first use and anchored to
 * the title's right button.
 */
package com.mitevel.zds.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.activity.CloudMallActivity;
import com.mitevel.zds.activity.MarketingCampaignActivity;
import com.mitevel.zds.activity.OrderManagerActivity;
import cn.quasavex.zhaideshuang.activity.PosSystemActivity;

import com.mitevel.zds.activity.GoodsManageActivity;
import com.mitevel.zds.activity.OwnerCertificationActivity;
import com.mitevel.zds.activity.SelfGoodsAddActivity;
import com.mitevel.zds.activity.ShopInfoSetActivity;
import com.mitevel.zds.activity.ShopPromotionActivity;
import com.mitevel.zds.activity.ShopSetActivity;
import com.mitevel.zds.activity.WebViewActivity;
import com.mitevel.zds.activity.VisitorNumActivity;
import com.mitevel.zds.activity.SelfGoodsStatisticsActivity;
import com.mitevel.zds.activity.CloudGoodsStatisticsActivity;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.BannerData;
import com.mitevel.zds.bean.HomeTopNum;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.mvp.presenter.AuthenticationPresenter;
import com.mitevel.zds.mvp.presenter.HomePagePresenter;
import com.mitevel.zds.mvp.presenter.impl.AuthenticationPresenterImpl;
import com.mitevel.zds.mvp.presenter.impl.HomePagePresenterImpl;
import com.mitevel.zds.mvp.view.AuthenticationView;
import com.mitevel.zds.mvp.view.HomePageView;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.widget.view.AutoLoopViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomePageFragment extends BaseFragment implements HomePageView,
        AuthenticationView, View.OnClickListener {
    private LinearLayout ll_visitor_home;                     //游客布局
    private LinearLayout ll_self_order_num_home;              //自营商品订单（本店和在建）
    private LinearLayout ll_cloud_order_num_home;             //云商品订单布局

    /**
     * Drives the banner ViewPager and its dot row; created in initViewById and stopped in
     * onDestroyView.
     */
    private AutoLoopViewPager autoCyclerViewPager;
    private RelativeLayout shopSetLl;
    private LinearLayout orderManagerLl;
    private LinearLayout goodsManagerLl;
    private LinearLayout cloudMallLl;
    private LinearLayout marketingCampaignLl;
    private LinearLayout posSystemLl;
    private LinearLayout dot_layout;
    private ImageView newHandIv;

    private HomePagePresenter presenter;
    private String shopName;
    /**
     * Set once the view hierarchy exists, so lazyLoad never touches views that are still null.
     */
    private boolean isPrepared;
    private View view;

    private RelativeLayout root_banner;//广告位
    private ViewPager viewPager;
    private UniversalImageLoader imageLoader = new UniversalImageLoader(getActivity(), R.drawable.ic_default);
    private String portraitUrl;

    private TextView tv_visitor;//游客
    private TextView tv_orders;
    private TextView tv_cloud_orders;
    private LinearLayout right;
    private ImageView left;
    private TextView title;
    View popupView;// 弹出窗体的布局View
    /**
     * Built on the first tap of the right button and reused afterwards; the popup-row cases in
     * onClick dismiss it.
     */
    private PopupWindow popupWindow; // 弹出窗体

    /**
     * 轮播图片 数据集合
     */
    private List<BannerData> bannerDataList = new ArrayList<>();
    /**
     * Replaced by initDialog each time a certification dialog is needed, so buttons and listeners
     * never carry over between dialogs.
     */
    private MaterialDialog dialog;
    private AuthenticationPresenter authenticationPresenter;
    /**
     * Dot indicator whose visibility certificationStatus sets from the status code.
     */
    private ImageView circleIv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters are made in onCreate, before onCreateView, so lazyLoad can call them as soon
        // as the views exist.
        presenter = new HomePagePresenterImpl(getActivity(), this);
        authenticationPresenter = new AuthenticationPresenterImpl(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is stored because initViewById and initTitle look up every child from this
        // field; initTitle runs first, so title is bound before lazyLoad sets its text.
        view = inflater.inflate(R.layout.fragment_home_page, null);
        initViewById();
        // The flag must be set before lazyLoad runs, otherwise that first call would return
        // without loading anything.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Returns until the view is built and isVisible is true, so a hidden or not-yet-created
        // page neither updates views nor starts requests.
        if (!isPrepared || !isVisible) {
            return;
        }
        shopName = sharedPreUtil.getShopName();
        // An empty or missing stored shop name falls back to the generic home-page title.
        if (StringUtils.isEmpty(shopName)) {
            title.setText(R.string.home_page);
        } else {
            title.setText(shopName);
        }
        presenter.getNums();
        presenter.getBanner();

    }

    @Override
    protected void initViewById() {
        initTitle();
        //banner占组件的五分之二
        int bannerHeight = mScreenWidth * 2 / 5;
        root_banner = (RelativeLayout) view.findViewById(R.id.root_banner);
        // Only the height is fixed; the width still fills the parent.
        root_banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));

        ll_visitor_home = (LinearLayout) view.findViewById(R.id.ll_visitor_home);
        ll_visitor_home.setOnClickListener(this);
        ll_self_order_num_home = (LinearLayout) view.findViewById(R.id.ll_self_order_num_home);
        ll_self_order_num_home.setOnClickListener(this);
        ll_cloud_order_num_home = (LinearLayout) view.findViewById(R.id.ll_cloud_order_num_home);
        ll_cloud_order_num_home.setOnClickListener(this);

        tv_visitor = (TextView) view.findViewById(R.id.visitor_tv);//游客的数量
        tv_orders = (TextView) view.findViewById(R.id.order_num_tv);//本店和建立的商品的数量
        tv_cloud_orders = (TextView) view.findViewById(R.id.cloud_order_num_tv);//云商城的商品的数量


        viewPager = (ViewPager) view.findViewById(R.id.banner_vp);
        dot_layout = (LinearLayout) view.findViewById(R.id.banner_dot_ll);
        // The loop pager drives viewPager and fills dot_layout; its images arrive later through
        // setBanner.
        autoCyclerViewPager = new AutoLoopViewPager(getActivity(), viewPager, dot_layout);

        cloudMallLl = (LinearLayout) view.findViewById(R.id.cloud_mall_ll);
        cloudMallLl.setOnClickListener(this);
        goodsManagerLl = (LinearLayout) view.findViewById(R.id.goods_manager_ll);
        goodsManagerLl.setOnClickListener(this);
        orderManagerLl = (LinearLayout) view.findViewById(R.id.order_manager_ll);
        orderManagerLl.setOnClickListener(this);
        shopSetLl = (RelativeLayout) view.findViewById(R.id.shop_set_ll);
        shopSetLl.setOnClickListener(this);
        circleIv = (ImageView) view.findViewById(R.id.circle_iv);

        marketingCampaignLl = (LinearLayout) view.findViewById(R.id.marketing_campaign_ll);
        marketingCampaignLl.setOnClickListener(this);

        posSystemLl = (LinearLayout) view.findViewById(R.id.pos_system_ll);
        posSystemLl.setOnClickListener(this);

        newHandIv = (ImageView) view.findViewById(R.id.new_hand_iv);
        //新手指南占组建的23/72
        int newHandHeight = mScreenWidth * 23 / 72;
        newHandIv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHandHeight));
        newHandIv.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        left = (ImageView) view.findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.title);
        right = (LinearLayout) view.findViewById(R.id.right_btn);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One switch serves the title bar, the three stat tiles, the function tiles, the guide
        // image and the popup rows, because each of them registers this fragment as its listener;
        // any other id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.left:
                startActivity(ShopInfoSetActivity.class);
                break;
            case R.id.right_btn://右键跳转
                showMyPopuwindow();
                break;
            case R.id.ll_visitor_home:
                startActivity(VisitorNumActivity.class);
                break;
            case R.id.ll_self_order_num_home:
                startActivity(SelfGoodsStatisticsActivity.class);
                break;
            case R.id.ll_cloud_order_num_home:
                startActivity(CloudGoodsStatisticsActivity.class);
                break;
            case R.id.cloud_mall_ll:
                //云商城
                startActivity(CloudMallActivity.class);
                break;
            case R.id.goods_manager_ll:
                //商品管理
                startActivity(GoodsManageActivity.class);
                // The analytics event is logged after the screen is started, counting taps on
                // goods management.
                MobclickAgent.onEvent(getActivity(), "goods_manage_click");
                break;
            case R.id.order_manager_ll:
                //订单管理
                startActivity(OrderManagerActivity.class);
                break;
            case R.id.shop_set_ll:
                //店铺设置
                startActivity(ShopSetActivity.class);
                break;
            case R.id.marketing_campaign_ll:
                startActivity(MarketingCampaignActivity.class);
                break;
            case R.id.pos_system_ll://pos机系统
                startActivity(PosSystemActivity.class);
                MobclickAgent.onEvent(getActivity(), "pos_click");
                break;
            case R.id.new_hand_iv:
                //新手指南
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.new_guide));
                // The web screen reads the title, the mosaic value 3 and the page address from
                // this bundle.
                bundle.putInt("mosaic", 3);
                bundle.putString("linkUrl", "http://guide.example/htm/newguide/newguide.html");
                startActivity(WebViewActivity.class, bundle);
                break;
            // Popup rows exist only after showMyPopuwindow has built popupWindow, so the dismiss
            // call always has a window to close.
            case R.id.ll_one_popuwindow: //添加商品
                Bundle bundle3 = new Bundle();
                bundle3.putString("title", getString(R.string.add_goods));
                startActivity(SelfGoodsAddActivity.class, bundle3);
                popupWindow.dismiss();
                break;
            case R.id.ll_three_popuwindow://店铺推广
                startActivity(ShopPromotionActivity.class);
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 首页三个数量
     *
     * @param homeTopNum
     */
    @Override
    public void setNums(HomeTopNum homeTopNum) {
        // A null result leaves the previous numbers on screen; any empty field shows 0 rather than
        // a blank.
        if (homeTopNum != null) {
            if (!StringUtils.isEmpty(homeTopNum.new_quest)) {
                tv_visitor.setText(homeTopNum.new_quest);
            } else {
                tv_visitor.setText("0");
            }
            if (!StringUtils.isEmpty(homeTopNum.new_order)) {
                tv_orders.setText(homeTopNum.new_order);
            } else {
                tv_orders.setText("0");
            }
            if (!StringUtils.isEmpty(homeTopNum.sale_value)) {
                // The third tile shows sale_value, not an order count.
                tv_cloud_orders.setText(homeTopNum.sale_value);
            } else {
                tv_cloud_orders.setText("0");
            }
        }
    }

    @Override
    public void setBanner(List<BannerData> data) {
        // A null list keeps the old banners, but the pager still receives bannerDataList and
        // refreshes either way; clearing before addAll stops entries from piling up on repeat
        // loads.
        if (data != null) {
            bannerDataList.clear();
            bannerDataList.addAll(data);
        }
        autoCyclerViewPager.setBannerData(bannerDataList);
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same TAG, so the analytics
        // time covers only the resumed period.
        MobclickAgent.onPageStart(TAG);
        // Counts and certification status are refreshed on every resume, not only on the first
        // lazy load, so returning from another screen shows current figures.
        presenter.getNums();
        authenticationPresenter.certificationStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops automatic looping when the view is torn down; the next initViewById creates a new
        // pager.
        autoCyclerViewPager.stop();
    }

    @Override
    public void saveAuthenticationInfo(String msg) {

    }

    @Override
    public void certificationStatus(int status, String msg) {
        // Status 1 shows the success message at most once: the shared-preferences flag is checked
        // first and saved right after the dialog is shown.
        if (status == 1) {
            if (!sharedPreUtil.getSuccessShowAuthentication()) {
                initDialog();
                dialog.setMessage(getString(R.string.certification_success_msg));
                dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                sharedPreUtil.saveSuccessShowAuthentication(true);
            }
        } else if (status == 4) {
            if (!sharedPreUtil.getFailureShowAuthentication()) {
                initDialog();
                dialog.setMessage(getString(R.string.certification_failure_msg));
                dialog.setVisibleNegativeButton(true);
                dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 店主认证
                        startActivity(OwnerCertificationActivity.class);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                sharedPreUtil.saveFailureShowAuthentication(true);

            }
        }

        //认证状态为1或3时隐藏小圆点
        if (status == 1 || status == 3) {
            circleIv.setVisibility(View.INVISIBLE);
        } else {
            circleIv.setVisibility(View.VISIBLE);
        }
    }

    private void initDialog() {
        // Creating a fresh dialog on each call keeps the failure dialog's negative button and
        // listeners out of a later success dialog.
        dialog = new MaterialDialog(getActivity());
        dialog.setVisibleTitle(true)
                .setTitle(getString(R.string.mind));
    }

    /**
     * 菜单弹出window
     */
    private void showMyPopuwindow() {
        // The popup and its row listeners are built once; later calls only toggle it.
        if (popupWindow == null) {
            popupView = View.inflate(getActivity(), R.layout.popuwindow_item, null);
            //两个参数 是宽跟高
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupView.findViewById(R.id.ll_one_popuwindow).setOnClickListener(this);
            popupView.findViewById(R.id.ll_two_popuwindow).setOnClickListener(this);
            // The middle row is hidden and onClick has no case for it, so only the add-goods and
            // shop-promotion rows can be used.
            popupView.findViewById(R.id.ll_two_popuwindow).setVisibility(View.GONE);
            popupView.findViewById(R.id.ll_three_popuwindow).setOnClickListener(this);

            TextView tv_add_goods_popuwindow = (TextView) popupView.findViewById(R.id.tv_one_pop);
            TextView tv_view_shop_popuwindow = (TextView) popupView.findViewById(R.id.tv_two_pop);
            TextView tv_shop_promotion_popuwindow = (TextView) popupView.findViewById(R.id.tv_three_pop);

            tv_add_goods_popuwindow.setText("添加商品");
            tv_view_shop_popuwindow.setText("查看店铺");
            tv_shop_promotion_popuwindow.setText("店铺推广");
        }

        // Tapping the right button while the menu is open closes it instead of reopening it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Scales from 0 to full size on both axes around the parent's top-right corner, so the
            // menu grows out from the right side over 200 ms.
            ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
            sa.setDuration(200);
            // 设置背景
            popupWindow.setBackgroundDrawable(new StateListDrawable());
            // 设置可以获取焦点
            popupWindow.setOutsideTouchable(true);
            // With a background set and focus enabled, a tap outside the menu or the back key
            // dismisses it.
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);

            popupView.startAnimation(sa);
            // Anchored below the right title button, shifted 12 pixels right and 20 pixels up.
            popupWindow.showAsDropDown(right, 12, -20);
        }
    }


}
