/*
 * Base for fragments that load their data lazily. onAttach builds the preferences helper and reads
 * the screen width in pixels from the context. setUserVisibleHint records visibility and calls
 * lazyLoad whenever the fragment turns visible while it has an activity. Subclasses implement
 * lazyLoad, initViewById and initTitle, and the start helpers build explicit Intents from the host
 * activity.
 */
package com.mitevel.zds.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mitevel.zds.util.SharedPreferencesUtils;

/**
 * Fragment基类，可见时懒加载
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    protected SharedPreferencesUtils sharedPreUtil;
    protected int mScreenWidth;
    // 是否对用户可见
    protected boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sharedPreUtil = new SharedPreferencesUtils(context);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before the check, so a subclass can read it even when lazyLoad was
        // skipped.
        isVisible = isVisibleToUser;
        // 未关联Activity时不加载，onCreateView里会再调用lazyLoad
        if (isVisible && getActivity() != null) {
            // Each true hint with an activity triggers lazyLoad again, so it can run more than
            // once per fragment.
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    protected abstract void initViewById();

    protected abstract void initTitle();

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // The Intent's context comes from getActivity(), so these helpers are meant for an
        // attached fragment.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
