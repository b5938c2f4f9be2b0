/*
 * Wraps the social share library to open a multi-platform share panel or to share straight to one
 * chosen platform. It also builds image URLs for loading, captures an ImageView as a bitmap and
 * copies text to the clipboard. Both share methods register the same static listener, whose
 * callbacks are empty, so share results, errors and cancels are not acted on.
 */
package com.mitevel.zds.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享相关工具类
 */

public class ShareUtils {

	private static UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA share_media) {
		}
		
		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
		}
		@Override
		public void onCancel(SHARE_MEDIA share_media) {
		}
	};
	
	/**
	 * 用于弹出微信、微博、QQ等三方 多个平台，选择分享
	 */
	public static void shareByUmNormal(Activity context, String text, UMImage image) {
		// The panel offers these six platforms in this order. The target link is always the fixed
		// default, not a parameter.
		SHARE_MEDIA[] displaylist =
				new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
						SHARE_MEDIA.DOUBAN};
		new ShareAction(context).setDisplayList(displaylist)
				.withText(text)
				.withTargetUrl("http://shop.example")
				.withMedia(image)
				.setListenerList(umShareListener).open();
	}
	
	/**
	 * 用于自定义某些平台分享
	 */
	public static void shareByCustom(Activity context, SHARE_MEDIA type, String title, String text, UMImage image, String url) {
		// A null or empty link falls back to the same default link that shareByUmNormal uses.
		if (url == null || "".equals(url)) {
			url = "http://shop.example";
		}
		ShareAction action = new ShareAction(context).setPlatform(type)//传入平台
				.setCallback(umShareListener)//回调监听器
				.withTitle(title)
				.withText(text);
		// The image is optional; without it only the title, text and link are shared.
		if (image != null) {
			action.withMedia(image);
		}
		action.withTargetUrl(url)
				.share();
	}

	public static void loadImg(Context context, String url, ImageView iv) {
		// url is appended as a path on the fixed image host, and the full address is handed to
		// OkHttpUtils to display in iv.
		String desUrl = "http://img.shop.example/" + url + "";
		OkHttpUtils.getInstance().displayImage(context, iv, desUrl);
	}

	public static Bitmap getBitmapFromIv(ImageView iv) {
		// Drawing cache stays enabled after this call, and the bitmap returned is the view's
		// drawing cache.
		iv.setDrawingCacheEnabled(true);
		Bitmap bitmap = iv.getDrawingCache();
		return bitmap;
	}

	/**
	 * 粘贴板复制文本内容
	 * @param context
	 * @param content
	 */
	public static void copyText(Context context, String content) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// "simple_text" is only the clip label; the copied content is the plain text passed in.
		ClipData clipData = ClipData.newPlainText("simple_text", content);
		clipboard.setPrimaryClip(clipData);
	}
}
