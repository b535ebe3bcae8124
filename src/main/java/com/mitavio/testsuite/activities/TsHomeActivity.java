/*
 * Hosts the test suite's home screen, opened through start with an app id extra. onCreate first
 * prepares the shared Toast in TestSuiteManager with a custom rounded message view placed near the
 * bottom. It then reads the host package's manifest details into AppInfoHolder while that holder
 * is not yet marked initialized, stores the app id in AppSession and puts a HomeFragment into the
 * content area. The app bar starts hidden until showToolbarAndFab is called. Back must be pressed
 * twice within three seconds to leave, and each call to finish releases TestSuiteManager and
 * resets AppSession.
 */
package com.mitavio.testsuite.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import c.b.a.ResIds;
import c.b.a.ResLayouts;
import c.b.a.ResColors;
import c.b.a.ResMenus;
import c.b.a.ResStrings;
import c.b.a.ResStyles;
import c.b.a.core.AppInfoHolder;
import c.b.a.core.AppSession;
import c.b.a.core.HomeFragment;
import c.b.a.core.OverflowMenu;
import c.b.a.core.ScreenMetrics;
import c.b.a.core.SearchActionListener;
import c.b.a.core.StatusBarHelper;
import c.b.a.core.TestSuiteDialog;
import c.b.a.core.TestSuiteManager;
import c.b.a.core.ThemeType;
import c.b.a.core.ToastProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.mitavio.sdk.utils.lifecycle.ActLifecycle;
import com.mitavio.testsuite.views.SearchView;

import java.util.ArrayList;
import java.util.Arrays;

public class TsHomeActivity extends BaseActivity {

    public Toolbar toolbar;
    public SearchView searchView;
    public HomeFragment homeFragment;
    /**
     * Time of the last back press that showed the exit toast; 0 until then, so the first press
     * never finishes.
     */
    public long lastBackPressTime;
    public AppBarLayout appBar;

