package com.privito.dbAppNZ4Android.widget.imageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyResultCallback;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 图片控件:remoteImage://地址 的图片从服务器下载(downloadImage.action?path=地址)后显示
 */
public class MyImageView extends ImageView {
	public static final String REMOTE_IMAGE = "remoteImage://";

	private int defaultImage;
	// 正在显示或下载的远程地址
	private String remoteAddress;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);
		// 属性下标18为默认图片
		defaultImage = typeArray.getResourceId(18, 0);
		typeArray.recycle();
		if (defaultImage != 0) {
			setImageResource(defaultImage);
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		String uriString = uri == null ? null : uri.toString();
		if (uriString == null || !uriString.startsWith(REMOTE_IMAGE)) {
			remoteAddress = null;
			super.setImageURI(uri);
			return;
		}
		final String address = uriString.substring(REMOTE_IMAGE.length());
		// The same address is already shown or downloading, so a second download is skipped.
		if (address.equals(remoteAddress)) {
			return;
		}
		// The placeholder must be set before remoteAddress is assigned, because setImageResource
		// and setImageDrawable clear it.
		if (defaultImage != 0) {
			setImageResource(defaultImage);
		} else {
			setImageDrawable(null);
		}
		remoteAddress = address;
		String queryString;
		try {
			// For example, the address "a b/c" becomes "path=a+b%2Fc".
			queryString = "path=" + URLEncoder.encode(address, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new RuntimeException(e);
		}
		RequestUtil.downloadImage(getContext(), queryString, new MyResultCallback() {
			@Override
			protected void onInputStreamComplete(RequestInfo requestInfo, TransportResult result, InputStream ins) {
				// decodeStream returns null for data it cannot decode, and the placeholder then
				// stays.
				Bitmap bitmap = BitmapFactory.decodeStream(ins);
				// 下载期间换了图片时不显示
				if (bitmap != null && address.equals(remoteAddress)) {
					setImageBitmap(bitmap);
					// setImageBitmap经setImageDrawable清空了地址,显示的仍是该远程图片
					remoteAddress = address;
				}
			}
		}, true);
	}

	// 按资源、图片设置时不再是远程图片
	@Override
	public void setImageResource(int resId) {
		remoteAddress = null;
		super.setImageResource(resId);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		remoteAddress = null;
		super.setImageDrawable(drawable);
	}

	/**
	 * 远程图片地址,无时为null
	 */
	public String getRemoteAddress() {
		return remoteAddress;
	}
}
