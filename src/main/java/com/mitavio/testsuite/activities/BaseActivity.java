/*
 * Base for the suite's screens. applyTheme resolves a ThemeType color and tints the status bar,
 * and every click the activity receives as a listener starts a report upload.
 */
package com.mitavio.testsuite.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import c.b.a.core.StatusBarHelper;
import c.b.a.core.TestSuiteManager;
import c.b.a.core.ThemeType;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public View uploadFab;

    public void applyTheme(ThemeType type) {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, type.colorRes));
    }

    @Override
    public void onClick(View view) {
        TestSuiteManager.upload();
    }

}
