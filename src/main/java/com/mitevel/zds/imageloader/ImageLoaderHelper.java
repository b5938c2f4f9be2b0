/*
 * Holds a lazily created singleton whose init method configures and starts the global Universal
 * Image Loader instance, which must be initialised before any image is loaded through it.
 */
package com.mitevel.zds.imageloader;

import android.content.Context;
import android.os.Environment;

import com.mitevel.zds.config.AppConfig;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

/**
 * ImageLoader辅助类
 */
public class ImageLoaderHelper {

	private static ImageLoaderHelper instance;

	private ImageLoaderHelper() {}

	public static ImageLoaderHelper getInstance() {
		// The unlocked check skips locking once the instance exists; the second check inside the
		// lock stops two threads from both creating one.
		if (instance == null) {
			synchronized (ImageLoaderHelper.class) {
				if (instance == null) {
					instance = new ImageLoaderHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		// 图片缓存路径
		String IMAGE_CACHE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "Mitevel" + File.separator + "store" + File.separator + "image" + File.separator;
		// 图片缓存目录
		File disCacheDir = new File(IMAGE_CACHE_PATH);

		// Disk cache goes under external storage in Mitevel/store/image/, with files named by the
		// MD5 of the image key.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPoolSize(5); // 并发线程数
		// Loader threads run at priority 3, below the normal 5.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// 2 * 1024 * 1024 = 2,097,152 bytes of memory cache.
		config.memoryCacheSize(2 * 1024 * 1024); // 内存缓存大小
		try {
			// Caps the directory at 50 * 1024 * 1024 = 52,428,800 bytes; if creating the cache
			// throws IOException, the error is only printed and the builder continues with the
			// settings below.
			config.discCache(new LruDiscCache(disCacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024));
		} catch (IOException e) {
			e.printStackTrace();
		}
		config.discCacheSize(50 * 1024 * 1024);
		config.discCacheFileNameGenerator(new Md5FileNameGenerator());

		// Verbose loader logging only when AppConfig.isDebug is set.
		if (AppConfig.isDebug) {
			config.writeDebugLogs();
		}

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

}
