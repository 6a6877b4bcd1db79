/*
 * Shows one picture whose file path persists in application storage under "onepic", and lets the
 * user replace it from the title-bar menu. init decodes the stored path straight into the
 * ImageView. choose opens the image picker; on a single-image result it saves the new path and
 * shows it at once. Before picking, onMenuClick checks storage access with a check chosen by
 * ADSDK.nowCheckVersion. A failed check goes through a confirmation dialog.
 */
package com.selvobex.quick_hoverball.Page;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selvobex.quick_hoverball.AD.ADSDK;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Utils.BaseActivity;
import com.youyi.imgsdklibrary.PhotoSDK.YYImgSDK;
import com.youyi.imgsdklibrary.data.ImageBean;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

public class OnePic extends BaseActivity implements TitleBarView.onItemClickListener {

    private TitleBarView mOnpicTitlebar;
    private ImageView mOnepicImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_pic);
        init();
    }
    public void init(){
        String path = QuickHoverBallApplication.getInstance().getStringData("onepic");
        mOnpicTitlebar = findViewById(R.id.onpic_titlebar);
        mOnepicImg = findViewById(R.id.onepic_img);
        mOnpicTitlebar.setOnItemClickListener(this);

        // decodeFile returns null when the path is missing or not a decodable image, which leaves
        // the view empty.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        mOnepicImg.setImageBitmap(bitmap);
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onMenuClick(View v) {
        // Versions starting with "HW" or "HO" check READ_EXTERNAL_STORAGE directly; all others
        // rely on YYPerUtils.hasSD.
        if (ADSDK.nowCheckVersion.startsWith("HW") || ADSDK.nowCheckVersion.startsWith("HO")){
            boolean readExternalStorage = YYPerUtils.checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!readExternalStorage){
                permission_dialog("一张图片");
            }else {
                choose();
            }
        }else {
            boolean hasSD = YYPerUtils.hasSD();
            if (!hasSD){
                permission_dialog("一张图片");
            }else {
                choose();
            }
        }
    }
    private void choose(){
        YYImgSDK.getInstance(this).chosePic("", false, 1, new YYImgSDK.OnPicListener() {
            @Override
            public void result(boolean isOK, String errMsg, List<ImageBean> list) {
                // Only an OK result with exactly one image is applied; other results change
                // nothing. The path is stored before decoding, so the next launch of this screen
                // shows the new picture.
                if (isOK && list.size()==1){
                    QuickHoverBallApplication.getInstance().setStringData("onepic",list.get(0).getImagePath());
                    mOnepicImg.setImageBitmap(BitmapFactory.decodeFile(list.get(0).getImagePath()));
                }
            }
        });
    }
    private void permission_dialog(String text) {
        YYSDK.getInstance().showSure(this, "是否打开读写照片权限", "为了正常使用" +text+ "功能，我们需要获取存储权限", "取消", "确定", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming goes on to the picker with no further check here.
                choose();
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
                // Declining only shows a toast, and the current picture stays.
                ToastUtil.info("好吧");

            }
        });
    }
}
