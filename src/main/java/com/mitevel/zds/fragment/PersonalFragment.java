/*
 * Shows the personal center: nickname, total and available balance, and avatar, plus rows that
 * open other activities or WebViewActivity with title, linkUrl and mosaic extras. Data is
 * requested from personalPresenter through lazyLoad once the views exist and the page is visible,
 * and again when the basic-info screen returns RESULT_OK. The certificationStatus callback stores
 * the status and calls clickResult. clickResult combines that status with clickType: status 1
 * opens a withdrawal or account screen depending on the saved account flag, 2 and 4 show the
 * failure dialog, and 3 shows the in-progress dialog. The two certification dialogs share one
 * MaterialDialog field.
 */
package com.mitevel.zds.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.activity.NewPwdActivity;
import cn.quasavex.zhaideshuang.activity.PhoneBindingActivity;

import com.mitevel.zds.activity.AccountActivity;
import com.mitevel.zds.activity.BasicDataActivity;
import com.mitevel.zds.activity.BillsListActivity;
import com.mitevel.zds.activity.CanDrawCaseActivity;
import com.mitevel.zds.activity.MyPromotionActivity;
import com.mitevel.zds.activity.OwnerCertificationActivity;
import com.mitevel.zds.activity.SettingActivity;
import com.mitevel.zds.activity.WebViewActivity;
import com.mitevel.zds.activity.WithDrawCashActivity;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.PersonalData;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.mvp.presenter.AuthenticationPresenter;
import com.mitevel.zds.mvp.presenter.PersonalPresenter;
import com.mitevel.zds.mvp.presenter.impl.AuthenticationPresenterImpl;
import com.mitevel.zds.mvp.presenter.impl.PersonalPresenterImpl;
import com.mitevel.zds.mvp.view.AuthenticationView;
import com.mitevel.zds.mvp.view.PersonalView;
import com.mitevel.zds.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class PersonalFragment extends BaseFragment implements PersonalView, AuthenticationView, View.OnClickListener {

    private View view;
    private ImageView setting;

    private ImageView portraitIv;
    private TextView nameTv;
    private LinearLayout availableBalanceLayout; //可用余额
    private LinearLayout billsLl; //收支明细
    private LinearLayout passwordResetLl; //重置密码
    private LinearLayout accountLl; //收款账户
    private LinearLayout replaceMobileLl; //更换手机
    private LinearLayout myPromitionLl; //我的推广
    private LinearLayout fansLl;
    private LinearLayout helpCenterLl; //帮助中心
    private TextView totalAccountTv;
    private TextView availableBalanceTv;

    private UniversalImageLoader imageLoader;
    private PersonalPresenter personalPresenter;
    /**
     * Shared extras holder, replaced by a new Bundle before each launch that uses it.
     */
    private Bundle bundle;
    /**
     * Set in onCreateView once the views and presenters exist; lazyLoad refuses to load before
     * then.
     */
    private boolean isPrepared; //是否实例化
    private AuthenticationPresenter presenter;
    private int certificatonStatus; //2 是实名认证失败－需要弹窗提示去认证，3要显示提示认证中，1 提现
    private static final int REQUEST_TO_BASIC_INFO = 101; //去基本信息页面
    //更改余额／今日提现
    private int clickType;
    /**
     * clickResult compares clickType with these values; any other value makes status 1 open
     * nothing.
     */
    private static final int CLICK_WITHDRAWALS = 102;
    private static final int CLICK_ACCOUNT = 103;
    /**
     * One instance is created on first use and reconfigured by both certification dialog methods.
     */
    private MaterialDialog dialog;
    /**
     * Copied from sharedPreUtil.getAccount() each time clickResult handles status 1; true leads to
     * the withdrawal screens.
     */
    private boolean save_account;

    public PersonalFragment() {
        this.imageLoader = new UniversalImageLoader(getActivity(), R.drawable.ic_default);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the container's layout parameters
        // apply and the fragment manager adds the view.
        view = inflater.inflate(R.layout.fragment_personal, container, false);

        initViewById();
        // Set before the lazyLoad call below, so the first load can happen here if the page is
        // already visible.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Loading needs both flags. isVisible is not declared here and comes from the base class,
        // which can call lazyLoad again when visibility changes.
        if (isPrepared && isVisible) {
            personalPresenter.getPersonalData();
        }
    }

    @Override
    protected void initViewById() {

        initTitle();
        portraitIv = (ImageView) view.findViewById(R.id.portrait_iv);
        portraitIv.setOnClickListener(this);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        availableBalanceLayout = (LinearLayout) view.findViewById(R.id.available_balance_layout);
        totalAccountTv = (TextView) view.findViewById(R.id.total_account_tv);
        availableBalanceTv = (TextView) view.findViewById(R.id.available_balance_tv);
        availableBalanceLayout.setOnClickListener(this);
        billsLl = (LinearLayout) view.findViewById(R.id.bills_ll);
        billsLl.setOnClickListener(this);
        accountLl = (LinearLayout) view.findViewById(R.id.account_ll);
        accountLl.setOnClickListener(this);
        passwordResetLl = (LinearLayout) view.findViewById(R.id.password_reset_ll);
        passwordResetLl.setOnClickListener(this);
        replaceMobileLl = (LinearLayout) view.findViewById(R.id.replace_mobile_ll);
        replaceMobileLl.setOnClickListener(this);
        myPromitionLl = (LinearLayout) view.findViewById(R.id.my_promition_ll);
        myPromitionLl.setOnClickListener(this);
        fansLl = (LinearLayout) view.findViewById(R.id.fans_ll);
        fansLl.setOnClickListener(this);
        helpCenterLl = (LinearLayout) view.findViewById(R.id.help_center_ll);
        helpCenterLl.setOnClickListener(this);
        // 初始化持有
        personalPresenter = new PersonalPresenterImpl(getActivity(), this);
        presenter = new AuthenticationPresenterImpl(getActivity(),this);
        // On first creation isPrepared is still false at this point, so this call loads nothing;
        // the call in onCreateView loads the data.
        lazyLoad();
    }

    @Override
    protected void initTitle() {
        setting = (ImageView) view.findViewById(R.id.setting);
        setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.portrait_iv:
                // The request code lets onActivityResult reload the personal data when that screen
                // returns RESULT_OK.
                startActivityForResult(BasicDataActivity.class, new Bundle(), REQUEST_TO_BASIC_INFO);
                break;
            case R.id.setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.available_balance_layout: // 可用余额
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.tv_tixian)); // 今日提现
                // linkUrl here is a relative path ending in "seller_id=" with no value; help
                // center passes a full address with mosaic 3, while the other web rows pass 1.
                bundle.putString("linkUrl", "seller/index.php?controller=withdraw&action=withdrawals&seller_id=");
                bundle.putInt("mosaic", 1);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.bills_ll: // 账簿
                startActivity(BillsListActivity.class);
                break;
            case R.id.account_ll: //收款设置
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.set_cash_account));
                bundle.putString("linkUrl", "seller/index.php?controller=sysconfig&action=receivables&seller_id=");
                bundle.putInt("mosaic", 1);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.password_reset_ll:
                bundle = new Bundle();
                bundle.putInt("pwdChange",2);
                startActivity(NewPwdActivity.class,bundle);
                break;
            case R.id.replace_mobile_ll:
                Intent intent = new Intent(getActivity(), PhoneBindingActivity.class);
                startActivity(intent);
                break;
            case R.id.my_promition_ll:
                startActivity(MyPromotionActivity.class);
                break;
            case R.id.fans_ll:
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.my_fans));
                bundle.putString("linkUrl", "seller/index.php?controller=members&action=fans_list");
                bundle.putInt("mosaic", 1);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.help_center_ll:
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.help_center));
                bundle.putString("linkUrl", "http://app.store.example/htm/newguide/newguide.html");
                bundle.putInt("mosaic", 3);
                startActivity(WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private void showDiaLog() {
        // A local dialog, separate from the dialog field, so this prompt does not change the
        // certification dialogs.
        MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.setVisibleTitle(true).setTitle("提醒消息").setMessage("你还没有设置账号信息，请先设置账号信息").
                setVisiblePositiveButton(true).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the account setup screen, then closes the prompt.
                startActivity(AccountActivity.class);
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, and only a RESULT_OK from the basic-info request triggers a reload.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TO_BASIC_INFO:
                    personalPresenter.getPersonalData();
                    break;
            }
        }
    }

    @Override
    public void setPersonalData(PersonalData data) {
        // A null response leaves every view showing its previous values.
        if (data != null) {
            String name = data.nickname;
            if (!StringUtils.isEmpty(name)) {
                nameTv.setText(name);
            } else {
                nameTv.setText(getString(R.string.un_set_nickname));
            }
            // The balance strings are shown after a yen sign; for example allBalance "12.50" shows
            // "¥12.50", and empty or null shows "¥0".
            if (!StringUtils.isEmpty(data.allBalance)) {
                totalAccountTv.setText("\u00a5" + data.allBalance);
            } else {
                totalAccountTv.setText("\u00a50");
            }
            if (!StringUtils.isEmpty(data.balance)) {
                availableBalanceTv.setText("\u00a5" + data.balance);
            } else {
                availableBalanceTv.setText("\u00a50");
            }
            String icon = data.logo;
            // The logo value is appended to a fixed prefix; unlike the text fields, it gets no
            // fallback when it is empty.
            imageLoader.displayImage("http://app.store.example/" + icon, portraitIv);
        }
    }

    @Override
    public void certificationStatus(int status, String msg) {
        // The status is stored first because clickResult reads it from the field.
        certificatonStatus = status;
        clickResult();
    }

    @Override
    public void saveAuthenticationInfo(String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void clickResult() {
        // Status values other than 1 to 4 fall through without any action.
        switch (certificatonStatus) {
            case 1:
                if (clickType == CLICK_WITHDRAWALS) {
                    bundle = new Bundle();
                    bundle.putString("title", getString(R.string.tv_tixian)); // 今日提现
                    bundle.putString("linkUrl", "seller/index.php?controller=withdraw&action=withdrawals&seller_id=");
                    bundle.putInt("mosaic", 1);
                    // With a saved account, the withdrawal button opens CanDrawCaseActivity;
                    // without one, a prompt asks the user to set up the account first.
                    save_account = sharedPreUtil.getAccount();
                    if (save_account){
                        startActivity(CanDrawCaseActivity.class);
                    } else {
                        showDiaLog();
                    }
                } else if (clickType == CLICK_ACCOUNT) {
                    bundle = new Bundle();
                    bundle.putString("title", getString(R.string.set_cash_account));
                    bundle.putString("linkUrl", "seller/index.php?controller=sysconfig&action=receivables&seller_id=");
                    bundle.putInt("mosaic", 1);
                    // For the account button, a saved account opens WithDrawCashActivity;
                    // otherwise AccountActivity opens directly, with no prompt.
                    save_account = sharedPreUtil.getAccount();
                    if (save_account){
                        startActivity(WithDrawCashActivity.class);
                    } else {
                        startActivity(AccountActivity.class);
                    }
                }
                break;
            // Statuses 2 and 4 both show the same failure dialog.
            case 2:
                showCertificationFailureDialog();
                break;
            case 3:
                showCertificationMiddleDialog();
                break;
            case 4:
                showCertificationFailureDialog();
                break;
        }
    }

    // 认证中弹窗
    private void showCertificationMiddleDialog() {
        // The instance is shared, so this method sets the title, message, positive button and
        // negative-button visibility itself instead of relying on what the failure dialog left
        // behind.
        if (dialog == null) {
            dialog = new MaterialDialog(getActivity());
        }
        dialog.setVisibleTitle(false).
                setMessage(R.string.certification_middle_msg).
                setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    }
                }).setVisibleNegativeButton(false).show();  // 设置隐藏中间条线
    }

    // 认证失败弹窗
    private void showCertificationFailureDialog() {
        // The shared dialog is created on first use; the negative button is made visible again
        // here because the in-progress dialog hides it.
        if (dialog == null) {
            dialog = new MaterialDialog(getActivity());
        }
        dialog.setVisibleTitle(false);
        dialog.setMessage("您的账户尚未认证或认证失败，进行实名认证以后才能使用该功能！");
        dialog.setPositiveButton(R.string.go_certification, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens owner certification, then closes the dialog.
                        startActivity(OwnerCertificationActivity.class);
                        dialog.dismiss();
                    }
        });
        dialog.setVisibleNegativeButton(true);
        // The later button only closes the dialog and leaves certificatonStatus unchanged.
        dialog.setNegativeButton(R.string.btn_update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
        });
        dialog.show();
    }
}
