/*
 * Each tab stores only the mediation id in its arguments and looks the report up in
 * TestSuiteManager whenever rows are shown, so reports must be loaded before the view is created.
 * Subclasses override rows() and reuse showRows(), which wraps the rows in a plain text adapter
 * that shows each item's toString().
 */
package c.b.a.core;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import java.util.List;

/** Lists the status lines of one report; the other tabs extend it to list other rows. */
public class StatusFragment extends ListFragment {

    public static StatusFragment newInstance(int mediationId) {
        return withMediation(new StatusFragment(), mediationId);
    }

    /**
     * Shared by the subclasses' factories, so all of them keep the id under the same
     * "mediation_id" key that getReport reads.
     */
    static <T extends StatusFragment> T withMediation(T fragment, int mediationId) {
        Bundle arguments = new Bundle();
        arguments.putInt("mediation_id", mediationId);
        fragment.setArguments(arguments);
        return fragment;
    }

    protected List<?> rows(MediationReport report) {
        return report.status;
    }

    public MediationReport getReport() {
        // Gives null when no loaded report has that id, for example after
        // TestSuiteManager.release() empties the list.
        return TestSuiteManager.getMediation(getArguments().getInt("mediation_id"));
    }

    public void showRows() {
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows(getReport())));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showRows();
    }

}
