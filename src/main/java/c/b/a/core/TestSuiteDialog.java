/*
 * Non-cancelable loading dialog that starts the report load when shown. On the main thread
 * afterwards it either shows the error and becomes cancelable, so cancelling finishes the home
 * activity, or dismisses itself and fills the home list. It then picks the theme: FAILED if any
 * report misses a name, WARNING if no reports came back, and SUCCESS otherwise.
 */
package c.b.a.core;

import androidx.appcompat.app.AlertDialog;

import com.mitavio.testsuite.activities.TsHomeActivity;

public class TestSuiteDialog extends AlertDialog {

    private final TsHomeActivity activity;

    public TestSuiteDialog(TsHomeActivity activity) {
        super(activity);
        this.activity = activity;
        setMessage("Loading...");
        setCancelable(false);
        setOnCancelListener(dialog -> activity.finish());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the dialog is shown, so every show starts a fresh load.
        TestSuiteManager.load(AppSession.getInstance().appId, this::onLoaded);
    }

    private void onLoaded() {
        if (TestSuiteManager.error != null) {
            setMessage(TestSuiteManager.error);
            // Becoming cancelable is what lets back or cancel() reach the cancel listener and
            // finish the activity.
            setCancelable(true);
            return;
        }
        dismiss();
        activity.homeFragment.filter("");
        ThemeType type = TestSuiteManager.reports.isEmpty() ? ThemeType.WARNING : ThemeType.SUCCESS;
        // One failing report is enough: two reports with one missing a name give FAILED.
        for (MediationReport report : TestSuiteManager.reports) {
            if (report.hasError()) {
                type = ThemeType.FAILED;
            }
        }
        activity.applyTheme(type);
        activity.showToolbarAndFab();
    }

}
