/*
 * Static handlers for floating-ball actions. The main one is picture recognition: a photo from the
 * camera or gallery is JPEG-encoded, Base64-encoded and sent through BdUtils.ocr01, and the reply
 * opens OCR_Result. The others open an external scan page, the system calculator, an overlay
 * calculator, search, the home screen, and a saved single picture. Each dialog-based feature
 * checks YYPerUtils.hasOp() and shows either a window-level overlay (Define_tools or YYSDK) or an
 * ordinary dialog. Shared static state is the application context, the calculator dialog and its
 * widgets with the `symbol` flag, and `before_`, which holds the last calculator key.
 */
package com.selvobex.quick_hoverball.Handle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.selvobex.quick_hoverball.AD.ADSDK;
import com.selvobex.quick_hoverball.AD.FirstActivity;
import com.selvobex.quick_hoverball.CustomView.Define_tools;
import com.selvobex.quick_hoverball.Enity.Custom_Enums;
import com.selvobex.quick_hoverball.Page.OCR_Result;
import com.selvobex.quick_hoverball.Page.OnePic;
import com.selvobex.quick_hoverball.Page.SearchR;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Tools.MyRecyclerViewAdapter;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;
import com.selvobex.quick_hoverball.Utils.LayoutDialogUtil;
import com.youyi.imgsdklibrary.PhotoSDK.YYImgSDK;
import com.youyi.imgsdklibrary.data.ImageBean;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.core.XDialog;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnViewBack;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlExpression;
import org.greenrobot.eventbus.EventBus;

