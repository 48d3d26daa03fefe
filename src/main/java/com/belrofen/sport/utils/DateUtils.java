/*
 * Gives a date string a relative day name from the string resources, for yesterday, today and
 * tomorrow.
 */
package com.belrofen.sport.utils;

import com.belrofen.sport.R;
import com.belrofen.sport.application.SportApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
  /**
   * The name of a day ("yyyy-MM-dd", then anything) near today; null for any other day.
   */
  public static String getDateDetail(String day) {
    // Locale.US keeps the digits ASCII whatever the device locale.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    int[] names = { R.string.yesterday, R.string.today, R.string.tomorrow };
    try {
      // parse reads only a leading date and ignores the rest; formatting it again gives the same
      // form that each candidate day is formatted to.
      String date = format.format(format.parse(day));
      Calendar calendar = Calendar.getInstance();
      // Starts at yesterday and moves one day per name, so the names line up with offsets -1, 0
      // and +1. A day two days ahead matches none of them and gives null.
      calendar.add(Calendar.DAY_OF_YEAR, -1);
      for (int name : names) {
        if (format.format(calendar.getTime()).equals(date)) {
          return SportApp.getContext().getString(name);
        }
        calendar.add(Calendar.DAY_OF_YEAR, 1);
      }
    } catch (ParseException e) {
    }
    return null;
  }
}
