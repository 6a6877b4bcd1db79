/*
 * Static helpers for the Robolectric tests: draining the main looper, polling for work that
 * finishes on other threads, registering fake apps in the shadow package manager, clearing
 * FloatBallManager's statics, launching activities, and reading toasts, dialogs and RecyclerView
 * rows. Tests chain them: launch or build a screen, act, idle, then read the result.
 */
package com.selvobex.quick_hoverball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huxq17.floatball.libarary.FloatBallManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Small helpers the tests share. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void idle() {
        // Runs every main-looper task that is due now; delayed tasks wait until the clock is
        // advanced, for example with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (work on other threads posts back to it). */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked after each idle, and the real 20 ms sleep lets background
        // threads post their results in between.
        long end = SystemClock.uptimeMillis() + 30000;
        idle();
        while (!condition.getAsBoolean()) {
            if (SystemClock.uptimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Installs an app whose activity ("package/class", with that label) answers the filter. */
    public static void install(String component, String label, IntentFilter filter) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName componentName = ComponentName.unflattenFromString(component);
        // Returns the existing info when the component is already present, so installing the same
        // component again only updates its label and filters.
        ActivityInfo info = pm.addActivityIfNotPresent(componentName);
        info.nonLocalizedLabel = label;
        pm.addOrUpdateActivity(info);
        // Implicit startActivity resolution only matches filters with CATEGORY_DEFAULT. Note that
        // this also changes the caller's filter object.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(componentName, filter);
    }

    /** The ball stand-in keeps one ball per process: forget the one an earlier test's app made. */
    public static void resetBall() {
        // Clears FloatBallManager's static ball and menu views and their shown flags, so the next
        // app builds a fresh ball instead of reusing one tied to an earlier application.
        for (String name : new String[]{"ball", "menu"}) {
            ReflectionHelpers.setStaticField(FloatBallManager.class, name, null);
        }
        for (String name : new String[]{"ballShown", "menuShown"}) {
            ReflectionHelpers.setStaticField(FloatBallManager.class, name, false);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        // setup drives the activity through create, start, post-create, resume and visible before
        // the looper is drained.
        T activity = Robolectric.buildActivity(cls).setup().get();
        idle();
        return activity;
    }

    public static String lastToast() {
        // null when no toast has been shown since Robolectric last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Presses a button of the newest AlertDialog (DialogInterface.BUTTON_POSITIVE = confirm). */
    public static void pressDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    public static void confirm() {
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** The text of view id in every row of the list, after laying the whole list out. */
    public static List<String> texts(RecyclerView list, int id) {
        // An exact 720px width with an unspecified height lays out every row, so
        // findViewHolderForAdapterPosition can find any position afterwards.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 720, list.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    public static View row(RecyclerView list, int position) {
        // Returns the view only for a row that has been laid out; call texts first, or this
        // dereferences a null holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
