/*
 * Hides or shows the soft keyboard through InputMethodManager, which needs a window token to hide
 * and a focused view to show. Every hide variant ends in one of the two hideKeyboard overloads, so
 * a change there reaches all callers.
 */
package com.gardador.wehome.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the call does nothing.
        if (focus != null) {
            imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(EditText editText, Context context) {
        imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(EditText editText, Context context) {
        // Focus comes first because the input method serves only the focused view; SHOW_IMPLICIT
        // lets the system decline to show the keyboard.
        editText.requestFocus();
        imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(EditText editText, Context context) {
        hideKeyboard(editText, context);
    }

    public static void hideSoftInputFromActivity(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }
}
