/*
 * Drives the app inside Robolectric, acting as both the device and its user. open and follow build
 * each started activity through setup() and push it onto a stack that runs parallel to the list of
 * intents that launched each one. settle repeatedly idles the main looper and calls follow, which
 * opens new activities, runs services, grants permissions and pops finished activities, handing
 * their results down. While settling, WebView loads are answered by answerLoad and media lengths
 * come from clip. tap, type, enter, item, pull, back and waitMs each act and then settle, so
 * callers always see the app at rest; launch or open must run first, because every action reads
 * top().
 */
package com.zennolor.mobile.jrlmnew;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import localserver.LocalServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.ft_httpcenter.httpbase.BaseRequestCenter;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: runs the local backend, launches the manifest's
 * launcher, opens each activity the app starts (handing results back to the one that asked), finishes
 * page loads in WebViews, and taps, types and waits as a person would.
 */
public class AppDriver {
    /**
     * Base URL of the local backend. It is null until backend() first runs; being static, it is
     * then shared by every driver in the JVM.
     */
    private static String base;
    /**
     * Open activities, oldest first, with the last one being top(). Entry i was started by entry i
     * of intents, so the two lists are always added to and removed from together.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    /**
     * The last URL answered for each WebView, so a load is answered only once.
     */
    private final Map<WebView, String> loaded = new HashMap<>();
    /** How the host answers page loads: 200 loads them (local backend pages as it answers), -1 is no network. */
    public int pageStatus = 200;
    /**
     * Permission requests already granted. getLastRequestedPermission keeps returning the same
     * request object, and this set stops it from being answered again on every settle.
     */
    private final Set<Object> answered = new HashSet<>();
    /**
     * Media info per data source, computed by clip. computeIfAbsent does not store a null result,
     * so a clip that could not be read is tried again on the next lookup.
     */
    private final Map<DataSource, ShadowMediaPlayer.MediaInfo> clips = new HashMap<>();

    /** Starts the local backend once and points the app's server addresses at it (before HttpConstants loads). */
    public static synchronized String backend() {
        // The null check inside a synchronized method means that concurrent first callers start
        // only one server.
        if (base == null) {
            base = LocalServer.start(0);
            LocalServer.pointApp(base);
        }
        return base;
    }

