/*
 * Drives MainActivity and its floating-ball overlay under Robolectric, setting app state directly
 * in the application's key-value store before the activity is built. The stored keys are the "vip"
 * credit, the "float01" ball switch, the "Function_Design" JSON list and "close_switch". main()
 * must run after that preparation so creation reads it. Helpers then find overlay windows through
 * the shadowed window manager, tap or touch views, and read started intents, toasts and dialogs.
 * Each helper that acts idles the main looper afterward, so posted work has finished before
 * assertions.
 */
package com.selvobex.quick_hoverball;

import static com.selvobex.quick_hoverball.AppTestSupport.*;
import static com.selvobex.quick_hoverball.Enity.Custom_Enums.Main_Enity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.*;
import android.util.DisplayMetrics;
import android.view.*;
import android.widget.*;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvobex.quick_hoverball.AD.ADSDK;
import com.selvobex.quick_hoverball.AD.FirstActivity;
import com.selvobex.quick_hoverball.Enity.Custom_Enums.Main_Enity;
import com.selvobex.quick_hoverball.Page.Function_Design;
import com.selvobex.quick_hoverball.Page.Set_Main.Set_Main;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;

/** The main screen and the floating ball, each function started from the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this window manager lists every added view; overlay() scans it for the ball,
     * its menu and the close overlay.
     */
    private final WindowManager wm = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
    private ActivityController<MainActivity> ctl;

    @Before
    public void forgetEarlierTests() throws Exception {
        AppTestSupport.resetBall();
        // The ADSDK fields are statics that outlive a test in the same JVM, so they go back to
        // non-GDT mode and the build flavor before each test.
        ADSDK.mIsGDT = false;
        ADSDK.nowCheckVersion = BuildConfig.FLAVOR;
        // Every test starts with a credit of 10; the credit test lowers it to 0 itself, and the
        // long-press test checks it stays at 10.
        store().setIntegerData("vip", 10);
    }

    @After
    public void unregister() {
        // Only tests that built the activity set ctl; unregistering keeps the process-wide default
        // EventBus from holding a finished test's activity.
        if (ctl != null && EventBus.getDefault().isRegistered(ctl.get())) {
            EventBus.getDefault().unregister(ctl.get());
        }
    }

    private static QuickHoverBallApplication store() {
        return QuickHoverBallApplication.getInstance();
    }

    private static void functions(Main_Enity... list) {
        // Gson writes the enums as a JSON array of their names, the same string that the
        // long-press test compares after a deletion.
        store().setStringData("Function_Design", new Gson().toJson(Arrays.asList(list)));
    }

    private static void showBall() {
        // Both the overlay permission and the stored switch are set before main(), so the activity
        // shows the ball at startup without the switch dialog.
        ShadowSettings.setCanDrawOverlays(true);
        store().setBooleanData("float01", true);
    }

    private MainActivity main() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return ctl.get();
    }

    private void resume() {
        ctl.pause().resume();
        idle();
    }

    private List<String> grid() {
        return texts(ctl.get().findViewById(R.id.main_custom), R.id.main_dialog01_name);
    }

    private View gridTile(int position) {
        RecyclerView grid = ctl.get().findViewById(R.id.main_custom);
        // Called only for its side effect of laying the rows out, so row() can reach the tile at
        // position; the labels are discarded.
        grid();
        return row(grid, position);
    }

    /** The overlay windows: the ball (an ImageView), its menu, the close overlay. */
    private View overlay(Class<?> type, boolean close) {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Only application-overlay windows count, and close separates the window holding
            // close_img from the others. An ImageView never matches ViewGroup, so the ball and
            // menu lookups stay apart. The first match wins, and null means no such window, which
            // tests use to check removal.
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    && type.isInstance(v) && (v.findViewById(R.id.close_img) != null) == close) {
                return v;
            }
        }
        return null;
    }

    private ImageView ball() {
        return (ImageView) overlay(ImageView.class, false);
    }

    private ViewGroup menu() {
        return (ViewGroup) overlay(ViewGroup.class, false);
    }

    private void tapMenu(int index) {
        // Opening the menu needs a tap on the ball first; child 0 is the home item, as the home
        // test shows.
        tap(ball());
        tap(menu().getChildAt(index));
    }

    private static void tap(View v) {
        v.performClick();
        idle();
    }

    /** A long press by touch: down, held past the long-press timeout, up. */
    private static void press(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 1, 1);
        // One second is longer than the platform's default long-press timeout, so the pending
        // long-press fires while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(v, MotionEvent.ACTION_UP, 1, 1);
    }

    private static void touch(View v, int action, int x, int y) {
        // The event is dispatched straight to the view with no offset, so getX and getRawX both
        // return x. Handlers reading screen coordinates therefore see the values passed here.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    /** Places the close overlay where a real screen puts a bottom-gravity window (Robolectric leaves it at 0,0). */
    private void placeCloseOverlay(View close) {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        Rect frame = new Rect();
        // BOTTOM with no horizontal gravity centres horizontally. For example, a 100x50 overlay on
        // a 320x470 display gets a frame with left 110 and top 420.
        Gravity.apply(Gravity.BOTTOM, close.getWidth(), close.getHeight(), new Rect(0, 0, dm.widthPixels, dm.heightPixels), frame);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom((WindowManager.LayoutParams) close.getLayoutParams()); // a copy: the app shares its params
        // TOP|START with x and y set to the frame corner pins the window there, so
        // getLocationOnScreen on its icon reports that bottom-centre spot.
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = frame.left;
        lp.y = frame.top;
        wm.updateViewLayout(close, lp);
        idle();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void ballSwitchAsksForThePermissionAndResumeReconciles() {
        MainActivity main = main();
        CompoundButton sw = main.findViewById(R.id.main_sw1);
        tap(sw);
        // Declining the explanation dialog leaves both the switch and the stored flag off.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(sw.isChecked() || store().getBooleanData("float01"));

        tap(sw);
        confirm();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        // The flag is stored before the permission is known; only the resume below brings it back
        // in line with the real permission.
        assertTrue(store().getBooleanData("float01"));
        resume(); // back without granting it
        assertEquals("悬浮球权限没开！", lastToast());
        assertFalse(sw.isChecked() || store().getBooleanData("float01"));

        tap(sw);
        confirm();
        // The grant happens while the app is away, so only onResume can notice it and show the
        // ball.
        ShadowSettings.setCanDrawOverlays(true);
        resume(); // back after granting it
        assertTrue(sw.isChecked() && store().getBooleanData("float01"));
        assertNotNull(ball());

        tap(sw);
        assertNull(ball());
        assertFalse(store().getBooleanData("float01"));
        tap(sw);
        assertNotNull(ball());
        assertTrue(store().getBooleanData("float01"));
    }

    @Test
    public void ballMenuHoldsHomeAndFiveFunctionsThatRunLikeTheGrid() {
        showBall();
        // Six functions are stored, yet the menu below holds six children: the home item plus five
        // functions.
        functions(Main_Enity10, Main_Enity1, Main_Enity2, Main_Enity3, Main_Enity5, Main_Enity6);
        main();
        assertNotNull(ball().getDrawable());
        tap(ball());
        assertEquals(6, menu().getChildCount());
        // Child 1 is the first function, the same one grid tile 0 runs; picking it closes the
        // menu.
        tap(menu().getChildAt(1));
        assertNull(menu());
        Intent fromMenu = nextStarted();
        tap(gridTile(0));
        // filterEquals ignores extras but compares action, data, type, component, package and
        // categories, so both paths must build the same intent.
        assertTrue(fromMenu.filterEquals(nextStarted()));
        assertTrue(fromMenu.hasCategory(Intent.CATEGORY_APP_CALCULATOR));
    }

    @Test
    public void draggingTheBallOntoTheCloseIconClosesIt() {
        showBall();
        MainActivity main = main();
        ImageView ball = ball();
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) ball.getLayoutParams();
        int x = at.x, y = at.y;

        // With this switch on, a 60-pixel drag shows no close overlay; it is turned off again
        // after the drop for the rest of the test.
        store().setBooleanData("close_switch", true);
        touch(ball, MotionEvent.ACTION_DOWN, x, y);
        touch(ball, MotionEvent.ACTION_MOVE, x, y + 60);
        assertNull(overlay(ViewGroup.class, true));
        touch(ball, MotionEvent.ACTION_UP, x, y + 60);
        store().setBooleanData("close_switch", false);

        // Dragged and dropped elsewhere: the close overlay comes and goes, the ball stays.
        touch(ball, MotionEvent.ACTION_DOWN, x, y);
        touch(ball, MotionEvent.ACTION_MOVE, x, y - 60);
        View close = overlay(ViewGroup.class, true);
        assertNotNull(close);
        // The drop at y - 70 lands away from the newly placed icon, so releasing removes the close
        // overlay and keeps the ball.
        placeCloseOverlay(close);
        touch(ball, MotionEvent.ACTION_MOVE, x, y - 70);
        touch(ball, MotionEvent.ACTION_UP, x, y - 70);
        assertNull(overlay(ViewGroup.class, true));
        assertNotNull(ball());

        // Switched off while the close overlay shows, then on: the next drag builds a new one.
        touch(ball, MotionEvent.ACTION_DOWN, x, y);
        touch(ball, MotionEvent.ACTION_MOVE, x, y + 60);
        // Switching off mid-drag removes the close overlay along with the ball. The ball is
        // fetched again afterward rather than reusing the old reference.
        tap(main.findViewById(R.id.main_sw1));
        assertNull(overlay(ViewGroup.class, true));
        tap(main.findViewById(R.id.main_sw1));
        ball = ball();
        touch(ball, MotionEvent.ACTION_DOWN, x, y);
        touch(ball, MotionEvent.ACTION_MOVE, x, y + 60);
        assertNotNull(overlay(ViewGroup.class, true));
        touch(ball, MotionEvent.ACTION_UP, x, y + 60);

        // Dragged onto the icon.
        int[] icon = new int[2];
        touch(ball, MotionEvent.ACTION_DOWN, x, y);
        touch(ball, MotionEvent.ACTION_MOVE, x, y + 60);
        close = overlay(ViewGroup.class, true);
        placeCloseOverlay(close);
        // After placement, the icon's top-left corner on screen becomes the target of the move.
        // With raw coordinates equal to x and y, a MOVE alone, with no UP, closes the ball, clears
        // the flag and unchecks the switch.
        close.findViewById(R.id.close_img).getLocationOnScreen(icon);
        touch(ball, MotionEvent.ACTION_MOVE, icon[0], icon[1]);
        assertNull(ball());
        assertNull(overlay(ViewGroup.class, true));
        assertFalse(store().getBooleanData("float01"));
        assertFalse(((CompoundButton) main.findViewById(R.id.main_sw1)).isChecked());
    }

    @Test
    public void longPressDeletesATileAndRebuildsTheBallMenu() {
        showBall();
        functions(Main_Enity10, Main_Enity1, Main_Enity2, Main_Enity3);
        main();
        // With four functions at positions 0 to 3, position 4 is the add tile; a long press only
        // toasts and opens no dialog.
        gridTile(4).performLongClick();
        assertEquals("这个是添加！", lastToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Tile 1 holds Main_Enity1; the press opens a confirmation without running the function or
        // taking credit.
        press(gridTile(1));
        assertNull(nextStarted()); // the tile's function does not run on release
        assertEquals(10, store().getIntegerData("vip"));
        confirm();
        // The deleted function is gone, and the add tile's empty label stays last.
        assertEquals(Arrays.asList("系统计算器", "快速计时", "记笔记", ""), grid());
        assertEquals(new Gson().toJson(Arrays.asList(Main_Enity10, Main_Enity2, Main_Enity3)),
                store().getStringData("Function_Design"));
        tap(ball());
        // The rebuilt menu holds the home item plus the three remaining functions.
        assertEquals(4, menu().getChildCount());
    }

    @Test
    public void addTileOpensFunctionDesignWhoseSavedListTheGridShows() {
        functions(Main_Enity1, Main_Enity3);
        MainActivity main = main();
        // With two stored functions, position 2 is the add tile.
        tap(gridTile(2));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Function_Design.class.getName(), next.getComponent().getClassName());
        Function_Design design = Robolectric.buildActivity(Function_Design.class, next).setup().get();
        RecyclerView list = design.findViewById(R.id.function_custom);
        texts(list, R.id.Function_t1);
        tap(row(list, 2).findViewById(R.id.Function_check1)); // 记笔记 off
        tap(row(list, 8).findViewById(R.id.Function_check1)); // 去哪 on

        tap(design.findViewById(R.id.function_search));
        EditText query = (EditText) ((ViewGroup) design.findViewById(R.id.function_search_view)).getChildAt(0);
        query.setText("扫一扫");
        idle();
        // The query filters the list down to the rows whose titles contain it.
        assertEquals(Arrays.asList("支付宝扫一扫", "微信扫一扫"), texts(list, R.id.Function_t1));
        Spanned title = (Spanned) ((TextView) row(list, 1).findViewById(R.id.Function_t1)).getText();
        ForegroundColorSpan red = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        // The matched substring carries an opaque red ARGB colour span, and the next line checks
        // it covers exactly the query.
        assertEquals(0xFFFF0000, red.getForegroundColor());
        assertEquals("扫一扫", title.subSequence(title.getSpanStart(red), title.getSpanEnd(red)).toString());
        tap(row(list, 1).findViewById(R.id.Function_check1));

        tap(((ViewGroup) design.findViewById(R.id.function_title_bar)).getChildAt(2)); // 保存
        assertTrue(design.isFinishing());
        // Resuming makes the grid re-read the saved list.
        resume();
        // The unchecked function is gone, the two newly checked ones follow the kept one, and the
        // add tile ends the list.
        assertEquals(Arrays.asList("间断复制", "去哪", "微信扫一扫", ""), grid());
    }

    @Test
    public void eachUseTakesCreditAndTheAdRefillsIt() {
        functions(Main_Enity10);
        MainActivity main = main();
        store().setIntegerData("vip", 0);
        // At zero credit the function still runs, with a thank-you toast, and the credit is
        // refilled.
        tap(gridTile(0));
        int vip = store().getIntegerData("vip");
        // The refill is checked as the range 1 to 4 rather than an exact value.
        assertTrue("vip " + vip, vip >= 1 && vip <= 4);
        assertEquals("感谢支持！", lastToast());
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_APP_CALCULATOR));

        ShadowToast.reset();
        tap(gridTile(0));
        // A use with credit costs one and shows no toast.
        assertEquals(vip - 1, store().getIntegerData("vip"));
        assertNull(lastToast());

        View reward = main.findViewById(R.id.reward);
        tap(reward);
        // The reward adds five to the lowered credit. For example, a refill of 3 drops to 2 after
        // the second use, then becomes 7, which is 3 + 4.
        assertEquals(vip + 4, store().getIntegerData("vip"));
        ADSDK.mIsGDT = true;
        resume();
        // The reward button hides in GDT mode, then under that version string; with neither
        // condition it shows again.
        assertEquals(View.GONE, reward.getVisibility());
        ADSDK.mIsGDT = false;
        ADSDK.nowCheckVersion = "HW01";
        resume();
        assertEquals(View.GONE, reward.getVisibility());
        ADSDK.nowCheckVersion = "";
        resume();
        assertEquals(View.VISIBLE, reward.getVisibility());
    }

    @Test
    public void tipsLineHidesForGoodOnKnowIt() {
        TextView tips = main().findViewById(R.id.main_tips02);
        assertEquals(View.VISIBLE, tips.getVisibility());
        Spanned text = (Spanned) tips.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tips);
        assertEquals(View.GONE, tips.getVisibility());
        // A freshly built second activity also hides the line, so the choice outlives the
        // activity.
        assertEquals(View.GONE, main().findViewById(R.id.main_tips02).getVisibility());
    }

    @Test
    public void drawerItemsAndExit() throws Exception {
        // The page URLs fetched later are served by this stub on the port from the host property.
        stubserver.StubServer.start(URI.create(System.getProperty("quick_hoverball.host")).getPort());
        MainActivity main = main();
        RecyclerView items = main.findViewById(R.id.set_items);
        DrawerLayout drawer = main.findViewById(R.id.main_drawer_layout);
        tap(((ViewGroup) main.findViewById(R.id.main_titlebar)).getChildAt(0)); // the title bar's back
        // Idling past the animation and calling computeScroll lets the drawer finish opening
        // before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(Gravity.START));
        texts(items, R.id.Set_t1); // lays the rows out (their order is LaunchTest's)

        tap(row(items, 0));
        // Confirming empty feedback only toasts and starts nothing.
        confirm();
        assertEquals("反馈内容不能为空！", lastToast());
        assertNull(nextStarted());
        tap(row(items, 0));
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0)).setText("闪退了");
        confirm();
        // The started intent is a chooser, and the send intent travels in its EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "text/plain", "问题反馈", "闪退了"), Arrays.asList(send.getAction(),
                send.getType(), send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT)));
        tap(row(items, 1));
        // With no activity handling market links the rate item only toasts; once one is installed
        // it starts a market details intent for this package.
        assertEquals("没有可以打开应用商店的应用！", lastToast());
        assertNull(nextStarted());
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        install("com.example.store/.Details", "应用商店", market);
        tap(row(items, 1));
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, nextStarted().getDataString());
        // Each row holds the chooser title, the path on the host and a word the served page must
        // contain.
        String[][] pages = {{"《服务协议》", "/server.html", "服务协议"}, {"《隐私政策》", "/private.html", "隐私政策"}};
        for (int i = 0; i < 2; i++) {
            tap(row(items, 2 + i));
            Intent chooser = nextStarted();
            assertEquals(pages[i][0], chooser.getStringExtra(Intent.EXTRA_TITLE));
            String url = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
            // The link is the ADSDK host, then the app flag, then the page path, and the stub
            // server must answer it.
            assertEquals(ADSDK.HOST + "/" + ADSDK.appFlag + pages[i][1], url);
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(pages[i][2]));
            }
        }
        tap(row(items, 4));
        assertEquals("使用说明", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        tap(row(items, 5));
        Intent settings = nextStarted();
        assertEquals(Set_Main.class.getName(), settings.getComponent().getClassName());
        // no live wallpaper is set (SystemWallpaper)
        Robolectric.buildActivity(Set_Main.class, settings).setup();

        Activity other = Robolectric.buildActivity(Function_Design.class).setup().get();
        // The exit button finishes other live activities too, not just MainActivity.
        tap(main.findViewById(R.id.set_b1));
        assertTrue(main.isFinishing() && other.isFinishing());
    }

    @Test
    public void homeItemLeavesForTheLauncherOnlyFromOutside() {
        showBall();
        MainActivity main = main();
        // While the app is in the foreground, the home item only toasts.
        tapMenu(0);
        assertEquals("已经在应用内了", lastToast());
        assertFalse(main.isFinishing());

        ctl.pause();
        // After a pause, the home item finishes MainActivity and starts FirstActivity.
        tapMenu(0);
        assertTrue(main.isFinishing());
        Intent next = nextStarted();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
    }
}
