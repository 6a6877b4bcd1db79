/*
 * Mutable statics shared by the screens and functions of one process. Nothing synchronizes them,
 * and they return to these initial values whenever the process restarts.
 */
package com.selvobex.quick_hoverball.Utils;

import com.selvobex.quick_hoverball.Enity.Custom_Enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state shared by the screens and the functions.
 */
public class FinalData_Util {
    //间断复制累计的内容
    public static String content_clip = "";
    //为1时表示剪切板的变化是自己写入的
    public static int self_clip;
    //笔记多选时选中的id
    public static List<Long> idlist = new ArrayList<>();

    /**
     * On/off flags of the functions. They are false at start and are not saved anywhere.
     */
    public static boolean is_Clip = false;
    public static boolean is_Gowhhere = false;
    public static boolean is_Note = false;
    public static boolean is_Time = false;
    public static boolean is_qucikcut = false;
    public static boolean is_superclip = false;
    //应用内的页面是否在前台
    public static boolean isapp = false;
    //主页面是否在前台
    public static boolean ismain = false;

    /**
     * Both start true; the screenshot-sharing test shows that with is_qucikcut_save false a
     * capture is shared but no note is added.
     */
    public static boolean is_qucikcut_save = true;
    public static boolean is_superclip_save = true;

    /**
     * Starts empty and is filled by other code.
     */
    public static List<Custom_Enums.Main_Enity> list_Function = new ArrayList<>();
    //笔记分类
    public static String[] list_note = {"全部", "极速复制", "截图分享", "识物"};

    /**
     * Set from settings in the application's onCreate; a key that was never stored gives "".
     */
    public static String pic_identif_token;
    public static String ocr_identif_token;

    public static String pre = "超级谢谢谢谢";

    //识别服务地址
    public static String bd_host = System.getProperty("quick_hoverball.bd_host", "https://aip.baidubce.com");
}
