/*
 * Two file helpers for the ad wall: one loads a Drawable from app assets for the built-in UI
 * images, and the other writes a Bitmap as PNG to external storage, where the tests show it
 * attached to the share intent.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class ImageUtil {

	private static final String TAG = ImageUtil.class.getSimpleName();

	/** 读取 assets 中的图片，读取失败返回 null */
	public static Drawable getDrawableFromAssetsFile(Context context, String path) {

		try (InputStream in = context.getAssets().open(path)) {
			return Drawable.createFromStream(in, path);
		} catch (IOException e) {
			Log.e(TAG, "no assets image : " + path);
			return null;
		}
	}

	/** 把图片以 PNG 保存到 SD 卡，返回保存路径；没有图片或保存失败返回 "" */
	public static String saveBitmapToSd(Bitmap bitmap) {

		if (bitmap == null) {
			return "";
		}
		// The file name is fixed, so each save overwrites the previous share image.
		File file = new File(Environment.getExternalStorageDirectory(), Constant.SAVE_SHARE_IMAGE_NAME);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality value 100 has no effect on lossless PNG output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.e(TAG, "save share image failed : " + e);
			return "";
		}
	}
}
