/*
 * Runs recognition features against the server on the quick_hoverball.host port. These are
 * screen-text copy and address copy from the ball menu, object recognition from gallery and
 * camera, and token and key recovery. The work finishes off the main thread, so tap(), gallery()
 * and navigate() trigger an action and then poll through await() until a new toast or started
 * activity appears. setUp resets static state held by app and library classes, points bd_host at
 * the server and calls rotateKeys before each test. storeKeys copies the server's keys and derived
 * tokens into the app.
 */
package com.selvobex.quick_hoverball;

import static com.selvobex.quick_hoverball.AppTestSupport.confirm;
import static com.selvobex.quick_hoverball.AppTestSupport.idle;
import static com.selvobex.quick_hoverball.AppTestSupport.lastToast;
import static com.selvobex.quick_hoverball.AppTestSupport.launch;
import static com.selvobex.quick_hoverball.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.selvobex.quick_hoverball.Enity.Custom_Enums.Main_Enity;
import com.selvobex.quick_hoverball.Handle.BdUtils;
import com.selvobex.quick_hoverball.Handle.Listener_Event02;
import com.selvobex.quick_hoverball.Page.Note;
import com.selvobex.quick_hoverball.Page.OCR_Result;
import com.selvobex.quick_hoverball.Page.OnePic;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;
import com.youyi.imgsdklibrary.PhotoSDK.PicPickActivity;
import com.youyi.yychosesdk.SDK.CaptureActivity;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Native graphics give the text drawn by bitmap() real pixels; the qualifiers fix a 360×640 dp
 * xhdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecognitionTest {

    /**
     * One server is shared by all tests of the class, on the port of the URI in
     * quick_hoverball.host.
     */
    private static final StubServer server = StubServer.start(URI.create(System.getProperty("quick_hoverball.host")).getPort());
    /**
     * Preference names of the two key pairs; storeKeys writes them, and the refetch check compares
     * them with server.keys().
     */
    private static final String[] KEYS = {"pic_ident_ak", "pic_ident_sk", "ocr_ident_ak", "ocr_ident_sk"};
    private QuickHoverBallApplication app;

    @Before
    public void setUp() throws Exception {
        app = (QuickHoverBallApplication) RuntimeEnvironment.getApplication();
        // statics that outlive the Application of one test
        ReflectionHelpers.setStaticField(Listener_Event02.class, "context", app);
        // Clearing the static instance makes the next getInstance call create a new one for this
        // test's application.
        ReflectionHelpers.setStaticField(YYScreenCutSDK.class, "instance", null);
        YYScreenCutSDK.getInstance();
        AppTestSupport.resetBall();
        ReflectionHelpers.setStaticField(LoadingDialog.class, "view", null);
        // is_superclip true makes a copy tap warn and start nothing, so each test starts with none
        // marked running; saving copies starts on.
        FinalData_Util.is_superclip = false;
        FinalData_Util.is_superclip_save = true;
        FinalData_Util.bd_host = System.getProperty("quick_hoverball.bd_host");
        app.setIntegerData("vip", 100);
        // After this call the keys stored by a test differ from the server's only once rotateKeys
        // is called again, which the refetch test uses.
        server.rotateKeys();
    }

    @Test
    public void superclipCopiesTheScreenTextSavesANoteAndRecoversFromAFailure() throws Exception {
        // ballReady leaves OnePic showing a picture of the text, which the copy reads.
        ballReady("明天下午三点开会");
        assertEquals("复制成功", tap(ballMenu(1)));
        assertTrue(clip().contains("明天下午三点开会"));
        // The copied text is also saved as a 极速复制 note, in getData01.
        assertEquals(clip(), app.queryByType("极速复制").get(0).getData01());

        // Binding port 0 picks a free port, and closing it leaves nothing listening, so the next
        // request fails to connect and the failure toast shows.
        try (ServerSocket closed = new ServerSocket(0)) {
            FinalData_Util.bd_host = "http://127.0.0.1:" + closed.getLocalPort();
        }
        assertEquals("姿势不对，再试一次", tap(ballMenu(1)));
        FinalData_Util.bd_host = System.getProperty("quick_hoverball.bd_host");
        // With saving off, the successful copy adds no note, and the absence of the busy toast
        // checks that the failed attempt left no run marked as going.
        FinalData_Util.is_superclip_save = false;
        assertEquals("复制成功", tap(ballMenu(1)));
        assertFalse(ShadowToast.showedToast("还在识别中，等会儿重新截图"));
        assertEquals(1, app.queryByType("极速复制").size());
        // The ball view is still attached after the copies.
        assertNotNull(((View) ReflectionHelpers.getStaticField(FloatBallManager.class, "ball")).getParent());
        FinalData_Util.is_superclip = true; // one still running: a tap warns and starts nothing
        int before = ShadowToast.shownToastCount();
        assertEquals("还在识别中，等会儿重新截图", tap(ballMenu(1)));
        // Exactly one new toast shows that the warning starts nothing else.
        assertEquals(before + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void goWhereCopiesTheAddressAndTriesGaodeThenTencentMaps() throws Exception {
        ballReady("北京市海淀区中关村大街");
        // With no map app installed, the address is copied anyway and the missing-app toast
        // appears.
        assertEquals("没有安装腾讯地图", tap(ballMenu(2)));
        assertTrue(clip().contains("北京市海淀区中关村大街"));

        // Once one package handles its scheme, the tap starts a view intent to it, with the
        // address in "to".
        installMap("com.tencent.map", "qqmap");
        Intent tencent = navigate(ballMenu(2));
        assertEquals("com.tencent.map", tencent.getPackage());
        assertTrue(tencent.getData().getQueryParameter("to").contains("北京市海淀区中关村大街"));

        // With both installed, the second package is chosen, and its "dname" parameter holds the
        // copied text.
        installMap("com.autonavi.minimap", "amapuri");
        Intent gaode = navigate(ballMenu(2));
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        assertEquals(clip(), gaode.getData().getQueryParameter("dname"));
    }

    @Test
    public void shiwuFromTheGalleryShowsCopiesSavesAndReopensTheResult() throws Exception {
        // Keys and tokens are primed, so the first recognition needs no fetch.
        storeKeys();
        MainActivity main = launch(MainActivity.class);
        String path = picture(400, 200, Color.BLUE, null);
        assertEquals("成功啦！", gallery(main, path));
        OCR_Result result = result(shadowOf(app).getNextStartedActivity());
        // The expected text gives the count, then each keyword with its type, one per line, each
        // ending in ";".
        String text = "结果有：2个\n关键字：蓝色物体，类型：颜色-蓝色;\n关键字：横向画面，类型：画面-比例;\n";
        assertEquals(text, text(result));
        View img = result.findViewById(R.id.ocr_result_img), proof = result.findViewById(R.id.ocr_result_proof);
        // proof toggles the picture: the first click shows it and the second hides it.
        proof.performClick();
        assertEquals(View.VISIBLE, img.getVisibility());
        proof.performClick();
        assertEquals(View.GONE, img.getVisibility());
        result.findViewById(R.id.ocr_result_copy01).performClick();
        assertEquals(text, clip());
        assertEquals("复制成功", lastToast());
        ((ViewGroup) result.findViewById(R.id.ocr_result_titlebar)).getChildAt(2).performClick();
        assertTrue(result.isFinishing());

        Note note = launch(Note.class);
        RecyclerView list = note.findViewById(R.id.note_custom);
        // note_dialog01_t2 shows the saved note's body text.
        assertEquals(Arrays.asList(text), AppTestSupport.texts(list, R.id.note_dialog01_t2));
        row(list, 0).performClick();
        OCR_Result reopened = result(shadowOf(note).getNextStartedActivity());
        assertEquals(text, text(reopened));
        reopened.findViewById(R.id.ocr_result_proof).performClick();
        // A reopened result loads its picture asynchronously, hence the wait.
        await(() -> ((ImageView) reopened.findViewById(R.id.ocr_result_img)).getDrawable() != null);
        String picture = app.queryByType("识物").get(0).getData02();
        ((ViewGroup) reopened.findViewById(R.id.ocr_result_titlebar)).getChildAt(2).performClick();
        assertTrue(new File(picture).exists());
        // Saving the reopened result keeps the same picture path, and that file still exists.
        assertEquals(picture, app.queryByType("识物").get(0).getData02()); // saved again, keeps its picture
    }

    @Test
    public void shiwuByCameraWithTheOverlayAsksForPermissionsAndTakesOneResult() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        storeKeys();
        MainActivity main = launch(MainActivity.class);
        // Without CAMERA permission, the camera choice ends in the app-details settings screen.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, camera(main).getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // After granting, the next started intent feeds CaptureActivity, whose camera request is
        // answered with a 200-pixel red bitmap in the "data" extra.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera(main)).setup().get();
        int before = ShadowToast.shownToastCount();
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", bitmap(200, 200, Color.RED, null)));
        assertEquals("成功啦！", await(before));
        assertEquals("结果有：1个\n关键字：红色物体，类型：颜色-红色;\n", text(result(shadowOf(app).getNextStartedActivity())));
    }

    @Test
    public void recognitionErrorsRefreshTokensOrFetchNewKeys() throws Exception {
        storeKeys();
        MainActivity main = launch(MainActivity.class);
        // Row 3 of the main grid is the copy tile; row 5 is the recognition tile used by gallery()
        // and camera().
        View superclip = row(main.findViewById(R.id.main_custom), 3);
        // The old tokens are kept to detect when both are replaced.
        String picToken = FinalData_Util.pic_identif_token, ocrToken = FinalData_Util.ocr_identif_token;
        String path = picture(300, 300, Color.GREEN, null);
        // After expireTokens both features report an expired token. New tokens are expected to
        // arrive in the background, after which a copy succeeds.
        server.expireTokens();
        assertEquals("TOKEN过期了，请稍后再试", tap(superclip));
        assertEquals("TOKEN过期了，请稍后再试", gallery(main, path));
        await(() -> !picToken.equals(FinalData_Util.pic_identif_token) && !ocrToken.equals(FinalData_Util.ocr_identif_token));
        assertEquals("复制成功", tap(superclip));

        server.rotateKeys();
        // After rotateKeys the stored keys fail. The app is expected to answer with a retry toast,
        // store the server's keys and super_version, and derive tokens ending in "." plus that
        // version.
        String version = "." + server.superVersion();
        assertEquals("请稍后刷新重试", gallery(main, path));
        Map<String, Object> keys = server.keys();
        for (String k : KEYS) {
            assertEquals(keys.get(k), app.getStringData(k));
        }
        assertEquals(server.superVersion(), app.getIntegerData("super_version"));
        await(() -> FinalData_Util.pic_identif_token.endsWith(version) && FinalData_Util.ocr_identif_token.endsWith(version));
        assertEquals("成功啦！", gallery(main, path));
        assertEquals("复制成功", tap(superclip));

        // After exhaustQuota the next copy reports the quota toast.
        server.exhaustQuota();
        assertEquals("请求总量超限额！！！", tap(superclip));
    }

    @Test
    public void firstLaunchFetchesKeysAndTheRetrySucceeds() throws Exception {
        // Nothing is stored on first launch, so the first tap asks for a retry while keys and a
        // token are fetched.
        MainActivity main = launch(MainActivity.class);
        View superclip = row(main.findViewById(R.id.main_custom), 3);
        assertEquals("请稍后刷新重试", tap(superclip));
        await(() -> FinalData_Util.pic_identif_token != null && !FinalData_Util.pic_identif_token.isEmpty());
        assertEquals("复制成功", tap(superclip));
    }

    // ---- helpers ----

    /** Main screen with the ball on (its menu: 回首页, 极速复制, 去哪), then OnePic showing a picture of the text. */
    private void ballReady(String text) throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        storeKeys();
        // Function_Design lists the two functions the ball menu holds; onepic is the path of the
        // picture OnePic shows.
        app.setStringData("Function_Design", new Gson().toJson(Arrays.asList(Main_Enity.Main_Enity5, Main_Enity.Main_Enity9)));
        app.setStringData("onepic", picture(640, 160, Color.WHITE, text));
        MainActivity main = launch(MainActivity.class);
        // main_sw1 switches the ball on.
        main.findViewById(R.id.main_sw1).performClick();
        launch(OnePic.class);
    }

    private View ballMenu(int index) throws Exception {
        ((View) ReflectionHelpers.getStaticField(FloatBallManager.class, "ball")).performClick();
        return ((ViewGroup) ReflectionHelpers.getStaticField(FloatBallManager.class, "menu")).getChildAt(index);
    }

    /** 识物 tile → bottom chooser → gallery → storage prompt → picker answered with the picture. */
    private String gallery(MainActivity main, String path) throws Exception {
        row(main.findViewById(R.id.main_custom), 5).performClick();
        // ocr01_t2 is the gallery choice, and confirm answers the storage prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.ocr01_t2).performClick();
        confirm();
        PicPickActivity pick = Robolectric.buildActivity(PicPickActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The toast count is taken just before answering the picker, so await returns only a toast
        // caused by this pick.
        int before = ShadowToast.shownToastCount();
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        return await(before);
    }

    /** 识物 tile → overlay chooser → camera → the overlay permission prompt answered yes; returns the next started intent. */
    private Intent camera(MainActivity main) throws Exception {
        row(main.findViewById(R.id.main_custom), 5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ocr01_t1).performClick();
        idle();
        // The prompt is added as a window, so the last view is the newest; chu_center_ok answers
        // yes.
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        overlays.get(overlays.size() - 1).findViewById(R.id.chu_center_ok).performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static OCR_Result result(Intent intent) {
        return Robolectric.buildActivity(OCR_Result.class, intent).setup().get();
    }

    private static String text(OCR_Result result) {
        return ((TextView) result.findViewById(R.id.ocr_result_input)).getText().toString();
    }

    private Intent navigate(View view) throws Exception {
        view.performClick();
        // The intent is started after background work, so the loop waits for one before taking it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private String tap(View view) throws Exception {
        int before = ShadowToast.shownToastCount();
        view.performClick();
        return await(before);
    }

    /** Waits for the first toast after the given count other than superclip's "极速复制" notice. */
    private static String await(int before) throws Exception {
        // The copy shows its own 极速复制 toast first; skipping it makes the result toast the one
        // returned.
        await(() -> ShadowToast.shownToastCount() > before && !"极速复制".equals(lastToast()));
        return lastToast();
    }

    private static void await(BooleanSupplier condition) throws Exception {
        // The deadline is 60 seconds. idle() first runs pending main-thread work. Each round then
        // advances the main looper by 20 ms and sleeps 20 ms of real time so background threads
        // can post.
        long end = System.currentTimeMillis() + 60000;
        for (idle(); !condition.getAsBoolean(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast " + lastToast());
            }
            Thread.sleep(20);
        }
    }

    private void storeKeys() {
        Map<String, Object> keys = server.keys();
        for (String k : KEYS) {
            app.setStringData(k, (String) keys.get(k));
        }
        app.setIntegerData("super_version", server.superVersion());
        // Tokens are derived with BdUtils.getAuth from the same key pairs, so requests carry
        // tokens from the start.
        FinalData_Util.pic_identif_token = BdUtils.getAuth((String) keys.get("pic_ident_ak"), (String) keys.get("pic_ident_sk"));
        FinalData_Util.ocr_identif_token = BdUtils.getAuth((String) keys.get("ocr_ident_ak"), (String) keys.get("ocr_ident_sk"));
    }

    private void installMap(String pkg, String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        // AppTestSupport.install receives component pkg + "/.Route" with a view filter on the
        // scheme, so resolving such a URI finds the package.
        AppTestSupport.install(pkg + "/.Route", null, filter);
    }

    private String clip() {
        // Reads the primary clip's first item; String.valueOf turns a null text into "null"
        // instead of throwing.
        return String.valueOf(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    private static Bitmap bitmap(int w, int h, int color, String text) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        if (text != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(56);
            // Text is drawn at x 20 with a baseline of h / 2 + 20 at size 56: for 640×160 the
            // baseline is at 100.
            canvas.drawText(text, 20, h / 2f + 20, paint);
        }
        return bitmap;
    }

    private String picture(int w, int h, int color, String text) throws Exception {
        // nanoTime in the name gives each picture its own file in the cache directory.
        File file = new File(app.getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(w, h, color, text).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
