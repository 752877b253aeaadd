// Stand-in for com.hjq.bar OnTitleBarListener (the app's variant with two extra right menus).
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);

    void onRight1Click(View v);

    void onRight2Click(View v);
}
