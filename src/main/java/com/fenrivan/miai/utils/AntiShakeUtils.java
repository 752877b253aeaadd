/*
 * Debounces clicks: a click is invalid if it comes sooner than antiShakeTime ms after the last
 * accepted one. Timing is kept per view in a tag, or globally in sLastClickTimeStamp.
 */
package com.fenrivan.miai.utils;

import android.view.View;

import com.fenrivan.miai.R;
import com.fenrivan.miai.mvp_m.constant.Constants;

public class AntiShakeUtils {
    public static long sLastClickTimeStamp;

    public static boolean isInvalidClick(View view) {
        return isInvalidClick(view, Constants.INSTANCE.getANITI_SHAKE_TIME());
    }

    public static boolean isInvalidClick(View view, long antiShakeTime) {
        long curTimeStamp = System.currentTimeMillis();
        Object object = view.getTag(R.id.last_click_time);
        if (object == null) {
            view.setTag(R.id.last_click_time, curTimeStamp);
            return false;
        }
        // Rejected clicks leave the stored time unchanged: with 500 ms, clicks at 1000, 1300 and
        // 1600 come out valid, invalid, valid. The static field is overwritten here too, so the
        // view overload also moves the global overload's reference time.
        sLastClickTimeStamp = (long) object;
        boolean isInvalid = curTimeStamp - sLastClickTimeStamp < antiShakeTime;
        if (!isInvalid) {
            view.setTag(R.id.last_click_time, curTimeStamp);
        }
        return isInvalid;
    }

    public static boolean isInvalidClick(long antiShakeTime) {
        long curTimeStamp = System.currentTimeMillis();
        boolean isInvalid = curTimeStamp - sLastClickTimeStamp < antiShakeTime;
        if (!isInvalid) {
            sLastClickTimeStamp = curTimeStamp;
        }
        return isInvalid;
    }
}
