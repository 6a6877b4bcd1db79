/*
 * Mutable bean that mirrors the note table one column per field; the application's store copies
 * every field to the row and back.
 */
package com.selvobex.quick_hoverball.Enity;

/**
 * One note row. id is null until the note is first stored.
 */
public class Note_Enity {
    /**
     * A boxed Long so that null can mark an unsaved note; insertData inserts when it is null and
     * updates when it is not.
     */
    private Long id;
    private String title;
    private String time;
    private String type;
    //html正文
    private String data;
    //纯文本
    private String data01;
    //图片路径
    private String data02;
    //背景图片
    private byte[] style;

    public Long getId() {
        return id;
    }

    /**
     * insertData sets this from SQLite's insert, which returns -1 when the insert fails.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData01() {
        return data01;
    }

    public void setData01(String data01) {
        this.data01 = data01;
    }

    public String getData02() {
        return data02;
    }

    public void setData02(String data02) {
        this.data02 = data02;
    }

    /**
     * Returns the array field itself, so changing its bytes changes this note's style.
     */
    public byte[] getStyle() {
        return style;
    }

    public void setStyle(byte[] style) {
        this.style = style;
    }
}
