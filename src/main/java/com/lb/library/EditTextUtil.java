package com.lb.library;

import android.text.Editable;
import android.widget.EditText;

public abstract class EditTextUtil {

    /**
     * The field's text ("" when empty), trimmed when trim is true.
     */
    public static String getText(EditText editText, boolean trim) {
        Editable editable = editText.getText();
        String text = editable == null ? "" : editable.toString();
        return trim ? text.trim() : text;
    }
}
