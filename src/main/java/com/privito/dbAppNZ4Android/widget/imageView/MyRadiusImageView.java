/*
 * An image view that clips its drawing to a rounded rectangle matching the view's current size.
 */
package com.privito.dbAppNZ4Android.widget.imageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.privito.dbAppNZ4Android.R;

/**
 * 圆角图片控件(头像)
 */
public class MyRadiusImageView extends MyImageView {
	private float radius;
	private final Path path = new Path();

	public MyRadiusImageView(Context context) {
		super(context);
	}

	public MyRadiusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius falls back to 10 pixels when the attribute is absent; when the view is built
		// in code the radius stays 0, giving square corners.
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);
		// 属性下标17为圆角半径
		radius = typeArray.getDimension(17, 10);
		typeArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// The canvas is saved and restored around the draw so the clip does not affect later
		// drawing on the same canvas.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
