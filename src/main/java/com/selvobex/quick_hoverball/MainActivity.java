/*
 * Runs the main screen, with a drawer holding a settings list and an exit button, a switch that
 * shows or hides the floating ball, and a three-column grid of functions rebuilt from the stored
 * "Function_Design" string. The switch and onResume keep the ball, the overlay permission and the
 * stored "float01" flag in step. The ball's drag reports go into close(), which shares the close
 * overlay, its window manager and the icon's measured screen position across calls. Settings
 * entries and other pages talk back through EventBus messages, which onGetMessage turns into
 * navigation; the activity registers in onCreate and unregisters in onDestroy.
 */
package com.selvobex.quick_hoverball;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.CustomView.MySwitchView;
import com.chu.mylibrary.CustomView.MyTexttview01;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.selvobex.quick_hoverball.AD.ADSDK;
import com.selvobex.quick_hoverball.CustomView.Define_tools;
import com.selvobex.quick_hoverball.Enity.Custom_Enums;
import com.selvobex.quick_hoverball.Handle.HandleData;
import com.selvobex.quick_hoverball.Handle.HandleFunction01;
import com.selvobex.quick_hoverball.Page.Function_Design;
import com.selvobex.quick_hoverball.Page.Note;
import com.selvobex.quick_hoverball.Page.Set_Main.Set_Main;
import com.selvobex.quick_hoverball.Tools.Main_Adapter;
import com.selvobex.quick_hoverball.Tools.Set_Adapter;
import com.selvobex.quick_hoverball.Utils.BaseActivity;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements TitleBarView.onItemClickListener, View.OnClickListener {

    private RecyclerView mSetItems;
    private Button mSetB1;
    private LinearLayout mDrawerView;
    private DrawerLayout mMainDrawerLayout;
    private TitleBarView mMainTitlebar;
    private RecyclerView mMainCustom;
    private MySwitchView mMainSw1;
    /**
     * Entries parsed from the stored "Function_Design" string; replaced with a fresh parse on
     * every onResume.
     */
    private List<Custom_Enums.Main_Enity> list;
    private Main_Adapter mMainAdapter;
    private TextView mSetLogin;
    private GridLayoutManager mLayoutManager;
    private RoundedImageView mSetImage;
    /**
     * The application context is used to show the floating ball, so the ball is not tied to this
     * activity's window.
     */
    private Context context = QuickHoverBallApplication.getContext();
    //创建震动服务
    Vibrator mVibrator = (Vibrator) QuickHoverBallApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    /**
     * Non-null only while the close overlay is attached; null tells the next vertical drag report
     * in close() to create it again.
     */
    private View closeOverlay;
    private WindowManager overlayWindowManager;
    private ImageView mCloseImg;
    /**
     * Screen position of the close icon, set when the icon is clicked; 0 in either coordinate
     * means it has not been measured yet.
     */
    private int xOnScreen;
    private int yOnScreen;
    private ImageView mReward;
    private Integer count01;
    private MyTexttview01 mMainTips02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //注册订阅者  注意，不注册将无法订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    public void init() {
        mMainTitlebar = findViewById(R.id.main_titlebar);
        mMainSw1 = findViewById(R.id.main_sw1);
        mMainCustom = findViewById(R.id.main_custom);
        mSetImage = findViewById(R.id.set_image);
        mSetLogin = findViewById(R.id.set_login);
        mSetItems = findViewById(R.id.set_items);
        mSetB1 = findViewById(R.id.set_b1);
        mDrawerView = findViewById(R.id.drawer_view);
        mMainDrawerLayout = findViewById(R.id.main_drawer_layout);
        ///聚合激励封装
        mReward = findViewById(R.id.reward);
        mMainTitlebar.setOnItemClickListener(this);
        //设置
        mLayoutManager = new GridLayoutManager(this, 1);
        mSetItems.setLayoutManager(mLayoutManager);
        // 分割线间隔
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.Bg_01), HandleData.dp(10), HandleData.dp(10), 99);
        mSetItems.addItemDecoration(defaultItemDecoration);
        Set_Adapter set_adapter = new Set_Adapter(this);
        mSetItems.setAdapter(set_adapter);
        mSetB1.setOnClickListener(this);
        // Checking the switch goes through the permission flow in open_op; unchecking removes any
        // close overlay, hides the ball and stores "float01" as false.
        mMainSw1.setOnItemClickListener(new MySwitchView.onItemClickListener() {
            @Override
            public void onChecked(boolean ischecked) {
                if (ischecked) {
                    open_op();
                } else {
                    // removeView can throw if the overlay is no longer attached. The exception is
                    // swallowed so the ball is still hidden and the flag cleared. Nulling the
                    // overlay makes the next vertical drag recreate it.
                    try {
                        if (closeOverlay != null) {
                            overlayWindowManager.removeView(closeOverlay);
                            closeOverlay = null;
                        }
                    } catch (Exception e) {

                    }
                    FloatBallManager.hide();
                    QuickHoverBallApplication.getInstance().setBooleanData("float01", false);
                }
            }

            @Override
            public void onItemClick(View view) {

            }
        });
        // The field is reassigned here, so from now on it holds the three-column grid manager and
        // not the one used for the settings list.
        mLayoutManager = new GridLayoutManager(this, 3);
        mMainCustom.setLayoutManager(mLayoutManager);
        // 分割线间隔
        DefaultItemDecoration gridItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.Bg_01), HandleData.dp(8), HandleData.dp(8), 99);
        mMainCustom.addItemDecoration(gridItemDecoration);
        list = HandleData.toStringToList(QuickHoverBallApplication.getInstance().getStringData("Function_Design"));
        // The shared list gets its own ArrayList, so adding or removing entries in one list leaves
        // the other unchanged.
        FinalData_Util.list_Function = new ArrayList<>(list);
        mMainAdapter = new Main_Adapter(this, list);
        mMainCustom.setAdapter(mMainAdapter);
        mReward.setOnClickListener(this);
        // The stored "tips" value must parse as an integer, or parseInt throws and onCreate fails.
        count01 = Integer.parseInt(QuickHoverBallApplication.getInstance().getStringData("tips"));
        mMainTips02 = (MyTexttview01) findViewById(R.id.main_tips02);
        // The tip banner is shown only until it has been dismissed once, because dismissing it
        // stores "tips02" as true.
        if (!QuickHoverBallApplication.getInstance().getBooleanData("tips02")) {
            mMainTips02.setVisibility(View.VISIBLE);
        }
        mMainTips02.setNewclick(new MyTexttview01.OnclickColorTextListner() {
            @Override
            public void newTextClick(String str) {
                // This is a substring match on the clicked text, so any clicked span that contains
                // the phrase dismisses the banner.
                if (str.contains("知道了")) {
                    mMainTips02.setVisibility(View.GONE);
                    count01--;
                    QuickHoverBallApplication.getInstance().setBooleanData("tips02", true);
                }
            }

            @Override
            public void newTextClick02(String str) {

            }
        });
    }

    /**
     * Without the overlay permission this asks through a dialog; with it, the ball is shown at
     * once and its drag reports are forwarded to close().
     */
    private void open_op() {
        if (!YYPerUtils.hasOp()) {
            YYSDK.getInstance().showSure(MainActivity.this, "是否打开悬浮球权限?", "为了能够正常使用悬浮球功能，\n我们需要使用悬浮球权限！", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // "float01" is stored as true before it is known whether the permission was
                    // granted; onResume sets it back to false, with a warning toast, if the
                    // permission is still missing.
                    YYPerUtils.openOp();
                    QuickHoverBallApplication.getInstance().setBooleanData("float01", true);
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling turns the switch back off, so it does not show the ball as
                    // enabled when it is not shown.
                    mMainSw1.setChecked(false);
                    QuickHoverBallApplication.getInstance().setBooleanData("float01", false);
                }
            });
        } else {
            QuickHoverBallApplication.getInstance().setBooleanData("float01", true);
            FloatBallManager.show(context, new FloatBallManager.OnTranslateListener() {
                @Override
                public void result(boolean isVertical, int x, int y) {
                    close(isVertical, x, y);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_b1:
                QuickHoverBallApplication.getInstance().exit();
                break;
            case R.id.reward:
                //赞助功能
                ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
                    @Override
                    public void result(boolean isFinished) {
                        ToastUtil.info("感谢支持！");
                        // Adds 5 to "vip" whenever the ad callback fires, whatever isFinished is.
                        HandleData.add("vip", 5);
                    }
                });
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onGetMessage(Custom_Enums.Set_Notice set_notice) {
        switch (set_notice) {
            case Feedback:
                HandleFunction01.feedback(this);
                break;
            case Version:
                HandleFunction01.go_new(this);
                break;
            case Pri_Poli:
                HandleFunction01.Jump_web(this, "《服务协议》", ADSDK.HOST + "/" + ADSDK.appFlag + "/server.html");
                break;
            case Agreen:
                HandleFunction01.Jump_web(this, "《隐私政策》", ADSDK.HOST + "/" + ADSDK.appFlag + "/private.html");
                break;
            case AddPage:
                startActivity(new Intent(this, Function_Design.class));
                break;
            case Tips:
                ti_op();
                break;
            case Set:
                startActivity(new Intent(this, Set_Main.class));
                break;
            // Destory finishes only this activity, unlike the set_b1 button, which calls the
            // application's exit().
            case Destory:
                finish();
                break;
        }
    }

    /**
     * Shows an information dialog; both buttons only close it.
     */
    private void ti_op() {
        YYSDK.getInstance().showSure(MainActivity.this, "使用说明", "1.开启应用外关闭功能后，将悬浮球拖动至屏幕1/4左右，出现回收图标，再将悬浮球拖动至回收图标即可。\n" +
                "2.间断复制只可以在本应用内实现，开启后，在应用内可通过连续复制合并,实现间断复制的目的。", "取消", "好的", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The activity is removed from the application's activity list before the framework
        // teardown runs.
        QuickHoverBallApplication.getInstance().removeActivity(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackClick(View view) {
        // The title bar's back button opens the drawer from the start edge instead of leaving the
        // screen.
        mMainDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void onMenuClick(View view) {
        startActivity(new Intent(this, Note.class));

    }

    @Override
    public void onTitleClick(View view) {

    }

    /**
     * Handles each drag report from the floating ball. While the drag is vertical it shows a close
     * overlay and hides the ball once it is dropped onto the close icon. Any other report removes
     * the overlay. Nothing happens while "close_switch" is stored as true.
     */
    public void close(boolean isVertical, int x, int y) {
        // While "close_switch" is stored as true, every drag report is ignored, so the overlay is
        // neither created nor removed.
        if (QuickHoverBallApplication.getInstance().getBooleanData("close_switch")) {

        } else {
            Log.d("测试", "测试在此q1千户" + x + "ssq" + y);
            //应用内和应用外
            if (isVertical) {
                // The report that creates the overlay does no hit test; ShowSys hands back the
                // view and window manager, and clicking the icon records where it sits on screen.
                if (closeOverlay == null) {
                    Define_tools.ShowSys(QuickHoverBallApplication.getContext(), R.layout.close_sys, new Define_tools.DefineListner01() {

                        @Override
                        public void result(View view, WindowManager windowManager) {
                            closeOverlay = view;
                            overlayWindowManager = windowManager;
                            mCloseImg = closeOverlay.findViewById(R.id.close_img);
                            mCloseImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int[] location = new int[2];// 获取控件在屏幕中的位置
                                    view.getLocationOnScreen(location);
                                    xOnScreen = location[0];
                                    yOnScreen = location[1];
                                    Log.d("测试", "测试在此" + xOnScreen + "okkkk" + yOnScreen);
                                }
                            });
                        }
                    });
                } else {
                    // If the icon has not been measured, a synthetic click records its position
                    // and this report does no hit test; the next report does. For example, with
                    // the icon at (500, 1800), a report needs y > 1600 to vibrate and 400 < x <
                    // 620 to close the ball.
                    if (xOnScreen == 0 || yOnScreen == 0) {
                        mCloseImg.performClick();
                    } else {
                        if (y > yOnScreen - 200) {
                            //在上边
                            mVibrator.vibrate(150);
                            if (x > xOnScreen - 100 && x < xOnScreen + 120) {
                                overlayWindowManager.removeView(closeOverlay);
                                // Clearing the position makes the next overlay be measured again
                                // before any hit test.
                                xOnScreen = 0;
                                yOnScreen = 0;
                                QuickHoverBallApplication.getInstance().setBooleanData("float01", false);
                                FloatBallManager.hide();
                                mMainSw1.setChecked(false);
                                closeOverlay = null;
                            }
                        }
                    }
                }
            } else {
                // A non-vertical report only removes the overlay and keeps the stored icon
                // position, so the next overlay is hit-tested with the old coordinates.
                if (closeOverlay != null) {
                    overlayWindowManager.removeView(closeOverlay);
                    closeOverlay = null;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ismain is true only between onResume and onPause, that is, while this screen is in the
        // foreground.
        FinalData_Util.ismain = true;
        //关闭聚合赞助。
        if (ADSDK.mIsGDT) {
            mReward.setVisibility(View.GONE);
        } else {
            Log.d("测试", "测试在此" + ADSDK.nowCheckVersion);
            if (ADSDK.nowCheckVersion.startsWith("HW")) {
                mReward.setVisibility(View.GONE);
            } else {
                mReward.setVisibility(View.VISIBLE);
            }
        }
        // This reconciles three cases: with the permission and "float01" true, the ball is shown;
        // with the permission and the flag false, it is hidden; without the permission, the switch
        // and flag are cleared and a toast warns if the flag had been true.
        if (YYPerUtils.hasOp()) {
            if (QuickHoverBallApplication.getInstance().getBooleanData("float01")) {
                FloatBallManager.show(context, new FloatBallManager.OnTranslateListener() {
                    @Override
                    public void result(boolean isVertical, int x, int y) {
                        close(isVertical, x, y);
                    }
                });
                mMainSw1.setChecked(true);
            } else {
                FloatBallManager.hide();
                mMainSw1.setChecked(false);
                QuickHoverBallApplication.getInstance().setBooleanData("float01", false);
            }
        } else {
            if (QuickHoverBallApplication.getInstance().getBooleanData("float01")) {
                ToastUtil.warning("悬浮球权限没开！");
            }
            mMainSw1.setChecked(false);
            QuickHoverBallApplication.getInstance().setBooleanData("float01", false);
        }
        // The grid is rebuilt on every resume so that changes saved by the function design page
        // appear. The shared list is parsed again on its own, so it is a separate list from the
        // adapter's.
        list = HandleData.toStringToList(QuickHoverBallApplication.getInstance().getStringData("Function_Design"));
        mMainAdapter = new Main_Adapter(this, list);
        FinalData_Util.list_Function = HandleData.toStringToList(QuickHoverBallApplication.getInstance().getStringData("Function_Design"));
        mMainCustom.setAdapter(mMainAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared when the screen leaves the foreground, so other code reading ismain sees that
        // the main screen is not shown.
        FinalData_Util.ismain = false;
    }
}
