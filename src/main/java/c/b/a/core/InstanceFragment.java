/*
 * Instances tab of a report's detail screen. Row 0 is always a Filter entry; tapping it builds a
 * list of the distinct ad types and hands it to the host activity to show. Picking a type stores
 * it in adType and rebuilds the rows, so only instances of that type remain, and then the list is
 * hidden again.
 */
package c.b.a.core;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mitavio.testsuite.activities.TsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/** The "Filter" row picks an ad type: the first word of an instance row. */
public class InstanceFragment extends StatusFragment {

    /**
     * Null until a type is picked, which shows every instance; once picked it stays set for the
     * fragment's life.
     */
    private String adType;

    public static InstanceFragment newInstance(int mediationId) {
        return withMediation(new InstanceFragment(), mediationId);
    }

    @Override
    protected List<?> rows(MediationReport report) {
        List<String> rows = new ArrayList<>();
        rows.add("Filter");
        for (String row : report.instances) {
            // The type is the text before the first space, so "Interstitial 1002" has type
            // Interstitial; a row with no space is its own type.
            if (adType == null || row.split(" ")[0].equals(adType)) {
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // Only the Filter row at position 0 reacts; instance rows do nothing.
        if (position != 0) {
            return;
        }
        TsDetailActivity activity = (TsDetailActivity) requireActivity();
        List<String> adTypes = new ArrayList<>();
        for (String row : getReport().instances) {
            String type = row.split(" ")[0];
            // Keeps first-seen order and drops duplicates, so the index in the click listener maps
            // to the same type the list shows.
            if (!adTypes.contains(type)) {
                adTypes.add(type);
            }
        }
        ListView typeList = new ListView(activity);
        typeList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, adTypes));
        typeList.setOnItemClickListener((parent, row, index, rowId) -> {
            adType = adTypes.get(index);
            // showRows re-reads the report and calls rows(), which now applies adType.
            showRows();
            activity.hideFilterView(typeList);
        });
        activity.showFilterView(typeList);
    }

}
