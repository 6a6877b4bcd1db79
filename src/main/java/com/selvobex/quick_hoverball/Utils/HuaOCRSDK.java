/*
 * Compresses the bitmap to JPEG at quality 100 and Base64-encodes it. It then builds the
 * general_basic URL on bd_host with the token as a query parameter and hands both to
 * BdUtils.translate01. The callback gets translate01's success flag and content unchanged, on
 * whatever thread translate01 reports.
 */
package com.selvobex.quick_hoverball.Utils;

import android.graphics.Bitmap;

import com.selvobex.quick_hoverball.Handle.BdUtils;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

/**
 * Text recognition of a bitmap through the recognition service's general_basic endpoint.
 */
public class HuaOCRSDK {

    public interface OCRCallback {
        void result(boolean state, String text);
    }

    public static void OCRBitmap(Bitmap bitmap, OCRCallback ocrCallback) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // java.util.Base64 is only available from API level 26 on Android.
        String base64 = Base64.getEncoder().encodeToString(baos.toByteArray());
        // The token is appended exactly as it stands; an empty token still yields a URL, with an
        // empty access_token.
        String url = FinalData_Util.bd_host + "/rest/2.0/ocr/v1/general_basic?access_token=" + FinalData_Util.pic_identif_token;
        BdUtils.translate01(url, base64, FinalData_Util.pic_identif_token, new BdUtils.OnTranslateListener() {
            @Override
            public void result(boolean success, String content) {
                ocrCallback.result(success, content);
            }
        });
    }
}
