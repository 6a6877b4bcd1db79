/*
 * Holds the process-wide services. It keeps a static handle to itself, key-value settings in one
 * private SharedPreferences file, a SQLite table of notes, and the list of open screens that
 * BaseActivity registers. onCreate has to finish before any static getter or store method is used,
 * because it sets instance, context, preferences and dbHelper. On first start it seeds default
 * settings, and then copies the two stored tokens into FinalData_Util. insertData, query and the
 * delete methods all go through NoteDbHelper, and exit finishes every registered screen.
 */
package com.selvobex.quick_hoverball;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.selvobex.quick_hoverball.CustomView.Define_tools;
import com.selvobex.quick_hoverball.Enity.AppInfo;
import com.selvobex.quick_hoverball.Enity.Custom_Enums;
import com.selvobex.quick_hoverball.Enity.Note_Enity;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The application: start code, settings on one SharedPreferences file, the notes store on SQLite,
 * and the list of open screens.
 */
public class QuickHoverBallApplication extends Application {

    /**
     * Both statics stay null until onCreate runs, so getInstance and getContext are valid only
     * after the application has been created.
     */
    private static QuickHoverBallApplication instance;
    private static Context context;

    /**
     * Public so that code showing overlays, and the tests, can add and inspect windows through
     * this one manager.
     */
    public WindowManager windowManager;

    private SharedPreferences preferences;
    private NoteDbHelper dbHelper;
    /**
     * BaseActivity adds each screen in onCreate and removes it in onDestroy, so this holds the
     * screens not yet destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        dbHelper = new NoteDbHelper(this);
        Define_tools.init(this);
        // 截屏SDK从启动起跟踪当前页面
        YYScreenCutSDK.getInstance();

        // 首次启动的默认数据
        if (getStringData("Function_Design").equals("")) {
            // On first start, when Function_Design is still empty, the grid is seeded with six
            // functions. They are saved as Gson JSON, which writes enum constants by their names.
            List<Custom_Enums.Main_Enity> list = Arrays.asList(
                    Custom_Enums.Main_Enity.Main_Enity1,
                    Custom_Enums.Main_Enity.Main_Enity2,
                    Custom_Enums.Main_Enity.Main_Enity3,
                    Custom_Enums.Main_Enity.Main_Enity5,
                    Custom_Enums.Main_Enity.Main_Enity6,
                    Custom_Enums.Main_Enity.Main_Enity7);
            setStringData("Function_Design", new Gson().toJson(list));
        }
        if (getStringData("tips").equals("")) {
            // Written only when the key is empty, so a later change to tips survives restarts.
            setStringData("tips", "1");
        }
        // The tokens are copied once at start. A later setStringData on these keys does not reach
        // FinalData_Util unless the caller also sets the static.
        FinalData_Util.pic_identif_token = getStringData("pic_identif_token");
        FinalData_Util.ocr_identif_token = getStringData("ocr_identif_token");
    }

    public static Context getContext() {
        return context;
    }

    public static QuickHoverBallApplication getInstance() {
        return instance;
    }

    /* ---------------- 设置 ---------------- */

    public String getStringData(String key) {
        // A missing key gives "" and never null, which the first-start checks in onCreate rely on.
        return preferences.getString(key, "");
    }

