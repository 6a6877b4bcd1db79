package com.selvobex.quick_hoverball.AD;

import android.content.Intent;
import android.os.Bundle;

import com.selvobex.quick_hoverball.MainActivity;
import com.selvobex.quick_hoverball.Utils.BaseActivity;

/**
 * The launcher screen: opens the main screen and closes itself.
 */
public class FirstActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
