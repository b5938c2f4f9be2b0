package cn.quasavex.zhaideshuang.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Inherits all its behaviour from the Umeng social library's WXCallbackActivity and adds none.
 */
public class WXEntryActivity extends WXCallbackActivity {

}
