/*
 * Lists stored notes with a horizontal category strip, a title search, an alphabet index bar and a
 * long-press selection mode for bulk deletion. Each reload comes from onResume, a category tap,
 * the "刷新啦" event or a confirmed delete. It assigns lists from QuickHoverBallApplication storage
 * and calls flushed, which passes the list through HandleData.szm and reverses it, pushes it to
 * the adapter, rebuilds the index map and resets the selection buttons. Over EventBus, "长按了" turns
 * on selection mode. Deletion uses the ids in the shared FinalData_Util.idlist, which flushed and
 * the back key empty. Registration happens in onCreate and unregistration in onDestroy.
 */
package com.selvobex.quick_hoverball.Page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selvobex.quick_hoverball.CustomView.IndexBar;
import com.selvobex.quick_hoverball.Enity.Note_Enity;
import com.selvobex.quick_hoverball.Handle.HandleData;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Tools.Note_Adapter;
import com.selvobex.quick_hoverball.Tools.Sample_Adapter;
import com.selvobex.quick_hoverball.Utils.BaseActivity;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.searchview.YYTitleSearchView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Note extends BaseActivity implements TitleBarView.onItemClickListener, IndexBar.IIndexBarFilter, View.OnClickListener {
    private TitleBarView mNoteTitleBar;
    private RecyclerView mNoteCustom;
    private StaggeredGridLayoutManager mLayoutManager;
    private List<Note_Enity> lists = new ArrayList<Note_Enity>();
    private Note_Adapter mAdapter;
    private FloatingActionButton mNoteAdd;
    private IndexBar mNoteIndexBar;
    /**
     * Maps an upper-case pinyin initial, or "*", to the first position in lists with that initial.
     * flushed fills it and filterList reads it to scroll the main list.
     */
    private Map<String,Integer> mSections = new HashMap<>();
    private TextView mNotePreviewText;
    private Button mNoteAll;
    private Button mNoteDelete;
    /**
     * True while in long-press selection mode. It is set by the "长按了" event and cleared when the
     * delete dialog is confirmed or cancelled, or when the back key leaves selection.
     */
    private boolean selecting;
    private RecyclerView mNoteCustomTitle;
    private YYTitleSearchView mNoteSearchView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        // Guarded because EventBus throws when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        init();
    }
    public void init(){
        mNoteTitleBar = findViewById(R.id.note_title_bar);
        mNoteSearchView = findViewById(R.id.note_search_view);
        mNoteCustom = findViewById(R.id.note_custom);
        mNoteCustomTitle = findViewById(R.id.note_custom_title);
        mNotePreviewText = findViewById(R.id.note_previewText);
        mNoteIndexBar = findViewById(R.id.note_index_bar);
        mNoteAll = findViewById(R.id.note_all);
        mNoteDelete = findViewById(R.id.note_delete);
        mNoteTitleBar.setOnItemClickListener(this);
        // This field first holds the horizontal manager for the category strip and is reassigned
        // below to the vertical one, so afterwards it refers to the notes list only.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mNoteCustomTitle.setLayoutManager( mLayoutManager);
        DefaultItemDecoration defaultItemDecoration=new DefaultItemDecoration(getResources().getColor(R.color.gray02), HandleData.dp(8), HandleData.dp(8),99);
        mNoteCustomTitle.addItemDecoration(defaultItemDecoration);
        // A category tap reloads lists: "全部" fetches every note, any other label fetches notes of
        // that type. flushed then redraws and rebuilds the index.
        Sample_Adapter sample_adapter=new Sample_Adapter(FinalData_Util.list_note, s -> {
            if (s.equals("全部")) {
                lists=QuickHoverBallApplication.getInstance().queryAll(Note_Enity.class);
            } else {
                lists=QuickHoverBallApplication.getInstance().queryByType(s);
            }
            flushed();
        });
        mNoteCustomTitle.setAdapter(sample_adapter);


        //设置布局管理器
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mNoteCustom.setLayoutManager(mLayoutManager);
        DefaultItemDecoration defaultItemDecoration2=new DefaultItemDecoration(getResources().getColor(R.color.gray02), HandleData.dp(8), HandleData.dp(10),99);
        mNoteCustom.addItemDecoration(defaultItemDecoration2);



        // The adapter starts with the still-empty list. onResume, which runs after onCreate,
        // supplies the first real data through flushed.
        mAdapter = new Note_Adapter(this,lists);
        mNoteCustom.setAdapter(mAdapter);
        mNoteAdd = findViewById(R.id.note_add);
        mNoteSearchView.setOnQueryTextListener(new YYTitleSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("SimpleSearchView", "Text changed:" + newText);
                // Filters the current lists, so a search only covers the category picked in the
                // strip, and lists itself stays intact for onQueryTextCleared. Both flags are
                // false, as in flushed.
                List<Note_Enity>lists_bak=new ArrayList<>();
                for (Note_Enity thing : lists) {
                    if (thing.getTitle().contains(newText) || thing.equals(newText)) {
                        lists_bak.add(thing);
                    }
                }
                mAdapter.setData(lists_bak, newText,false, false);
                return false;
            }

            @Override
            public boolean onQueryTextCleared() {
                mAdapter.setData(lists, "", false, false);
                return false;
            }
        });
        mNoteAll.setOnClickListener(this);
        mNoteDelete.setOnClickListener(this);
        mNoteAdd.setOnClickListener(this);
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        mNoteSearchView.closeSearch();
        finish();
    }

    @Override
    public void onMenuClick(View v) {
        // Here the title-bar menu button opens the search view rather than saving.
        mNoteSearchView.showSearch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.note_add:
                startActivity(new Intent(this, Edit.class));
                break;
            case R.id.note_all:
                // The button text doubles as the toggle state: "全选" means select all, anything
                // else means cancel. Both branches pass true as the fourth setData argument,
                // unlike plain refreshes, and the third argument carries select or unselect.
                if (mNoteAll.getText().toString().equals("全选")) {
                    mAdapter.setData(lists,"",true,true);
                    mNoteAll.setText("取消全选");
                    mNoteAll.setTextColor(Color.BLACK);
                    mNoteAll.setBackground(null);
                } else {
                    mAdapter.setData(lists,"",false,true);
                    mNoteAll.setText("全选");
                    mNoteAll.setTextColor(Color.WHITE);
                    Drawable drawable = ContextCompat.getDrawable(Note.this, R.drawable.bianhua06);
                    mNoteAll.setBackground(drawable);
                }
                break;
            case R.id.note_delete:
                Log.d("测试","测试在此hjhhhh");
                YYSDK.getInstance().showSure(this, "删除", "是否删除？", "取消", "确定", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Deletes the ids gathered in the shared idlist, then reloads every note
                        // regardless of the category chosen in the strip. flushed clears idlist
                        // and hides the buttons before selecting is reset.
                        QuickHoverBallApplication.getInstance().deleteById(FinalData_Util.idlist);
                        lists = QuickHoverBallApplication.getInstance().queryAll(Note_Enity.class);
                        flushed();
                        selecting=false;
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // Cancelling keeps the selection, the buttons and idlist as they are and
                        // only drops the flag, so the next back press closes the screen instead of
                        // clearing the selection.
                        selecting=false;
                    }
                });
                break;
            default:break;
        }
    }

    @Override
    public void filterList(float downX, int downY, String section) {
        // The bar's sections come from HandleData.alphabets, not from the notes, so pos is null
        // for an initial no current note starts with. The preview is then hidden instead of
        // scrolling.
        Integer pos = mSections.get(section);
        if (pos != null){
            mNotePreviewText.setVisibility(View.VISIBLE);
            mNotePreviewText.setText(section);
            mNoteCustom.scrollToPosition(pos);
        }else {
            mNotePreviewText.setVisibility(View.GONE);
        }
    }
    /**
     * MAIN_ORDERED queues delivery on the main thread, so views can be updated here and the poster
     * is not blocked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)//在ui线程执行
    public void onGetMessage(String data) {
        //对传来的参数进行更新
        switch (data){
            case "刷新啦":
                // idlist is cleared here and again inside flushed. The reload ignores any category
                // chosen in the strip.
                FinalData_Util.idlist.clear();
                lists = QuickHoverBallApplication.getInstance().queryAll(Note_Enity.class);
                flushed();
                break;
            case "长按了":
                // Only the flag and the button visibility change here; the list is not redrawn.
                selecting=true;
                mNoteAll.setVisibility(View.VISIBLE);
                mNoteDelete.setVisibility(View.VISIBLE);
                break;
            default:break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all notes whenever the screen returns, for example after Edit closes. This also
        // drops any category filter and search result.
        lists = QuickHoverBallApplication.getInstance().queryAll(Note_Enity.class);
        flushed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void flushed() {
        FinalData_Util.idlist.clear();
        // Collections.reverse works in place, so the list szm returns must support set. Example:
        // [a, b, c] becomes [c, b, a].
        lists= HandleData.szm(lists);
        Collections.reverse(lists);
        // An empty result shows the nodata drawable as the RecyclerView background; any other size
        // clears it.
        if (lists.size()==0){
            //获取图片drawable对象
            Drawable drawable=ContextCompat.getDrawable(this, R.drawable.nodata);
            mNoteCustom.setBackground(drawable);
        }else {
            mNoteCustom.setBackground(null);
        }
        mAdapter.setData(lists,"",false,false);
        // index positions must match the list currently shown
        mSections.clear();
        // Walks positions in order and keeps only the first index per initial, so a jump lands on
        // the first matching note. Example: titles 苹果, 苹果派, 香蕉 give P→0 and X→2, since pinyin4j
        // yields "ping2" and "xiang1", cut to one letter and upper-cased.
        for (int i = 0, length = lists.size(); i < length; i++) {
            try {
                // Uses the first pinyin reading of the title's first character. An empty or null
                // title, or a character with no reading, where the lookup yields null, throws and
                // is caught below.
                String pinyin = PinyinHelper.toHanyuPinyinStringArray(lists.get(i).getTitle().substring(0,1).charAt(0))[0].substring(0,1).toUpperCase();
                System.out.println(pinyin);
                if(!mSections.containsKey(pinyin)){
                    mSections.put(pinyin,i);
                }
            }catch (Exception e){
                // Titles whose initial cannot be read are filed under "*".
                mSections.put("*",i);
            }
        }
        mNoteIndexBar.setSections(HandleData.alphabets());
        mNoteIndexBar.setIndexBarFilter(this);
        // Resets the select-all button to its unselected look and hides both selection buttons,
        // matching the freshly reloaded data.
        mNoteAll.setText("全选");
        mNoteAll.setTextColor(Color.WHITE);
        Drawable drawable = ContextCompat.getDrawable(Note.this, R.drawable.bianhua06);
        mNoteAll.setBackground(drawable);
        mNoteAll.setVisibility(View.GONE);
        mNoteDelete.setVisibility(View.GONE);
    }
    /**
     * Time of the last press handled by the first branch. It starts at 0, so the first press
     * always takes that branch.
     */
    private long backPressedTime;
    private static final int EXIT_TIMEOUT = 2 * 1000;//退出的时间间隔 2秒

    @Override
    public void onBackPressed() {
        // In selection mode, the first press clears the selection instead of closing the screen. A
        // second press within 2 seconds closes it anyway.
        if(System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            // Example: a press at t=0 clears the selection. Another at t=1500 ms is within
            // EXIT_TIMEOUT (1500 ≤ 2000) and finishes the screen. A later press finishes it too,
            // because selecting is now false.
            backPressedTime = System.currentTimeMillis();
            if (selecting){
                selecting=false;
                FinalData_Util.idlist.clear();
                mNoteAll.setVisibility(View.GONE);
                mNoteDelete.setVisibility(View.GONE);
                mAdapter.setData(lists,"",false,false);
            }else {
                // Outside selection mode the first press closes right away. The timeout only
                // matters after a press that cleared a selection.
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
