// Stand-in for Android-PickerView's OptionsPickerView: a dialog listing the items; a tap reports its index.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int selected;
    private final boolean outSideCancelable;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int selected, boolean outSideCancelable) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.selected = selected;
        this.outSideCancelable = outSideCancelable;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, selected, (d, which) -> {
                    d.dismiss();
                    // Unlike the library's wheel picker, a tap here picks at once with no confirm
                    // button, and options2 and options3 are always 0.
                    if (listener != null) listener.onOptionsSelect(which, 0, 0, ((AlertDialog) d).getListView());
                })
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
    }
}
