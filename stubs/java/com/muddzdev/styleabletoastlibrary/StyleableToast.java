package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the styled-toast library (not served): shows its text as a plain toast. */
public class StyleableToast {
    private final Toast toast;

    private StyleableToast(Toast toast) {
        this.toast = toast;
    }

    public static StyleableToast makeText(Context context, String text, int length, int style) {
        return new StyleableToast(Toast.makeText(context, text, length));
    }

    public void show() {
        toast.show();
    }
}
