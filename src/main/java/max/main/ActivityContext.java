/*
 * Wraps a Context and offers screen-level helpers, most of which first find the owning Activity by
 * unwrapping ContextWrapper layers and then act on it. Alert, loading, navigation and permission
 * calls need a real activity. Loading state lives in two static weak maps keyed by activity, so a
 * dialog opened through one wrapper can be closed through another, and entries can go once the key
 * is collected. Preferences use one private file: strings are stored raw and other values as JSON
 * through UtilHolder. View2 subclasses this class, so every helper is also available on a wrapped
 * view.
 */
package max.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

import app.util.HttpClient;
import app.util.ImagePicker;
import app.util.IntervalTimer;
import app.util.LoadingOptions;
import app.util.RefreshManager;
import app.util.ViewBinder;
import core.EventCenter;
import dialog.ConfirmDialog;
import ui.dialog.AlertDialog2;

/**
 * Per-screen facade over the context of an Activity, Dialog or View: navigation, dialogs,
 * loading, toasts, preferences, events, resources and inflation. View2 extends it for one view.
 * Instances are cheap; the loading dialog and its default options are kept per activity, so any
 * facade of the same screen can close what another opened.
 */
public class ActivityContext {

    /**
     * Holds the loading dialog that is open, or waiting out its delay, for each activity;
     * openLoading adds entries, and closeLoading and the dialog's dismiss listener remove them.
     */
    static final Map<Context, Dialog> loadings = new WeakHashMap<>();

    /**
     * Default loading options for each stateKey(): the activity, or the raw context when there is
     * no activity.
     */
    static final Map<Context, LoadingOptions.Builder> loadingDefaults = new WeakHashMap<>();

    Context context;

    public ActivityContext(Context context) {
        this.context = context;
    }

    /**
     * For an Activity or any other Context, or a Dialog (its context).
     */
    public static ActivityContext instence(Object owner) {
        // A Dialog is not a Context, so its own context is used; any other owner must be a Context
        // or the cast throws ClassCastException.
        if (owner instanceof Dialog) {
            return new ActivityContext(((Dialog) owner).getContext());
        }
        return new ActivityContext((Context) owner);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The activity behind the context, unwrapping themed wrappers; null when there is none.
     */
    public Activity getActivity() {
        Context c = context;
        // Each layer is checked before it is unwrapped, e.g. a ContextThemeWrapper around an
        // Activity yields the Activity on the second pass; an application context ends the loop
        // with null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * The activity as the given type; null when there is none or it is not of that type.
     */
    public <T> T getActivity(Class<T> type) {
        Activity activity = getActivity();
        // isInstance is false for null, so a missing activity also returns null instead of
        // throwing.
        return type.isInstance(activity) ? type.cast(activity) : null;
    }

    public boolean isActivity() {
        return getActivity() != null;
    }

    public UtilHolder util() {
        return UtilHolder.getInstance();
    }

    // ---- navigation ----

    /**
     * Starts the screen; the animation type is FrameActivity's business, so it is not used here.
     */
    public void startActivity(Class<?> activityClass, int animateType) {
        // Needs an activity; from a context without one, getActivity() is null and this throws
        // NullPointerException.
        getActivity().startActivity(new Intent(getContext(), activityClass));
    }

    /**
     * animateType is ignored here as well; this only finishes the activity.
     */
    public void finishActivity(int animateType) {
        finish();
    }

    public void finish() {
        getActivity().finish();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        // commit() runs later, not at once, and throws if the activity has already saved its
        // state.
        supportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    public FragmentManager supportFragmentManager() {
        // Needs a FragmentActivity; otherwise getActivity(Class) returns null and this throws
        // NullPointerException.
        return getActivity(FragmentActivity.class).getSupportFragmentManager();
    }

    // ---- feedback and dialogs ----

    public void toast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void alert(String message) {
        // A fixed positive label is used, and there is no cancel button because cancelText is
        // null.
        showAlert(null, message, "确定", null, null, null);
    }

    public void alert(String message, ConfirmDialog.ConfirmListener ok) {
        showAlert(null, message, "确定", null, ok, null);
    }

    public void alert(String title, String message) {
        showAlert(title, message, "确定", null, null, null);
    }

    public void confirm(String message, ConfirmDialog.ConfirmListener ok, ConfirmDialog.ConfirmListener cancel) {
        showAlert(null, message, "确定", "取消", ok, cancel);
    }

    public void confirm(String title, String message, String okText, String cancelText,
                        ConfirmDialog.ConfirmListener ok, ConfirmDialog.ConfirmListener cancel) {
        showAlert(title, message, okText, cancelText, ok, cancel);
    }

    /**
     * Each button closes the dialog, then calls its listener when one is given.
     */
    void showAlert(String title, String message, String okText, String cancelText,
                   ConfirmDialog.ConfirmListener ok, ConfirmDialog.ConfirmListener cancel) {
        Activity activity = getActivity();
        // An absent or finishing activity cannot host a window, so the alert is dropped without
        // notice and no listener ever runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(getContext());
        builder.setTitle(title).setMessage(message);
        // The dialog is dismissed before the listener runs, so the listener already sees it
        // closed.
        builder.setPositiveButton(okText, (dialog, which) -> {
            dialog.dismiss();
            if (ok != null) ok.onClick();
        });
        // A null cancelText gives an alert with a single button, and cancel is never called.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                dialog.dismiss();
                if (cancel != null) cancel.onClick();
            });
        }
        builder.create().show();
    }