    /**
     * Starts the app the way the launcher does: the launch intent that the package manager
     * resolves for this package goes through open.
     */
    public Activity launch() {
        backend();
        com.bumptech.glide.Glide.tearDown(); // a new process: no image loader of an earlier run
        Context c = RuntimeEnvironment.getApplication();
        return open(c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()));
    }

    /** From the launcher to the main screen: agree to the privacy terms, then let the splash count down. */
    public Activity toMain() {
        launch();
        tap("argee");
        waitMs(3500);
        // the countdown starts once the splash's ad requests are answered, which a busy machine may delay
        for (int i = 0; i < 40 && top() != null && top().getClass().getSimpleName().equals("SplashActivity"); i++) waitMs(250);
        return top();
    }

    /** Closes every open activity, as when the task is removed. */
    public void close() {
        // Closes from the top down, as Android tears down a task. A destroy that throws because
        // the app already finished that activity does not stop the rest from closing.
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone has its shared storage
        // Installed again on every open, so each player the app creates gets its length from clip,
        // cached in clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> clips.computeIfAbsent(source, AppDriver::clip));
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

    /**
     * The newest activity on the stack, or null before any open. Finished activities stay here
     * until follow pops them.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until the app is quiet: answers arrived, started activities opened, finished ones closed. */
    public void settle() {
        // quiet counts consecutive passes that found nothing to do. Eight such passes end the
        // loop, and the cap of 400 passes ensures an app that never rests still returns. Each
        // quiet pass sleeps 25 ms, so a settle lasts at least 200 ms of real time.
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = follow();
            for (WebView w : webViews(root())) {
                // Falls back to getUrl() when the shadow has recorded no loadUrl.
                String u = shadowOf(w).getLastLoadedUrl() != null ? shadowOf(w).getLastLoadedUrl() : w.getUrl();
                // The reference comparison means a fresh String passed to loadUrl counts as a new
                // load even when its text has not changed. javascript: URLs are script calls, not
                // pages, so they get no load callbacks.
                if (u != null && loaded.get(w) != u && !u.startsWith("javascript:")) { // each loadUrl call is a new load
                    loaded.put(w, u);
                    answerLoad(w, u);
                    changed = true;
                }
            }
            boolean waiting = Calls.running() > 0; // answers still on the way from the backend
            // A pass is busy if follow or a page load changed something, if calls are in flight,
            // or if tasks are still queued; any of these restarts the quiet count.
            if (changed || waiting || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = 0;
                // OkHttp calls run on real threads, so wall-clock time has to pass before their
                // answers reach the looper.
                if (waiting) sleep(10);
            } else {
                quiet++;
                sleep(25);
            }
        }
    }

    /** The host's part of a page load: pages of the local backend are fetched for their status and title. */
    private void answerLoad(WebView w, final String u) {
        WebViewClient c = shadowOf(w).getWebViewClient();
        WebChromeClient cc = shadowOf(w).getWebChromeClient();
        // pageStatus decides the answer for every URL. A real request is made only when it is 200
        // and the URL is on the local backend, and that request's response code then replaces it.
        int status = pageStatus;
        String title = u;
        if (status == 200 && u.startsWith(backend())) {
            try {
                HttpURLConnection h = (HttpURLConnection) new URL(u).openConnection();
                status = h.getResponseCode();
                if (status == 200) {
                    String page = new String(readAll(h.getInputStream()), StandardCharsets.UTF_8);
                    int t = page.indexOf("<title>");
                    // Takes the text between the first <title> and the next </title>; for example,
                    // <title>News</title> gives News, because +7 skips the seven characters of the
                    // tag. A page that has <title> but no </title> throws here, and the catch
                    // below turns that into status -1.
                    if (t >= 0) title = page.substring(t + 7, page.indexOf("</title>", t));
                }
            } catch (Exception e) {
                // Any failure to connect, read or parse is answered as no network.
                status = -1;
            }
        }
        if (cc != null) cc.onProgressChanged(w, 10);
        // A negative status is answered as a host-lookup error, as when there is no network. Any
        // other code besides 200 becomes a main-frame HTTP error carrying that code. Both cases
        // are still followed by the usual start and finish callbacks.
        if (c != null && status < 0) {
            c.onReceivedError(w, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", u);
        } else if (c != null && status != 200) {
            // A minimal main-frame GET request with no headers, which is all this callback is
            // given.
            c.onReceivedHttpError(w, new WebResourceRequest() {
                public Uri getUrl() { return Uri.parse(u); }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return false; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
            }, new WebResourceResponse("text/html", "utf-8", status, "Error", null, null));
        }
        if (c != null) {
            c.onPageStarted(w, u, null);
            c.onPageFinished(w, u);
        }
        if (cc != null) {
            cc.onReceivedTitle(w, title);
            cc.onProgressChanged(w, 100);
        }
    }

    /** The host's player: a clip that the local backend serves plays for its real length, read from the WAV's header. */
    private static ShadowMediaPlayer.MediaInfo clip(DataSource source) {
        // The URL the app gave the player, read from a private field of DataSource.
        String u = ReflectionHelpers.getField(source, "dataSource");
        if (!u.startsWith(backend())) return null; // the player cannot open it
        try {
            byte[] wav = readAll(new URL(u).openStream());
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            // The canonical 44-byte WAV header stores the byte rate at offset 28 and the data size
            // at offset 40. For example, 176400 data bytes at 176400 bytes per second give 1000
            // ms. Multiplying by 1000L keeps the product in long so it cannot overflow. A zero
            // byte rate throws, which the catch turns into null.
            return new ShadowMediaPlayer.MediaInfo((int) (b.getInt(40) * 1000L / b.getInt(28)), 0); // data size / byte rate
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One pass of the host's bookkeeping: it opens the activities the app started, runs started
     * services, grants permission requests and pops finished activities. It returns whether any of
     * this happened, so that settle keeps going.
     */
    private boolean follow() {
        boolean changed = false;
        Intent next;
        List<Intent> started = new ArrayList<>(); // Robolectric hands the newest first; open them oldest first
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
                // Each service is created and given one start command, with flags 0 and start id
                // 1; it is neither bound nor destroyed here.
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
                // A new int array holds only zeros, and zero is PackageManager.PERMISSION_GRANTED,
                // so every requested permission is reported as granted.
                int[] granted = new int[r.requestedPermissions.length];
                c.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, granted);
                changed = true;
            }
        }
        // Walks from the top down, so removing an entry does not shift the indexes still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                Intent asked = intents.get(i);
                stack.remove(i).pause().stop().destroy();
                intents.remove(i);
                // A result is delivered only when the popped activity was the top one (i equals
                // the new size), and it goes to the activity now below it. For example, with three
                // activities open and the third finishing, i is 2 and the new size is 2, so
                // activity 1 receives the result.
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
        // Only a dialog that is showing and has a window counts; a dismissed latest dialog falls
        // back to the activity.
        if (d != null && d.isShowing() && d.getWindow() != null) return d.getWindow().getDecorView();
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /**
     * Searches the showing dialog first, then the activity window under it, so views behind a
     * dialog can still be found. On failure, the message lists what is on screen.
     */
    public View find(String idOrText) {
        View r = root();
        View v = findIn(r, idOrText);
        if (v == null && top() != null) v = findIn(top().getWindow().getDecorView(), idOrText);
        if (v == null) throw new AssertionError("no view " + idOrText + " on " + describe());
        return v;
    }

    private View findIn(View r, String idOrText) {
        if (r == null) return null;
        // getIdentifier returns 0 when the package has no id of that name, so a plain text can be
        // passed here without error.
        int id = r.getResources().getIdentifier(idOrText, "id", r.getContext().getPackageName());
        if (id != 0) {
            View v = r.findViewById(id);
            // Only a shown view counts; a hidden match falls through to matching by text.
            if (v != null && v.isShown()) return v;
        }
        // Otherwise returns the first shown TextView whose text equals the string exactly,
        // searching breadth-first from r.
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
        // The id must name an EditText, otherwise the cast fails.
        EditText e = (EditText) find(id);
        e.requestFocus();
        shadowOf(top()).setCurrentFocus(e); // a person typing has the field focused
        e.setText(text);
        settle();
        return this;
    }

    public AppDriver enter(String id) {
        View v = find(id);
        // Enter is delivered both as key events and as a search editor action, so key listeners
        // and editor-action listeners both see it.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ((TextView) v).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        return this;
    }

    /** Taps row {@code position} of the RecyclerView {@code id}. */
    public AppDriver item(String id, int position) {
        RecyclerView rv = (RecyclerView) find(id);
        // Scrolls first so the row gets laid out, because findViewHolderForAdapterPosition only
        // finds attached rows.
        rv.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no row " + position + " in " + id);
        h.itemView.performClick();
        settle();
        return this;
    }

    /** Drags {@code v} (a pull-to-refresh frame) down from near its top and lets go. */
    public AppDriver pull(View v) {
        // All events share downTime t and are 16 ms apart. The finger moves from y 20 to 620 in
        // twelve 50-pixel steps, 600 pixels in all, and lifts at 220 ms.
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 12; i++)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, 20 + i * 50, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, 620, 0));
        // Gives work posted by the release 500 ms of simulated time to run.
        return waitMs(500);
    }

    /** The shown texts under {@code v}, each followed by "|". */
    public static String texts(View v) {
        StringBuilder s = new StringBuilder();
        // Texts come in breadth-first order; for example, a title above a date gives
        // "Title|Date|".
        for (View c : all(v)) if (c instanceof TextView && c.isShown()) s.append(((TextView) c).getText()).append('|');
        return s.toString();
    }

    /** What a request's listener was given: ok (onSuccess) or not, the body or reason, and whether it ran on the main thread. */
    public static class Answer {
        /**
         * A Boolean, so null means the listener has not been called yet; answer polls it for that.
         */
        public Boolean ok;
        public Object body;
        public boolean onMain;
    }

    /** Makes one request through {@code call} with a listener, and runs the app until the listener is called. */
    public Answer answer(java.util.function.Consumer<DisposeDataListener> call) {
        final Answer a = new Answer();
        call.accept(new DisposeDataListener() {
            @Override
            public void onSuccess(okhttp3.Headers headers, Object body) {
                // Compares loopers to record whether the callback ran on the main thread.
                a.onMain = Looper.myLooper() == Looper.getMainLooper();
                a.body = body;
                a.ok = true;
            }

            @Override
            public void onFailure(Object reason) {
                a.onMain = Looper.myLooper() == Looper.getMainLooper();
                a.body = reason;
                a.ok = false;
            }
        });
        // Allows up to 100 settles. Each lasts at least 200 ms of real time when quiet, so at
        // least 20 s pass before giving up. A later callback overwrites an earlier one.
        for (int i = 0; i < 100 && a.ok == null; i++) settle();
        if (a.ok == null) throw new AssertionError("no answer");
        return a;
    }

    public AppDriver waitMs(long ms) {
        // Advances the paused main looper's clock by ms, running the tasks that come due, and then
        // settles. No real time passes apart from settle's sleeps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
        return this;
    }

    public AppDriver back() {
        // A showing dialog gets back first, as the system sends it to the focused window.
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
                // Only positive ids get a name; views with no id (-1) are listed by their text
                // alone, under "-".
                String name = v.getId() > 0 ? name(v) : "";
                String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
                if (!name.isEmpty() || !text.isEmpty()) {
                    // Each line looks like "  title (TextView): News", with line breaks in the
                    // text turned into spaces.
                    s.append("  ").append(name.isEmpty() ? "-" : name).append(" (").append(v.getClass().getSimpleName()).append(")");
                    if (!text.isEmpty()) s.append(": ").append(text.replace('\n', ' '));
                    s.append('\n');
                }
            }
        }
        // Adds the text of the latest toast, if there was one.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) s.append("  toast: ").append(toast).append('\n');
        return s.toString();
    }

    public void shot(String path) throws Exception {
        View v = root();
        // Uses at least 1×1, because createBitmap throws on a zero size, which happens when the
        // root has not been laid out yet.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private static String name(View v) {
        try {
            // getResourceEntryName throws for ids that are not resources, such as generated ids;
            // those get an empty name.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Breadth-first: the list doubles as the queue and grows while i walks it, so r comes first,
     * then its children, then its grandchildren. Hidden views are included.
     */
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
        // A null root gives an empty list, so settle can run when no activity is open.
        if (r != null) for (View v : all(r)) if (v instanceof WebView) out.add((WebView) v);
        return out;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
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
            // Restores the interrupt flag so the calling thread can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
