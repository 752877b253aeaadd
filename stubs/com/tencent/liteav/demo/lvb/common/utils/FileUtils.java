// Stand-in for the LiteAV demo's FileUtils: a content Uri for a file, through androidx FileProvider.
package com.tencent.liteav.demo.lvb.common.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {
    public static Uri getUri(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
