/*
 * Screen for creating or editing one rich-text note. Toolbar buttons toggle formats and run undo
 * or redo on a RichEditText, and other buttons insert images, pick a group and pick a background.
 * onResume loads the stored note once when the intent carries a non-zero "note_item" id, and
 * otherwise starts a fresh entity. A background image chosen from the gallery is held in
 * drawable_jump and applied on the next resume. save_note packs the HTML, plain text, title, group
 * and background bitmap into item01 and hands it to the application's insertData. Every exit path
 * shown clears the shared FinalData_Util.is_Note flag, except the system back press in
 * onBackPressed.
 */
package com.selvobex.quick_hoverball.Page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.huxq17.floatball.libarary.adapter.Img_Adapter;
import com.huxq17.floatball.libarary.richtext.RichEditText;
import com.selvobex.quick_hoverball.CustomView.EditText01;
import com.selvobex.quick_hoverball.CustomView.Pop_tools;
import com.selvobex.quick_hoverball.Enity.Note_Enity;
import com.selvobex.quick_hoverball.Handle.HandleData;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Utils.BaseActivity;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;
import com.selvobex.quick_hoverball.Utils.TimeUtils;
import com.youyi.imgsdklibrary.PhotoSDK.YYImgSDK;
import com.youyi.imgsdklibrary.data.ImageBean;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.core.XDialog;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnViewBack;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Edit extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {
    /**
     * Window in milliseconds: a second back press within it skips the save dialog.
     */
    private static final int EXIT_TIMEOUT = 2000;
    /**
     * Time of the last back press that opened the save dialog; it starts at 0, so the first press
     * always opens the dialog.
     */
    private long backPressedTime;
    //标题栏
    private TitleBarView mNoteTitleBar;
    //控制
    //加粗 倾斜 下划 删除线 列表 引用 图片
    private ImageButton mEditImg1,mEditImg2,mEditImg3,mEditImg4,mEditImg5,mEditImg6,mEditImg7;
    //恢复所有格式
    private ImageButton mClear;
    //撤销 重做 导出
    private ImageView mUndo,mRedo,mExport;
    //移动分组
    private TextView mEditMove;
    //切换背景
    private ImageButton mEditBac;
    //确定按钮
    private TextView mEditOk;
    //标题
    private EditText01 mNoteTitle;
    //更改时间
    private TextView mNoteTime;
    //文本编辑器
    private RichEditText mRichText;
    //当前编辑的item
    private Note_Enity item01=new Note_Enity();
    //这LinearLayout是用来设置背景的
    private LinearLayout mEditLin1;
    /**
     * Gets the same background as mEditLin1 when one is chosen, but only mEditLin1's background is
     * saved.
     */
    private RelativeLayout relativeLayout;
    /**
     * Background decoded from a gallery image and applied in onResume; it stays null when the
     * image is over 1 MB or cannot be read.
     */
    private Drawable drawable_jump=null;
    /**
     * Guards the one-time load of a stored note, so that resuming after the image picker does not
     * overwrite edits in progress.
     */
    private boolean is_loaded=false;
    private static final int REQUEST_CODE_GET_CONTENT = 666;
    private static final int REQUEST_CODE_GET_BACKGROUND = 6666;
    /**
     * This code is excluded in onActivityResult, so its results never reach the image handling
     * there.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 444;
    /**
     * Set by set_bac's dialog callback; the background-image paths dismiss it, so set_bac must run
     * before them.
     */
    private XDialog xDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //软键盘弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_edit);
        // Must follow setContentView, because init looks up views from that layout.
        init();
    }





    /**
     * Binds views and routes every button click to onClick. The title bar listener delivers
     * onBackClick, onMenuClick and onTitleClick.
     */
    public void init(){
        //获取各个组件
        mNoteTitleBar=findViewById(R.id.note_title_bar);
        mRichText=findViewById(R.id.rich_text);
        mEditImg1=findViewById(R.id.edit_img1);
        mEditImg2=findViewById(R.id.edit_img2);
        mEditImg3=findViewById(R.id.edit_img3);
        mEditImg4=findViewById(R.id.edit_img4);
        mEditImg5=findViewById(R.id.edit_img5);
        mEditImg6=findViewById(R.id.edit_img6);
        mEditImg7=findViewById(R.id.edit_img7);
        relativeLayout=findViewById(R.id.edit_relative01);
        mClear=findViewById(R.id.clear);
        mUndo=findViewById(R.id.undo);
        mRedo=findViewById(R.id.redo);
        mExport=findViewById(R.id.export);
        mEditMove=findViewById(R.id.move);
        mEditBac=findViewById(R.id.edit_bac);
        mEditOk=findViewById(R.id.edit_ok);
        mNoteTime=findViewById(R.id.note_time);
        mNoteTitle=findViewById(R.id.note_title);
        mEditLin1=findViewById(R.id.edit_lin1);


        //设置监听
        mEditImg1.setOnClickListener(this);
        mEditImg2.setOnClickListener(this);
        mEditImg3.setOnClickListener(this);
        mEditImg4.setOnClickListener(this);
        mEditImg5.setOnClickListener(this);
        mEditImg6.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mEditImg7.setOnClickListener(this);
        mUndo.setOnClickListener(this);
        mRedo.setOnClickListener(this);
        mExport.setOnClickListener(this);
        mEditMove.setOnClickListener(this);
        mEditBac.setOnClickListener(this);
        mEditOk.setOnClickListener(this);
        //标题监听
        mNoteTitleBar.setOnItemClickListener(this);
        //粘贴时清空累计的剪切板内容
        mRichText.setOnPasteCallback(new RichEditText.OnPasteCallback() {
            @Override
            public void onPaste() {
                FinalData_Util.content_clip="";
            }
        });
        mNoteTitle.setOnPasteCallback(new EditText01.OnPasteCallback() {
            @Override
            public void onPaste() {
                FinalData_Util.content_clip="";
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with a data Uri are handled.
        if(data!=null&&data.getData()!=null&&requestCode!=WRITE_EXTERNAL_STORAGE_REQUEST_CODE){
            if (requestCode == REQUEST_CODE_GET_CONTENT) {
                Uri uri = data.getData();
                // Image width equals the text area without padding; for example 1080 - 48 - 48 =
                // 984 px, so the image fits the line.
                int contentWidth =
                        mRichText.getMeasuredWidth() - mRichText.getPaddingLeft() - mRichText.getPaddingRight();
                mRichText.image(uri, contentWidth);
            }else if(requestCode==REQUEST_CODE_GET_BACKGROUND){
                //设置背景
                Uri uri = data.getData();
                Log.d("测试","测试在此是吧是吧"+uri);
                // If the image is too large or unreadable, this sets drawable_jump to null, and
                // onResume keeps the current background.
                drawable_jump=createDrawableFromUri(uri);
                xDialog.dismiss();
            }
        }


    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.edit_img1:{
                // Each format button passes the opposite of contains(n), where n is 1 to 6 in
                // button order. If the selection is already bold, contains(1) is true and
                // bold(false) removes the format.
                mRichText.bold(!mRichText.contains(1));
                break;
            }
            case R.id.edit_img2:{
                mRichText.italic(!mRichText.contains(2));
                break;
            }
            case R.id.edit_img3:{
                mRichText.underline(!mRichText.contains(3));
                break;
            }
            case R.id.edit_img4:{
                mRichText.strikethrough(!mRichText.contains(4));
                break;
            }
            case R.id.edit_img5:{
                mRichText.bullet(!mRichText.contains(5));
                break;
            }
            case R.id.edit_img6:{
                mRichText.quote(!mRichText.contains(6));
                break;
            }
            case R.id.edit_img7:{
                Jump_Img("添加图片",REQUEST_CODE_GET_CONTENT);
                break;
            }
            case R.id.clear:{
                mRichText.clearFormats();
                break;
            }
            case R.id.undo:{
                mRichText.undo();
                break;
            }
            case R.id.redo:{
                mRichText.redo();
                break;
            }
            case R.id.export:{
                //待实现
                Log.d("测试","测试在此导出");
                break;
            }
            case R.id.move:{
                // Copied into an ArrayList because the list from Arrays.asList has a fixed size
                // and cannot remove items; the copy also leaves FinalData_Util.list_note
                // unchanged.
                List<String> list_group =new ArrayList<String>(Arrays.asList(FinalData_Util.list_note));
                list_group.remove("全部");
                Pop_tools.showPopupMenu(this, mEditMove, list_group, new Pop_tools.Onpoptener() {
                    @Override
                    public void result(boolean selected, MenuItem item) {
                        if(selected){
                            // The chosen group name shown here is what save_note later stores as
                            // the note type.
                            mEditMove.setText(item.getTitle());
                        }else{
                            ToastUtil.info("你传入的数据出问题了");
                        }
                    }
                });
                break;
            }
            case R.id.edit_bac:{
                //设置背景
                set_bac();
                break;
            }
            case R.id.edit_ok:{
                //保存数据
                save_note();
                FinalData_Util.is_Note=false;
                finish();
                break;
            }
        }
    }


    //选择图片，插入正文或作为背景
    private void Jump_Img(String name,int requestCode){
        if(!YYPerUtils.hasSD()){
            YYSDK.getInstance().showSure(this, "是否打开读写权限", "为了正常使用"+name+"功能，我们需要获取读写权限","取消","确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    YYImgSDK.getInstance(Edit.this).chosePic("", false, 1, new YYImgSDK.OnPicListener() {
                        @Override
                        public void result(boolean isOK, String msg, List<ImageBean> list) {
                            if(isOK){
                                Log.d("测试","测试在此1");
                                // Any result with other than exactly one image is ignored.
                                if(list.size() == 1){
                                    //把路径提换乘Uri的类型
                                    Uri uri=Uri.fromFile(new File(list.get(0).getImagePath()));
                                    // requestCode picks where the image goes: the background for
                                    // REQUEST_CODE_GET_BACKGROUND, otherwise the body.
                                    if(requestCode==REQUEST_CODE_GET_BACKGROUND){
                                        Log.d("测试","测试在此是吧是吧"+uri);
                                        drawable_jump=createDrawableFromUri(uri);
                                        xDialog.dismiss();
                                    }else{
                                        int contentWidth =mRichText.getMeasuredWidth() - mRichText.getPaddingLeft() - mRichText.getPaddingRight();
                                        mRichText.image(uri, contentWidth);
                                    }
                                }
                            }
                        }
                    });
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            });

        }else {
            YYImgSDK.getInstance(this).chosePic("", false, 1, new YYImgSDK.OnPicListener() {
                @Override
                public void result(boolean isOK, String msg, List<ImageBean> list) {
                    if(isOK){
                        Log.d("测试","测试在此1");
                        if(list.size() == 1){
                            //把路径提换乘Uri的类型
                            Uri uri=Uri.fromFile(new File(list.get(0).getImagePath()));
                            if(requestCode==REQUEST_CODE_GET_BACKGROUND){
                                Log.d("测试","测试在此是吧是吧"+uri);
                                drawable_jump=createDrawableFromUri(uri);
                                xDialog.dismiss();
                            }else{
                                int contentWidth =mRichText.getMeasuredWidth() - mRichText.getPaddingLeft() - mRichText.getPaddingRight();
                                mRichText.image(uri, contentWidth);
                            }
                        }
                    }
                }
            });
        }

    }

    private void set_bac(){
        // Six color resources followed by one add-image drawable. Only the last index opens the
        // gallery, so that entry must stay last.
        int[] backgrounds={com.huxq17.floatball.libarary.R.color.bac1, com.huxq17.floatball.libarary.R.color.bac3,com.huxq17.floatball.libarary.R.color.bac5, com.huxq17.floatball.libarary.R.color.bac7,
                com.huxq17.floatball.libarary.R.color.bac8, com.huxq17.floatball.libarary.R.color.bac9, R.drawable.img_add};
        YYSDK.getInstance().showDefine(this, true, true, com.chu.mylibrary.R.layout.dialog_list, new OnViewBack() {
            @Override
            public void result(XDialog xDialog1, View view) {
                // Kept in a field so that the gallery callback, which runs after this method
                // returns, can close the dialog.
                xDialog=xDialog1;
                RecyclerView recyclerView=view.findViewById(com.chu.mylibrary.R.id.list_recyle);

                // Three columns lay the seven entries out as rows of 3, 3 and 1.
                recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(),3));
                recyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.gray02), HandleData.dp(6), HandleData.dp(6),99));
                recyclerView.setAdapter(new Img_Adapter(backgrounds, new Img_Adapter.OnImgListener() {
                    @Override
                    public View.OnClickListener img(View view_img, int index) {
                        //最后一项为从相册添加背景
                        if(index==backgrounds.length-1){
                            Jump_Img("添加背景",REQUEST_CODE_GET_BACKGROUND);
                        }else{
                            // A color resource yields a ColorDrawable here, which save_note turns
                            // into a 1x1 bitmap.
                            Drawable drawable=ContextCompat.getDrawable(Edit.this, backgrounds[index]);
                            mEditLin1.setBackground(drawable);
                            relativeLayout.setBackground(drawable);
                            xDialog1.dismiss();
                        }
                        return null;
                    }
                }));
            }
        });
    }


    @Override
    public void onBackClick(View v) {
        FinalData_Util.is_Note=false;
        finish();
    }





    //保存笔记
    private void save_note(){
        FinalData_Util.is_Note=false;
        //向数据库添加列表项
        item01.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        item01.setType("全部");
        //获取到html,方便之后保持原样
        item01.setData(mRichText.toHtml());
        //保存大字段
        item01.setData01(mRichText.getText()+"");
        // A title made only of spaces counts as empty; for example "   " becomes "", so "未命名" is
        // used.
        if(mNoteTitle.getText().toString().replace(" ","").equals("")){
            item01.setTitle("未命名");
        }else{
            item01.setTitle(mNoteTitle.getText().toString());
        }
        //设置获取Type
        item01.setType(mEditMove.getText().toString());
        //获取LinearLayout的背景
        Drawable  background=mEditLin1.getBackground();
        if (background instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 100 drops any alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] bitmapByte = stream.toByteArray();
            item01.setStyle(bitmapByte);
        } else if (background instanceof ColorDrawable) {
            int color = ((ColorDrawable) background).getColor();
            // The color is stored as a one-pixel image; when onResume decodes it, the
            // BitmapDrawable stretches it across the view as a solid color.
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(color);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] bitmapByte = stream.toByteArray();
            item01.setStyle(bitmapByte);
        }

        QuickHoverBallApplication.getInstance().insertData(item01);
    }


    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onMenuClick(View v) {
        // Asks before deleting the note.
        YYSDK.getInstance().showSure(Edit.this, "删除笔记", "是否删除笔记？", "取消", "确定", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                try{
                    QuickHoverBallApplication.getInstance().deleteData(item01);
                    FinalData_Util.is_Note=false;
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The screen closes even if the delete throws. In that case is_Note stays set,
                // because that line comes after the throwing call.
                finish();

            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Uses available() as the size estimate. For example, 1,572,864 bytes gives 1.5 MB, which is
     * over the limit and returns null after a warning. It also returns null when the file is
     * missing or a read fails.
     */
    private Drawable createDrawableFromUri(Uri uri) {
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            float megabytes = (float) (inputStream.available()*1.0/1024/1024);
            //判断过大
            if(megabytes>1f){
                ToastUtil.warning("图片大于1M了！");
                Log.d("测试","测试在此"+megabytes+"大于");
                inputStream.close();
                return null;
            }else{
                Drawable drawable = Drawable.createFromStream(inputStream, null);
                inputStream.close();
                return drawable;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // 处理找不到文件的异常
        } catch (IOException e) {
            e.printStackTrace();
            // 处理读取输入流异常
        }
        return null;
    }




    @Override
    public void onResume() {
        super.onResume();
        // An id of 0, or no extra at all, means a new note, so item01 and the shown time are reset
        // on every resume.
        if(getIntent().getLongExtra("note_item",0)==0){
            item01=new Note_Enity();
            mNoteTime.setText(TimeUtils.getCurrentTimeByDate(new Date()));
        }else{
           if(!is_loaded){
               item01= QuickHoverBallApplication.getInstance().queryone(getIntent().getLongExtra("note_item",0));
               //直接设置获取即可得到格式，不要那么复杂
               mRichText.fromHtml(item01.getData());
               mNoteTime.setText(item01.getTime());
               mNoteTitle.setText(item01.getTitle());
               mEditMove.setText(item01.getType());
               Log.d("测试","测试在xx此"+mRichText.toHtml());
               //设置背景
               try{
                   // A null or undecodable style array throws here, and the catch then clears the
                   // background.
                   Bitmap bitmap=BitmapFactory.decodeByteArray(item01.getStyle(), 0, item01.getStyle().length);
                   BitmapDrawable background= new BitmapDrawable(getResources(), bitmap);
                   mEditLin1.setBackground(background);
               }catch (Exception e){
                   mEditLin1.setBackground(null);
               }
               is_loaded=true;
           }
        }
        // Reapplied on every resume, so a gallery background survives returning from the picker.
        if(drawable_jump!=null){
            mEditLin1.setBackground(drawable_jump);
            relativeLayout.setBackground(drawable_jump);
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // For example, a press at t = 0 opens the dialog, and a second press at t = 1500 ms falls
        // to the default back action, which closes without saving.
        if (currentTime - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = currentTime;
            YYSDK.getInstance().showSure(Edit.this, "要不要保存", "是否要保存？", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    save_note();
                    FinalData_Util.is_Note=false;
                    finish();

                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    FinalData_Util.is_Note=false;
                    finish();

                }
            });

        } else {
            // This path closes the screen without saving.
            super.onBackPressed();
        }
    }
}
