/*
 * Settings screen for the floating ball. It picks the ball's look (a bundled drawable, a chosen
 * colour or a chosen picture) and turns a live-wallpaper keep-alive and two other options on or
 * off. Each control writes its state through QuickHoverBallApplication under the keys floatball,
 * floatball_, close_switch and float_voice. onResume reads these keys back into the controls
 * whenever the screen returns. Turning the wallpaper switch on goes through a confirm dialog, then
 * a storage-permission request, then the system live-wallpaper chooser set to
 * LiveWallpaperService. onResume afterwards checks whether that wallpaper really is active.
 */
package com.selvobex.quick_hoverball.Page.Set_Main;

import android.Manifest;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chu.mylibrary.CustomView.MySpinnerView;
import com.chu.mylibrary.CustomView.MySwitchView;
import com.selvobex.quick_hoverball.AD.ADSDK;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Utils.BaseActivity;
import com.selvobex.quick_hoverball.Utils.LiveWallpaperService;
import com.youyi.imgsdklibrary.PhotoSDK.YYImgSDK;
import com.youyi.imgsdklibrary.data.ImageBean;
import com.youyi.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.IOException;
import java.util.List;

public class Set_Main extends BaseActivity implements TitleBarView.onItemClickListener {
    /**
     * Request code for the storage-permission prompt in dialog_wallpaper().
     * onRequestPermissionsResult matches on it.
     */
    final int REQUEST_CODE_WALLPAPER_GUARD = 13088;
    /**
     * Chooses the look: position 0 is the default drawable, 1 a colour and 2 a picture.
     */
    private MySpinnerView mSetmainT;
    /**
     * Tracks whether this package's live wallpaper is active; onResume resets it from the system
     * state.
     */
    private MySwitchView mSetmainWalling;
    private MySwitchView mSetmainSw01;
    private MySwitchView mSetmainSw02;
    /**
     * Preview of the current look.
     */
    private ImageView mSetmainTclor;
    private TitleBarView mSetmainTitlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_main);
        init();
    }

    public void init(){
        mSetmainTitlebar = findViewById(R.id.setmain_titlebar);
        mSetmainT = findViewById(R.id.setmain_t);
        mSetmainTclor = findViewById(R.id.setmain_tclor);
        mSetmainWalling = findViewById(R.id.setmain_walling);
        mSetmainSw01 = findViewById(R.id.setmain_sw01);

        mSetmainWalling.setOnItemClickListener(new MySwitchView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {
                if (isChecked){
                    dialog_wallpaper();
                }else{
                    try {
                        // Turning the switch off clears the wallpaper back to the system default.
                        // An IOException is only logged.
                        WallpaperManager manager = WallpaperManager.getInstance(QuickHoverBallApplication.getContext());
                        manager.clear();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onItemClick(View view) {

            }
        });

        mSetmainT.setOnItemClickListener(new MySpinnerView.onItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                // onResume sets acceptSelection to false just before calling setSelection. This
                // skips that one callback, so restoring the saved choice does not reopen the
                // colour or picture picker or reset the style.
                if (!acceptSelection){
                    acceptSelection=true;
                    return;
                }
                switch (position){
                    case 0:
                        // With the flag false, onResume leaves the spinner and preview as they
                        // are.
                        QuickHoverBallApplication.getInstance().setBooleanData("floatball",false);
                        QuickHoverBallApplication.getInstance().setStringData("floatball_","2131230968");
                        Drawable drawable=ContextCompat.getDrawable(Set_Main.this,R.drawable.floatball);
                        mSetmainTclor.setBackground(drawable);
                        break;
                    case 1:
                        // Options 1 and 2 save only after the user completes a choice in the
                        // picker.
                        choosecolor(mSetmainTclor,"floatball","floatball_");
                        break;
                    case 2:
                        choosepic(mSetmainTclor,"floatball","floatball_");
                        break;
                }
            }

            @Override
            public void onItemClick(View view) {

            }
        });

        mSetmainTitlebar.setOnItemClickListener(this);

        mSetmainSw01.setOnItemClickListener(new MySwitchView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {
                if (isChecked){
                    // Stored inverted: switch on writes close_switch false, and onResume inverts
                    // it back.
                    QuickHoverBallApplication.getInstance().setBooleanData("close_switch",false);
                }else{
                    QuickHoverBallApplication.getInstance().setBooleanData("close_switch",true);
                }
            }

            @Override
            public void onItemClick(View view) {

            }
        });

        mSetmainSw02 = findViewById(R.id.setmain_sw02);
        mSetmainSw02.setOnItemClickListener(new MySwitchView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {
                if (isChecked){
                    // float_voice is stored exactly as the switch state.
                    QuickHoverBallApplication.getInstance().setBooleanData("float_voice",true);
                }else{
                    QuickHoverBallApplication.getInstance().setBooleanData("float_voice",false);
                }
            }

            @Override
            public void onItemClick(View view) {

            }
        });
    }

    private void choosepic(ImageView target,String flagKey,String valueKey){
        // When nowCheckVersion starts with HW or HO, the check is READ_EXTERNAL_STORAGE; otherwise
        // it is YYPerUtils.hasSD. Either way a failed check shows dialog02, and confirming that
        // dialog still leads to pics.
        if (!ADSDK.nowCheckVersion.startsWith("HW")&&!ADSDK.nowCheckVersion.startsWith("HO")) {
            if (!YYPerUtils.hasSD()){
                dialog02(flagKey,valueKey);
            }else{
                pics(flagKey,valueKey);
            }
        }else{
            if(!YYPerUtils.checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
                dialog02(flagKey,valueKey);
            }else{
                pics(flagKey,valueKey);
            }
        }
    }
    /**
     * Confirm opens the picture picker; cancel only shows an info toast and stores nothing.
     */
    private void dialog02(final String flagKey,final String valueKey){
        YYSDK.getInstance()
                .showSure(this,"是否打开读写照片权限","了正常使用图库识物功能，我们需要获取存储权限","取消","确定", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        pics(flagKey,valueKey);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ToastUtil.info("好吧");
                    }
                });
    }

    private void pics(final String flagKey,final String valueKey){
        YYImgSDK.getInstance(this)
                .chosePic("", false, 1, new YYImgSDK.OnPicListener() {
                    @Override
                    public void result(boolean isOK, String msg, List<ImageBean> list) {
                        if (isOK){
                            // Zero or several images give a warning toast and change no stored
                            // value.
                            if (list.size()!=1){
                                ToastUtil.warning("没有选择图片");
                            }else{
                                // Saves the decoded image under the name floballimg and stores the
                                // returned path. onResume decodes that path later.
                                String path=QuickHoverBallApplication.getInstance()
                                        .saveBitmpToAPPFile(BitmapFactory.decodeFile(list.get(0).getImagePath()),"floballimg");
                                // The file is decoded a second time for the preview.
                                mSetmainTclor.setBackground(new BitmapDrawable(getResources(),BitmapFactory.decodeFile(list.get(0).getImagePath())));
                                QuickHoverBallApplication.getInstance().setBooleanData(flagKey,true);
                                QuickHoverBallApplication.getInstance().setStringData(valueKey,path);
                            }
                        }
                    }
                });
    }

    /**
     * The picker starts at Color.RED. The colour int is stored as a decimal string, so opaque red
     * 0xFFFF0000 becomes "-65536".
     */
    private void choosecolor(ImageView target,String flagKey,String valueKey){
        YYColorPickerSDK.getInstance()
                .choseColor(this, Color.RED, true, new YYColorPickerSDK.OnColorListener() {
                    @Override
                    public void result(int color, String hex) {
                        target.setBackgroundColor(color);
                        QuickHoverBallApplication.getInstance().setBooleanData(flagKey,true);
                        QuickHoverBallApplication.getInstance().setStringData(valueKey,""+color);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the request from dialog_wallpaper. grantResults is not read, so the chooser
        // opens whatever the user answered.
        if (requestCode == REQUEST_CODE_WALLPAPER_GUARD) {
            ToastUtil.info(""+REQUEST_CODE_WALLPAPER_GUARD);
            // The component extra opens the system chooser with this app's LiveWallpaperService
            // already selected.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(QuickHoverBallApplication.getContext(), LiveWallpaperService.class));
            startActivity(intent);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Does nothing if this app's wallpaper is already active; the switch then just stays on.
     */
    private void dialog_wallpaper() {
        if(!isLiveWallpaperRunning(QuickHoverBallApplication.getContext(),getPackageName())){
            YYSDK.getInstance()
                    .showSure(this,"是否开启壁纸守护？","壁纸守护：可以保证你在后台使用时，\n减少极速小球突然关闭的可能。",
                            "取消","确定", false, true, new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    //向系统申请权限
                                    String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    ActivityCompat.requestPermissions(Set_Main.this, permission, REQUEST_CODE_WALLPAPER_GUARD
                                    );
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    // Cancelling turns the switch back off, since no wallpaper was
                                    // set.
                                    mSetmainWalling.setChecked(false);
                                }
                            });
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMenuClick(View view) {

    }

    @Override
    public void onTitleClick(View view) {

    }

    //壁纸是否正在运行
    public static boolean isLiveWallpaperRunning(Context context,String packname) {
        // getWallpaperInfo returns null when the current wallpaper is a static image rather than a
        // live one.
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        if (info!=null){
            String packageName = info.getPackageName();
            // True only for a live wallpaper from the given package; any other live wallpaper
            // gives false.
            if (packageName.equals(packname)) {
                return true;
            }
        }

        return false;
    }
    /**
     * Starts false, so the first onItemSelected after creation is skipped even when onResume does
     * not set a selection.
     */
    private boolean acceptSelection;

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the switch with the real wallpaper state, which may have changed in the system
        // chooser.
        if (isLiveWallpaperRunning(QuickHoverBallApplication.getContext(),getPackageName())){
            mSetmainWalling.setChecked(true);
        }else{
            mSetmainWalling.setChecked(false);
        }

        // When the flag is false, the spinner and preview keep their current state.
        boolean customLook=QuickHoverBallApplication.getInstance().getBooleanData("floatball");
        if (customLook){
            acceptSelection=false;
            String look=QuickHoverBallApplication.getInstance().getStringData("floatball_");
            try{
                // A stored colour such as "-65536" parses and selects option 1. A picture path
                // throws NumberFormatException and is handled as option 2.
                int col=Integer.parseInt(look);
                mSetmainTclor.setBackgroundColor(col);
                mSetmainT.setSelection(1);
            }catch (NumberFormatException e){
                e.printStackTrace();
                // The stored string is treated as the file path saved by pics.
                Bitmap bitmap=BitmapFactory.decodeFile(look);
                mSetmainTclor.setBackground(new BitmapDrawable(getResources(),bitmap));
                mSetmainT.setSelection(2);
            }
        }

        boolean close_switch=QuickHoverBallApplication.getInstance().getBooleanData("close_switch");
        // Inverts close_switch back to the switch state written in init.
        if (close_switch){
            mSetmainSw01.setChecked(false);
        }else{
            mSetmainSw01.setChecked(true);
        }

        if(QuickHoverBallApplication.getInstance().getBooleanData("float_voice")){
            mSetmainSw02.setChecked(true);
        }else{
            mSetmainSw02.setChecked(false);
        }

    }
}
