/*
 * Shows one push message. The push_id extra is handed to MessagePresenterImpl, and
 * setMessageDetail fills the title, time and content views. The list and title callbacks of the
 * same MessageView interface stay empty on this screen.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.MessageData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.mvp.presenter.MessagePresenter;
import com.mitevel.zds.mvp.presenter.impl.MessagePresenterImpl;
import com.mitevel.zds.mvp.view.MessageView;
import com.mitevel.zds.util.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MessageDetailActivity extends BaseActivity implements MessageView {
    private LinearLayout left;
    private Bundle bundle;
    private TextView tvTitle;
    private String push_id;
    private Toolbar toolbar;
    private MessagePresenter presenter;
    private TextView msgDetTitleTv;
    private TextView msgDetTimeTv;
    private TextView msgDetContentTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        // With no extras, push_id stays null and is still passed to the presenter.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            push_id = bundle.getString("push_id");
        }
        initTitle();
        msgDetTitleTv = (TextView) findViewById(R.id.msg_det_title_tv);
        msgDetTimeTv = (TextView) findViewById(R.id.msg_det_time_tv);
        msgDetContentTv = (TextView) findViewById(R.id.msg_det_content_tv);
        // The activity is handed to the presenter twice; as a MessageView it can receive
        // setMessageDetail.
        presenter = new MessagePresenterImpl(this, this);
        presenter.getMessageDetail(push_id, 1);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clears the toolbar's own title so only the title TextView set below is shown.
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.message_detail);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
        }
    }

    @Override
    public void setMessageList(boolean flag, String msg, List<MessageData> datas) {

    }

    @Override
    public void setDetailMsgList(boolean flag, String msg, List<MessageData> datas) {

    }

    @Override
    public void setMessageTitle(List<String> datas) {

    }

    @Override
    public void setMessageDetail(MessageData data) {
        // A null detail leaves the three views unchanged.
        if (data != null) {
            msgDetTitleTv.setText(data.push_title);
            msgDetTimeTv.setText(data.time);
            msgDetContentTv.setText(data.push_content);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing under TAG, closed again in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Hides the soft keyboard whenever the screen is left.
        KeyboardUtils.hideKeyboard(this);
    }
}