    /**
     * Sets the options openLoading() uses on this screen.
     */
    public void loadingOption(LoadingOptions.Builder options) {
        // Stored by stateKey(), so every wrapper of one activity shares these defaults; a later
        // call replaces earlier ones, and null returns openLoading() to a plain spinner.
        loadingDefaults.put(stateKey(), options);
    }

    /**
     * With the screen's default options, or a plain spinner when none were set.
     */
    public void openLoading() {
        openLoading(loadingDefaults.get(stateKey()));
    }

    /**
     * Shows a dialog holding the options' view; does nothing while this screen already shows one.
     */
    public void openLoading(LoadingOptions.Builder options) {
        Activity activity = getActivity();
        // Without an activity there is no window to show in. The containsKey check allows at most
        // one loading dialog per activity, so a nested openLoading is ignored and a single
        // closeLoading closes the dialog.
        if (activity == null || activity.isFinishing() || loadings.containsKey(activity)) {
            return;
        }
        View view = options != null ? options.getView() : null;
        if (view == null) {
            view = new ProgressBar(activity);
        }
        // A view taken from reused options may still sit in an earlier dialog; it is detached
        // first because setContentView throws for a view that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Without options the back key may cancel but an outside tap may not; with options both
        // come from the builder.
        dialog.setCancelable(options == null || options.isCancelable());
        dialog.setCanceledOnTouchOutside(options != null && options.isOutsideCancelable());
        // Both cancel and dismiss end up here; the identity check keeps an old dialog from
        // removing a newer one that took its place in the map.
        dialog.setOnDismissListener(d -> {
            if (loadings.get(activity) == dialog) {
                loadings.remove(activity);
            }
        });
        // Registered before it is shown, even when the show is delayed, so a closeLoading during
        // the delay removes it and the posted show then finds it gone.
        loadings.put(activity, dialog);
        // A delay of 300, for example, shows the dialog only if it is still registered after 300
        // ms, so quick work never flashes a spinner.
        int delay = options != null ? options.getDelay() : 0;
        if (delay <= 0) {
            dialog.show();
            return;
        }
        // Shown only if nothing closed it during the delay.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (loadings.get(activity) == dialog && !activity.isFinishing()) {
                dialog.show();
            }
        }, delay);
    }

    public void closeLoading() {
        // Removes by activity, so this closes a dialog opened through any wrapper of the same
        // screen; with no dialog or no activity it does nothing.
        Dialog dialog = loadings.remove(getActivity());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    Context stateKey() {
        // A context with no activity behind it still keeps loading defaults, under the context
        // itself.
        Activity activity = getActivity();
        return activity != null ? activity : getContext();
    }

    public void clipboardText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is the given string as plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public void inputHide(View2 view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached; a detached view has a null window token, and then the
        // keyboard is not hidden.
        imm.hideSoftInputFromWindow(view.toView().getWindowToken(), 0);
    }

    // ---- events ----

    public void setEvent(String name, EventCenter.EventListener listener) {
        // Registration goes to the static EventCenter by name, shared by all screens, not to this
        // wrapper.
        EventCenter.setListener(name, listener);
    }

    public void fireEvent(String name) {
        // Fires without switching to the main thread.
        EventCenter.fire(name, false);
    }

    /**
     * With onMainThread the listener runs on the main thread, e.g. for calls from JavaScript.
     */
    public void fireEvent(String name, boolean onMainThread) {
        EventCenter.fire(name, onMainThread);
    }

    // ---- preferences ----

    SharedPreferences prefs() {
        // Every prop call opens the same private file, so keys are shared across the whole app
        // whatever screen stores them.
        return getContext().getSharedPreferences("max_prop", Context.MODE_PRIVATE);
    }

    /**
     * Null when the key was never stored. Strings are stored as they are, other values as JSON.
     */
    public <T> T prop(String key, Class<T> type) {
        String value = prefs().getString(key, null);
        if (value == null) {
            return null;
        }
        // Strings come back exactly as stored; e.g. prop("k", "a") then prop("k", String.class)
        // gives "a".
        if (type == String.class) {
            return type.cast(value);
        }
        // Every other type is parsed from the stored text as JSON, including text that was stored
        // raw as a String.
        return util().json().fromJson(value, type);
    }

    /**
     * A null value removes the key.
     */
    public void prop(String key, Object value) {
        if (value == null) {
            propRemove(key);
            return;
        }
        // e.g. 5 is stored as the JSON text 5, while the String "x" is stored as x, without
        // quotes.
        String text = value instanceof String ? (String) value : util().json().toJson(value);
        // apply() writes to disk in the background, but a following read in the same process
        // already sees the new value.
        prefs().edit().putString(key, text).apply();
    }

    public boolean propExist(String key) {
        return prefs().contains(key);
    }

    public void propRemove(String key) {
        prefs().edit().remove(key).apply();
    }

    // ---- resources and metrics ----

    public int statusHeight() {
        // Looks up the platform's status bar dimension by name; 0 when the platform does not
        // define it.
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * dp to pixels, rounded.
     */
    public int px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5.0, giving 5.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Pixels to sp.
     */
    public float sp(float px) {
        // Not rounded; e.g. 42 px at scaledDensity 3.0 gives 14.0 sp.
        return px / getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * A dimension resource in pixels.
     */
    public int dimenResId(int id) {
        // Rounded to whole pixels, and never 0 for a size that is not zero.
        return getContext().getResources().getDimensionPixelSize(id);
    }

    public String stringResId(int id) {
        return getContext().getString(id);
    }

    /**
     * The app's resource id by name and type, e.g. ("frame_3", "mipmap"); 0 when missing.
     */
    public int resource(String name, String defType) {
        // Looked up in this app's package, not the platform's; defType is the resource folder
        // kind, such as "layout".
        return getContext().getResources().getIdentifier(name, defType, packageName());
    }

    public Size displaySize() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Only the width is read; Size carries no height.
        return new Size(metrics.widthPixels);
    }

    /**
     * The caller must recycle the returned TypedArray when done with it.
     */
    public TypedArray obtainStyledAttr(AttributeSet attrs, int[] styleable) {
        return getContext().obtainStyledAttributes(attrs, styleable);
    }

    public String packageName() {
        return getContext().getPackageName();
    }

    /**
     * The manifest's versionName; "" when it cannot be read.
     */
    public String appVersion() {
        try {
            // The manifest may leave versionName unset, so a null name also becomes "".
            String name = getContext().getPackageManager().getPackageInfo(packageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * An application meta-data value as text; null when absent.
     */
    public String metaDataApplication(String name) {
        try {
            ApplicationInfo info = getContext().getPackageManager()
                    .getApplicationInfo(packageName(), PackageManager.GET_META_DATA);
            // Any meta-data type is returned as text, e.g. an integer 5 comes back as "5".
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The text of an assets file (UTF-8); "" when it cannot be read.
     */
    public String assetsFile(String name) {
        try (InputStream in = getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop; the whole file is held in
            // memory before decoding.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, including a missing asset, is logged and returned as empty text, so
            // callers cannot tell a missing file from an empty one.
            e.printStackTrace();
            return "";
        }
    }

    public String readAssetsFile(String name) {
        return assetsFile(name);
    }

    public String dirCache() {
        return getContext().getCacheDir().getAbsolutePath();
    }

    public void requestPermission(String[] permissions, int requestCode) {
        // Needs an activity; the result arrives in that activity's onRequestPermissionsResult with
        // this requestCode.
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    // ---- views and binding ----

    public View2 element(View view) {
        return new View2(view);
    }

    /**
     * Inflated without a parent.
     */
    public View2 layoutInflateResId(int layoutId) {
        return layoutInflateResId(layoutId, null, false);
    }

    /**
     * Inflated and added to the parent; the result is the inflated view, not the parent.
     */
    public View2 layoutInflateResId(int layoutId, ViewGroup parent) {
        return layoutInflateResId(layoutId, parent, true);
    }

    public View2 layoutInflateResId(int layoutId, View2 parent) {
        // The parent must wrap a ViewGroup, or the cast throws ClassCastException.
        return layoutInflateResId(layoutId, (ViewGroup) parent.toView(), true);
    }

    /**
     * The parent supplies layout params; attach also adds the view to it.
     */
    public View2 layoutInflateResId(int layoutId, ViewGroup parent, boolean attach) {
        // attachToRoot is always false so that inflate returns the inflated view itself; it is
        // then added by hand, which is why the result is never the parent.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        if (attach && parent != null) {
            parent.addView(view);
        }
        return new View2(view);
    }

    public View2 layoutInflateName(String layoutName) {
        // A missing layout name gives id 0, which inflate rejects with an exception.
        return layoutInflateResId(resource(layoutName, "layout"));
    }

    /**
     * Binds the target's view fields with its $MBinder; an Activity, Dialog or View target is
     * also where the views are looked up.
     */
    public void binder(Object target) {
        ViewBinder.bind(this, target, target);
    }

    public void binder(View root, Object target) {
        ViewBinder.bind(this, root, target);
    }

    public <A> RefreshManager<A> createRefreshManager(Class<A> adapterClass, View2 recycler, int pageSize,
                                                      RefreshManager.RefreshListener listener, View footer) {
        return new RefreshManager<>(this, adapterClass, recycler, pageSize, listener, footer);
    }

    public IntervalTimer interval() {
        return IntervalTimer.create();
    }

    /**
     * Writes the bitmap as a new JPEG in the cache folder; null when that fails.
     */
    public Uri bitmapToUri(Bitmap bitmap) {
        // nanoTime keeps file names apart between calls; these cache files are never deleted here.
        File file = new File(dirCache(), "bitmap_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail JPEG allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void cropPhoto(Uri uri, ImagePicker.ResultCallback callback) {
        ImagePicker.create(getContext()).crop(uri, callback);
    }

    public void get(String url, HttpClient.HttpCallback callback) {
        HttpClient.getInstance(getContext()).get(url, callback);
    }

    /**
     * Display width in pixels.
     */
    public static class Size {
        /**
         * Set when displaySize() reads the metrics; a later rotation does not update it.
         */
        final int width;

        Size(int width) {
            this.width = width;
        }

        public int width() {
            return width;
        }

        public int getWidth() {
            return width;
        }
    }
}
