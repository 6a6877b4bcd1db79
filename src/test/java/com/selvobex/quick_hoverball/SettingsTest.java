/*
 * Robolectric tests that run MainActivity with the Set_Main settings screen and check that each
 * setting reaches the floating ball overlay, the wallpaper chooser or the quick timer. Each test
 * builds main itself, and openSettings() and back() depend on it. openSettings() stops main and
 * starts Set_Main from the intent main sent. back() destroys Set_Main and restarts main, which is
 * the point at which the tests read the ball again. Stored values are read back through data, and
 * overlay windows are found through the shadow window manager. setUp clears the shared state
 * before each test.
 */
package com.selvobex.quick_hoverball;

import static com.selvobex.quick_hoverball.AppTestSupport.confirm;
import static com.selvobex.quick_hoverball.AppTestSupport.idle;
import static com.selvobex.quick_hoverball.AppTestSupport.pressDialog;
import static com.selvobex.quick_hoverball.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.quick_hoverball.Page.Set_Main.Set_Main;
import com.selvobex.quick_hoverball.Utils.LiveWallpaperService;
import com.youyi.imgsdklibrary.PhotoSDK.PicPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * Native graphics mode is needed because pixel() compares colours read from real bitmaps, both
 * decoded and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * The Robolectric application, used for resources, files, started intents and system services.
     */
    private Application app;
    private QuickHoverBallApplication data;
    /**
     * Assigned inside each test rather than in setUp, because tests set stored values before
     * MainActivity is created.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        data = QuickHoverBallApplication.getInstance();
        // Grants the overlay permission so that the ball and the timer windows can be added to the
        // window manager.
        ShadowSettings.setCanDrawOverlays(true);
        // The wallpaper shadow keeps its state in a static field, so it is reset here to stop one
        // test's live wallpaper leaking into the next.
        SystemWallpaper.live = null;
        AppTestSupport.resetBall();
    }

    @Test
    public void ballLookDefaultColourAndPictureReachTheBallAndAreRestored() throws Exception {
        data.setBooleanData("float01", true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The default look is compared with the centre pixel of the floatball drawable, not with a
        // fixed colour value.
        int blue = pixel(BitmapFactory.decodeResource(app.getResources(), R.drawable.floatball));
        assertEquals(blue, ball());

        // Picture: the storage check fails, so the prompt comes first, then the picker.
        ActivityController<Set_Main> set = openSettings();
        // As this test uses the spinner, position 0 is the default look, 1 is a colour and 2 is a
        // picture.
        select(set.get(), 2);
        assertEquals("是否打开读写照片权限", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        confirm();
        pickPicture(set, 0xFF00AA00);
        // The picked image is kept as floballimg.png in the files directory, and floatball_ stores
        // its path.
        assertEquals(new File(app.getFilesDir(), "floballimg.png").getPath(), data.getStringData("floatball_"));
        assertTrue(set.get().findViewById(R.id.setmain_tclor).getBackground() instanceof BitmapDrawable);

        // Colour, on the same screen after it came back from the picker.
        select(set.get(), 1);
        // Takes the seventh swatch, at index 6, of the colour dialog that choosing position 1
        // opened.
        View swatch = swatch(6);
        swatch.performClick();
        idle();
        int colour = ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
        // A colour is stored in the same floatball_ key as a picture path, as the decimal string
        // of its ARGB int.
        assertEquals("" + colour, data.getStringData("floatball_"));
        back(set);
        assertEquals(colour, ball());

        // Reopening shows the colour without a picker; a picture with the check passing needs no prompt.
        set = openSettings();
        assertEquals(1, spinner(set.get()).getSelectedItemPosition());
        assertEquals(colour, ((ColorDrawable) set.get().findViewById(R.id.setmain_tclor).getBackground()).getColor());
        // Once a colour is saved, reopening must not open a new dialog, so the last dialog shown
        // is still the closed one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With storage access granted, choosing a picture goes straight to the picker and skips
        // the prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        select(set.get(), 2);
        pickPicture(set, 0xFFAA00AA);
        back(set);
        // The test image is a solid 40x40 fill, so the ball's centre pixel equals that fill
        // colour.
        assertEquals(0xFFAA00AA, ball());

        set = openSettings();
        assertEquals(2, spinner(set.get()).getSelectedItemPosition());
        // Reopening with a picture saved must not start the picker again.
        assertNull(shadowOf(app).getNextStartedActivity());
        select(set.get(), 0);
        assertFalse(data.getBooleanData("floatball"));
        back(set);
        assertEquals(blue, ball());
    }

    @Test
    public void wallpaperGuardAsksThenOpensTheChooserAndShowsWhetherItRuns() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<Set_Main> set = openSettings();
        Switch guard = set.get().findViewById(R.id.setmain_walling);
        assertFalse(guard.isChecked());
        guard.performClick();
        assertEquals("是否开启壁纸守护？", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // Declining the prompt leaves the switch unchecked.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(guard.isChecked());

        guard.performClick();
        confirm();
        ShadowActivity.PermissionsRequest request = shadowOf(set.get()).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // Answers the request as granted; 0 is PackageManager.PERMISSION_GRANTED for each of the
        // two permissions.
        set.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(app, LiveWallpaperService.class), service);

        // The user sets it in the chooser: the system reads the service from the manifest.
        set.pause();
        // Reads the service entry from the merged manifest, which must declare the BIND_WALLPAPER
        // permission for the system to accept it as a wallpaper.
        ResolveInfo info = app.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
                .setComponent(service), PackageManager.GET_META_DATA).get(0);
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.serviceInfo.permission);
        // From here on the SystemWallpaper shadow returns this info from getWallpaperInfo().
        SystemWallpaper.live = new WallpaperInfo(app, info);
        set.resume();
        assertTrue(guard.isChecked());

        guard.performClick();
        // Turning the guard off clears the wallpaper; the shadow's clear() sets live to null.
        assertNull(WallpaperManager.getInstance(app).getWallpaperInfo());
        set.pause().resume();
        assertFalse(guard.isChecked());
    }

    @Test
    public void dragCloseAndVibrateSwitchesAreStoredAndObeyed() {
        data.setBooleanData("float01", true);
        // Sets a stored "vip" value before the activity starts.
        data.setIntegerData("vip", 10);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ActivityController<Set_Main> set = openSettings();
        Switch close = set.get().findViewById(R.id.setmain_sw01);
        Switch vibrate = set.get().findViewById(R.id.setmain_sw02);
        // The close switch shows the inverse of close_switch: it is checked while close_switch is
        // false.
        assertTrue(close.isChecked());
        assertFalse(vibrate.isChecked());
        close.performClick();
        vibrate.performClick();
        assertTrue(data.getBooleanData("close_switch"));
        assertTrue(data.getBooleanData("float_voice"));
        back(set);
        drag();
        // With close_switch true, dragging the ball adds no close target overlay.
        assertNull(overlay(R.id.close_img));

        set = openSettings();
        close = set.get().findViewById(R.id.setmain_sw01);
        assertFalse(close.isChecked());
        close.performClick();
        assertFalse(data.getBooleanData("close_switch"));
        back(set);
        drag();
        assertNotNull(overlay(R.id.close_img));

        // The quick timer's end vibrates and keeps the countdown on screen.
        RecyclerView grid = main.get().findViewById(R.id.main_custom);
        AppTestSupport.texts(grid, R.id.main_dialog01_name);
        // Row 1 of the main grid opens the quick timer.
        row(grid, 1).performClick();
        idle();
        ((NumberPicker) overlay(R.id.numberPickerSeconds)).setValue(1);
        overlay(R.id.cehsi1_ok).performClick();
        // Runs the looper 4 seconds ahead, past the 1-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        // The end of the timer vibrates for 800 ms, because float_voice was switched on above.
        assertEquals(800, vibrator.getMilliseconds());
        assertNotNull(overlay(R.id.cpb_countdown));
    }

    /**
     * Drags the ball 390 px down, from (10,10) to (10,400), 10 ms after the touch-down, then idles
     * so that posted work runs.
     */
    private void drag() {
        View ball = overlay(0);
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        idle();
    }

    /**
     * Requires that Set_Main has just started the picker. The first queued intent builds
     * PicPickActivity, which starts its own image intent. That second intent gets a file Uri as
     * its result, and then settings resumes with the picked picture.
     */
    private void pickPicture(ActivityController<Set_Main> set, int colour) throws Exception {
        set.pause();
        PicPickActivity pick = Robolectric.buildActivity(PicPickActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(pick).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(colour))));
        set.resume();
        idle();
    }

    private static View swatch(int index) {
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        // The colour dialog's custom view holds one container, and the container's children are
        // the swatches.
        return ((ViewGroup) ((ViewGroup) colours.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(index);
    }

    /**
     * Opens the drawer without animation, so row 5 of set_items, the entry that starts Set_Main,
     * exists at once.
     */
    private ActivityController<Set_Main> openSettings() {
        ((DrawerLayout) main.get().findViewById(R.id.main_drawer_layout)).openDrawer(Gravity.START, false);
        RecyclerView items = main.get().findViewById(R.id.set_items);
        AppTestSupport.texts(items, R.id.Set_t1);
        row(items, 5).performClick();
        idle();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // Pauses and stops main as Android would when leaving it, so that back() can restart it.
        main.pause().stop();
        ActivityController<Set_Main> set = Robolectric.buildActivity(Set_Main.class, next).setup();
        idle();
        return set;
    }

    /**
     * Runs main's restart, start and resume, as after a back press; the ball checks after back()
     * depend on this refresh.
     */
    private void back(ActivityController<Set_Main> set) {
        set.pause().stop().destroy();
        main.restart().start().resume();
        idle();
    }

    private static Spinner spinner(Activity set) {
        // The spinner is taken as the first child of the setmain_t view.
        return (Spinner) ((ViewGroup) set.findViewById(R.id.setmain_t)).getChildAt(0);
    }

    private static void select(Activity set, int position) {
        // Idling after the selection lets the listener and any dialog or started activity it
        // causes take effect.
        spinner(set).setSelection(position);
        idle();
    }

    private File picture(int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        // Each call overwrites the same photo.png in the cache directory.
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The centre pixel of the floating ball as drawn. */
    private int ball() {
        // Throws ClassCastException unless the ball's ImageView holds a RoundedBitmapDrawable, so
        // the drawable type is checked as well.
        return pixel(((RoundedBitmapDrawable) ((ImageView) overlay(0)).getDrawable()).getBitmap());
    }

    /** The view of that id in an overlay window (0: the ball). */
    private View overlay(int id) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Searches each window added to the window manager. An id of 0 matches the first window
        // whose root is an ImageView. Any other id matches the first window containing that id.
        // Returns null when nothing matches, which the assertNull checks use.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (id == 0 ? v instanceof ImageView : v.findViewById(id) != null) {
                return id == 0 ? v : v.findViewById(id);
            }
        }
        return null;
    }

    private static int pixel(Bitmap b) {
        // Integer division picks the centre; for a 40x40 image this is (20,20).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
