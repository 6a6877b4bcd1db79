// Stand-in for the maker's picture SDK: picks a picture with the system picker and hands back a file path.
package com.youyi.imgsdklibrary.PhotoSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.youyi.imgsdklibrary.data.ImageBean;

import java.util.List;

public class YYImgSDK {

    public interface OnPicListener {
        void result(boolean isOK, String msg, List<ImageBean> list);
    }

    private final Context context;

    private YYImgSDK(Context context) {
        this.context = context;
    }

    public static YYImgSDK getInstance(Context context) {
        return new YYImgSDK(context);
    }

    public void chosePic(String title, boolean showCamera, int max, OnPicListener onPicListener) {
        PicPickActivity.listener = onPicListener;
        Intent intent = new Intent(context, PicPickActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
