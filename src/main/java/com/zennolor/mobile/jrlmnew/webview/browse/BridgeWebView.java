/*
 * WebView whose text selection menu gains extra items from ACTIONS. Both startActionMode overloads
 * wrap the system callback in ActionCallback, which adds the items when a listener is set.
 * Clicking one of them runs a script that reads the page selection and calls back into
 * SelectBridge.onSelect. onSelect runs on a background thread, so it reposts to the view's thread
 * before invoking the listener. linkJSInterface has to be called for the script's bridge call to
 * reach this object.
 */
package com.zennolor.mobile.jrlmnew.webview.browse;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zennolor.mobile.jrlmnew.listener.ActionSelectListener;

/**
 * 带自定义选词菜单的WebView：长按选中文字后，菜单里多出ACTIONS中的项，点击时取出选中的文字，
 * 回调ActionSelectListener.onClick(菜单标题, 选中文字)。
 */
public class BridgeWebView extends WebView {

    /** 自定义菜单项 */
    private static final String[] ACTIONS = {"翻译"};
    /** 本类自己的JS接口名，"android"留给页面使用 */
    private static final String BRIDGE = "bridgeSelect";

    /**
     * Read both when the menu is built and when the selection is delivered; null means no extra
     * menu items and no callback.
     */
    private ActionSelectListener actionSelectListener;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 注册取选中文字的回调接口
     */
    public void linkJSInterface() {
        // The object becomes visible to page script from the next page load onward, not in the
        // page already shown.
        addJavascriptInterface(new SelectBridge(), BRIDGE);
    }

    public class SelectBridge {
        @JavascriptInterface
        public void onSelect(final String title, final String text) {
            // JavaScript interface methods run off the UI thread, so the listener is reached
            // through post on the view's thread.
            post(new Runnable() {
                @Override
                public void run() {
                    if (actionSelectListener != null) actionSelectListener.onClick(title, text);
                }
            });
        }
    }

    public void setActionSelectListener(ActionSelectListener listener) {
        actionSelectListener = listener;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Both overloads wrap the callback so the custom items appear whichever entry point the
        // system uses.
        return super.startActionMode(new ActionCallback(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(new ActionCallback(callback), type);
    }

    /**
     * 选中的文字先交给页面的android.getFanYi（若有），再经BRIDGE回到onSelect
     */
    private void getSelectedText(String title) {
        // JSONObject.quote escapes the title so it becomes a valid JavaScript string literal
        // inside the script.
        String js = "(function(){var s=window.getSelection().toString();"
                + "if(window.android&&window.android.getFanYi){window.android.getFanYi(s);}"
                + "window." + BRIDGE + ".onSelect(" + org.json.JSONObject.quote(title) + ",s);})()";
        // Runs asynchronously; the selected text comes back through SelectBridge.onSelect, not
        // through a result callback.
        evaluateJavascript(js, null);
    }

    /** 包一层系统的选词回调，加入自定义菜单项 */
    private class ActionCallback extends ActionMode.Callback2 {
        private final ActionMode.Callback origin;

        ActionCallback(ActionMode.Callback origin) {
            this.origin = origin;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The wrapped callback builds the system items first, and its return value still
            // decides whether the mode is shown.
            boolean show = origin.onCreateActionMode(mode, menu);
            if (actionSelectListener != null) {
                for (int i = 0; i < ACTIONS.length; i++) {
                    // The item id is the title's hashCode, and the order starts at 100 so the
                    // custom items come after the system ones.
                    menu.add(Menu.NONE, ACTIONS[i].hashCode(), 100 + i, ACTIONS[i]);
                }
            }
            return show;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return origin.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            for (String action : ACTIONS) {
                // The title is compared as well, so a system item that happens to share the hash
                // id is not mistaken for a custom one.
                if (item.getItemId() == action.hashCode() && action.contentEquals(item.getTitle())) {
                    getSelectedText(action);
                    mode.finish();
                    return true;
                }
            }
            return origin.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            origin.onDestroyActionMode(mode);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            // Forwards the content rect to the wrapped callback when it supports Callback2, so the
            // floating menu is placed where the system would put it.
            if (origin instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) origin).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }
    }
}
