/*
 * Plain data holder that Gson fills in BdUtils.request_op from the downloaded data01 file,
 * matching JSON keys to field names. Keys missing from the file leave the strings null and
 * super_version at 0.
 */
package com.selvobex.quick_hoverball.Enity;

public class Data01 {

    private String data01;
    private String data02;

    /**
     * request_op copies both key pairs into app storage when super_version differs from the stored
     * value. flushed01 then turns the pic pair into a token through getAuth, and flushed02 does
     * the same for the ocr pair.
     */
    private String pic_ident_ak;
    private String pic_ident_sk;
    private String ocr_ident_ak;
    private String ocr_ident_sk;
    private int super_version;

    public int getSuper_version() {
        return super_version;
    }

    public void setSuper_version(int super_version) {
        this.super_version = super_version;
    }

    public String getPic_ident_ak() {
        return pic_ident_ak;
    }

    public void setPic_ident_ak(String pic_ident_ak) {
        this.pic_ident_ak = pic_ident_ak;
    }

    public String getPic_ident_sk() {
        return pic_ident_sk;
    }

    public void setPic_ident_sk(String pic_ident_sk) {
        this.pic_ident_sk = pic_ident_sk;
    }

    public String getOcr_ident_ak() {
        return ocr_ident_ak;
    }

    public void setOcr_ident_ak(String ocr_ident_ak) {
        this.ocr_ident_ak = ocr_ident_ak;
    }

    public String getOcr_ident_sk() {
        return ocr_ident_sk;
    }

    public void setOcr_ident_sk(String ocr_ident_sk) {
        this.ocr_ident_sk = ocr_ident_sk;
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
}
