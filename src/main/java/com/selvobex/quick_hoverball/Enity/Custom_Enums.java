/*
 * Defines three enums behind the app's menus: a fixed list of shortcut functions, each with a
 * numeric id, a display label and a drawable resource; a set of plain notification kinds; and the
 * settings menu entries, each with a label and an icon. Each constant is one shared instance, so a
 * setter call changes that value for every part of the program that uses the constant.
 */
package com.selvobex.quick_hoverball.Enity;

import com.huxq17.floatball.libarary.R;

public class Custom_Enums {

    /*
    描述：固定菜单
     */
    public enum Main_Enity {

        /**
         * Each id equals the constant's ordinal, 0 through 13, so an id and its position in
         * values() agree. This first entry takes its icon from the floatball library's R class
         * rather than the app's own.
         */
        Main_Enity0(0, "回首页", R.drawable.chu_home),
        Main_Enity1(1, "间断复制", com.selvobex.quick_hoverball.R.drawable.chu_clip),
        Main_Enity2(2, "快速计时", com.selvobex.quick_hoverball.R.drawable.chu_time),
        Main_Enity3(3, "记笔记", com.selvobex.quick_hoverball.R.drawable.chu_note),
        Main_Enity4(4, "支付宝扫一扫", com.selvobex.quick_hoverball.R.drawable.chu_pay),
        Main_Enity5(5, "极速复制", com.selvobex.quick_hoverball.R.drawable.chu_superclip),
        Main_Enity6(6, "截图分享", com.selvobex.quick_hoverball.R.drawable.chu_supercut),
        Main_Enity7(7, "识物", com.selvobex.quick_hoverball.R.drawable.chu_ocr),
        Main_Enity8(8, "微信扫一扫", com.selvobex.quick_hoverball.R.drawable.chu_richscan),
        Main_Enity9(9, "去哪", com.selvobex.quick_hoverball.R.drawable.chu_gowhere),
        Main_Enity10(10, "系统计算器", com.selvobex.quick_hoverball.R.drawable.chu_sys_computer),
        Main_Enity11(11, "悬浮计算器", com.selvobex.quick_hoverball.R.drawable.chu_personcomputer),
        Main_Enity12(12, "软件搜索", com.selvobex.quick_hoverball.R.drawable.chu_search),
        Main_Enity13(13, "一张图片", com.selvobex.quick_hoverball.R.drawable.chu_pic),
        ;

        private int id;
        private String t1;
        private int img1;

        Main_Enity(int id, String t1, int img_id) {
            this.id = id;
            this.t1 = t1;
            this.img1 = img_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getT1() {
            return t1;
        }

        public void setT1(String t1) {
            this.t1 = t1;
        }

        public int getImg1() {
            return img1;
        }

        public void setImg1(int img1) {
            this.img1 = img1;
        }

    }

    /*
    描述：被选中的数据实体，用于通知
     */
    public enum Set_Notice {
        Feedback, Version, Pri_Poli, Agreen, AddPage, Set, Tips, Destory
    }

    /*
    描述：菜单实体
     */
    public enum Set_Enity {

        /**
         * Set_Enity3 and Set_Enity4 use the same icon resource.
         */
        Set_Enity1("问题反馈", com.chu.mylibrary.R.drawable.set_feedback),
        Set_Enity2("检测更新", com.chu.mylibrary.R.drawable.set_update),
        Set_Enity3("服务协议", com.chu.mylibrary.R.drawable.set_proli),
        Set_Enity4("隐私政策", com.chu.mylibrary.R.drawable.set_proli),
        /**
         * Set_Enity6 is declared before Set_Enity5, so values() and ordinal() put it fifth and
         * Set_Enity5 sixth; order follows the declaration, not the number in the name.
         */
        Set_Enity6("使用说明",com.selvobex.quick_hoverball.R.drawable.tips ),
        Set_Enity5("设置", com.chu.mylibrary.R.drawable.set_set),

        ;

        private String t1;
        private int imgs;

        Set_Enity(String t1, int imgs) {
            this.t1 = t1;
            this.imgs = imgs;
        }

        public String getT1() {
            return t1;
        }

        public void setT1(String t1) {
            this.t1 = t1;
        }

        public int getImgs() {
            return imgs;
        }

        public void setImgs(int imgs) {
            this.imgs = imgs;
        }
    }

}
