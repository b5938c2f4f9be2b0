/*
 * Holds two app-wide selected-goods lists and initializes the image loader, toast utility and
 * JPush push service once per process.
 */
package cn.quasavex.zhaideshuang;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import cn.quasavex.zhaideshuang.model.Root;

import com.mitevel.zds.imageloader.ImageLoaderHelper;
import com.mitevel.zds.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
    // 线下销售、进货已选商品
    public static List<Root.Info> offlineSaveList = new ArrayList<>();
    public static List<Root.Info> purchaseSaveList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity starts, so these libraries are set up
        // before the first screen opens.
        ImageLoaderHelper.getInstance().init(this);
        ToastUtils.init(this);
        JPushInterface.init(this);
    }
}
