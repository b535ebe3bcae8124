/*
 * Shared static state of the test suite: the application context, the loaded reports and the last
 * load error. load() fetches the app's JSON on a background thread, parses every mediation,
 * replaces the report list as a whole and posts its callback to the main thread. upload() sends
 * the reports' toString lines in the same way and shows the outcome in a toast. request() is the
 * single HTTP path for both, and context must be set, as k.launch does, before either runs.
 */
package c.b.a.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import c.b.a.ResStrings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TestSuiteManager {

    public static ToastProvider toastHolder;
    public static Toast toast;
    public static Context context;
    public static List<MediationReport> reports = new ArrayList<>();
    /**
     * Null after a successful load, otherwise the exception text; TestSuiteDialog reads it in the
     * load callback.
     */
    public static String error;

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }

    public static void checkInitialized() {
        if (context == null) {
            throw new IllegalStateException("The test suite is not initialized");
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void showToast(CharSequence text) {
        ((TextView) toast.getView().findViewById(android.R.id.message)).setText(text);
        toast.show();
    }

    /**
     * Empties reports, so getMediation returns null afterwards; error and context are kept.
     */
    public static void release() {
        if (toast != null) {
            toast.cancel();
        }
        toast = null;
        toastHolder = null;
        reports = new ArrayList<>();
    }

    /**
     * Linear search by id; if ids repeat, the first match wins.
     */
    public static MediationReport getMediation(int id) {
        for (MediationReport report : reports) {
            if (report.id == id) {
                return report;
            }
        }
        return null;
    }

    public static void load(String appId, Runnable done) {
        new Thread(() -> {
            try {
                // Any failure, including a non-200 answer or bad JSON, lands in the catch below
                // and leaves the previous reports in place.
                JSONArray list = new JSONObject(request(appId, null)).getJSONArray("mediations");
                List<MediationReport> loaded = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    loaded.add(new MediationReport(list.getJSONObject(i)));
                }
                // Assigned only after every entry has parsed, so a failure halfway leaves the old
                // list untouched.
                reports = loaded;
                error = null;
            } catch (Exception e) {
                error = e.toString();
            }
            // Posted whether or not loading failed, so the callback always runs on the main looper
            // and has to check error itself.
            new Handler(Looper.getMainLooper()).post(done);
        }).start();
    }

    public static void upload() {
        String appId = AppSession.getInstance().appId;
        // Built on the calling thread before the worker starts, with one report per line, for
        // example "X: OK\nY: missing a".
        String body = TextUtils.join("\n", reports);
        new Thread(() -> {
            String message = "Report uploaded";
            try {
                request(appId, body);
            } catch (Exception e) {
                message = e.toString();
            }
            // Copied to an effectively final local so the lambda can capture it.
            String text = message;
            new Handler(Looper.getMainLooper()).post(() -> showToast(text));
        }).start();
    }

    /** GET, or POST when there is a body, of the server URL followed by the app id. */
    private static String request(String appId, String body) throws IOException {
        // The id is appended with no separator, so a base ending in a slash plus id demo requests
        // the path /demo.
        URL url = new URL(context.getString(ResStrings.adts_server_url) + appId);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (body != null) {
            // setDoOutput switches HttpURLConnection to POST; without a body the request stays a
            // GET.
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes());
        }
        // Any code other than 200, such as 404 for an unknown key, becomes an IOException carrying
        // the code, which load() stores as error.
        if (connection.getResponseCode() != 200) {
            throw new IOException("The server answered " + connection.getResponseCode() + " for " + appId);
        }
        return new String(connection.getInputStream().readAllBytes());
    }

}
