package cn.quasavex.zhaideshuang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapSizeChange {
	private Bitmap btm1;
	/***
	 * Decodes a drawable resource and scales it to the given size.
	 * 
	 * @param mContext
	 * @param Id
	 * @param width
	 * @param height
	 * @return the scaled bitmap
	 */
	public Bitmap zoomBitmap(Context mContext,int Id, int width, int height) {
		// The last decoded source stays in btm1 after return. decodeResource gives null for an
		// undecodable id, which then fails at getWidth.
		btm1 = BitmapFactory.decodeResource(mContext.getResources(), Id);

		int w = btm1.getWidth();
		int h = btm1.getHeight();
		Matrix matrix = new Matrix();
		// Width and height scale separately, so aspect ratio is not kept; for example, 200x100 to
		// 50x50 gives factors 0.25 and 0.5.
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(btm1, 0, 0, w, h, matrix, true);
	}
}
