/*
 * Bridges the search bar to the home screen. Each text change refilters homeFragment; closing
 * resets the filter so every report shows, and brings the toolbar back.
 */
package c.b.a.core;

import android.view.View;

import com.mitavio.testsuite.activities.TsHomeActivity;
import com.mitavio.testsuite.views.SearchView;

public class SearchActionListener implements SearchView.OnActionListener {

    private final TsHomeActivity activity;

    public SearchActionListener(TsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String text) {
        activity.homeFragment.filter(text);
    }

    @Override
    public void onClose() {
        // An empty filter matches every name, so the full list returns.
        activity.homeFragment.filter("");
        activity.toolbar.setVisibility(View.VISIBLE);
    }

}
