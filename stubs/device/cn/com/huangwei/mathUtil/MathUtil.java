/*
 * Stand-in for MathUtil of the huangwei util jar, which can't be had here.
 * 十进制精确运算：加、减、乘、除、四舍五入，内部用 BigDecimal 计算，结果为 double。
 * 参数为 double，调用处传入的 Double、double、int 均可（Double 为 null 时抛 NullPointerException）。
 */
package cn.com.huangwei.mathUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {
	/**
	 * 两参数除法的默认小数位数
	 */
	private static final int DEFAULT_DIV_SCALE = 10;

	private MathUtil() {
	}

	private static BigDecimal decimal(double value) {
		return new BigDecimal(Double.toString(value));
	}

	/**
	 * 加法
	 */
	public static double add(double v1, double v2) {
		return decimal(v1).add(decimal(v2)).doubleValue();
	}

	/**
	 * 减法
	 */
	public static double sub(double v1, double v2) {
		return decimal(v1).subtract(decimal(v2)).doubleValue();
	}

	/**
	 * 乘法
	 */
	public static double mul(double v1, double v2) {
		return decimal(v1).multiply(decimal(v2)).doubleValue();
	}

	/**
	 * 除法，保留 10 位小数（四舍五入）；除数为 0 时抛 ArithmeticException
	 */
	public static double div(double v1, double v2) {
		return div(v1, v2, DEFAULT_DIV_SCALE);
	}

	/**
	 * 除法，保留 scale 位小数（四舍五入）；除数为 0 时抛 ArithmeticException
	 */
	public static double div(double v1, double v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		return decimal(v1).divide(decimal(v2), scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 四舍五入，保留 scale 位小数
	 */
	public static double round(double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		return decimal(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
