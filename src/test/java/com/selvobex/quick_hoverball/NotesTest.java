/*
 * Drives the note features end to end under Robolectric. The ball menu and main grid open note
 * editing. Edit saves a Note_Enity with title, HTML body, group, timestamp and background picture
 * bytes. Note lists, filters, searches, jumps to and deletes the saved notes. Tests seed notes
 * through note(), launch an activity, click views found by id or child index, then read results
 * back from the store or from list rows. Pictures are real PNG files from picture(): pick() feeds
 * them to Edit, and assertColour checks them by one pixel.
 */
package com.selvobex.quick_hoverball;

import static com.selvobex.quick_hoverball.AppTestSupport.confirm;
import static com.selvobex.quick_hoverball.AppTestSupport.idle;
import static com.selvobex.quick_hoverball.AppTestSupport.lastToast;
import static com.selvobex.quick_hoverball.AppTestSupport.launch;
import static com.selvobex.quick_hoverball.AppTestSupport.row;
import static com.selvobex.quick_hoverball.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huxq17.floatball.libarary.richtext.RichEditText;
import com.selvobex.quick_hoverball.Enity.Note_Enity;
import com.selvobex.quick_hoverball.Page.Edit;
import com.selvobex.quick_hoverball.Page.Note;
import com.selvobex.quick_hoverball.Page.OCR_Result;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Native graphics mode gives bitmaps real pixels, which picture(), the 1 MB size check and
 * assertColour's pixel reads depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotesTest {

    private QuickHoverBallApplication app;

    @Before
    public void reset() {
        app = QuickHoverBallApplication.getInstance();
        // FinalData_Util fields are static and outlive a test, so a note flag or selected ids left
        // by an earlier test would change what clicks do here.
        FinalData_Util.is_Note = false;
        FinalData_Util.idlist.clear();
    }

    @Test
    public void noteFunctionFromBallMenuOpensEditAndGridTileThenSaysSo() {
        // Overlay permission plus the stored "float01" switch make MainActivity show the ball as a
        // window on launch.
        ShadowSettings.setCanDrawOverlays(true);
        app.setBooleanData("float01", true);
        MainActivity main = launch(MainActivity.class);
        // The ball and its menu live in window-manager windows, not in the activity, so window()
        // finds them by exact view class.
        window(ImageView.class).performClick(); // the ball
        ((ViewGroup) window(LinearLayout.class)).getChildAt(3).performClick(); // 记笔记 in its menu
        idle();
        assertEquals(Edit.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        RecyclerView grid = main.findViewById(R.id.main_custom);
        // Once note mode is on, the grid's 记笔记 tile is expected to toast and start nothing.
        row(grid, texts(grid, R.id.main_dialog01_name).indexOf("记笔记")).performClick();
        idle();
        assertEquals("笔记已开启！", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newNoteKeepsFormatsPictureGroupAndColour() throws Exception {
        // An empty intent opens Edit on a new note.
        ActivityController<Edit> c = edit(new Intent());
        Edit e = c.get();
        RichEditText rich = e.findViewById(R.id.rich_text);
        ((EditText) e.findViewById(R.id.note_title)).setText("购物");
        rich.append("buy milk");
        int[] tools = {R.id.edit_img1, R.id.edit_img2, R.id.edit_img3, R.id.edit_img4, R.id.edit_img5, R.id.edit_img6};
        // The selection is reset to all of "buy milk" (0 to 8) before each click, so every tool
        // button's format lands on the same eight characters; button k maps to format k + 1.
        for (int k = 0; k < 6; k++) {
            rich.setSelection(0, 8);
            click(e, tools[k]);
            assertTrue(rich.contains(k + 1));
        }
        // A second click on edit_img1 toggles format 1 off again, which is why the saved HTML
        // holds no <b> tag.
        click(e, R.id.edit_img1);
        assertFalse(rich.contains(1));
        // clear strips formats 2 to 6. undo brings them back without format 1, and redo clears
        // them again. The last undo leaves them applied for the save.
        click(e, R.id.clear);
        rich.setSelection(0, 8);
        assertFalse(rich.contains(2) || rich.contains(3) || rich.contains(4) || rich.contains(5) || rich.contains(6));
        click(e, R.id.undo);
        rich.setSelection(0, 8);
        assertTrue(rich.contains(2) && rich.contains(6) && !rich.contains(1));
        click(e, R.id.redo);
        rich.setSelection(0, 8);
        assertFalse(rich.contains(2));
        click(e, R.id.undo);

        // edit_img7 inserts a picture: after the permission prompt, the picked 40-pixel blue PNG
        // becomes one ImageSpan, later saved as an <img src="file:..."> tag.
        click(e, R.id.edit_img7);
        confirm(); // the storage permission prompt
        pick(c, picture(Color.BLUE, 40));
        assertEquals(1, rich.getText().getSpans(0, rich.length(), ImageSpan.class).length);
        // Swatch 0 sets a plain colour and closes the dialog; the saved style is later sampled
        // against 0xFFFFF8E1.
        click(e, R.id.edit_bac);
        swatch(0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(e, R.id.move);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(3, popup.getMenu().size()); // the groups without "全部"
        // Menu item id 1 is the group 截图分享, which the move button then shows as its label.
        popup.getMenu().performIdentifierAction(1, 0);
        assertEquals("截图分享", text(e, R.id.move));

        // edit_ok saves and finishes Edit; the store was empty, so the new note is element 0 of
        // queryAll.
        click(e, R.id.edit_ok);
        assertTrue(e.isFinishing());
        Note_Enity n = app.queryAll(Note_Enity.class).get(0);
        assertEquals("购物", n.getTitle());
        assertEquals("截图分享", n.getType());
        // getData01 holds the plain text and getData the HTML.
        assertTrue(n.getData01().startsWith("buy milk"));
        for (String tag : new String[]{"<i>", "<u>", "line-through", "<li", "<blockquote>", "<img src=\"file:"}) {
            assertTrue(n.getData(), n.getData().contains(tag));
        }
        assertFalse(n.getData().contains("<b>"));
        // 19 characters fits a year-month-day hours:minutes:seconds stamp like the one set on the
        // note in the next test.
        assertEquals(19, n.getTime().length());
        // getStyle returns encoded picture bytes, which assertColour decodes before sampling.
        assertColour(0xFFFFF8E1, n.getStyle());
    }

    @Test
    public void newNoteBackgroundPictureUnder1MBShowsAndBackKeySavesItUntitled() throws Exception {
        // Storage permission is granted ahead, so the picture swatch goes straight to the picker
        // with no prompt to confirm.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<Edit> c = edit(new Intent());
        Edit e = c.get();
        View lin = e.findViewById(R.id.edit_lin1);
        click(e, R.id.edit_bac);
        swatch(6).performClick();
        // Colour 0 makes a 700-pixel square of noise that barely compresses, so the PNG stays
        // above 1 MB; Edit rejects it and leaves the background empty.
        pick(c, picture(0, 700));
        assertEquals("图片大于1M了！", lastToast());
        assertNull(lin.getBackground());

        click(e, R.id.edit_bac);
        swatch(6).performClick();
        pick(c, picture(Color.RED, 40));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The accepted picture becomes the background of both edit_lin1 and edit_relative01.
        assertColour(Color.RED, lin.getBackground());
        assertColour(Color.RED, e.findViewById(R.id.edit_relative01).getBackground());
        // Back on an unsaved note asks to save. The title was never typed, so confirming saves the
        // default 未命名.
        e.onBackPressed();
        confirm(); // save
        Note_Enity n = app.queryAll(Note_Enity.class).get(0);
        assertEquals("未命名", n.getTitle());
        assertColour(Color.RED, n.getStyle());
    }

    @Test
    public void tappedNoteOpensOcrResultOrEditThatRestoresUpdatesLeavesAndDeletes() throws Exception {
        // A note in group 识物 is expected to open OCR_Result; the other group opens Edit.
        Note_Enity shiwu = note("识物结果", "识物");
        Note_Enity week = note("周报", "极速复制");
        // The body is a quote holding a bold word, then a paragraph ending in a 4-pixel red
        // picture; the background bytes come from a PNG file.
        week.setData("<blockquote><p dir=\"ltr\"><b>done</b> work</p>\n</blockquote>\n<p dir=\"ltr\">next<img src=\"" + Uri.fromFile(picture(Color.RED, 4)) + "\"></p>\n");
        week.setTime("2024-05-01 13:45:09");
        week.setStyle(Files.readAllBytes(picture(0xFFE3F2FD, 4).toPath()));
        app.insertData(week);
        Note list = launch(Note.class);
        RecyclerView rows = list.findViewById(R.id.note_custom);
        assertEquals(Arrays.asList("识物结果", "周报"), titles(rows));
        row(rows, 0).performClick();
        Intent ocr = shadowOf(list).getNextStartedActivity();
        // Class name and note_id extra are joined into one string, so one assertion checks both
        // the target and the id.
        assertEquals(OCR_Result.class.getName() + shiwu.getId(), ocr.getComponent().getClassName() + ocr.getLongExtra("note_id", 0));
        row(rows, 1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Edit.class.getName(), open.getComponent().getClassName());

        // The intent Note produced is replayed into Edit to restore the second note.
        Edit e = edit(open).get();
        RichEditText rich = e.findViewById(R.id.rich_text);
        assertEquals("done work\nnext\uFFFC", rich.getText().toString());
        rich.setSelection(0, 4);
        // The first four characters, "done", carry format 1 (bold) and format 6 (quote), read back
        // from the HTML.
        assertTrue(rich.contains(1) && rich.contains(6));
        assertEquals(Arrays.asList("周报", "2024-05-01 13:45:09", "极速复制"),
                Arrays.asList(text(e, R.id.note_title), text(e, R.id.note_time), text(e, R.id.move)));
        assertColour(0xFFE3F2FD, e.findViewById(R.id.edit_lin1).getBackground());
        ((EditText) e.findViewById(R.id.note_title)).setText("周报二");
        click(e, R.id.edit_ok);
        // Saving an opened note updates it in place: the count stays two and the title changes
        // under the same id.
        assertEquals(2, app.queryAll(Note_Enity.class).size());
        assertEquals("周报二", app.queryone(week.getId()).getTitle());

        e = edit(open).get(); // saved unchanged, the text and its formats come back as they were
        rich = e.findViewById(R.id.rich_text);
        assertEquals("done work\nnext\uFFFC", rich.getText().toString());
        // toHtml of the reloaded text equals the stored HTML, so loading and saving round-trip
        // without drift.
        assertEquals(app.queryone(week.getId()).getData(), rich.toHtml());
        ((EditText) e.findViewById(R.id.note_title)).setText("不存");
        // The first back press on an edited note shows a dialog instead of leaving.
        e.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        e.onBackPressed(); // within 2 s: leaves without saving
        assertTrue(e.isFinishing());
        assertEquals("周报二", app.queryone(week.getId()).getTitle());

        e = edit(open).get();
        ((ViewGroup) e.findViewById(R.id.note_title_bar)).getChildAt(2).performClick(); // its menu
        confirm();
        assertTrue(e.isFinishing());
        assertNull(app.queryone(week.getId()));
    }

    @Test
    public void noteListOrdersFiltersSearchesAndJumps() {
        // Child 2 of the main title bar opens the note list.
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_titlebar)).getChildAt(2).performClick();
        assertEquals(Note.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The controller is kept so the list can be paused and resumed to reload.
        ActivityController<Note> c = Robolectric.buildActivity(Note.class).setup();
        Note list = c.get();
        RecyclerView rows = list.findViewById(R.id.note_custom);
        // An empty list shows a background picture; with rows present it has none.
        assertNotNull(rows.getBackground()); // nodata

        List<String> all = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            // add(0, …) builds the expected order: the six 香蕉 notes newest first, then 苹果, abc and
            // 123 in insertion order.
            all.add(0, note("香蕉" + i, "极速复制").getTitle());
        }
        all.addAll(Arrays.asList(note("苹果", "识物").getTitle(), note("abc", "全部").getTitle(), note("123", "全部").getTitle()));
        // Pause and resume make the list reload the notes inserted after launch.
        c.pause().resume();
        idle();
        assertNull(rows.getBackground());
        assertEquals(all, titles(rows));

        RecyclerView strip = list.findViewById(R.id.note_custom_title);
        // Strip rows are looked up by group name, so the order of groups in the strip does not
        // matter.
        List<String> groups = texts(strip, R.id.esws_);
        row(strip, groups.indexOf("识物")).performClick();
        assertEquals(Arrays.asList("苹果"), titles(rows));
        // No note is in 截图分享, so the empty background returns.
        row(strip, groups.indexOf("截图分享")).performClick();
        assertNotNull(rows.getBackground());
        row(strip, groups.indexOf("全部")).performClick();
        assertEquals(all, titles(rows));

        ((ViewGroup) list.findViewById(R.id.note_title_bar)).getChildAt(2).performClick(); // its menu
        ViewGroup search = list.findViewById(R.id.note_search_view);
        ((EditText) search.getChildAt(0)).setText("苹");
        assertEquals(Arrays.asList("苹果"), titles(rows));
        Spanned title = (Spanned) ((TextView) row(rows, 0).findViewById(R.id.note_dialog01_t1)).getText();
        ForegroundColorSpan red = title.getSpans(0, 1, ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals(1, title.getSpanEnd(red));
        // Child 1 of the search view clears the query and restores the full list.
        search.getChildAt(1).performClick(); // clear
        assertEquals(all, titles(rows));

        TextView preview = list.findViewById(R.id.note_previewText);
        View bar = list.findViewById(R.id.note_index_bar);
        // Touching section P leaves the first visible row between 1 and 6 and the last between 6
        // and 8, and the preview shows the touched letter.
        assertTrue(jump(rows, bar, "P").matches("[1-6]-[6-8]"));
        assertEquals("P", preview.getText().toString());
        // "*" is expected to end on row 8, the last of the nine.
        assertTrue(jump(rows, bar, "*").endsWith("-8"));
        jump(rows, bar, "A");
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void longPressSelectsAndDeletesExactlyTheTickedNotes() throws Exception {
        // Splitting "hgfedcba" yields eight one-letter titles inserted h first; the list is
        // expected to show them in that same order.
        for (String t : "hgfedcba".split("")) {
            note(t, "全部");
        }
        Note list = launch(Note.class);
        RecyclerView rows = list.findViewById(R.id.note_custom);
        assertEquals(Arrays.asList("h", "g", "f", "e", "d", "c", "b", "a"), titles(rows));
        // A long press enters select mode: delete and select-all appear and rows show a check box.
        row(rows, 1).performLongClick();
        idle();
        titles(rows);
        assertEquals(View.VISIBLE, list.findViewById(R.id.note_delete).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.note_all).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.note_dialog01_check01).getVisibility());
        // Ticking row 1's box and tapping row 3 both mark a note, so exactly g and e are deleted.
        row(rows, 1).findViewById(R.id.note_dialog01_check01).performClick();
        row(rows, 3).performClick();
        click(list, R.id.note_delete);
        confirm();
        assertEquals(Arrays.asList("h", "f", "d", "c", "b", "a"), titles(rows)); // reloaded from the store

        row(rows, 0).performLongClick();
        idle();
        rows.scrollBy(0, 10000); // the last row's check box scrolls clear of the add button
        idle();
        View box = row(rows, 5).findViewById(R.id.note_dialog01_check01);
        // Both rectangles are in window coordinates, so they overlap only if the box sits under
        // the add button.
        assertFalse(Rect.intersects(onScreen(box), onScreen(list.findViewById(R.id.note_add))));
        // In select mode, back only leaves select mode and hides delete, select-all and the boxes.
        list.onBackPressed();
        assertFalse(list.isFinishing());
        titles(rows);
        assertEquals(View.GONE, list.findViewById(R.id.note_delete).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.note_all).getVisibility());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.note_dialog01_check01).getVisibility());
        Thread.sleep(2100); // past the double-press window: back now leaves the list
        list.onBackPressed();
        assertTrue(list.isFinishing());

        // A fresh list for the select-all path; afterwards nothing is left.
        list = launch(Note.class);
        rows = list.findViewById(R.id.note_custom);
        row(rows, 0).performLongClick();
        idle();
        click(list, R.id.note_all); // select all, then delete
        click(list, R.id.note_delete);
        confirm();
        assertEquals(Arrays.asList(), titles(rows));
    }

    /**
     * Only title and type are set; the tests read getId() on the returned entity after insertData.
     */
    private Note_Enity note(String title, String type) {
        Note_Enity n = new Note_Enity();
        n.setTitle(title);
        n.setType(type);
        app.insertData(n);
        return n;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> titles(RecyclerView rows) {
        return texts(rows, R.id.note_dialog01_t1);
    }

    /**
     * The intent is retargeted to Edit, run through setup, and idled so posted loading work
     * finishes before views are read.
     */
    private static ActivityController<Edit> edit(Intent intent) {
        ActivityController<Edit> c = Robolectric.buildActivity(Edit.class,
                intent.setClass(RuntimeEnvironment.getApplication(), Edit.class)).setup();
        idle();
        return c;
    }

    /** Answers the picker stand-in that Edit started with the picture, Edit paused meanwhile. */
    private static void pick(ActivityController<Edit> c, File file) {
        // Edit is paused while the picker runs. The picker is built from Edit's started intent,
        // and its own request for a result is answered with RESULT_OK and the file's Uri. Then
        // Edit resumes and the main looper idles.
        c.pause();
        Activity picker = Robolectric.buildActivity(PicPickActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        c.resume();
        idle();
    }

    /** A square PNG of one colour, or of noise when colour is 0. */
    private static File picture(int colour, int size) throws Exception {
        // Random(1) is seeded, so noise pictures are the same every run; OR-ing 0xFF000000 makes
        // each pixel opaque.
        int[] pixels = new int[size * size];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = colour != 0 ? colour : random.nextInt() | 0xFF000000;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        // The file name depends only on colour, so a second call with the same colour overwrites
        // the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic" + colour + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void assertColour(int expected, Object picture) {
        // Accepts either raw picture bytes from the store or a BitmapDrawable from a view, and
        // samples the top-left pixel.
        int pixel = picture instanceof byte[] ? BitmapFactory.decodeByteArray((byte[]) picture, 0, ((byte[]) picture).length).getPixel(0, 0)
                : ((BitmapDrawable) picture).getBitmap().getPixel(0, 0);
        // Shifts 0, 8 and 16 compare blue, green and red; each must be within 7 of the expected
        // value, and alpha is ignored. For 0xFFFFF8E1, a pixel 0xFFFDF8E4 passes with differences
        // 3, 0 and 2.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(pixel), Math.abs((pixel >> shift & 0xFF) - (expected >> shift & 0xFF)) < 8);
        }
    }

    private static View swatch(int index) {
        // The latest dialog is the colour picker; its grid is laid out 2000 high so rows exist to
        // click. In these tests swatch 0 sets a colour and swatch 6 opens the picture picker.
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(com.chu.mylibrary.R.id.list_recyle);
        layout(grid, 2000);
        return row(grid, index).findViewById(com.huxq17.floatball.libarary.R.id.floatball_img_swatch);
    }

    /** Touches the index bar on the section; returns the first and last list rows then shown. */
    private static String jump(RecyclerView rows, View bar, String section) {
        layout(bar, 2700);
        // The bar is 2700 high, so each of the 27 sections gets 100 pixels, and y is the section's
        // middle: "P" is index 16, giving y = 1650; "*" gives 50.
        int y = "*ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(section) * 100 + 50;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The rows are laid out 300 high, so only a few count as visible; span 0's first and last
        // visible positions form "first-last".
        layout(rows, 300);
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) rows.getLayoutManager();
        return manager.findFirstVisibleItemPositions(null)[0] + "-" + manager.findLastVisibleItemPositions(null)[0];
    }

    private static View window(Class<?> type) {
        // Returns the first view held by the window manager whose class equals type exactly;
        // subclasses do not match.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.getClass() == type) {
                return view;
            }
        }
        throw new AssertionError("no window " + type);
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        // getLocationInWindow gives the top-left corner, and the rectangle extends by width and
        // height from there.
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static void layout(View view, int height) {
        // Measures exactly 720 wide and the given height, then places the view at the origin,
        // giving it a size without a real screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
    }
}
