/*
 * Wraps Toast so callers pass only a context and text; show() needs a thread with a Looper,
 * normally the main one.
 */
package com.app.mobilesafty.utils;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    public static void setShortMessage(Context ct, String msg) {
        Toast.makeText(ct, msg, Toast.LENGTH_SHORT).show();
    }

    public static void setLongMessage(Context ct, String msg) {
        Toast.makeText(ct, msg, Toast.LENGTH_LONG).show();
    }
}
