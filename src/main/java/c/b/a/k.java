/*
 * Entry point: stores the application context that TestSuiteManager needs for its server URL, then
 * opens the home activity with the given app key.
 */
package c.b.a;

import android.app.Activity;

import c.b.a.core.TestSuiteManager;

import com.mitavio.testsuite.activities.TsHomeActivity;

public class k {

    public static void launch(Activity activity, String appKey) {
        TestSuiteManager.context = activity.getApplicationContext();
        TsHomeActivity.start(activity, appKey);
    }

}
