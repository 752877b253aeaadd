// Stand-in for SVProgressHUD (a progress overlay): the app only creates one.
package com.bigkoo.svprogresshud;

import android.content.Context;

public class SVProgressHUD {
    private final Context context;

    public SVProgressHUD(Context context) {
        this.context = context;
    }
}
