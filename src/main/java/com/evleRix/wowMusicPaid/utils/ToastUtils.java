/*
 * Thin static wrappers over Toast.makeText that differ only in display length; every call creates
 * and shows a new toast at once, so it must run on a thread with a Looper, as Toast requires.
 */
package com.evleRix.wowMusicPaid.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for plain messages, information and successes; long ones for warnings and errors.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * showMessage, showInfo and showSuccess all delegate to show, so changing its length changes
     * all three.
     */
    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showInfo(Context context, String message) {
        show(context, message);
    }

    public static void showSuccess(Context context, String message) {
        show(context, message);
    }

    public static void showWarning(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
