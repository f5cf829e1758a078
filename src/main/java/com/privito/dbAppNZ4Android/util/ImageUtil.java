/*
 * Opens the gallery or the camera for a result. returnImage then decodes the returned picture,
 * recompresses it as JPEG at quality 80 and uploads it through RequestUtil.updateResource under a
 * timestamp file name. When the upload succeeds, it calls the activity's own onActivityResult with
 * SAVE_IMAGE and RESULT_OK and puts the server result in saveImageAddr. That way one screen method
 * handles both the pick and the upload. Gallery images are downsampled to fit the longer screen
 * side stored in SampleSizeUtil.
 */
package com.privito.dbAppNZ4Android.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片选取/拍照:选到的图片压缩后上传服务器(updateResource.action),
 * 上传成功后以请求码100、结果RESULT_OK交给界面的onActivityResult,附加信息saveImageAddr为服务器保存地址
 */
public class ImageUtil {
	// 相册选取
	public static final int CHOOSE_IMAGE = 101;
	// 拍照
	public static final int PHOTO_IMAGE = 102;
	// 压缩上传后的结果
	public static final int SAVE_IMAGE = 100;
	// 压缩后图片的最大边长:屏幕的长边(启动时由SampleSizeUtil测得),未测得时1024
	private static final int MAX_SIZE = 1024;

	/** 打开相册选取图片 */
	public static void chooseImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, CHOOSE_IMAGE);
	}

	/** 打开相机拍照 */
	public static void photoImage(Activity activity) {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PHOTO_IMAGE);
	}

	/** 处理相册/相机的返回:压缩并上传图片 */
	public static void returnImage(final Activity activity, int requestCode, int resultCode, Intent data) {
		// Only results of the two requests started here are handled; a cancelled pick or a result
		// without data is ignored silently.
		if ((requestCode != CHOOSE_IMAGE && requestCode != PHOTO_IMAGE) || resultCode != Activity.RESULT_OK || data == null)
			return;
		Bitmap bitmap;
		try {
			// A gallery pick returns a content URI; a camera capture returns a small Bitmap in the
			// "data" extra instead.
			if (data.getData() != null) {
				bitmap = decode(activity, data);
			} else {
				bitmap = (Bitmap) data.getParcelableExtra("data");
			}
		} catch (Exception e) {
			bitmap = null;
		}
		if (bitmap == null) {
			ToastRequestErrorInfoService.showErrorMessage(activity.getApplicationContext(), "图片读取失败");
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// A millisecond timestamp keeps two uploads from the same device from sharing a name
		// unless both fall in the same millisecond.
		String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
		RequestUtil.updateResource(activity, fileName, new ByteArrayInputStream(out.toByteArray()),
				new MyLoginResultCallback(activity) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
						Intent intent = new Intent();
						intent.putExtra("saveImageAddr", ToolUtil.changeObject2String(resultObject));
						try {
							// onActivityResult is protected, so it is reached by reflection on
							// Activity; invoke still runs the subclass override. Any failure here
							// is rethrown as unchecked.
							Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
							method.setAccessible(true);
							method.invoke(activity, SAVE_IMAGE, Activity.RESULT_OK, intent);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				});
	}

	/** 按最大边长缩小读取相册图片 */
	private static Bitmap decode(Activity activity, Intent data) throws Exception {
		byte[] bytes;
		InputStream in = activity.getContentResolver().openInputStream(data.getData());
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// The whole stream is buffered because the bytes are decoded twice: once for the
			// bounds only, then for the pixels.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			bytes = out.toByteArray();
		} finally {
			in.close();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		int maxSize = Math.max(SampleSizeUtil.windowWidth, SampleSizeUtil.windowHeight);
		// inSampleSize doubles until the longer side divided by it fits the limit. Example: a 4000
		// px side with a 1920 limit gives 2 (2000 is still over), then 4 (1000 fits). The limit
		// falls back to 1024 when SampleSizeUtil is still unset.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > (maxSize > 0 ? maxSize : MAX_SIZE))
			options.inSampleSize *= 2;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}
}
