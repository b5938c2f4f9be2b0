package com.mitevel.zds.base;

/**
 * 带Fragment页签的Activity基类
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