public class Listener_Event02 {
    //事件处理
    private static Context context= QuickHoverBallApplication.getContext();
    /**
     * Offers the ocr01 layout with two choices: t1 goes to the camera path and t2 to the gallery
     * path. Each choice starts its flow before dismissing the dialog. The overlay branch ignores
     * the parameter and uses the static context; the other branch builds a bottom dialog on the
     * given context.
     */
    public static void goodr_ocr(Context context) {
        if (YYPerUtils.hasOp()){
            YYSDK.getInstance().showDefine(Listener_Event02.context, false, true, R.layout.ocr01, new OnViewBack() {
                @Override
                public void result(XDialog xDialog, View view) {
                    TextView t1,t2;
                    t1=view.findViewById(R.id.ocr01_t1);
                    t2=view.findViewById(R.id.ocr01_t2);
                    t1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Listener_Event02.openCamera(Listener_Event02.context);
                            xDialog.dismiss();
                        }
                    });

                    t2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Listener_Event02.choose_pic(Listener_Event02.context);
                            xDialog.dismiss();
                        }
                    });
                }
            });
        }else {
            Dialog dialog= LayoutDialogUtil.createButtomDialog(context,R.layout.ocr01);
            TextView t1,t2;

            t1=dialog.findViewById(R.id.ocr01_t1);
            t2=dialog.findViewById(R.id.ocr01_t2);

            t1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Listener_Event02.openCamera(context);

                    dialog.dismiss();
                }
            });
            t2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Listener_Event02.choose_pic(context);
                    dialog.dismiss();
                }
            });
        }
        //打开对话框
    }

    /**
     * Opens another app's scan page through its custom URI scheme. Any exception, such as no
     * activity handling the scheme, becomes an info toast instead of a crash.
     */
    public static void toAliPayScan(Context context) {
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // 打开扫码界面
            if (!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // 未安装支付宝
            ToastUtil.info("打开失败，请检查是否安装了支付宝");
        }
        //打开了支付宝扫一扫
    }


    /**
     * Decides whether the camera flow can start at once. When ADSDK.nowCheckVersion starts with
     * "HW" or "HO", it needs camera plus READ_EXTERNAL_STORAGE; otherwise it needs hasCamera() and
     * hasSD(). If either check fails, dialog() explains the need first, and photo() still asks for
     * the camera permission itself.
     */
    private static void openCamera(Context context) {
        if (ADSDK.nowCheckVersion.startsWith("HW")||ADSDK.nowCheckVersion.startsWith("HO")){

            if (YYPerUtils.hasCamera()&&YYPerUtils.checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
                photo(context);
            }else {
                dialog(context);
            }
            //华为地盘
        }else {
            if (YYPerUtils.hasCamera()&&YYPerUtils.hasSD()){
                photo(context);
            }else {
                dialog(context);
            }
        }
    }
    /**
     * Gallery counterpart of openCamera. It uses the same version-prefix split but checks only
     * storage access, going straight to pics() or first to dialog02().
     */
    private static void choose_pic(Context context) {
        if (ADSDK.nowCheckVersion.startsWith("HW")||ADSDK.nowCheckVersion.startsWith("HO")){
            if (YYPerUtils.checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
                pics(context);
            }else {
                dialog02(context);
            }
            //华为地盘
        }else {
            if (!YYPerUtils.hasSD()){
                dialog02(context);
            }else {
                pics(context);
            }
        }
    }


    /**
     * Explains why camera and storage access are needed before calling photo(). In the overlay
     * variant, a yes calls photo() with the static context and then removes the overlay view
     * through the given WindowManager. A no only shows a toast. The non-overlay variant uses a
     * YYSDK confirm dialog with cancel and confirm buttons.
     */
    private static void dialog(Context context) {
        if (YYPerUtils.hasOp()){
            Define_tools.ShowSys(Listener_Event02.context, "是否打开拍照权限和读写权限", "为了正常使用拍照识物功能，我们需要访问您的相机和获取存储权限", new Define_tools.DefineListne02() {
                @Override
                public void result(boolean yes, View view, WindowManager windowManager) {
                    if (yes){
                        //是
                        Listener_Event02.photo(Listener_Event02.context);
                        windowManager.removeView(view);
                    }else {
                        //否
                        ToastUtil.info("好吧");
                    }
                }
            });
        }else {
            YYSDK.getInstance().showSure(context, "是否打开拍照权限和读写权限", "为了正常使用拍照识物功能，我们需要访问您的相机和获取存储权限", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    photo(context);
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    ToastUtil.info("好吧");
                }
            });
        }
    }
    /**
     * Same explanation flow as dialog(), but for storage only, leading to pics() on confirmation.
     */
    private static void dialog02(Context context) {
        if (YYPerUtils.hasOp()){
            Define_tools.ShowSys(context, "是否打开读写照片权限", "为了正常使用图库识物功能，我们需要获取存储权限", new Define_tools.DefineListne02() {
                @Override
                public void result(boolean yes, View view, WindowManager windowManager) {
                    if (yes){
                        //是
                        Listener_Event02.pics(Listener_Event02.context);
                        windowManager.removeView(view);
                    }else {
                        //否
                        ToastUtil.info("好吧");
                    }
                }
            });
        }else {
            YYSDK.getInstance().showSure(context, "是否打开读写照片权限", "为了正常使用图库识物功能，我们需要获取存储权限", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    pics(context);
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    ToastUtil.info("好吧");
                }
            });
        }
    }

    /**
     * Asks YYPerUtils for the camera permission; when it is refused, nothing further happens. When
     * it is granted, it opens the camera picker and passes the path of the first returned photo to
     * shiwu(). A cancelled capture does nothing.
     */
    private static void photo(Context context) {
        YYPerUtils.camera(new OnPerListener() {
            @Override
            public void result(boolean result, String desc) {
                if (result){
                    //打开相机
                    YYChoseSDK.getInstance(Listener_Event02.context).camera(new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> arrayList, boolean isOriginal) {
                            Listener_Event02.shiwu(arrayList.get(0).path,context);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the image picker limited to one picture. Recognition runs only when the call reports
     * success and the list holds exactly one ImageBean; any other size is ignored silently.
     */
    private static void pics(Context context) {
        YYImgSDK.getInstance(Listener_Event02.context).chosePic("", false, 1, new YYImgSDK.OnPicListener() {
            @Override
            public void result(boolean result, String path, List<ImageBean> list) {
                if (result){
                    Log.d("测试", "测试在此1");
                    if (list.size()==1){
                        Listener_Event02.shiwu(list.get(0).getImagePath(),context);
                    }
                }
            }
        });
    }
    /**
     * Runs recognition on the file at path. It shows a loading indicator matching the overlay
     * mode, encodes the image, and posts it with BdUtils.ocr01. It then handles the asynchronous
     * result. The indicator is shown before the request, so both result branches must hide it with
     * the same hasOp() test used to show it.
     */
    private static void shiwu(String path,Context context) {
        if (YYPerUtils.hasOp()){
            LoadingDialog.show(QuickHoverBallApplication.getInstance().getApplicationContext(), LoadingDialog.DialogType.CENTER, true, "识别中");
        }else {
            Chu_Loading.setBaccolor(false,Color.GRAY);
            Chu_Loading.set(Color.WHITE,Color.TRANSPARENT,"识别中");
            Chu_Loading.getInstance(context).show();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // 将 bitmap 转 码
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality, so the Base64 payload grows with the image's size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        //http post网络请求
        String url = FinalData_Util.bd_host + "/rest/2.0/image-classify/v2/advanced_general?access_token=" + FinalData_Util.ocr_identif_token;
        // java.util.Base64's basic encoder emits one line with no line breaks.
        String base64 = Base64.getEncoder().encodeToString(bytes);
        BdUtils.ocr01(url,base64,new BdUtils.OnTranslateListener() {
            @Override
            public void result(boolean result, String response) {
                if (result){
                    if (YYPerUtils.hasOp()){
                        LoadingDialog.hidden();
                    }else {

                        Chu_Loading.getInstance(context).dismiss();
                    }
                    ToastUtil.info("成功啦！");
                    Log.d("测试", "图片识物"+response);
                    //启动跳转界面
                    Intent intent=new Intent(Listener_Event02.context,OCR_Result.class);
                    if (!(Listener_Event02.context instanceof Activity)){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The raw response text and the source image path travel to OCR_Result as the
                    // extras "response" and "imgpath".
                    intent.putExtra("response",response);
                    intent.putExtra("imgpath",path);
                    Listener_Event02.context.startActivity(intent);
                }else {
                    // On failure, the response string is shown to the user as the warning text.
                    ToastUtil.warning(response);
                    if (YYPerUtils.hasOp()){
                        LoadingDialog.hidden();
                    }else {

                        Chu_Loading.getInstance(context).dismiss();
                    }
                }
            }
        });

    }

    /**
     * Launches any activity in CATEGORY_APP_CALCULATOR, then queries the matching activities only
     * to log their package names. If no calculator can be started, the exception skips the logging
     * and shows a warning toast.
     */
    public static void open_computer(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_CALCULATOR);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> result = packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo info : result) {
                String pkgName = null;
                if (info.activityInfo != null) {
                    pkgName = info.activityInfo.packageName;
                }
                if (pkgName != null) {
                    // 记录系统计算器的包名
                    Log.d("Calculator Package", pkgName);
                }
            }
        } catch (Exception e) {
            ToastUtil.warning("该机型不兼容打开系统计算器这个功能！");
        }
    }
    /**
     * Widgets of the overlay calculator, bound once when dialog1 is first created and reused
     * afterwards.
     */
    private static EditText mF1E1;
    private static RecyclerView mF1Recyleview;
    private static Dialog dialog,dialog1;
    /**
     * True once dialog1 has been created, so later calls reuse it instead of building another.
     */
    private static boolean symbol=false;

    /**
     * Without overlay permission, it only offers YYPerUtils.openOp(). With it, the first call
     * builds dialog1 from my_computer as a system dialog, binds the EditText and grid, and fills
     * the grid. Later calls refill the grid and show the same dialog again. That dialog stays tied
     * to the context of the first call.
     */
    public static void opensys_computer(Context context) {
        if (!YYPerUtils.hasOp()){
            YYSDK.getInstance().showSure(context, "是否打开悬浮球权限?", "为了能够正常使用悬浮球功能，\n我们需要使用悬浮球权限！", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    YYPerUtils.openOp();
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            });
        }else {
            if (symbol){
                // A fresh adapter is attached on each reopen, while the EditText keeps its
                // previous expression.
                setgrid(mF1Recyleview,context,mF1E1);
                dialog1.show();
            }else {
                symbol=true;
                dialog1=LayoutDialogUtil.createSysDailog(context,R.layout.my_computer);
                mF1E1 = dialog1.findViewById(R.id.f1_e1);
                mF1Recyleview=dialog1.findViewById(R.id.f1_recyleview);
                setgrid(mF1Recyleview,context,mF1E1);
            }
        }

    }

    public static void search(Context context) {
        HandleFunction01.Jump_Common(context,SearchR.class);
        //搜索功能
    }
    /**
     * Lays out the 19 key labels in 4 columns, giving the last key two spans. With indices 0 to
     * 18, four full rows take keys 0 to 15. The fifth row holds "0", "%" and "=", which is 1+1+2 =
     * 4 spans. Each tap forwards the key's label to calculate_op with the dialog's EditText.
     */
    private static void setgrid(RecyclerView mRecyclerView,Context context,EditText e1) {
        String[] to_data=new String[]{"C","÷","×","\uD83D\uDD19","7","8","9","-","4","5","6","+","1","2","3",".","0","%","="};
        GridLayoutManager mLayoutManager=new GridLayoutManager(context,4);
        MyRecyclerViewAdapter mAdapter = new MyRecyclerViewAdapter();
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // getItemCount()-1 is 18 for these 19 keys, so only "=" spans two columns.
                return (position == mAdapter.getItemCount() - 1) ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter.setDataSource(to_data);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setclick(new MyRecyclerViewAdapter.onClickListner() {
            @Override
            public void click(String content) {
                Listener_Event02.calculate_op(content,e1);
            }
        });
    }

    /**
     * Last key that changed the expression. " " means fresh input; "=" means a result is showing.
     * "   " is set after a failed evaluation: it matches no guard, so the next key appends to the
     * red expression and "=" can retry.
     */
    private static String before_=" ";


    /**
     * Applies one key to the expression. First it resets state on empty text. It then handles the
     * key after a result, ignores keys not allowed at the start, and replaces a trailing operator.
     * Finally it dispatches the key as backspace, "=", "C" or an append. After a result, any key
     * other than "=" starts a new expression. For example, a result of 5 followed by "7" shows
     * "7", not "57".
     */
    private static void calculate_op(String content, EditText editText) {
        String expression = editText.getText().toString();
        if (expression.equals("")){
            before_=" ";
            editText.setTextColor(Color.BLACK);
        }
        if (before_.equals("=")){
            before_=content;
            if (content.equals("=")){
                return;
            }
            expression="";
        }
        // On fresh input, "=", "C", "÷" and "×" are ignored, while "+", "-" and "%" may start an
        // expression.
        if (before_.equals(" ")){
            if (content.equals("=")||content.equals("C")||content.equals("÷")||content.equals("×")){
                return;
            }
        }
        // "3." then "=" evaluates "3". A "%" on fresh input turns the text red and still falls
        // through to the append below.
        if (before_.equals(".")&&content.equals("=")){
            expression=removeLastCharacter(expression);
        }else if (before_.equals(" ")&&content.equals("%")){
            editText.setTextColor(Color.RED);
            Log.d("是你吧", "handleMessage: .");
        }else {
            // A new "+", "÷" or "×" replaces a trailing operator: "5+" then "×" gives "5×". A "-"
            // does the same on a non-empty expression, so "5×" then "-" gives "5-".
            if ((before_.equals("+")||before_.equals("÷")||before_.equals("×")||before_.equals("-"))&&(content.equals("+")||content.equals("÷")||content.equals("×"))){
                //+-×÷后面跟着+÷×
                expression=removeLastCharacter(expression);
            }else {
                if (!expression.equals("")&&(before_.equals("+")||before_.equals("÷")||before_.equals("×")||before_.equals("-"))&&content.equals("-")){
                    //+-×÷后面跟着-
                    expression=removeLastCharacter(expression);
                }
            }
        }
        // The backspace label is handled here and never appended, so removing one char at a time
        // works on the text.
        if (content.equals("\uD83D\uDD19")){
            expression=removeLastCharacter(expression);
            editText.setText(expression);
            System.out.println("中2");
            // 红色表示表达式有误，退格后重新检查
            if (editText.getCurrentTextColor()==Color.RED) {
                // This only compiles the expression to decide whether the red error colour can be
                // cleared; it does not evaluate it.
                try {
                    expression=expression.replace("÷", "/1.000/").replace("×", "*1.000*");
                    JexlExpression jexlExpression = new JexlBuilder().create().createExpression(expression);

                    Log.d("中文", "handleMessage: 着11"+jexlExpression);
                    editText.setTextColor(Color.BLACK);
                } catch (Exception e) {

                    editText.setTextColor(Color.RED);
                    Log.d("出来", "handleMessage: ");
                }
            }
        }else if (content.equals("=")){
            try {
                //去掉后面没有数字的小数点
                String withoutBareDots = expression.replaceAll("\\.(?!\\d)", "");

                //前面没有数字的小数点补0
                String withLeadingZeros = withoutBareDots.replaceAll("(?<!\\d)\\.", "0.");
                //将%换算为除以100
                String jexlSource = withLeadingZeros.replace("÷", "/1.000/").replace("×", "*1.000*").replaceAll("\\%(?!\\d)", "/100.0").replaceAll("\\%(?!\\D)", "/100.0/");
                JexlExpression jexlExpression = new JexlBuilder().create().createExpression(jexlSource);
                Object value = jexlExpression.evaluate(null);
                System.out.println("中3"+value);
                // The shown result is the value's string form, so "2+3" with no ÷ or × shows "5".
                editText.setText(value+"");
                editText.setTextColor(Color.BLACK);
                before_=content;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("TAG", "handleMessage: "+".3".replaceAll("(?<!\\d)\\.","学习"));

                editText.setTextColor(Color.RED);
                before_="   ";
            }
        }else if (content.equals("C")){
            editText.setText("");
            before_=" ";
        }else {
            editText.setText(expression+content);
            before_=content;
        }
    }
    /**
     * Null or empty input is returned unchanged, so backspace on empty text is harmless; "12+"
     * becomes "12".
     */
    private static String removeLastCharacter(String str) {
        if (str == null || str.length() <= 0) {
            return str;
        } else {
            return str.substring(0, str.length() - 1);
        }
    }

    /**
     * Outside the app (FinalData_Util.isapp false), it posts Custom_Enums.Set_Notice.Destory on
     * EventBus and then opens FirstActivity; inside the app, it only shows a toast.
     */
    public static void go_home(Context context) {
        if (!FinalData_Util.isapp){
            EventBus.getDefault().post(Custom_Enums.Set_Notice.Destory);
            HandleFunction01.Jump_Common(context, FirstActivity.class);
        }else {
            ToastUtil.info("已经在应用内了");
        }
    }

    /**
     * When FinalData_Util.ismain is true, it picks a new picture using the same version-prefix
     * permission split as choose_pic. Otherwise it opens OnePic if a path is saved under "onepic",
     * or asks to pick one when the stored string is empty.
     */
    public static void onepic(Context context) {
        if (FinalData_Util.ismain){
            if (ADSDK.nowCheckVersion.startsWith("HW")||ADSDK.nowCheckVersion.startsWith("HO")){
                if (YYPerUtils.checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
                    pics02(context);
                }else {
                    //弹窗
                    dialog03(context,"一张图片");
                }
            }else {
                if (!YYPerUtils.hasSD()){
                    dialog03(context,"一张图片");
                }else {
                    pics02(context);
                }
            }
        }else {
            String onepic = QuickHoverBallApplication.getInstance().getStringData("onepic");
            Log.d("测试", "测试在此ssss");
            if (onepic.equals("")){
                dialog03(context,"一张图片");
            }else {
                Log.d("测试", "测试在此ssss3");
                // Uses the application context directly, so NEW_TASK is added when that context is
                // not an Activity.
                Intent intent=new Intent(QuickHoverBallApplication.getContext(), OnePic.class);
                if (!(QuickHoverBallApplication.getContext() instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                QuickHoverBallApplication.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Same confirm-then-pick flow as dialog02, with gongneng inserted into the message, leading to
     * pics02().
     */
    private static void dialog03(Context context,String gongneng) {
        if (YYPerUtils.hasOp()){
            Define_tools.ShowSys(context, "是否打开读写照片权限", "为了正常使用"+gongneng+"功能，我们需要获取存储权限", new Define_tools.DefineListne02() {
                @Override
                public void result(boolean yes, View view, WindowManager windowManager) {
                    if (yes){
                        //是
                        Listener_Event02.pics02(Listener_Event02.context);
                        windowManager.removeView(view);
                    }else {
                        //否
                        ToastUtil.info("好吧");
                    }
                }
            });
        }else {
            YYSDK.getInstance().showSure(context, "是否打开读写照片权限", "为了正常使用"+gongneng+"功能，我们需要获取存储权限", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    pics02(context);
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    ToastUtil.info("好吧");
                }
            });
        }
    }

    /**
     * Picks one picture and saves its path under "onepic" without opening a viewer. Later onepic()
     * calls made away from the main screen read that key to open OnePic.
     */
    private static void pics02(Context context) {
        YYImgSDK.getInstance(Listener_Event02.context).chosePic("", false, 1, new YYImgSDK.OnPicListener() {
            @Override
            public void result(boolean result, String path, List<ImageBean> list) {
                if (result){
                    if (list.size()==1){
                        QuickHoverBallApplication.getInstance().setStringData("onepic",list.get(0).getImagePath());
                        ToastUtil.success("当你不在首页时，点击悬浮一张图片图标即可快速查看。");
                    }
                }
            }
        });
    }

}
