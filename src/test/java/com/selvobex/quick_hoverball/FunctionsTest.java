/*
 * Robolectric tests of the functions, driven through MainActivity's grid and the floating ball's
 * menu. setUp resets the statics that outlive a test. main stores the grid configuration and
 * builds the screen, tile clicks a grid cell by its title, and menu clicks the ball and then a
 * menu item. overlays and overlay read the windows added through the application's window manager,
 * and clipboard, startTimer and pick stand in for the user's input. Each test asserts on toasts,
 * dialogs, started intents, overlays and stored notes.
 */
package com.selvobex.quick_hoverball;

import static com.selvobex.quick_hoverball.AppTestSupport.idle;
import static com.selvobex.quick_hoverball.AppTestSupport.install;
import static com.selvobex.quick_hoverball.AppTestSupport.lastToast;
import static com.selvobex.quick_hoverball.AppTestSupport.row;
import static com.selvobex.quick_hoverball.AppTestSupport.texts;
import static com.selvobex.quick_hoverball.Enity.Custom_Enums.Main_Enity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.selvobex.quick_hoverball.Enity.Custom_Enums.Main_Enity;
import com.selvobex.quick_hoverball.Handle.Listener_Event;
import com.selvobex.quick_hoverball.Handle.Listener_Event02;
import com.selvobex.quick_hoverball.Page.Clip;
import com.selvobex.quick_hoverball.Page.OnePic;
import com.selvobex.quick_hoverball.Page.SearchR;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;
import com.youyi.imgsdklibrary.PhotoSDK.PicPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowClipboardManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The functions that run on the device alone, from the main grid and the ball's menu. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    private QuickHoverBallApplication app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Each test gets a fresh application, and its onCreate sets the static instance, so this
        // is the current test's app.
        app = QuickHoverBallApplication.getInstance();
        // Overlay permission is granted by default; the permission test revokes it after the
        // screen is up.
        ShadowSettings.setCanDrawOverlays(true);
        app.setIntegerData("vip", 100);
        // The chained assignment resets all three flags to false, so a function left on by an
        // earlier test does not start out enabled.
        FinalData_Util.is_Clip = FinalData_Util.is_Time = FinalData_Util.is_qucikcut = false;
        FinalData_Util.content_clip = "";
        FinalData_Util.self_clip = 0;
        AppTestSupport.resetBall();
        // One app per test here, one per process on a device: point the statics (and the share
        // provider's cached roots) at this test's app.
        ReflectionHelpers.setStaticField(Listener_Event.class, "context", app);
        // Same reset as the line above, for the second listener class.
        ReflectionHelpers.setStaticField(Listener_Event02.class, "context", app);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Android tells clipboard listeners on the main looper, after the write has returned. */
    @Implements(ClipboardManager.class)
    public static class AsyncClipboard extends ShadowClipboardManager {
        @Implementation
        protected void setPrimaryClip(ClipData clip) {
            // Posting the real write delays both the stored clip and the listener calls until the
            // next idle, matching how a device reports clipboard changes; that is why clipboard()
            // idles after writing.
            new Handler(Looper.getMainLooper()).post(() -> super.setPrimaryClip(clip));
        }
    }

    /** The main screen with these functions in its grid (and after 回首页 in the ball's menu). */
    private void main(Main_Enity... functions) {
        // The grid shows the functions in the varargs order, and the ball's menu lists them in
        // that same order after item 0.
        app.setStringData("Function_Design", new Gson().toJson(Arrays.asList(functions)));
        app.setBooleanData("float01", true);
        // setup resumes the screen, so BaseActivity has already set isapp to true.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    private void tile(String title) {
        RecyclerView grid = controller.get().findViewById(R.id.main_custom);
        // texts lays the grid out and lists the cell titles; indexOf then gives the position to
        // click, and a missing title gives -1, which makes row fail.
        row(grid, texts(grid, R.id.main_dialog01_name).indexOf(title)).performClick();
        idle();
    }

    /** Taps the ball, then the menu's item (0 is 回首页); does not idle. */
    private void menu(int item) {
        ((View) ReflectionHelpers.getStaticField(FloatBallManager.class, "ball")).performClick();
        ((LinearLayout) ReflectionHelpers.getStaticField(FloatBallManager.class, "menu")).getChildAt(item).performClick();
    }

    private List<View> overlays() {
        // Every view currently added through the app's window manager: the ball, its menu's
        // windows and any overlays.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.windowManager)).getViews();
    }

    private View overlay(int id) {
        // The first overlay containing the id, or null when none does; the closing checks assert
        // on that null.
        return overlays().stream().filter(v -> v.findViewById(id) != null).findFirst().orElse(null);
    }

    /** Copies the text (when given) and returns what the clipboard holds. */
    private String clipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        if (text != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
            // Lets AsyncClipboard's posted write land, and the app's listener run, before the read
            // below.
            idle();
        }
        // Reads only the text of the first item of the current clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Sets the open picker to the seconds and presses 确定. */
    private void startTimer(int seconds) {
        // The picker overlay is the window that holds the seconds NumberPicker.
        View picker = overlay(R.id.numberPickerSeconds);
        ((NumberPicker) picker.findViewById(R.id.numberPickerSeconds)).setValue(seconds);
        // Pressing 确定 without idling leaves the rest of the start to the caller.
        picker.findViewById(R.id.cehsi1_ok).performClick();
    }

    @Test
    @Config(shadows = AsyncClipboard.class)
    public void intervalCopyMergesCopiesOnlyInsideTheApp() {
        main(Main_Enity1);
        // Turns interval copy on through the grid cell.
        tile("间断复制");
        assertEquals("间断复制已开启", lastToast());
        clipboard("ab");
        // With interval copy on, copying "cd" after "ab" leaves "abcd" on the clipboard, merged by
        // the app's listener.
        assertEquals("abcd", clipboard("cd"));
        clipboard("abcd");
        // Copying the merged text again leaves the accumulated text at "abcd" instead of doubling
        // it.
        assertEquals("abcd", FinalData_Util.content_clip);
        // Menu item 1 is the first function; tapping it while interval copy is on turns it off.
        menu(1);
        idle();
        assertEquals("间断复制已关闭", lastToast());
        // Once it is off, a copy passes through unchanged.
        assertEquals("x", clipboard("x"));

        // Pausing runs BaseActivity.onPause, which clears isapp, and the function then refuses to
        // turn on, showing a toast.
        controller.pause();
        assertFalse(FinalData_Util.isapp);
        menu(1);
        assertEquals("应用外不能使用间断复制功能！", lastToast());
        // Resuming sets isapp again.
        controller.resume();
        assertTrue(FinalData_Util.isapp);
    }

    @Test
    public void clipScreenAppendsTheClipboardAndCloses() {
        // pre is reset to its declared initial value because an earlier test may have changed it.
        FinalData_Util.pre = "超级谢谢谢谢";
        FinalData_Util.content_clip = "ab";
        clipboard("c d");
        // With checkActivities on, starting an activity that nothing declares fails, so this start
        // proves that Clip is declared.
        shadowOf(app).checkActivities(true);
        app.startActivity(new Intent(app, Clip.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The screen is built from the intent that was actually started.
        ActivityController<Clip> clip = Robolectric.buildActivity(Clip.class, shadowOf(app).getNextStartedActivity()).setup();
        // Clip does its work when it gains window focus, so the test has to send that event.
        clip.windowFocusChanged(true);
        // The first visit stores the clipboard with its whitespace removed ("c d" becomes "cd")
        // and appends nothing.
        assertEquals("cd", FinalData_Util.pre); // the first visit only records the clipboard
        assertTrue(clip.get().isFinishing());
        // A second visit with the same clipboard appends "cd" to the stored "ab" and writes "abcd"
        // back.
        clip = Robolectric.buildActivity(Clip.class).setup().windowFocusChanged(true);
        assertEquals("abcd", clipboard(null));
        assertTrue(clip.get().isFinishing());
    }

    @Test
    public void quickTimerCountsDownInAnOverlay() {
        // Turning float_voice off means the timer finishes without vibrating; the second half of
        // the test turns it on.
        app.setBooleanData("float_voice", false);
        main(Main_Enity2);
        tile("快速计时");
        View picker = overlay(R.id.numberPickerSeconds);
        // Zero seconds is refused with a toast, and the picker stays open.
        startTimer(0);
        assertEquals("你都没有选择时间！", lastToast());
        assertTrue(overlays().contains(picker));
        // Robolectric's clock only advances when the looper runs delayed work, so this difference
        // measures how much the countdown moved it.
        long start = SystemClock.uptimeMillis();
        // Starting replaces the picker overlay with the countdown overlay.
        startTimer(3);
        View countdown = overlay(R.id.cpb_countdown);
        assertFalse(overlays().contains(picker));
        // Draining the looper runs the countdown's frames, which moves the clock on until it ends,
        // at 3000 ms or later.
        idle(); // its frames move the clock on until it ends
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        assertEquals("完成了", lastToast());
        // The finished countdown stays on screen at first.
        assertTrue(overlays().contains(countdown));
        menu(1); // a new timer within the 1.5 s: the finished countdown still goes
        // 1.5 s later the finished countdown is removed, even though a new picker was opened
        // meanwhile, and the picker stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(overlays().contains(countdown));
        assertNotNull(overlay(R.id.numberPickerSeconds));

        app.setBooleanData("float_voice", true);
        startTimer(1);
        idle();
        // With float_voice on, a finished 1 s timer vibrates for 800 ms.
        assertEquals(800, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Two seconds after finishing, this countdown is still on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        countdown = overlay(R.id.cpb_countdown); // it stays; a new timer opens, then the old one's 关闭
        menu(1);
        // Closing the old countdown with its button removes only that countdown; the new picker
        // stays open.
        countdown.findViewById(R.id.btn_start).performClick();
        assertNull(overlay(R.id.cpb_countdown));
        menu(1); // the new timer is still the open one
        // The next tap closes the open picker with the closing toast.
        assertEquals("快速计时已关闭", lastToast());
        assertNull(overlay(R.id.numberPickerSeconds));
    }

    @Test
    public void quickTimerTappedAgainClosesWhatIsOpen() {
        app.setBooleanData("float_voice", false);
        main(Main_Enity2);
        menu(1); // open, 取消, open again, tap again
        // cehsi1_reset cancels the picker and removes it.
        overlay(R.id.numberPickerSeconds).findViewById(R.id.cehsi1_reset).performClick();
        assertNull(overlay(R.id.numberPickerSeconds));
        menu(1);
        assertNotNull(overlay(R.id.numberPickerSeconds));
        // Tapping while the picker is open closes it.
        menu(1);
        assertEquals("快速计时已关闭", lastToast());
        assertNull(overlay(R.id.numberPickerSeconds));
        tile("快速计时"); // open, let it finish, close it before it goes by itself, open, tap again
        startTimer(1);
        idle();
        // The finished countdown is closed by hand before it would go on its own; after the 1.5 s
        // nothing else is removed.
        overlay(R.id.cpb_countdown).findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        tile("快速计时");
        // Open, then tap again, leaves no picker.
        tile("快速计时");
        assertNull(overlay(R.id.numberPickerSeconds));
        tile("快速计时"); // tapped while counting
        startTimer(5);
        // Tapping while a countdown runs removes the countdown.
        tile("快速计时");
        assertNull(overlay(R.id.cpb_countdown));
    }

    @Test
    public void overlayFunctionsAskForThePermissionWithoutIt() {
        main(Main_Enity2, Main_Enity11);
        // Revoked after the screen is built, so the ball is already up.
        ShadowSettings.setCanDrawOverlays(false);
        for (String function : new String[]{"快速计时", "悬浮计算器"}) {
            tile(function);
            // Without the permission, both overlay functions ask in a dialog instead of opening.
            assertEquals("是否打开悬浮球权限?", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
            AppTestSupport.confirm();
            // Confirming opens the system screen for the overlay permission.
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void floatingCalculatorEvaluatesKeys() {
        // Listener_Event02 keeps calculator state in statics, so it is set back to its starting
        // values as they stand.
        ReflectionHelpers.setStaticField(Listener_Event02.class, "symbol", false);
        ReflectionHelpers.setStaticField(Listener_Event02.class, "before_", " ");
        main(Main_Enity11);
        menu(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView keys = dialog.findViewById(R.id.f1_recyleview);
        EditText display = dialog.findViewById(R.id.f1_e1);
        // The key labels come from the laid-out key grid, so a character is pressed by finding the
        // row with that label.
        List<String> labels = texts(keys, R.id.esws);
        // presses, then the display; "7×=" is a bad expression, shown red until backspace makes it valid
        String[][] cases = {{"7÷2=", "3.5"}, {"C50%=", "0.5"}, {"C7+×3=", "21.0"}, {"C7×=", "7×"}, {"\uD83D\uDD19", "7"}, {"C", ""}};
        for (String[] c : cases) {
            // Iterating by code point keeps the backspace key, a surrogate pair, as a single
            // press. Traces: 7÷2 gives 3.5; 50% gives 0.5; in 7+×3 the × replaces the +, giving
            // 21.0; 7×= is not valid, so it stays "7×" in red; backspace then leaves "7" in black;
            // C clears the display.
            c[0].codePoints().forEach(k -> row(keys, labels.indexOf(new String(Character.toChars(k)))).performClick());
            assertEquals(c[0], c[1], display.getText().toString());
            assertEquals(c[0], c[1].equals("7×") ? Color.RED : Color.BLACK, display.getCurrentTextColor());
        }
        dialog.dismiss();
        tile("悬浮计算器");
        // Opening the calculator again reuses the dismissed dialog instance and shows it once
        // more.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
    }

    private static IntentFilter filter(String action, String category) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        return filter;
    }

    @Test
    public void calculatorAndScanAppsStartOrToast() {
        main(Main_Enity10, Main_Enity4, Main_Enity8);
        // With checkActivities on, a start that no activity answers fails, so each function falls
        // back to its toast.
        shadowOf(app).checkActivities(true);
        tile("系统计算器");
        assertEquals("该机型不兼容打开系统计算器这个功能！", lastToast());
        tile("支付宝扫一扫");
        assertEquals("打开失败，请检查是否安装了支付宝", lastToast());
        // Menu item 3 is the third function given to main.
        menu(3);
        assertEquals("您可能没安装微信", lastToast());

        // Registers handlers for the calculator category, the scan URI scheme and the launcher
        // activity named in the last assertion.
        install("com.calc/.Main", "计算器", filter(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
        IntentFilter alipay = new IntentFilter(Intent.ACTION_VIEW);
        alipay.addDataScheme("alipayqr");
        install("com.alipay/.Main", "支付宝", alipay);
        install("com.tencent.mm/.ui.LauncherUI", "微信", filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
        tile("系统计算器");
        // Once handlers exist, each function starts its intent instead of toasting.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
        menu(2);
        assertEquals("alipayqr", shadowOf(app).getNextStartedActivity().getData().getScheme());
        tile("微信扫一扫");
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void softwareSearchListsFiltersAndLaunchesApps() {
        // Two fake launcher apps are added before the screen loads its list.
        install("com.eg.notes/.Main", "便签", filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
        install("com.eg.map/.Main", "地图", filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
        main(Main_Enity12);
        menu(1);
        // SearchR is built from the intent that the menu item started.
        SearchR search = Robolectric.buildActivity(SearchR.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.searchr_custom);
        // The list fills off the main thread, so the test polls until rows exist.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog, shown and gone
        int label = com.chu.mylibrary.R.id.chu_recyle01_t1;
        List<String> all = texts(list, label);
        // The list includes this app's own launcher entry.
        assertTrue(all.containsAll(Arrays.asList("便签", "地图", "快捷悬浮球")));
        assertNotNull(((ImageView) row(list, 0).findViewById(com.chu.mylibrary.R.id.chu_recyle01_icon)).getDrawable());

        ((LinearLayout) search.findViewById(R.id.searchr_titlebar)).getChildAt(2).performClick();
        LinearLayout searchView = search.findViewById(R.id.searchr_view);
        ((EditText) searchView.getChildAt(0)).setText("便");
        // Typing filters the rows to labels containing the text.
        assertEquals(Arrays.asList("便签"), texts(list, label));
        // The second child of the search view clears the filter and brings the full list back.
        searchView.getChildAt(1).performClick();
        assertEquals(all, texts(list, label));
        ((EditText) searchView.getChildAt(0)).setText("地图");
        assertEquals(Arrays.asList("地图"), texts(list, label));
        row(list, 0).performClick();
        ComponentName map = ComponentName.unflattenFromString("com.eg.map/.Main");
        assertEquals(map, shadowOf(app).getNextStartedActivity().getComponent());
        // Once the app is gone, tapping its row shows a toast instead of starting it.
        shadowOf(app.getPackageManager()).removeActivity(map);
        row(list, 0).performClick();
        assertEquals("无法打开此应用", lastToast());
        // A long press brings back the whole list.
        row(list, 0).performLongClick(); // shows the whole list, whose rows the taps then open
        assertEquals(all, texts(list, label));
        row(list, all.indexOf("便签")).performClick();
        assertEquals("com.eg.notes", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Answers the picker stand-in's system pick with a new picture file of that name. */
    private void pick(String name) throws Exception {
        // Writes an 8×8 PNG that serves as the picked picture.
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PicPickActivity picker = Robolectric.buildActivity(PicPickActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // PicPickActivity forwards to a system pick via startActivityForResult; the result given
        // back is the new file's URI.
        Intent pickIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    @Test
    public void onePicturePickedOnMainAndShownElsewhere() throws Exception {
        // Reading the picked picture needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.setStringData("onepic", "");
        main(Main_Enity13);
        tile("一张图片");
        pick("a.png");
        // Picking stores the copied picture's path under onepic.
        String first = app.getStringData("onepic");
        assertTrue(new File(first).exists());

        // The screen is paused so that the menu tap comes from outside the app and opens OnePic.
        controller.pause();
        menu(1);
        OnePic onePic = Robolectric.buildActivity(OnePic.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ImageView image = onePic.findViewById(R.id.onepic_img);
        assertNotNull(image.getDrawable());
        ((LinearLayout) onePic.findViewById(R.id.onpic_titlebar)).getChildAt(2).performClick();
        // The image is cleared so the check below proves that picking again reloads it with a
        // different stored path.
        image.setImageDrawable(null);
        pick("b.png");
        assertNotEquals(first, app.getStringData("onepic"));
        assertNotNull(image.getDrawable());

        app.setStringData("onepic", "");
        menu(1);
        // With no picture set, the menu shows a centred overlay instead of OnePic.
        assertNotNull(overlay(R.id.chu_center_title));
    }

    @Test
    public void captureAndShareSavesSharesAndNotes() {
        FinalData_Util.is_qucikcut_save = true;
        main(Main_Enity6);
        View ball = ReflectionHelpers.getStaticField(FloatBallManager.class, "ball");
        menu(1);
        // The ball is taken off the screen while the capture runs.
        assertFalse(overlays().contains(ball));
        idle();
        // After the capture finishes, the ball comes back.
        assertTrue(overlays().contains(ball));
        // What was started is a chooser; the actual send intent is its EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The saved file is found in the files directory by the last segment of the shared URI.
        File saved = new File(app.getFilesDir(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertTrue(saved.exists());
        assertEquals(1, app.queryByType("截图分享").size());
        // With saving on, one note of this type is stored, and its HTML body refers to the file's
        // URI.
        assertTrue(app.queryByType("截图分享").get(0).getData().contains(Uri.fromFile(saved).toString()));

        FinalData_Util.is_qucikcut_save = false;
        tile("截图分享");
        // With saving off, the share still starts, but no further note is added.
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, app.queryByType("截图分享").size());
    }
}
