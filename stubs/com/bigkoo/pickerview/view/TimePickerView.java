// Stand-in for Android-PickerView's TimePickerView: a dialog with a DatePicker; confirm reports the date.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final AlertDialog dialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener, final OnTimeSelectChangeListener changeListener,
                          Calendar start, Calendar end, Calendar date, boolean outSideCancelable) {
        // Only a year, month and day can be picked in this stub, while the library's
        // TimePickerView shows wheels for whichever fields, up to seconds, its options enable.
        final DatePicker picker = new DatePicker(context);
        if (start != null) picker.setMinDate(start.getTimeInMillis());
        if (end != null) picker.setMaxDate(end.getTimeInMillis());
        final Calendar c = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), (view, y, m, d) -> {
            if (changeListener != null) changeListener.onTimeSelectChanged(dateOf(c, y, m, d));
        });
        dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) listener.onTimeSelect(dateOf(c, picker.getYear(), picker.getMonth(), picker.getDayOfMonth()), picker);
                })
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
    }

    private static Date dateOf(Calendar c, int year, int month, int day) {
        c.set(year, month, day);
        return c.getTime();
    }

    public void setKeyBackCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * withAnim is ignored here, while the library animates the picker in when it is true.
     */
    public void show(boolean withAnim) {
        dialog.show();
    }
}
