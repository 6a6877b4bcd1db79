/*
 * Lists the installed apps in a one-column list, filters them by label as the user types in the
 * search view, and launches the app whose row is tapped. init wires the views and shows a loading
 * overlay. A background task then loads the app list, converts it to rows in init_list, and passes
 * the rows to the adapter on the UI thread. list holds every row and filterList holds the rows on
 * screen; each search callback and the long press set filterList before calling setData. start
 * looks up the tapped package's launcher activity and opens it in a new task.
 */
package com.selvobex.quick_hoverball.Page;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.adapter.Chu_Recyle_Adapter01;
import com.selvobex.quick_hoverball.Enity.AppInfo;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.searchview.YYTitleSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SearchR extends BaseActivity implements TitleBarView.onItemClickListener {

    private TitleBarView mSearchrTitlebar;
    private RecyclerView mSearchrCustom;
    private YYTitleSearchView mSearchrView;
    /**
     * Replaced as a whole by the background loader; stays empty until that task runs.
     */
    private List<AppInfo> appInfoList=new ArrayList<>();
    /**
     * One row per installed app. The filter matches getT1 and a tap passes getT2 to start as a
     * package name.
     */
    private List<Chu_Recyle01>list=new ArrayList<>();
    /**
     * Rows currently shown. After loading, a clear or a long press, this refers to the same object
     * as list rather than a copy.
     */
    private List<Chu_Recyle01>filterList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_r);
        init();
    }

    public void init(){
        mSearchrTitlebar = findViewById(R.id.searchr_titlebar);
        mSearchrCustom = findViewById(R.id.searchr_custom);
        mSearchrView = findViewById(R.id.searchr_view);
        mSearchrTitlebar.setOnItemClickListener(this);

        // A span count of 1 lays the grid out as a single column.
        GridLayoutManager grid=new GridLayoutManager(this,1);
        mSearchrCustom.setLayoutManager(grid);
        // dp converts both 8 dp sizes to pixels, so at density 2.0 each is 16 px.
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.gray02), dp(8), dp(8), 99);
        mSearchrCustom.addItemDecoration(defaultItemDecoration);

        // Built while list is still empty; the loaded rows arrive later through setData.
        Chu_Recyle_Adapter01 mAdapter=new Chu_Recyle_Adapter01(this,list,true,R.drawable.bianhua03);
        Chu_Loading.getInstance(this).show();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The installed-app query runs off the main thread.
                appInfoList=QuickHoverBallApplication.getInstance().getInstalledAppList(QuickHoverBallApplication.getInstance().getApplicationContext());
                init_list();
                // Set after init_list so it points to the newly built list, not the empty one from
                // field initialisation.
                filterList=list;
                // Adapter changes and dismissing the overlay must run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setData(list,"");
                        Chu_Loading.getInstance(SearchR.this).dismiss();
                    }
                });
            }
        });
        mSearchrCustom.setAdapter(mAdapter);
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int position) {
                // position indexes filterList. The query callbacks below and the long press
                // reassign filterList before each setData, so the row tapped is the row shown.
                start(filterList.get(position).getT2());
            }

            @Override
            public void checkclick(boolean check, int position) {

            }

            @Override
            public void longclick() {
                // A long press restores every row and resets filterList with it, so positions keep
                // matching.
                filterList=list;
                mAdapter.setData(list,false,false);
            }
        });

        mSearchrView.setOnQueryTextListener(new YYTitleSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // A new list on each change, so list itself is never modified by filtering.
                filterList=new ArrayList<>();
                // String.contains is case-sensitive: "Map" matches "Maps" but "map" does not. An
                // empty query matches every row.
                for (Chu_Recyle01 recyle01 : list) {
                    if (recyle01.getT1().contains(newText) || recyle01.equals(newText)) {
                        filterList.add(recyle01);
                    }
                }
                // The query text goes to the adapter along with the matching rows.
                mAdapter.setData(filterList,newText);
                return false;
            }

            @Override
            public boolean onQueryTextCleared() {
                filterList=list;
                mAdapter.setData(list,"");
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    private void init_list(){
        // Keeps the order of appInfoList, one row per entry.
        list=appInfoList.stream().map(info -> new Chu_Recyle01(info.icon,info.label,info.package_name)).collect(Collectors.toList());
    }

    private int dp(int dp){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The product is truncated by the cast, so 8 dp at density 2.75 gives 22 px and 1 dp at
        // 1.5 gives 1 px.
        return (int) (metrics.density * dp);
    }

    /*启动第三方app*/
    private void start(String packageName){
        // Finds this package's launcher activity and starts it by explicit component.
        PackageManager packageManager = getPackageManager();
        // MAIN plus LAUNCHER, limited to one package, matches only that app's launcher entries.
        Intent intent = new Intent(Intent.ACTION_MAIN,null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);

        //通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = packageManager.queryIntentActivities(intent, 0);

        try {
            // Takes the first match. If the package has none, next() throws NoSuchElementException
            // and the catch below shows a warning toast.
            ResolveInfo resolveinfo = resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                //这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
                String className = resolveinfo.activityInfo.name;
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName component = new ComponentName(packageName, className);
                // NEW_TASK opens the other app in its own task instead of on top of this activity.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setComponent(component);
                startActivity(launchIntent);
            }else{
                ToastUtil.err("jjjj");
            }
        }catch (Exception e){
            ToastUtil.warning("无法打开此应用");
            e.printStackTrace();
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMenuClick(View view) {
        // The title bar's menu button opens the search field.
        mSearchrView.showSearch();
    }

    @Override
    public void onTitleClick(View view) {

    }
}
