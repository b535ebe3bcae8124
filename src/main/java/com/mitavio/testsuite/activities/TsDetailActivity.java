/*
 * Shows one mediation's report as a tabbed screen, opened through start with the mediation id as
 * an intent extra. onCreate looks the report up through TestSuiteManager and finishes at once if
 * none is found. Otherwise it picks success or failure styling from whether the report has an
 * error, builds the page and title lists, hands them to a TsPagerAdapter and binds the tab bar to
 * the pager. hideFilterView and showFilterView slide a caller-supplied view out of or into the
 * shared filter container, which onCreate must have looked up first.
 */
package com.mitavio.testsuite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import c.b.a.ResAnimations;
import c.b.a.ResColors;
import c.b.a.ResDrawables;
import c.b.a.ResIds;
import c.b.a.ResLayouts;
import c.b.a.ResStrings;
import c.b.a.ResStyles;
import c.b.a.core.InstanceFragment;
import c.b.a.core.MediationReport;
import c.b.a.core.StatusFragment;
import c.b.a.core.TestIdEntry;
import c.b.a.core.TestIdFragment;
import c.b.a.core.TestSuiteManager;
import c.b.a.core.TsPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TsDetailActivity extends BaseActivity {

    public TabLayout tabLayout;
    /**
     * Read from the "mediation_id" extra; -1 when the extra is absent, and that value is passed to
     * the report lookup as is.
     */
    public int mediationId;
    /**
     * Container that holds at most the views added by showFilterView; it is null until onCreate
     * assigns it.
     */
    public FrameLayout filterView;
    public TsPagerAdapter pagerAdapter;

    public static void start(Context fromContext, int mediationId) {
        Intent starter = new Intent(fromContext, TsDetailActivity.class);
        starter.putExtra("mediation_id", mediationId);
        fromContext.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mediationId = intent.getIntExtra("mediation_id", -1);
        MediationReport report = TestSuiteManager.getMediation(mediationId);
        // No layout is set on this path, so the fields above stay unassigned when the activity
        // finishes here.
        if (report == null) {
            finish();
            return;
        }
        boolean isSuccess = !report.hasError();
        int theme = isSuccess ?
                ResStyles.adts_TestSuiteTheme_NoActionBar_Success
                : ResStyles.adts_TestSuiteTheme_NoActionBar_Failed;
        // The style is applied before setContentView, so views inflated from the layout pick up
        // the success or failure theme.
        getTheme().applyStyle(theme, true);
        setContentView(ResLayouts.adts_activity_detail);
        Toolbar toolbar = findViewById(ResIds.adts_main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ResDrawables.adts_icon_arrow_left);
        setTitle(report.name);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        tabLayout = findViewById(ResIds.adts_tab);
        int colorId = isSuccess ? ResColors.adts_0CA050 : ResColors.adts_DF2E30;
        int color = ContextCompat.getColor(this, colorId);
        tabLayout.setBackgroundColor(color);
        filterView = findViewById(ResIds.adts_filter_view);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // The status tab is always present. Test ID needs an error-free report with at least one
        // test id, and Instance needs only an error-free report. For example, a failed report
        // gives 1 tab, a passing one with no test ids gives 2, and a passing one with test ids
        // gives 3.
        fragments.add(StatusFragment.newInstance(mediationId));
        titles.add(getString(ResStrings.adts_tab_status));
        List<TestIdEntry> testIds = report.getTestIds();
        if (!report.hasError() && testIds != null && testIds.size() > 0) {
            fragments.add(TestIdFragment.newInstance(mediationId));
            titles.add(getString(ResStrings.adts_tab_test_id));
        }
        if (!report.hasError()) {
            fragments.add(InstanceFragment.newInstance(mediationId));
            titles.add(getString(ResStrings.adts_tab_instance));
        }
        // With a single tab the selected indicator is given the adts_000 color instead of the
        // default.
        if (fragments.size() == 1) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(ResColors.adts_000));
        }
        ViewPager pager = findViewById(ResIds.adts_pager);
        pagerAdapter = new TsPagerAdapter(getSupportFragmentManager(), fragments);
        // Titles are set before the adapter is attached and the tab bar is bound, in the same
        // order as the fragments list.
        pagerAdapter.titles = titles;
        pager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays retained while the user switches
        // tabs.
        pager.setOffscreenPageLimit(pagerAdapter.fragments.size());
        tabLayout.setupWithViewPager(pager);
        uploadFab = findViewById(ResIds.adts_upload_fab);
        // uploadFab is inherited, and this activity serves as its click listener.
        uploadFab.setOnClickListener(this);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The view is removed and the container hidden only in onAnimationEnd, so they stay on screen
     * while the slide-out animation runs.
     */
    public void hideFilterView(View view) {
        Animation animation = AnimationUtils.loadAnimation(this, ResAnimations.adts_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                filterView.removeView(view);
                filterView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        filterView.startAnimation(animation);
    }

    public void showFilterView(View view) {
        // Stops any animation still running on the container, such as an unfinished hide, before
        // the new view is added and made visible.
        filterView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, ResAnimations.adts_bottom_in);
        filterView.addView(view);
        filterView.setVisibility(View.VISIBLE);
        filterView.startAnimation(animation);
    }

}
