/*
 * Holds the host app's declared permissions, activities, receivers, providers and meta-data in
 * static fields that has() queries. has() pools the three component lists into one and matches a
 * name against their class names, then against permissions and meta-data keys. MediationReport
 * calls it for every required name, so these lists must be filled before any report is built.
 */
package c.b.a.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.util.Log;

import com.mitavio.testsuite.activities.TsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/** The host app's manifest entries, read once by TsHomeActivity. */
public class AppInfoHolder {

    public static boolean initialized;
    public static Context context;
    public static List<String> permissions = new ArrayList<>();
    public static List<ActivityInfo> activities = new ArrayList<>();
    public static List<ActivityInfo> receivers = new ArrayList<>();
    public static List<ProviderInfo> providers = new ArrayList<>();
    public static Bundle metaData;

    /**
     * The match is exact and case-sensitive. A null name throws at name.equals as soon as any
     * component is listed.
     */
    public static boolean has(String name) {
        List<ComponentInfo> components = new ArrayList<>(activities);
        components.addAll(receivers);
        components.addAll(providers);
        for (ComponentInfo info : components) {
            if (name.equals(info.name)) {
                return true;
            }
        }
        // && binds tighter than ||, so meta-data keys are checked only when the permissions lack
        // the name. A null metaData counts as having no keys.
        return permissions.contains(name) || metaData != null && metaData.containsKey(name);
    }

    /**
     * This only logs: it neither throws nor finishes the activity, so a host lacking the detail
     * activity or INTERNET keeps running.
     */
    public static void check(Activity activity) {
        if (!has(TsDetailActivity.class.getName()) || !has("android.permission.INTERNET")) {
            Log.e("MitaVioTS", "The manifest lacks TsDetailActivity or the INTERNET permission");
        }
    }

}
