/*
 * Compares rectangle shapes by width-to-height ratio, rounded to three decimals and treated as
 * equal within 0.01.
 */
package com.telnono.local.live.forecast.utils.kenburnsview;

import android.graphics.RectF;

public final class MathUtils {

	protected static float truncate(float value, int precision) {
		float mult = (float) Math.pow(10, precision);
		// For example, 1.77777 with precision 3 becomes 1778 / 1000 = 1.778.
		return Math.round(value * mult) / mult;
	}

	protected static boolean haveSameAspectRatio(RectF rectF1, RectF rectF2) {
		float ar1 = truncate(getRectRatio(rectF1), 3);
		float ar2 = truncate(getRectRatio(rectF2), 3);
		return Math.abs(ar1 - ar2) <= 0.010f;
	}

	protected static float getRectRatio(RectF rect) {
		return rect.width() / rect.height();
	}

}
