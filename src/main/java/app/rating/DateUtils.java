package app.rating;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     *
     * Returns number of hours between two times, hour format: yyyyMMddHH
     *
     * @param firstTime string time format MUST be with sort of: 'yyyyMMddHH'
     * @param secondTime string time format MUST be with sort of: 'yyyyMMddHH'
     *
     */
    public static long hoursBetween(String firstTime, String secondTime) {
        // Stays 0 when either string fails to parse, so bad input gives the same result as two
        // equal hours.
        long hourDifference = 0;
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.US);
        try {
            Date firstDate = dateFormat.parse(firstTime);
            Date secondDate = dateFormat.parse(secondTime);
            // Positive when firstTime is later, for example hour 12 against hour 00 of the same
            // day gives 12; division truncates toward zero.
            long differenceInMilliseconds = firstDate.getTime() - secondDate.getTime();
            long differenceInSeconds = differenceInMilliseconds / 1000;
            hourDifference = differenceInSeconds / 60 / 60;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hourDifference;
    }

    /**
     *
     * Returns current Date & Time, format: yyyyMMddHH
     */
    public static String getCurrentHour() {
        // Produces the yyyyMMddHH text that hoursBetween parses.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH", Locale.US);
        Date date = new Date();
        return format.format(date);
    }

}
