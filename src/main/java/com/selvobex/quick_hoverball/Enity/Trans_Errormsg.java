package com.selvobex.quick_hoverball.Enity;

/**
 * Error reply of the recognition service, filled by Gson: {"error_code":…,"error_msg":…}.
 */
public class Trans_Errormsg {
    private int error_code;
    private String error_msg;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }
}
