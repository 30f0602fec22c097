/*
 * Formats epoch milliseconds as month, day, hour and minute in the default time zone, using one
 * shared formatter.
 */
package com.teldanex.miss8.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	private static SimpleDateFormat MM_dd_HH_mm = new SimpleDateFormat("MM月dd日 HH:mm");

	public static String getFormaMonthtTime(long time) {
		return MM_dd_HH_mm.format(new Date(time));
	}
}
