/*
 * Drives a grid of shortcut tiles and the floating ball menu from one list of Main_Enity entries.
 * The adapter appends a null slot that renders as an add tile. Tapping a tile or a floating ball
 * menu item calls HandleData.subtract("vip"). When the result is negative it shows an ad first,
 * then dispatches on the item's title text to Listener_Event, Listener_Event02 or a screen
 * capture. Long-pressing a real tile deletes it from both the adapter list and
 * FinalData_Util.list_Function, saves the rest as JSON, and marks the ball menu for a rebuild.
 * initBall and addmenuitem refill the shared menuItems list and hand it to FloatBallManager.
 */
package com.selvobex.quick_hoverball.Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.huxq17.floatball.libarary.menu.MenuItem;
import com.selvobex.quick_hoverball.AD.ADSDK;
import com.selvobex.quick_hoverball.Enity.Custom_Enums.Main_Enity;
import com.selvobex.quick_hoverball.Enity.Custom_Enums.Set_Notice;
import com.selvobex.quick_hoverball.Handle.HandleData;
import com.selvobex.quick_hoverball.Handle.Listener_Event;
import com.selvobex.quick_hoverball.Handle.Listener_Event02;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;
import com.selvobex.quick_hoverball.Utils.RandomUtil;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each bind installs click and long-click handlers that close over the holder and the bound
 * position. The item count includes the trailing add slot, so the last position belongs to that
 * slot as long as the constructor's null is still the last element.
 */
public class Main_Adapter extends RecyclerView.Adapter<Main_Adapter.MyViewHolder> {

    /**
     * Context given by the caller; it is used for the delete confirmation dialog and for every
     * action started from a grid tile, while floating ball menu items use the application context
     * instead.
     */
    private Context context;
    /**
     * This is the caller's own list, not a copy: the constructor appends to it and deletions
     * remove from it, so it has to be mutable and the caller sees those changes.
     */
    private  List<Main_Enity> itemlists;
    /**
     * Set to true when a long-press starts and set back to false when the dialog is confirmed or
     * cancelled, or when the add slot is pressed.
     */
    private boolean islong = false;
    /**
     * Menu entries for the floating ball; addmenuitem clears and refills this same list object,
     * and initBall passes it to FloatBallManager.initSinglePageFloatball.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Raised after a confirmed deletion and cleared in onBindViewHolder right after initBall has
     * rebuilt the menu from the shortened list.
     */
    private boolean ballRebuildPending = false;


