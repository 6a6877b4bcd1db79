// Stand-in for the maker's picture SDK: a see-through screen that runs the system picker and copies the pick to the cache dir.
package com.youyi.imgsdklibrary.PhotoSDK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.youyi.imgsdklibrary.data.ImageBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PicPickActivity extends Activity {

    static YYImgSDK.OnPicListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        YYImgSDK.OnPicListener onPicListener = listener;
        listener = null;
        List<ImageBean> list = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis());
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                list.add(new ImageBean(file.getAbsolutePath()));
                onPicListener.result(true, "", list);
            } catch (IOException e) {
                onPicListener.result(false, e.getMessage(), list);
            }
        } else {
            onPicListener.result(false, "取消", list);
        }
        finish();
    }
}
