package com.selvobex.quick_hoverball.Utils;

import android.app.Activity;
import android.os.Bundle;

import com.selvobex.quick_hoverball.QuickHoverBallApplication;

/**
 * Base of every screen: registers with the application and keeps FinalData_Util.isapp true while
 * one of the app's screens is in front.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuickHoverBallApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FinalData_Util.isapp = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        FinalData_Util.isapp = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuickHoverBallApplication.getInstance().removeActivity(this);
    }
}
