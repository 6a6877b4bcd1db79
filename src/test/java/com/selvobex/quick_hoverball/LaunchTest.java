/*
 * Follows the app's launcher entry to its first real screen. The package manager's launch intent
 * starts FirstActivity, and the intent it starts next must target MainActivity. That intent then
 * sets up MainActivity, whose function grid and drawer list are read back through their label
 * views.
 */
package com.selvobex.quick_hoverball;

import static org.junit.Assert.assertEquals;
import static com.selvobex.quick_hoverball.AppTestSupport.texts;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selvobex.quick_hoverball.AD.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherLeadsToMainScreenWithGridAndDrawer() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // setup() runs create, start and resume, so any activity FirstActivity starts on launch is
        // already recorded by its shadow when the next line reads it.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Six function labels come first, then an empty label for the last tile, which
        // MainScreenTest taps as the add tile.
        assertEquals(Arrays.asList("间断复制", "快速计时", "记笔记", "极速复制", "截图分享", "识物", ""),
                texts(main.findViewById(R.id.main_custom), R.id.main_dialog01_name));
        assertEquals(Arrays.asList("问题反馈", "检测更新", "服务协议", "隐私政策", "使用说明", "设置"),
                texts(main.findViewById(R.id.set_items), R.id.Set_t1));
    }
}
