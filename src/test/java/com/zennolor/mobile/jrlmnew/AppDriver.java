package com.zennolor.mobile.jrlmnew;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import localserver.LocalServer;
import spa.lyh.cn.ft_httpcenter.httpbase.BaseRequestCenter;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: runs the local backend, launches the manifest's
 * launcher, opens each activity the app starts (handing results back to the one that asked), finishes
 * page loads in WebViews, and taps, types and waits as a person would.
 */
public class AppDriver {
    private static String base;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private final Set<WebView> loaded = new HashSet<>();
    private final Set<Object> answered = new HashSet<>();

    /** Starts the local backend once and points the app's server addresses at it (before HttpConstants loads). */
    public static synchronized String backend() {
        if (base == null) {
            base = LocalServer.start(0);
            LocalServer.pointApp(base);
        }
        return base;
    }

    public Activity launch() {
        backend();
        Context c = RuntimeEnvironment.getApplication();
        return open(c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()));
    }

    /** From the launcher to the main screen: agree to the privacy terms, then let the splash count down. */
    public Activity toMain() {
        launch();
        tap("argee");
        waitMs(3500);
        return top();
    }

    /** Closes every open activity, as when the task is removed. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
        stack.clear();
        intents.clear();
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        backend();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            intents.add(intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until the app is quiet: answers arrived, started activities opened, finished ones closed. */
    public void settle() {
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = follow();
            for (WebView w : webViews(root())) {
                if (!loaded.contains(w) && shadowOf(w).getLastLoadedUrl() != null || w.getUrl() != null && !loaded.contains(w)) {
                    loaded.add(w);
                    shadowOf(w).performSuccessfulPageLoadClientCallbacks(); // for its later loads; this one ends here
                    String u = shadowOf(w).getLastLoadedUrl() != null ? shadowOf(w).getLastLoadedUrl() : w.getUrl();
                    if (shadowOf(w).getWebViewClient() != null) {
                        shadowOf(w).getWebViewClient().onPageStarted(w, u, null);
                        shadowOf(w).getWebViewClient().onPageFinished(w, u);
                    }
                    if (shadowOf(w).getWebChromeClient() != null) shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
                    changed = true;
                }
            }
            boolean waiting = Calls.running() > 0; // answers still on the way from the backend
            if (changed || waiting || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = 0;
                if (waiting) sleep(10);
            } else {
                quiet++;
                sleep(25);
            }
        }
    }

    private boolean follow() {
        boolean changed = false;
        Intent next;
        List<Intent> started = new ArrayList<>(); // Robolectric hands the latest first: open them in the order started
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) started.add(0, next);
        for (Intent n : started) {
            next = n;
            if (next.getComponent() == null) continue; // outside apps (browser, share sheet, store)
            try {
                Class<?> cls = Class.forName(next.getComponent().getClassName());
                if (!Activity.class.isAssignableFrom(cls)) continue;
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, next).setup();
                stack.add(c);
                intents.add(next);
                changed = true;
            } catch (ClassNotFoundException e) {
                // not an activity of this app
            }
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                Robolectric.buildService(cls, next).create().startCommand(0, 1);
                changed = true;
            } catch (ClassNotFoundException | NullPointerException e) {
                // not a service of this app
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
            if (r != null && answered.add(r)) { // the person allows what the app asks for
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
                int[] granted = new int[r.requestedPermissions.length];
                c.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, granted);
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                Intent asked = intents.get(i);
                stack.remove(i).pause().stop().destroy();
                intents.remove(i);
                if (i > 0 && i == stack.size()) {
                    try {
                        shadowOf(stack.get(i - 1).get()).receiveResult(asked, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // the caller did not ask for a result
                    }
                }
                changed = true;
            }
        }
        return changed;
    }

    /** The showing dialog's window, else the top activity's. */
    public View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) return d.getWindow().getDecorView();
        return top() == null ? null : top().getWindow().getDecorView();
    }

    public View find(String idOrText) {
        View r = root();
        View v = findIn(r, idOrText);
        if (v == null && top() != null) v = findIn(top().getWindow().getDecorView(), idOrText);
        if (v == null) throw new AssertionError("no view " + idOrText + " on " + describe());
        return v;
    }

    private View findIn(View r, String idOrText) {
        if (r == null) return null;
        int id = r.getResources().getIdentifier(idOrText, "id", r.getContext().getPackageName());
        if (id != 0) {
            View v = r.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        for (View v : all(r)) {
            if (v instanceof TextView && v.isShown() && idOrText.contentEquals(((TextView) v).getText())) return v;
        }
        return null;
    }

    public AppDriver tap(String idOrText) {
        View v = find(idOrText);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
        return this;
    }

    public AppDriver type(String id, String text) {
        ((EditText) find(id)).setText(text);
        settle();
        return this;
    }

    public AppDriver enter(String id) {
        View v = find(id);
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ((TextView) v).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        return this;
    }

    /** Taps row {@code position} of the RecyclerView {@code id}. */
    public AppDriver item(String id, int position) {
        RecyclerView rv = (RecyclerView) find(id);
        rv.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no row " + position + " in " + id);
        h.itemView.performClick();
        settle();
        return this;
    }

    public AppDriver waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
        return this;
    }

    public AppDriver back() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.onBackPressed();
        else top().onBackPressed();
        settle();
        return this;
    }

    /** The texts on screen: the activity's name, then each shown view that has an id or a text. */
    public String describe() {
        StringBuilder s = new StringBuilder(top() == null ? "(no activity)" : top().getClass().getName()).append('\n');
        View r = root();
        if (r != null) {
            for (View v : all(r)) {
                if (!v.isShown()) continue;
                String name = v.getId() > 0 ? name(v) : "";
                String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
                if (!name.isEmpty() || !text.isEmpty()) {
                    s.append("  ").append(name.isEmpty() ? "-" : name).append(" (").append(v.getClass().getSimpleName()).append(")");
                    if (!text.isEmpty()) s.append(": ").append(text.replace('\n', ' '));
                    s.append('\n');
                }
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) s.append("  toast: ").append(toast).append('\n');
        return s.toString();
    }

    public void shot(String path) throws Exception {
        View v = root();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static List<View> all(View r) {
        List<View> out = new ArrayList<>();
        out.add(r);
        for (int i = 0; i < out.size(); i++) {
            View v = out.get(i);
            if (v instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) out.add(((ViewGroup) v).getChildAt(j));
            }
        }
        return out;
    }

    private static List<WebView> webViews(View r) {
        List<WebView> out = new ArrayList<>();
        if (r != null) for (View v : all(r)) if (v instanceof WebView) out.add((WebView) v);
        return out;
    }

    /** The app's HTTP calls in flight (all share BaseRequestCenter's client). */
    private static class Calls extends BaseRequestCenter {
        static int running() {
            return getClient().dispatcher().runningCallsCount();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
