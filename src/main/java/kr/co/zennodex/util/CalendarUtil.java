/*
 * Tells whether two Calendar values fall on the same day by comparing year, month and day of
 * month, ignoring time-of-day fields.
 */
package kr.co.zennodex.util;

import java.util.Calendar;

public class CalendarUtil {

	public static boolean isSameDate(Calendar cal1, Calendar cal2) {
		boolean isSameYear = (cal1.get(Calendar.YEAR) == cal2
				.get(Calendar.YEAR));
		boolean isSameMonth = (cal1.get(Calendar.MONTH) == cal2
				.get(Calendar.MONTH));
		boolean isSameDate = (cal1.get(Calendar.DATE) == cal2
				.get(Calendar.DATE));

		return isSameYear && isSameMonth && isSameDate;
	}

}