    @Override
    public void applyTheme(ThemeType type) {
        // Any other type keeps the current style. toolbar and searchView must already be
        // assigned, so this must not run before onCreate reaches them.
        switch (type) {
            case WARNING:
                getTheme().applyStyle(ResStyles.adts_ThemeWarning, true);
                break;
            case FAILED:
                getTheme().applyStyle(ResStyles.adts_ThemeFailed, true);
                break;
            case SUCCESS:
                getTheme().applyStyle(ResStyles.adts_ThemeSuccess, true);
                break;
        }
        // The color always comes from the type itself, so even a type that keeps the current style
        // still recolors the status bar, toolbar and search view.
        int color = ContextCompat.getColor(this, type.colorRes);
        StatusBarHelper.setStatusBarColor(this, color);
        toolbar.setBackgroundColor(color);
        searchView.setBackgroundColor(color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure while registering this activity with ActLifecycle is swallowed, so the
            // rest of setup still runs.
            ActLifecycle.getInstance().init();
            ActLifecycle.getInstance().setActivity(this);
        } catch (Exception e) {
            // do nothing
        }
        Application application = getApplication();
        ScreenMetrics metrics = new ScreenMetrics(application);

        TestSuiteManager.checkNotNull(application);
        // The provider is created only once and stored statically; if a toast already exists, it
        // is handed to the new provider.
        if (TestSuiteManager.toastHolder == null) {
            ToastProvider provider = new ToastProvider();
            TestSuiteManager.checkNotNull(provider);
            TestSuiteManager.toastHolder = provider;
            Toast old = TestSuiteManager.toast;
            if (old != null) {
                TestSuiteManager.toastHolder.setToast(old);
            }
        }
        Toast toast = TestSuiteManager.toastHolder.createToast(application);
        TestSuiteManager.checkNotNull(toast);
        // A freshly created toast with no view takes over the previous toast's view, gravity,
        // offsets and margins, so it keeps the earlier look.
        if (TestSuiteManager.toast != null && toast.getView() == null) {
            toast.setView(TestSuiteManager.toast.getView());
            toast.setGravity(TestSuiteManager.toast.getGravity(),
                    TestSuiteManager.toast.getXOffset(), TestSuiteManager.toast.getYOffset());
            toast.setMargin(TestSuiteManager.toast.getHorizontalMargin(),
                    TestSuiteManager.toast.getVerticalMargin());
        }
        TestSuiteManager.toast = toast;
        if (TestSuiteManager.toastHolder != null) {
            TestSuiteManager.toastHolder.setToast(TestSuiteManager.toast);
        }

        TextView view = new TextView(application);
        // The platform's standard message id, so the toast can still find this view as its message
        // text.
        view.setId(android.R.id.message);
        view.setTextColor(application.getResources().getColor(metrics.getTextColor()));
        // The unit is pixels, so 14sp is converted first. For example, at a scaled density of 2.0
        // the size is 28px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics.context.getResources().getDisplayMetrics()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Start and top padding are fixed dp values converted to pixels; end and bottom
            // padding come from metrics.
            view.setPaddingRelative(
                    metrics.dp2px(16),
                    metrics.dp2px(14),
                    metrics.getPaddingEnd(),
                    metrics.getPaddingBottom());
        } else {
            view.setPadding(
                    metrics.dp2px(16),
                    metrics.dp2px(14),
                    metrics.getPaddingEnd(),
                    metrics.getPaddingBottom());
        }
        view.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        // Filled background with 4dp rounded corners, drawn behind the message text.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(application.getResources().getColor(ResColors.adts_060606));
        drawable.setCornerRadius(metrics.dp2px(4));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Raises the view on API 21 and later; older versions skip this.
            view.setZ(30);
        }
        // Long messages are cut off after five lines.
        view.setMaxLines(5);

        TestSuiteManager.checkInitialized();
        TestSuiteManager.checkNotNull(view);
        Context context = view.getContext();
        // Activity and Service contexts are rejected; the view above is built from the
        // Application, so it passes.
        if (context instanceof Activity || context instanceof Service) {
            throw new IllegalArgumentException("The view must be initialized using the context of the application");
        }
        if (TestSuiteManager.toast != null) {
            // The current toast is cancelled before its view is replaced, so a toast already on
            // screen does not keep the old view.
            TestSuiteManager.toast.cancel();
            TestSuiteManager.toast.setView(view);
        }

        int marginBottom = metrics.dp2px(75);
        TestSuiteManager.checkInitialized();
        // The gravity holds no start or end part, so resolving it against the layout direction
        // leaves it unchanged. Both left-to-right and right-to-left layouts get the toast at
        // bottom center, raised by 75dp.
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            gravity = Gravity.getAbsoluteGravity(gravity,
                    TestSuiteManager.getContext().getResources().getConfiguration().getLayoutDirection());
        }
        TestSuiteManager.toast.setGravity(gravity, 0, marginBottom);

        setContentView(ResLayouts.adts_activity_home);
        toolbar = findViewById(ResIds.adts_main_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(ResStrings.adts_test_suite_name));

        Intent intent = getIntent();
        String appId = intent.getStringExtra("app_id");

        // Read the host app's manifest entries once
        if (!AppInfoHolder.initialized) {
            try {
                AppInfoHolder.context = getApplicationContext();
                // Activities, receivers, providers, metadata and requested permissions are all
                // fetched in one call.
                PackageInfo packageInfo = getApplicationContext().getPackageManager()
                        .getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES
                                | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS
                                | PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS);
                AppInfoHolder.permissions = Arrays.asList(packageInfo.requestedPermissions);
                AppInfoHolder.activities = Arrays.asList(packageInfo.activities);
                ActivityInfo[] receivers = packageInfo.receivers;
                // Null receiver or provider arrays become empty lists, so readers never see null
                // for those two.
                AppInfoHolder.receivers = receivers != null ? Arrays.asList(receivers) : new ArrayList<>();
                ProviderInfo[] providers = packageInfo.providers;
                AppInfoHolder.providers = providers != null ? Arrays.asList(providers) : new ArrayList<>();
                AppInfoHolder.metaData = packageInfo.applicationInfo.metaData;
            } catch (Exception e) {
                // Fields assigned before the failure keep their values, and initialized is still
                // set below, so a failed read is not retried.
                Log.e("MitaVioTS", "Failed to load application info from PackageManager.");
            }
            AppInfoHolder.initialized = true;
        }
        AppInfoHolder.check(this);
        // Null when the launching intent carries no "app_id" extra.
        AppSession.getInstance().appId = appId;

        uploadFab = findViewById(ResIds.adts_upload_fab);
        uploadFab.setOnClickListener(this);
        appBar = findViewById(ResIds.adts_appbar);
        // The app bar stays hidden until showToolbarAndFab makes it visible.
        appBar.setVisibility(View.GONE);
        searchView = findViewById(ResIds.adts_search_view);
        searchView.setOnActionListener(new SearchActionListener(this));
        homeFragment = HomeFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ResIds.adts_layout_content, homeFragment);
        transaction.commit();
        new TestSuiteDialog(this).show();
    }

    public static void start(Context context, String appId) {
        Intent starter = new Intent(context, TsHomeActivity.class);
        // Needed because the caller may pass a context that is not an Activity, such as the
        // application context.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("app_id", appId);
        context.startActivity(starter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10000 ms followed by one at 12500 ms finishes, since 2500 <
            // 3000. A second press at 13500 ms instead shows the toast again and restarts the
            // window.
            if (System.currentTimeMillis() - lastBackPressTime < 3000) {
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                int id = ResStrings.adts_exit_suite;
                TestSuiteManager.checkInitialized();
                try {
                    TestSuiteManager.showToast(TestSuiteManager.getContext().getResources().getText(id));
                } catch (Resources.NotFoundException ex) {
                    TestSuiteManager.showToast(String.valueOf(id));
                }
            }
            // The back key is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(ResMenus.adts_menu_search_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResIds.adts_search) {
            // The toolbar is hidden while the search view is open.
            toolbar.setVisibility(View.GONE);
            searchView.open();
        } else if (item.getItemId() == ResIds.adts_menu_more) {
            OverflowMenu overflowMenu = new OverflowMenu(this, toolbar);
            // Choosing the menu's action ends the activity through the overridden finish below.
            overflowMenu.listener = this::finish;
            overflowMenu.show();
        }
        // Returns true for every item, including ones not matched above.
        return true;
    }

    public void showToolbarAndFab() {
        appBar.setVisibility(View.VISIBLE);
        uploadFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        // Shared state is cleared before the activity closes, on every path that calls finish,
        // including the double back press and the overflow menu.
        TestSuiteManager.release();
        AppSession.getInstance().reset();
        super.finish();
    }

}
