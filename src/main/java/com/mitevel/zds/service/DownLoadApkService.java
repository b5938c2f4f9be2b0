/*
 * Downloads an APK from the "linkUrl" extra of the start intent, shows its progress in a
 * notification and a broadcast, then opens the package installer on the saved file. The xUtils
 * download callbacks post message codes to mHandler, whose switch builds the notification, cancels
 * it on error, or marks it done and starts the install; onLoading updates the notification
 * directly. mBuilder and notificationManager are shared state set up by createNotification, so the
 * start message must be handled before any progress or success update uses them. onDestroy removes
 * the notification if a manager was ever obtained.
 */
package com.mitevel.zds.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.yongchun.library.R;

import java.io.File;

public class DownLoadApkService extends Service{
    //下载路径
    private static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloads/";

    //下载链接地址错误
    private static final int URL_ERROR=1;
    //网络错误
    private static final int NET_ERROR=2;
    //下载成功
    private static final int DOWNLOAD_SUCCESS=3;
    //下载开始
    private static final int DOWNLOAD_START = 4;

    private String url;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder mBuilder;
    private String fileName=null;

    /**
     * One id for every notify and cancel call, so progress, completion and removal all act on the
     * same notification entry.
     */
    private int notifyId = 102;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts no download and posts no message.
        if(intent!=null){
            // 获取到下载链接
            url = intent.getStringExtra("linkUrl");

            // A link that StringUtils.isEmpty rejects takes the same URL_ERROR path as a failed
            // download: the notification is cancelled and a toast is shown.
            if(StringUtils.isEmpty(url)){
                mHandler.sendEmptyMessage(URL_ERROR);
            }else{
                downLoadFile(url);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each call starts a new HttpUtils download to downloads/zhaideshuang.apk; fileName is kept in
     * a field so the success branch can find the file again.
     */
    private void downLoadFile(String url) {
        HttpUtils httpUtils = new HttpUtils();
        File file = new File(DOWNLOAD_PATH);
        fileName = "zhaideshuang.apk";
        httpUtils.download(
                url,
                file.getPath()+"/"+fileName,
                false,
                false,
                new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
                //发送一个创建进度通知消息
                mHandler.sendEmptyMessage(DOWNLOAD_START);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The success branch both updates the notification and starts installation from
                // the handler.
                mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Each progress callback redraws the notification and broadcasts the current and
                // total byte counts under the action set below, for any receiver registered for
                // it.
                super.onLoading(total, current, isUploading);
                //更新下载的进度条
                notifyNotification(current,total);
                Intent intent = new Intent();
                intent.putExtra("current",current);
                intent.putExtra("total",total);
                intent.setAction("com.mitevel.store.download.update");
                sendBroadcast(intent);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Every HTTP failure is reported with URL_ERROR, so the user sees the link-error
                // toast.
                mHandler.sendEmptyMessage(URL_ERROR);
            }
        });
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the service, which
     * is the main thread, so the notification and toast calls run there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case URL_ERROR:
                    // Fetches the manager lazily, because an error can arrive before
                    // createNotification has set it.
                    if(notificationManager == null){
                        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    notificationManager.cancel(notifyId);
                    ToastUtils.showMessage("下载链接地址错误");

                    break;
                case NET_ERROR:
                    if(notificationManager == null){
                        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    notificationManager.cancel(notifyId);
                case DOWNLOAD_START:
                    //初始化下载进度条
                    createNotification();
                    break;
                case DOWNLOAD_SUCCESS:

                    //下载完成，修改通知显示
                    downSuccessNotification();
                    //安装apk
                    installApk(new File(DOWNLOAD_PATH, fileName));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Prepares the builder without posting it; the first notifyNotification call shows it. Because
     * setOngoing is false, the user can swipe the notification away.
     */
    public void createNotification() {
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setSmallIcon(cn.quasavex.zhaideshuang.R.mipmap.launcher);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setPriority(Notification.PRIORITY_DEFAULT);// 设置该通知优先级
        mBuilder.setOngoing(false);

        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The percentage uses long integer arithmetic: for example, 300 of 1200 bytes gives
     * 300*100/1200 = 25. setProgress takes ints, so both sizes are cast.
     */
    private void notifyNotification(long progress,long maxProgress) {
        mBuilder.setTicker("开始下载");
        mBuilder.setContentTitle("正在下载");
        mBuilder.setContentText("下载进度:" + progress * 100 / maxProgress + "%");
        mBuilder.setProgress((int) maxProgress, (int) progress, false);
        notificationManager.notify(notifyId, mBuilder.build());
    }
    private void downSuccessNotification(){
        mBuilder.setContentTitle("点击安装");
        mBuilder.setContentText("下载完成");
        // Zero max and progress hide the progress bar while the same notification id stays in
        // place.
        mBuilder.setProgress(0, 0, false);
        notificationManager.notify(notifyId, mBuilder.build());
    }
    /**
     * 安装apk
     * @param file  apk的文件路径
     */
    public void installApk(File file){
        Intent intent = new Intent();
        // NEW_TASK is needed because startActivity is called from a Service context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is null if no message ever ran createNotification or an error branch.
        if(notificationManager != null){
            notificationManager.cancel(notifyId);
        }
    }
}
