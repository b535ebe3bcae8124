/*
 * Detail tab listing a report's test ids. It keeps StatusFragment's lookup and adapter and changes
 * only the rows, each shown through TestIdEntry.toString().
 */
package c.b.a.core;

import java.util.List;

public class TestIdFragment extends StatusFragment {

    public static TestIdFragment newInstance(int mediationId) {
        return withMediation(new TestIdFragment(), mediationId);
    }

    @Override
    protected List<?> rows(MediationReport report) {
        return report.getTestIds();
    }

}
