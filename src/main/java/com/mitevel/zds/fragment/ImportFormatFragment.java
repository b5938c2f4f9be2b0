/*
 * Lets the user import a peer industry's goods format into their shop. Once the view exists,
 * lazyLoad asks the goods-manage presenter whether importing is allowed. isImportFormat then
 * either enables the button and sets isImport, or disables the button and shows the returned
 * message. The industry picker popup reports the user's choice through getSelcetIndustry, which
 * stores id. The import button needs both an id and isImport before its confirm dialog calls
 * getImportFormat, whose result arrives in setImportFormat as a toast.
 */
package com.mitevel.zds.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.mvp.presenter.GoodsManagePresenter;
import com.mitevel.zds.mvp.presenter.impl.GoodsManagePresenterImpl;
import com.mitevel.zds.mvp.view.GoodsManageView;
import com.mitevel.zds.popupwindow.PopupImportIndustry;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 导入格式
 */

public class ImportFormatFragment extends BaseFragment implements View.OnClickListener,
        PopupImportIndustry.SelectIndustryCallBack, GoodsManageView {
    private View view;
    private LinearLayout industryFormatLl;
    private TextView industryFormatTv;
    private Button immediatelyImportBtn;
    private PopupImportIndustry popupImportIndustry;
    /**
     * Id of the chosen industry; stays null until the picker reports a non-null title, and the
     * import button checks it first.
     */
    private String id;
    private boolean isPrepared = false;
    /**
     * Set only by a positive isImportFormat reply; while it is false the import button does
     * nothing even when an industry is chosen.
     */
    private boolean isImport = false;
    private GoodsManagePresenter presenter;
    /**
     * The confirm prompt and the status message share this one dialog, so every use resets the
     * title, the negative button, the message and the listeners.
     */
    private MaterialDialog materialDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new GoodsManagePresenterImpl(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_import_format, null);
        initViewById();
        // The flag must be set before lazyLoad, otherwise the first call returns without checking
        // the import status.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Skips the check until the view exists and the fragment is visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        presenter.isImportFormat();
    }

    @Override
    protected void initViewById() {
        industryFormatLl = (LinearLayout) view.findViewById(R.id.industry_format_ll);
        industryFormatLl.setOnClickListener(this);
        industryFormatTv = (TextView) view.findViewById(R.id.industry_format_tv);
        immediatelyImportBtn = (Button) view.findViewById(R.id.immediately_import_btn);
        immediatelyImportBtn.setOnClickListener(this);

        // The picker is created once per view and reports back through getSelcetIndustry.
        popupImportIndustry = new PopupImportIndustry(getActivity());
        popupImportIndustry.setCallback(this);

    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.industry_format_ll:
                //选择同行
                popupImportIndustry.show(view);
                break;
            case R.id.immediately_import_btn:
                //立刻导入
                if(id == null){
                    ToastUtils.showMessage("请选择要导入的行业");
                }else if(isImport){
                    showDialog();
                }
                break;
        }
    }

    private void showDialog(){
        // Reuses the dialog whether it was created here or by isImportFormat.
        if( materialDialog==null){
            materialDialog = new MaterialDialog(getActivity());
        }
        // The negative button is made visible here because isImportFormat may have hidden it on
        // the shared dialog.
        materialDialog.setVisibleTitle(false)
                .setMessage(getString(R.string.import_format_confirm_tip))
                .setVisibleNegativeButton(true)
                .setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        materialDialog.dismiss();
                    }
                }).setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This sends the id of the last industry chosen in the picker.
                presenter.getImportFormat(id);
                materialDialog.dismiss();
            }
        })
                .show();

    }

    /**
     * 检测是否导入
     * @param isImportFormat
     * @param msg
     */
    @Override
    public void isImportFormat(boolean isImportFormat, String msg) {
        // Allowed: the button is enabled with the start text and isImport is set. Not allowed: the
        // button is disabled, labelled as already imported, and the server message appears in a
        // dialog with only a confirm button.
        if (isImportFormat) {
            immediatelyImportBtn.setEnabled(true);
            immediatelyImportBtn.setText(R.string.start_import);
            immediatelyImportBtn.setBackgroundResource(R.drawable.custom_button_shape);
            isImport = true;
        } else {
            immediatelyImportBtn.setEnabled(false);
            immediatelyImportBtn.setText(R.string.has_import);
            immediatelyImportBtn.setBackgroundResource(R.drawable.custom_disable_button);
            if (materialDialog == null) {
                materialDialog = new MaterialDialog(getActivity());
            }
            materialDialog.setVisibleTitle(false)
                    .setMessage(msg)
                    .setVisibleNegativeButton(false)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            materialDialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * 导入结果回调
     * @param isImportFormat
     * @param msg
     */
    @Override
    public void setImportFormat(boolean isImportFormat, String msg) {
        // The result is reported only as a toast; the button state is left unchanged.
        ToastUtils.showMessage(msg);
    }

    @Override
    public void setGoodsManageTitle(List<String> titles) {

    }

    @Override
    public void setCloudGoodsList(List<GoodData> datas, boolean success, String message) {

    }

    @Override
    public void setCloudGoodsOperation(boolean isOperation, String msg) {

    }

    @Override
    public void getSelcetIndustry(String title, String id) {
        // A null title is ignored, which keeps the previous choice and id in place.
        if (title != null) {
            this.id = id;
            industryFormatTv.setText(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
