// Stand-in for CityPicker: a DialogFragment listing the located city then the hot cities (no city database).
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    private final Fragment fragment;
    private final PickerDialog dialog = new PickerDialog();

    private CityPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment);
    }

    /**
     * Ignored here; the library's picker uses it to set the dialog animation.
     */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        dialog.located = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        dialog.hot = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        dialog.listener = listener;
        return this;
    }

    public void show() {
        dialog.show(fragment.getChildFragmentManager(), "CityPicker");
    }

    /** Tapping a row calls onPick(row, city) and closes; back or outside calls onCancel. */
    public static class PickerDialog extends DialogFragment {
        LocatedCity located;
        List<HotCity> hot;
        OnPickListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final List<City> cities = new ArrayList<>();
            if (located != null) cities.add(located);
            // Only these rows are listed and onLocate is never called; the library's picker lists
            // all cities with search and calls onLocate when the locate row is retried.
            if (hot != null) cities.addAll(hot);
            String[] names = new String[cities.size()];
            for (int i = 0; i < names.length; i++) names[i] = cities.get(i).getName();
            return new AlertDialog.Builder(requireContext())
                    .setItems(names, (d, which) -> {
                        if (listener != null) listener.onPick(which, cities.get(which));
                    })
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (listener != null) listener.onCancel();
        }
    }
}
