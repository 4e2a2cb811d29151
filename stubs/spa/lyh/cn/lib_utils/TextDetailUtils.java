// Stand-in for the maker's lib_utils (not served): input helpers for edit texts and the soft keyboard.
package spa.lyh.cn.lib_utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class TextDetailUtils {

    /** 禁止输入空格（保留原有的过滤器） */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter noSpace = (source, start, end, dest, dstart, dend) -> {
            String s = source.subSequence(start, end).toString();
            return s.contains(" ") ? s.replace(" ", "") : null;
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noSpace;
        editText.setFilters(filters);
    }

    /** 关闭软键盘 */
    public static void closeKeybord(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
