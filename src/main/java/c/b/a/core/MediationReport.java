/*
 * Builds one report from a JSON object: id and name, then a status line for each required name,
 * checked with AppInfoHolder.has; names not found also go into missing. Optional test ids and
 * instance rows follow. hasError and toString summarize the missing list for the home rows and the
 * uploaded text.
 */
package c.b.a.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One mediation network, each name it requires checked against the host manifest. */
public class MediationReport {

    public int id;
    public String name;
    public List<String> status = new ArrayList<>();
    public List<String> missing = new ArrayList<>();
    public List<String> instances = new ArrayList<>();
    private final List<TestIdEntry> testIds = new ArrayList<>();

    /**
     * Throws JSONException if id, name or requires is absent or of the wrong type. testIds and
     * instances may be absent and then stay empty.
     */
    public MediationReport(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.getString("name");
        JSONArray list = json.getJSONArray("requires");
        for (int i = 0; i < list.length(); i++) {
            String required = list.getString(i);
            boolean present = AppInfoHolder.has(required);
            // For example, a declared "android.permission.INTERNET" gives
            // "android.permission.INTERNET: present".
            status.add(required + (present ? ": present" : ": missing"));
            if (!present) {
                missing.add(required);
            }
        }
        list = json.optJSONArray("testIds");
        // The null check sits in the loop condition, so an absent array skips the loop.
        for (int i = 0; list != null && i < list.length(); i++) {
            testIds.add(new TestIdEntry(list.getJSONObject(i).getString("name"), list.getJSONObject(i).getString("id")));
        }
        list = json.optJSONArray("instances");
        for (int i = 0; list != null && i < list.length(); i++) {
            instances.add(list.getString(i));
        }
    }

    public boolean hasError() {
        return !missing.isEmpty();
    }

    public List<TestIdEntry> getTestIds() {
        return testIds;
    }

    @Override
    public String toString() {
        // For example, name X with missing [a, b] gives "X: missing a, b"; with nothing missing it
        // gives "X: OK".
        return name + (hasError() ? ": missing " + String.join(", ", missing) : ": OK");
    }

}