    public void setStringData(String key, String value) {
        // apply writes to disk in the background, but the next get on the same preferences already
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanData(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    public void setBooleanData(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getIntegerData(String key) {
        // A missing key reads as 0.
        return preferences.getInt(key, 0);
    }

    public void setIntegerData(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /* ---------------- 笔记数据库 ---------------- */

    private static class NoteDbHelper extends SQLiteOpenHelper {
        NoteDbHelper(Context context) {
            // Schema version 1. Raising it calls onUpgrade, which leaves the existing table
            // untouched.
            super(context, "notes.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // With AUTOINCREMENT, ids of deleted notes are never handed out again, so an id kept
            // in a list can never point at a different note later.
            db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, time TEXT, type TEXT, "
                    + "data TEXT, data01 TEXT, data02 TEXT, style BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Inserts a new note and sets its id; a note that already has an id is updated.
     */
    public void insertData(Note_Enity note) {
        // Every column except id is written, so an update replaces all stored fields, null ones
        // included.
        ContentValues values = new ContentValues();
        values.put("title", note.getTitle());
        values.put("time", note.getTime());
        values.put("type", note.getType());
        values.put("data", note.getData());
        values.put("data01", note.getData01());
        values.put("data02", note.getData02());
        values.put("style", note.getStyle());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (note.getId() == null) {
            // The new row id is written back into the caller's object; a failed insert leaves it
            // at -1.
            long id = db.insert("note", null, values);
            note.setId(id);
        } else {
            // Updating an id that has no row changes nothing and does not insert one.
            db.update("note", values, "id=?", new String[]{String.valueOf(note.getId())});
        }
    }

    public void deleteData(Note_Enity note) {
        // A null id becomes the string "null", which matches no row, so nothing is deleted.
        dbHelper.getWritableDatabase().delete("note", "id=?", new String[]{String.valueOf(note.getId())});
    }

    public void deleteById(List<Long> ids) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One delete per id, with no transaction around them; an empty list does nothing.
        for (Long id : ids) {
            db.delete("note", "id=?", new String[]{String.valueOf(id)});
        }
    }

    public Note_Enity queryone(long id) {
        List<Note_Enity> list = query("id=?", new String[]{String.valueOf(id)});
        // Gives null when no row has that id.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Note_Enity> queryAll(Class<Note_Enity> cls) {
        // Gives every row, oldest id first.
        return query(null, null);
    }

    public List<Note_Enity> queryByType(String type) {
        return query("type=?", new String[]{type});
    }

    private List<Note_Enity> query(String selection, String[] args) {
        List<Note_Enity> list = new ArrayList<>();
        // A null selection reads the whole table; ordering by id makes the results come out in
        // insertion order.
        Cursor cursor = dbHelper.getReadableDatabase().query("note", null, selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            Note_Enity note = new Note_Enity();
            // getColumnIndexOrThrow fails fast if the table lacks a column, instead of reading
            // index -1.
            note.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            note.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            note.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
            note.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
            note.setData(cursor.getString(cursor.getColumnIndexOrThrow("data")));
            note.setData01(cursor.getString(cursor.getColumnIndexOrThrow("data01")));
            note.setData02(cursor.getString(cursor.getColumnIndexOrThrow("data02")));
            note.setStyle(cursor.getBlob(cursor.getColumnIndexOrThrow("style")));
            list.add(note);
        }
        cursor.close();
        return list;
    }

    /* ---------------- 工具 ---------------- */

    public void CopyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text with the label "text".
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Writes the bitmap as name.png in the files directory and returns its absolute path.
     */
    public String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        // A later save under the same name overwrites the file.
        File file = new File(getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The IOException is wrapped unchecked, so callers need no catch but do get an
            // exception when the write fails.
            throw new RuntimeException(e);
        }
        return file.getAbsolutePath();
    }

    public void Share_img(Context ctx, String path) {
        // The authority must match the provider declared for applicationId plus ".fileprovider",
        // and the file must lie under a path that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(ctx, BuildConfig.APPLICATION_ID + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without any storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享图片");
        // Added on the chooser so that ctx may also be the application context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(chooser);
    }

    /**
     * Apps with a launcher entry: icon, label and package name.
     */
    public List<AppInfo> getInstalledAppList(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        // Matches every activity in the launcher category, this app's own included. An app with
        // two launcher activities therefore appears twice.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> list = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            AppInfo appInfo = new AppInfo();
            appInfo.icon = info.loadIcon(pm);
            appInfo.label = info.loadLabel(pm).toString();
            appInfo.package_name = info.activityInfo.packageName;
            list.add(appInfo);
        }
        return list;
    }

    /* ---------------- 页面管理 ---------------- */

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exit() {
        // Iterates over a copy, so a removeActivity call made during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared right away, so the list is empty even before the finished screens reach
        // onDestroy.
        activities.clear();
    }
}
