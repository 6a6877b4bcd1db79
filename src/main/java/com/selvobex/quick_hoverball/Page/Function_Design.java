/*
 * Shows the enum's Main_Enity entries, minus the first constant, as a one-column list with a
 * title-bar search that narrows them by their T1 text. init wires the views and installs the
 * search listener, then builds the list and adapter last. The listener reads the list field only
 * when the text changes, so it sees the list assigned at the end of init. The menu action stores
 * FinalData_Util.list_Function as JSON under the key "Function_Design" and closes the screen. Back
 * only collapses the search and closes.
 */
package com.selvobex.quick_hoverball.Page;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.google.gson.Gson;
import com.selvobex.quick_hoverball.Enity.Custom_Enums;
import com.selvobex.quick_hoverball.Handle.HandleData;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Tools.Function_Adapter;
import com.selvobex.quick_hoverball.Utils.BaseActivity;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.searchview.YYTitleSearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Function_Design extends BaseActivity implements TitleBarView.onItemClickListener {

    private TitleBarView mFunctionTitleBar;

    private ImageView mFunctionSearch;
    private RecyclerView mFunctionCustom;
    private YYTitleSearchView mFunctionSearchView;
    /**
     * Starts empty and is replaced in init by a fixed-size sublist view of the enum values, so
     * adding or removing through it would throw.
     */
    private List<Custom_Enums.Main_Enity> list = new ArrayList<>();
    private Function_Adapter mAdapter;
    private GridLayoutManager mLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_design);
        init();
    }

    public void init(){
        mFunctionTitleBar = findViewById(R.id.function_title_bar);
        mFunctionSearchView = findViewById(R.id.function_search_view);
        mFunctionCustom = findViewById(R.id.function_custom);
        mFunctionSearch = findViewById(R.id.function_search);
        mFunctionTitleBar.setOnItemClickListener(this);

        mFunctionSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionSearchView.showSearch();
            }
        });
        mFunctionSearchView.setOnQueryTextListener(new YYTitleSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("测试","测试在此"+newText);
                Log.d("SimpleSearchView", "Text changed:" + newText);
                // Builds a fresh list on every keystroke and leaves list whole for
                // onQueryTextCleared. contains("") is true, so an empty query matches every entry.
                List<Custom_Enums.Main_Enity>lists_bak=new ArrayList<>();
                for (Custom_Enums.Main_Enity thing : list) {
                    if (thing.getT1().contains(newText) || thing.equals(newText)) {
                        lists_bak.add(thing);
                    }
                }

                mAdapter.setData(lists_bak, newText);
                return false;
            }

            @Override
            public boolean onQueryTextCleared() {
                // Clearing the search hands back the full list and an empty query string.
                mAdapter.setData(list,"");
                return false;
            }
        });

        //设置布局管理器
        mLayoutManager = new GridLayoutManager(this, 1);
        mFunctionCustom.setLayoutManager(mLayoutManager);
        DefaultItemDecoration defaultItemDecoration=new DefaultItemDecoration(getResources().getColor(R.color.gray02), HandleData.dp(8), HandleData.dp(8),99);
        mFunctionCustom.addItemDecoration(defaultItemDecoration);
        // values() keeps declaration order, and subList(1, size) skips the first constant as a
        // view, not a copy. The enum needs at least one constant, or subList throws.
        list = Arrays.asList(Custom_Enums.Main_Enity.values());
        list=list.subList(1,list.size());
        mAdapter = new Function_Adapter(this, list);
        mFunctionCustom.setAdapter(mAdapter);
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        // Collapses the search view, then finishes without storing anything, unlike onMenuClick.
        mFunctionSearchView.closeSearch();
        finish();
    }

    @Override
    public void onMenuClick(View v) {
        // Serializes the shared list_Function, not this screen's list, with Gson, so the stored
        // text reflects list_Function as it is at this click.
        Gson gson = new Gson();
        String postdata = gson.toJson(FinalData_Util.list_Function);
        QuickHoverBallApplication.getInstance().setStringData(
                "Function_Design",
                postdata);
        finish();
    }
}
