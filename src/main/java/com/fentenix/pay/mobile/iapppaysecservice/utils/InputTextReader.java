/*
 * Reads an EditText's text trimmed and never returns null; read only calls readText.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.widget.EditText;

public final class InputTextReader {
    // The field's text, trimmed; "" when there is none.
    public static String readText(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        // Trimming removes leading and trailing whitespace, so "  12 " becomes "12" and a field of
        // only spaces gives "".
        return editText.getText().toString().trim();
    }

    public static String read(EditText editText) {
        return readText(editText);
    }
}
