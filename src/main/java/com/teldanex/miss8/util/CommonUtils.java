/*
 * Number abbreviation and element-by-element list comparison.
 */
package com.teldanex.miss8.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CommonUtils {

	/**
	 * 一万及以上显示为"x.x万"
	 */
	public static String getAbbreviatoryNumber(int number) {
		if (number < 10000) {
			return String.valueOf(number);
		}
		DecimalFormat df = new DecimalFormat("0.#");
		// Rounding down keeps the value from overstating: 12345 gives 1.2345 and then "1.2万", and
		// 19999 gives "1.9万".
		df.setRoundingMode(RoundingMode.DOWN);
		return df.format(number / 10000d) + "万";
	}

	/**
	 * 两个列表的元素是否逐个相等
	 */
	public static boolean compareList(ArrayList a, ArrayList b) {
		return a.equals(b);
	}
}
