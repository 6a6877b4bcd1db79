// Stand-in for the maker's camera SDK: a see-through screen that runs the system camera and saves its picture as a JPEG.
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class CaptureActivity extends Activity {

    static YYChoseSDK.OnSelectListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        YYChoseSDK.OnSelectListener onSelectListener = listener;
        listener = null;
        Bitmap bitmap = resultCode == RESULT_OK && data != null ? data.getParcelableExtra("data") : null;
        if (bitmap == null) {
            onSelectListener.onCancel();
        } else {
            File file = new File(getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                ArrayList<Photo> photos = new ArrayList<>();
                photos.add(new Photo(file.getAbsolutePath()));
                onSelectListener.onResult(photos, false);
            } catch (IOException e) {
                onSelectListener.onCancel();
            }
        }
        finish();
    }
}
