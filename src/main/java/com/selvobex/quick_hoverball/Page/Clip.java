/*
 * Collects clipboard text each time this screen gains focus, then closes it at once. When
 * FinalData_Util.pre still holds its fixed marker string, the copied text replaces that marker.
 * Otherwise the text is appended to the shared FinalData_Util.content_clip and the combined string
 * is written back to the clipboard, so repeated copies build up one text.
 */
package com.selvobex.quick_hoverball.Page;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Utils.BaseActivity;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;

public class Clip extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 获得焦点后才能读取剪切板
        if(hasFocus){
            // Read only after focus arrives, because Android only lets the app in focus read the
            // clipboard.
            String copyText=getCopyText();
            if(FinalData_Util.pre.equals("超级谢谢谢谢")){
                FinalData_Util.pre=copyText;
            }else{
                Log.d("copyText","copyText="+copyText);
                FinalData_Util.content_clip=FinalData_Util.content_clip+copyText;
                //把累计的内容写回剪切板
                QuickHoverBallApplication.getInstance().CopyToClipboard(FinalData_Util.content_clip);
            }
        }
        // finish runs on every focus change, including a focus loss, so the screen never stays
        // open.
        finish();
    }

    //获取剪切板内容
    private String getCopyText(){
        String copyText="";
        try{
            ClipboardManager clipboardManager=(ClipboardManager)  getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData=clipboardManager.getPrimaryClip();
            //判断是否有内容
            if(clipData!=null){
                ClipData.Item textItem = clipData.getItemAt(0);//第一项
                if (textItem != null) {
                    copyText=textItem.getText().toString();
                    // All spaces are removed first, then trim strips the remaining leading and
                    // trailing whitespace; for example " a b\n" becomes "ab".
                    copyText=copyText.replace(" ","");
                    copyText=copyText.trim();
                }
            }

        }catch (Exception ep){
            ep.printStackTrace();
        }
        return copyText;
    }
}