    /**
     * Order matters here: the null slot is appended before initBall runs, because addmenuitem
     * drops the last element whenever the list has six or fewer elements and expects that element
     * to be the add slot.
     */
    public Main_Adapter(Context context, List<Main_Enity> itemlists) {
        this.itemlists = itemlists;
        this.context = context;
        this.itemlists.add(null);//添加多一个是添加按钮
        // The ball is styled and initialised with the application context rather than the context
        // passed to the adapter.
        initBall(QuickHoverBallApplication.getContext());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row, the add slot included, uses the same main_dialog01 layout; the holder
        // switches its look in setTextViewContent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_dialog01, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A menu rebuild deferred by a deletion runs when the add slot at the last position is
        // bound again, which happens after notifyDataSetChanged if that slot is on screen;
        // otherwise the rebuild waits until the slot is next bound.
        if (position == itemlists.size() - 1 && ballRebuildPending) {
            initBall(QuickHoverBallApplication.getContext());
            ballRebuildPending = false;
        }
        // A null entry makes setTextViewContent fall into its catch branch and show the add tile
        // with empty text.
        holder.setTextViewContent(itemlists.get(position));
        // position is the value at bind time, captured by the lambda; it is used both to recognise
        // the add slot and as the index to delete.
        holder.itemView.setOnLongClickListener(view -> {
            islong = true;
            // Pressing the add slot only shows a toast. Returning false leaves the long-press
            // unconsumed, so the framework can still deliver a normal click on release, which runs
            // the click handler below.
            if (position == itemlists.size() - 1) {
                ToastUtil.info("这个是添加！");
                islong = false;
                return false;
            }
            YYSDK.getInstance().showSure(context, "删除", "是否删除？", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // The same index is removed from the adapter list and from
                    // FinalData_Util.list_Function, so both lists must stay index-aligned. For
                    // example, deleting position 2 of [A, B, C, null] leaves [A, B, null] and also
                    // removes index 2 of list_Function.
                    itemlists.remove(position);
                    FinalData_Util.list_Function.remove(position);
                    // The whole remaining list_Function is serialised with Gson and stored under
                    // the key Function_Design, replacing the previous value.
                    String json = new Gson().toJson(FinalData_Util.list_Function);
                    QuickHoverBallApplication.getInstance().setStringData("Function_Design", json);
                    islong = false;
                    // The ball menu is not rebuilt in this callback; the flag defers the rebuild
                    // to the next bind of the add slot, which follows the full refresh requested
                    // here.
                    ballRebuildPending = true;
                    notifyDataSetChanged();
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    islong = false;
                }
            });
            // Returning true consumes a long-press on a real tile, so no click follows it.
            return true;
        });
        // Tiles are identified by their displayed title, not by position or entity. A title string
        // changed in the data needs the matching case label changed in both switches here and in
        // both switches of addmenuitem.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the add slot the text is empty, which matches no case and reaches the
                // default branch that posts Set_Notice.AddPage.
                String text = holder.mMainDialog01Name.getText().toString();
                //处理VIP钱数
                int subtract = HandleData.subtract("vip");
                // A negative result means no credit was left. An ad is shown, then 2 to 5 credits
                // are added before the action runs. The action runs whatever value isFinished
                // carries.
                if (subtract<0) {
                    // The ad is shown with the application context; the credit top-up and the
                    // tile's action both run inside the ad callback, so neither starts until the
                    // SDK calls result.
                    ADSDK.getInstance().showAD(QuickHoverBallApplication.getContext(), false, new ADSDK.OnADFinishListener() {
                        @Override
                        public void result(boolean isFinished) {
                            ToastUtil.info("感谢支持！");
                            int bonus = RandomUtil.getRandomNum(2, 5);//随机 2-5 次
                            HandleData.add("vip",bonus);
                            // This switch repeats the one in the else branch below; a new tile
                            // title needs a case in both.
                            switch (text) {
                                case "悬浮计算器":
                                    Listener_Event02.opensys_computer(context);
                                    break;
                                case "系统计算器":
                                    Listener_Event02.open_computer(context);
                                    break;
                                case "软件搜索":
                                    Listener_Event02.search(context);
                                    break;
                                case "一张图片":
                                    Listener_Event02.onepic(context);
                                    break;
                                case "微信扫一扫":
                                    Listener_Event.toWeChatScan(context);
                                    break;
                                case "支付宝扫一扫":
                                    Listener_Event02.toAliPayScan(context);
                                    break;
                                case "回首页":
                                    Listener_Event02.go_home(context);
                                    break;
                                case "识物":
                                    Listener_Event02.goodr_ocr(context);
                                    break;
                                case "去哪":
                                    // Each of the three capture cases hides the floating ball
                                    // first, so the ball stays out of the captured image, and
                                    // shows it again as soon as the capture callback fires,
                                    // whether or not the capture succeeded.
                                    FloatBallManager.hide();
                                    YYScreenCutSDK.getInstance().cutRect(QuickHoverBallApplication.getContext(), null, new YYScreenCutSDK.OnCutListener() {
                                        @Override
                                        public void result(boolean isSuccess, Bitmap bitmap) {
                                            FloatBallManager.show(QuickHoverBallApplication.getContext());
                                            Log.d("MainActivity", "isSuccess:" + isSuccess);
                                            if (isSuccess) {
                                                Listener_Event.go_where(context, bitmap);
                                            } else {
                                                ToastUtil.err("截屏失败！");
                                            }
                                        }
                                    });
                                    break;
                                case "口说笔记":
                                    Listener_Event.speak();
                                    break;
                                case "记笔记":
                                    Listener_Event.note(context, "");
                                    break;
                                case "间断复制":
                                    Listener_Event.clip(context);
                                    break;
                                case "快速计时":
                                    Listener_Event.open_op(context);
                                    break;
                                case "极速复制":
                                    FloatBallManager.hide();
                                    // cutFull takes no rectangle argument.
                                    // FinalData_Util.is_superclip_save is read when the callback
                                    // runs, not when the tile is tapped.
                                    YYScreenCutSDK.getInstance().cutFull(QuickHoverBallApplication.getContext(), new YYScreenCutSDK.OnCutListener() {
                                        @Override
                                        public void result(boolean isSuccess, Bitmap bitmap) {
                                            FloatBallManager.show(QuickHoverBallApplication.getContext());
                                            if (isSuccess) {
                                                Listener_Event.superclip(context, bitmap, FinalData_Util.is_superclip_save);
                                            } else {
                                                ToastUtil.err("截图失败");
                                            }
                                        }
                                    });
                                    break;
                                case "截图分享":
                                    FloatBallManager.hide();
                                    YYScreenCutSDK.getInstance().cutRect(QuickHoverBallApplication.getContext(), null, new YYScreenCutSDK.OnCutListener() {
                                        @Override
                                        public void result(boolean isSuccess, Bitmap bitmap) {
                                            FloatBallManager.show(QuickHoverBallApplication.getContext());
                                            Log.d("MainActivity", "isSuccess:" + isSuccess);
                                            if (isSuccess) {
                                                // FinalData_Util.is_qucikcut_save is likewise read
                                                // at callback time.
                                                Listener_Event.quickcut(context, bitmap, FinalData_Util.is_qucikcut_save);
                                            } else {
                                                ToastUtil.err("截图失败！");
                                            }
                                        }
                                    });
                                    break;
                                // Reached by the add slot's empty title and by any title without a
                                // case; either way an AddPage notice is posted on the default
                                // EventBus.
                                default:
                                    Log.d("测试", "测试在此新增页面"+ FinalData_Util.list_Function.size());
                                    EventBus.getDefault().post(Set_Notice.AddPage);
                                    break;
                            }
                        }
                    });
                }else {
                    // The subtract result was zero or more, so the action runs at once with no ad
                    // and no top-up.
                    switch (text) {
                        case "悬浮计算器":
                            Listener_Event02.opensys_computer(context);
                            break;
                        case "系统计算器":
                            Listener_Event02.open_computer(context);
                            break;
                        case "软件搜索":
                            Listener_Event02.search(context);
                            break;
                        case "一张图片":
                            Listener_Event02.onepic(context);
                            break;
                        case "微信扫一扫":
                            Listener_Event.toWeChatScan(context);
                            break;
                        case "支付宝扫一扫":
                            Listener_Event02.toAliPayScan(context);
                            break;
                        case "回首页":
                            Listener_Event02.go_home(context);
                            break;
                        case "识物":
                            Listener_Event02.goodr_ocr(context);
                            break;
                        case "去哪":
                            FloatBallManager.hide();
                            YYScreenCutSDK.getInstance().cutRect(QuickHoverBallApplication.getContext(), null, new YYScreenCutSDK.OnCutListener() {
                                @Override
                                public void result(boolean isSuccess, Bitmap bitmap) {
                                    FloatBallManager.show(QuickHoverBallApplication.getContext());
                                    Log.d("MainActivity", "isSuccess:" + isSuccess);
                                    if (isSuccess) {
                                        Listener_Event.go_where(context, bitmap);
                                    } else {
                                        ToastUtil.err("截屏失败！");
                                    }
                                }
                            });
                            break;
                        case "口说笔记":
                            Listener_Event.speak();
                            break;
                        case "记笔记":
                            Listener_Event.note(context, "");
                            break;
                        case "间断复制":
                            Listener_Event.clip(context);
                            break;
                        case "快速计时":
                            Listener_Event.open_op(context);
                            break;
                        case "极速复制":
                            FloatBallManager.hide();
                            YYScreenCutSDK.getInstance().cutFull(QuickHoverBallApplication.getContext(), new YYScreenCutSDK.OnCutListener() {
                                @Override
                                public void result(boolean isSuccess, Bitmap bitmap) {
                                    FloatBallManager.show(QuickHoverBallApplication.getContext());
                                    if (isSuccess) {
                                        Listener_Event.superclip(context, bitmap, FinalData_Util.is_superclip_save);
                                    } else {
                                        ToastUtil.err("截图失败");
                                    }
                                }
                            });
                            break;
                        case "截图分享":
                            FloatBallManager.hide();
                            YYScreenCutSDK.getInstance().cutRect(QuickHoverBallApplication.getContext(), null, new YYScreenCutSDK.OnCutListener() {
                                @Override
                                public void result(boolean isSuccess, Bitmap bitmap) {
                                    FloatBallManager.show(QuickHoverBallApplication.getContext());
                                    Log.d("MainActivity", "isSuccess:" + isSuccess);
                                    if (isSuccess) {
                                        Listener_Event.quickcut(context, bitmap, FinalData_Util.is_qucikcut_save);
                                    } else {
                                        ToastUtil.err("截图失败！");
                                    }
                                }
                            });
                            break;
                        default:
                            Log.d("测试", "测试在此新增页面"+ FinalData_Util.list_Function.size());
                            EventBus.getDefault().post(Set_Notice.AddPage);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Includes the trailing null slot, so a list of three entries plus the slot reports four
        // items.
        return itemlists.size();
    }

    /**
     * Holds the three views of main_dialog01, looked up once when each row is inflated.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mMainDialog01Avatar;
        private TextView mMainDialog01Name;
        private LinearLayout mMainDialog01Plin1;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mMainDialog01Avatar = itemView.findViewById(R.id.main_dialog01_avatar);
            mMainDialog01Name = itemView.findViewById(R.id.main_dialog01_name);
            mMainDialog01Plin1 = itemView.findViewById(R.id.main_dialog01_plin1);
        }

        /**
         * Normal entries get the bianhua01 background, their image resource and their title. A
         * null entry throws on data.getImg1(), and the catch branch turns the row into the add
         * tile with no image, the bianhua04 background and empty text. Any other exception from
         * these calls is handled the same way.
         */
        public void setTextViewContent(Main_Enity data) {
            try {
                mMainDialog01Plin1.setBackgroundResource(R.drawable.bianhua01);
                mMainDialog01Avatar.setImageResource(data.getImg1());
                mMainDialog01Name.setText(data.getT1());
            } catch (Exception e) {
                //数据为空时视为添加按钮
                mMainDialog01Avatar.setImageBitmap(null);
                // This overwrites the background set at the start of the try block, so the add
                // slot shows bianhua04 instead of bianhua01.
                mMainDialog01Plin1.setBackgroundResource(R.drawable.bianhua04);
                mMainDialog01Name.setText("");
            }

        }
    }

    /**
     * Runs in this order: it refills menuItems from itemlists, styles the ball from stored
     * preferences, hands the menu to FloatBallManager, attaches a fallback click handler if
     * needed, and finally refreshes the ball. It is called from the constructor and again after a
     * deletion.
     */
    private void initBall(Context context) {
        addmenuitem(QuickHoverBallApplication.getContext(), itemlists);
        // When the floatball flag is set, the stored floatball_ string is first tried as a decimal
        // colour int. For example, "-65536" parses to -65536 and becomes a ColorDrawable with that
        // ARGB value.
        if (QuickHoverBallApplication.getInstance().getBooleanData("floatball")) {
            String floatball_ = QuickHoverBallApplication.getInstance().getStringData("floatball_");
            try {
                int color = Integer.parseInt(floatball_);
                ColorDrawable colorDrawable = new ColorDrawable(color);
                FloatBallManager.style(QuickHoverBallApplication.getContext(), 50, colorDrawable);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A string that is not a decimal int is handed unchanged to the String overload of
                // style. This includes null, because Integer.parseInt throws NumberFormatException
                // for null.
                FloatBallManager.style(QuickHoverBallApplication.getContext(), 50, floatball_);
            }
            FloatBallManager.setMenusize_(35);
            Log.d("测试", "测试在此出现");
        } else {
            // Without the flag the ball gets the fixed style name floatball, with the same size 50
            // and menu size 35 as the stored-style branch.
            FloatBallManager.style(context, 50, "floatball");//设置初始球
            FloatBallManager.setMenusize_(35);//设置菜单大小
        }
        // Receives the same menuItems object that addmenuitem has just refilled in place.
        FloatBallManager.initSinglePageFloatball(context, true, false, menuItems);//设置功能效果
        // A click handler that only shows a toast is attached just when the library reports zero
        // menu items.
        if (FloatBallManager.getMenuItemSize() == 0) {
            //没有加载菜单效果，可以自行写代码给悬浮球设置点击效果
            FloatBallManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
                @Override
                public void onFloatBallClick() {
                    ToastUtil.info("点击了悬浮球");
                }
            });
        }
        // Called after the styling and menu setup on every rebuild.
        FloatBallManager.notiyData(context);
    }

    /**
     * 处理功能去添加
     */
    private void addmenuitem(Context context, List<Main_Enity> gridItems) {
        // Builds the floating ball menu from at most five grid entries, with
        // Main_Enity.Main_Enity0 in front. With six or fewer elements, all are copied and the last
        // one, expected to be the null add slot, is dropped. Above six, only the first five are
        // taken, which leaves out the slot at the end. For example, four entries plus the slot
        // (size 5) give Main_Enity0 and four items; eight entries plus the slot (size 9) give
        // Main_Enity0 and the first five.
        List<Main_Enity> itemlist;
        if (gridItems.size() > 6) {
            // Copying the subList view into a new ArrayList keeps the later insert at index 0 from
            // writing through into gridItems.
            itemlist = new ArrayList<>(gridItems.subList(0, 5));
        } else {
            itemlist = new ArrayList<>(gridItems);
            itemlist.remove(itemlist.size() - 1);//去除最后一个添加项，不需要在这操作
        }
        // Main_Enity0 is always the first menu entry, ahead of the grid entries.
        itemlist.add(0,Main_Enity.Main_Enity0);
        // Clearing first keeps repeated initBall calls from stacking duplicate entries onto the
        // list the library already holds.
        menuItems.clear();
        for (Main_Enity entity : itemlist) {
            // title and context are captured by the MenuItem below, so each item's action
            // dispatches on the title it was built with until the next rebuild replaces it.
            String title = entity.getT1();
            // The drawable is resolved once here from the entity's image resource and passed to
            // the MenuItem constructor.
            Drawable drawable = ContextCompat.getDrawable(context, entity.getImg1());

            MenuItem menuItem = new MenuItem(drawable) {
                @Override
                public void action() {
                    //处理VIP钱数
                    int subtract = HandleData.subtract("vip");
                    // Same credit rule as for grid taps: a negative result shows an ad, then adds
                    // a random bonus and runs the action inside the ad callback, whatever value
                    // isFinished carries.
                    if (subtract<0) {
                        ADSDK.getInstance().showAD(QuickHoverBallApplication.getContext(), false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean isFinished) {
                                ToastUtil.info("感谢支持！");
                                int bonus = RandomUtil.getRandomNum(2, 5);//随机 2-5 次
                                HandleData.add("vip",bonus);
                                // Unlike the grid switches, the default branch in both menu
                                // switches does nothing, so a menu item whose title has no case
                                // performs no action.
                                switch (title) {
                                    case "悬浮计算器":
                                        Listener_Event02.opensys_computer(context);
                                        break;
                                    case "系统计算器":
                                        Listener_Event02.open_computer(context);
                                        break;
                                    case "软件搜索":
                                        Listener_Event02.search(context);
                                        break;
                                    case "一张图片":
                                        Listener_Event02.onepic(context);
                                        break;
                                    case "微信扫一扫":
                                        Listener_Event.toWeChatScan(context);
                                        break;
                                    case "支付宝扫一扫":
                                        Listener_Event02.toAliPayScan(context);
                                        break;
                                    case "回首页":
                                        Listener_Event02.go_home(context);
                                        break;
                                    case "识物":
                                        Listener_Event02.goodr_ocr(context);
                                        break;
                                    case "去哪":
                                        FloatBallManager.hide();
                                        YYScreenCutSDK.getInstance().cutRect(QuickHoverBallApplication.getContext(), null, new YYScreenCutSDK.OnCutListener() {
                                            @Override
                                            public void result(boolean isSuccess, Bitmap bitmap) {
                                                FloatBallManager.show(QuickHoverBallApplication.getContext());
                                                Log.d("MainActivity", "isSuccess:" + isSuccess);
                                                if (isSuccess) {
                                                    Listener_Event.go_where(context, bitmap);
                                                } else {
                                                    ToastUtil.err("截屏失败！");
                                                }
                                            }
                                        });
                                        break;
                                    case "口说笔记":
                                        Listener_Event.speak();
                                        break;
                                    case "记笔记":
                                        Listener_Event.note(context, "");
                                        break;
                                    case "间断复制":
                                        Listener_Event.clip(context);
                                        break;
                                    case "快速计时":
                                        Listener_Event.open_op(context);
                                        break;
                                    case "极速复制":
                                        FloatBallManager.hide();
                                        YYScreenCutSDK.getInstance().cutFull(QuickHoverBallApplication.getContext(), new YYScreenCutSDK.OnCutListener() {

                                            @Override
                                            public void result(boolean isSuccess, Bitmap bitmap) {
                                                // In the menu's full-screen and share captures the
                                                // ball is shown again only after the result has been
                                                // handled, whereas the grid tiles and the 去哪 case
                                                // show it first.
                                                if (isSuccess) {
                                                    Listener_Event.superclip(context, bitmap, FinalData_Util.is_superclip_save);
                                                } else {
                                                    ToastUtil.err("截图失败");
                                                }
                                                FloatBallManager.show(QuickHoverBallApplication.getContext());
                                            }
                                        });
                                        break;
                                    case "截图分享":
                                        FloatBallManager.hide();
                                        YYScreenCutSDK.getInstance().cutRect(QuickHoverBallApplication.getContext(), null, new YYScreenCutSDK.OnCutListener() {
                                            @Override
                                            public void result(boolean isSuccess, Bitmap bitmap) {
                                                Log.d("MainActivity", "isSuccess:" + isSuccess);
                                                if (isSuccess) {
                                                    Listener_Event.quickcut(context, bitmap, FinalData_Util.is_qucikcut_save);
                                                } else {
                                                    ToastUtil.err("截图失败！");
                                                }
                                                FloatBallManager.show(QuickHoverBallApplication.getContext());
                                            }
                                        });
                                        break;
                                    default:

                                        break;
                                }
                            }
                        });
                    }else {
                        switch (title) {
                            case "悬浮计算器":
                                Listener_Event02.opensys_computer(context);
                                break;
                            case "系统计算器":
                                Listener_Event02.open_computer(context);
                                break;
                            case "软件搜索":
                                Listener_Event02.search(context);
                                break;
                            case "一张图片":
                                Listener_Event02.onepic(context);
                                break;
                            case "微信扫一扫":
                                Listener_Event.toWeChatScan(context);
                                break;
                            case "支付宝扫一扫":
                                Listener_Event02.toAliPayScan(context);
                                break;
                            case "回首页":
                                Listener_Event02.go_home(context);
                                break;
                            case "识物":
                                Listener_Event02.goodr_ocr(context);
                                break;
                            case "去哪":
                                FloatBallManager.hide();
                                YYScreenCutSDK.getInstance().cutRect(QuickHoverBallApplication.getContext(), null, new YYScreenCutSDK.OnCutListener() {
                                    @Override
                                    public void result(boolean isSuccess, Bitmap bitmap) {
                                        FloatBallManager.show(QuickHoverBallApplication.getContext());
                                        Log.d("MainActivity", "isSuccess:" + isSuccess);
                                        if (isSuccess) {
                                            Listener_Event.go_where(context, bitmap);
                                        } else {
                                            ToastUtil.err("截屏失败！");
                                        }
                                    }
                                });
                                break;
                            case "口说笔记":
                                Listener_Event.speak();
                                break;
                            case "记笔记":
                                Listener_Event.note(context, "");
                                break;
                            case "间断复制":
                                Listener_Event.clip(context);
                                break;
                            case "快速计时":
                                Listener_Event.open_op(context);
                                break;
                            case "极速复制":
                                FloatBallManager.hide();
                                YYScreenCutSDK.getInstance().cutFull(QuickHoverBallApplication.getContext(), new YYScreenCutSDK.OnCutListener() {

                                    @Override
                                    public void result(boolean isSuccess, Bitmap bitmap) {
                                        if (isSuccess) {
                                            Listener_Event.superclip(context, bitmap, FinalData_Util.is_superclip_save);
                                        } else {
                                            ToastUtil.err("截图失败");
                                        }
                                        FloatBallManager.show(QuickHoverBallApplication.getContext());
                                    }
                                });
                                break;
                            case "截图分享":
                                FloatBallManager.hide();
                                YYScreenCutSDK.getInstance().cutRect(QuickHoverBallApplication.getContext(), null, new YYScreenCutSDK.OnCutListener() {
                                    @Override
                                    public void result(boolean isSuccess, Bitmap bitmap) {
                                        Log.d("MainActivity", "isSuccess:" + isSuccess);
                                        if (isSuccess) {
                                            Listener_Event.quickcut(context, bitmap, FinalData_Util.is_qucikcut_save);
                                        } else {
                                            ToastUtil.err("截图失败！");
                                        }
                                        FloatBallManager.show(QuickHoverBallApplication.getContext());
                                    }
                                });
                                break;
                            default:

                                break;
                        }
                    }
                    // closeMenu runs as soon as the action starts or the ad is requested, without
                    // waiting for the ad callback or a capture result.
                    FloatBallManager.closeMenu();
                }
            };
            // Items are added in itemlist order, so the menu follows the grid order after
            // Main_Enity0.
            menuItems.add(menuItem);
        }
    }

    /**
     * Swaps in the given list and refreshes all rows. The list is used as given: no null add slot
     * is appended, nothing is written to FinalData_Util.list_Function, and the floating ball menu
     * is only rebuilt after a later deletion sets ballRebuildPending.
     */
    public void setData(List<Main_Enity> data) {
        this.itemlists = data;
        notifyDataSetChanged();
    }
}
