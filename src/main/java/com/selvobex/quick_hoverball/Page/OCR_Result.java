/*
 * Shows recognition output as editable text beside its source image and saves it as a note of type
 * "识物". load_result has two sources. A non-zero "note_id" extra reopens a stored note, with the
 * text in data01 and the image path in data02. Otherwise it parses the "response" extra as Ocr01
 * JSON and takes the image from "imgpath". The copy button puts the edited text on the clipboard,
 * the proof button shows or hides the image, and the title-bar menu saves through save_op and
 * closes.
 */
package com.selvobex.quick_hoverball.Page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selvobex.quick_hoverball.CustomView.EditText01;
import com.selvobex.quick_hoverball.Enity.Note_Enity;
import com.selvobex.quick_hoverball.Enity.Ocr01;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Utils.BaseActivity;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;
import com.selvobex.quick_hoverball.Utils.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.Date;

public class OCR_Result extends BaseActivity implements TitleBarView.onItemClickListener ,View.OnClickListener {

    private TitleBarView mOcrResultTitlebar;
    private EditText01 mOcrResultInput;
    private Button mOcrResultProof;
    private Button mOcrResultCopy01;
    private String imgpath="";
    /**
     * False at start, so the first proof tap sets the image VISIBLE and the next one GONE.
     */
    private boolean isproof;
    private ImageView mOcrResultImg;
    /**
     * Non-null only when a stored note was reopened; save_op then reuses this object instead of
     * creating one.
     */
    private Note_Enity note_enity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_result);
        init();
    }

    public void init(){
        mOcrResultTitlebar = findViewById(R.id.ocr_result_titlebar);
        mOcrResultInput = findViewById(R.id.ocr_result_input);
        mOcrResultProof = findViewById(R.id.ocr_result_proof);
        mOcrResultCopy01 = findViewById(R.id.ocr_result_copy01);
        mOcrResultImg = findViewById(R.id.ocr_result_img);
        load_result();
        mOcrResultTitlebar.setOnItemClickListener(this);
        mOcrResultCopy01.setOnClickListener(this);
        mOcrResultProof.setOnClickListener(this);
        // Pasting into the field empties the shared content_clip string.
        mOcrResultInput.setOnPasteCallback(new EditText01.OnPasteCallback() {
            @Override
            public void onPaste() {
                FinalData_Util.content_clip="";
            }
        });
    }

    private void load_result() {
        try {
            // 0 is the default when the extra is absent and selects the OCR-response branch.
            long note_id = getIntent().getLongExtra("note_id",0);
            if(note_id != 0){
                note_enity = QuickHoverBallApplication.getInstance().queryone(note_id);
                imgpath = note_enity.getData02();
                mOcrResultInput.setText(note_enity.getData01());
                Glide.with(this).load(note_enity.getData02()).into(mOcrResultImg);
            }
            else {
                String response = getIntent().getStringExtra("response");
                Gson gson = new Gson();
                Ocr01 ocr01 = gson.fromJson(response, Ocr01.class);
                imgpath= getIntent().getStringExtra("imgpath");

                // Example: result_num 2 with keyword/root pairs 猫/动物 and 狗/动物 gives
                // "结果有：2个\n关键字：猫，类型：动物;\n关键字：狗，类型：动物;\n".
                String resultText="结果有："+ocr01.getResult_num()+"个\n";
                for (Ocr01.ResultBean resultBean : ocr01.getResult()) {
                    resultText+="关键字："+resultBean.getKeyword()+"，类型："+resultBean.getRoot()+";\n";
                }
                mOcrResultInput.setText(resultText);
                Glide.with(this).load(imgpath).into(mOcrResultImg);
            }


        }catch (Exception e) {
            // Any failure, such as absent or malformed JSON or a note that cannot be loaded, ends
            // in this single error toast. Fields set before the failure keep their values.
            ToastUtil.err("出错了！！！");
        }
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
        save_op();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ocr_result_copy01:
                String content=mOcrResultInput.getText().toString();
                QuickHoverBallApplication.getInstance().CopyToClipboard(content);
                ToastUtil.success("复制成功");
                break;
            case R.id.ocr_result_proof:
                if(isproof){
                    mOcrResultImg.setVisibility(View.GONE);
                    isproof=false;
                }else {
                    mOcrResultImg.setVisibility(View.VISIBLE);
                    isproof=true;
                }
                break;
        }
    }

    public void save_op(){
        if(note_enity == null){
            note_enity = new Note_Enity();
        }
        // The warning does not stop the save; the note is still stored with an empty data02.
        if(imgpath.equals("")){
            ToastUtil.warning("没有图片");
        }
        note_enity.setType("识物");
        note_enity.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        note_enity.setData01(mOcrResultInput.getText().toString());
        note_enity.setData02(imgpath);
        // Type and title are fixed to "识物" plus the save time, so a reopened note gets a new time
        // and title on every save.
        String title="识物" + TimeUtils.getCurrentTimeByDate(new Date());
        note_enity.setTitle(title);
        QuickHoverBallApplication.getInstance().insertData(note_enity);
        finish();
    }
}
