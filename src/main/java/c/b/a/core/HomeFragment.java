/*
 * Home list of mediation reports, rebuilt by filter() from TestSuiteManager.reports. Tapping a row
 * opens the detail screen for that report's id.
 */
package c.b.a.core;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.mitavio.testsuite.activities.TsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends ListFragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * The match is a case-insensitive substring test on the name, so "adm" keeps names containing
     * adm and an empty text keeps every report. Each row shows the report's toString().
     */
    public void filter(String text) {
        List<MediationReport> rows = new ArrayList<>();
        for (MediationReport report : TestSuiteManager.reports) {
            if (report.name.toLowerCase().contains(text.toLowerCase())) {
                rows.add(report);
            }
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // The item is read from the list, not from reports by position, because the filtered
        // adapter may hold fewer rows.
        MediationReport report = (MediationReport) list.getItemAtPosition(position);
        TsDetailActivity.start(getActivity(), report.id);
    }

}
