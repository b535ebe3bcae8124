/*
 * Robolectric tests that drive the suite end to end against a local HTTP server on port 8765,
 * which serves stubs/apps and saves uploads under target/reports. open() plays the host game's
 * launch, builds the home activity from the started intent and pumps the main looper until the
 * load dialog closes or turns cancelable; detail() opens a report's screen the same way. Each test
 * then checks list rows, status bar colors, toasts or finishing for one app key.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.ListFragment;
import c.b.a.ResIds;
import c.b.a.core.TestSuiteManager;
import com.mitavio.sdk.testsuite.OmTestSuite;
import com.mitavio.testsuite.activities.*;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import java.nio.file.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TestSuiteTest {
    HttpServer server;

    @Before
    public void start() throws Exception {
        // A new server for every test, shut down in stop().
        server = TestSuiteServer.start(8765, Path.of("stubs/apps"), Path.of("target/reports"));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Polls up to 200 times at 50 ms intervals, about 10 seconds, idling the paused main looper
     * each round so posted callbacks run; it fails if the condition is still false afterwards.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Does the game's part and waits for the load. */
    static TsHomeActivity open(String key) throws Exception {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        OmTestSuite.show(key);
        TsHomeActivity home = Robolectric.buildActivity(TsHomeActivity.class,
                shadowOf(UnityPlayer.currentActivity).getNextStartedActivity()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Ends when the dialog is dismissed after a good load or made cancelable after an error.
        waitFor(() -> !dialog.isShowing() || shadowOf(dialog).isCancelable());
        return home;
    }

    static TsDetailActivity detail(TsHomeActivity home, int row) {
        // A null view and id 0 are enough, since onListItemClick uses only the position.
        home.homeFragment.getListView().performItemClick(null, row, 0);
        return Robolectric.buildActivity(TsDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static String rows(ListView list) {
        String rows = "";
        for (int i = 0; i < list.getCount(); i++) {
            // Items print through toString, as the adapter shows them.
            rows += list.getItemAtPosition(i) + "\n";
        }
        return rows;
    }

    static String toast() {
        // Reads the latest toast's view as a TextView; gives an empty string when no toast was
        // shown.
        return ShadowToast.shownToastCount() > 0 ? ((TextView) ShadowToast.getLatestToast().getView()).getText() + "" : "";
    }

    @Test
    public void showsDemoApp() throws Exception {
        TsHomeActivity home = open("demo");
        String rows = rows(home.homeFragment.getListView());
        System.out.println(home.getTitle() + "\n" + rows);
        // The demo data gives two reports, the second missing an activity, so the theme is FAILED
        // and its color is expected.
        assertEquals("DemoNet: OK\nAdMob: missing com.google.android.gms.ads.AdActivity\n", rows);
        assertEquals(0xFFDF2E30, home.getWindow().getStatusBarColor());
    }

    @Test
    public void unknownKeyFailsAndCleanKeySucceeds() throws Exception {
        TsHomeActivity home = open("none");
        // The server answers 404 for an unknown key, and request() turns that into the stored
        // error text.
        assertTrue(TestSuiteManager.error.contains("404"));
        ShadowDialog.getLatestDialog().cancel();
        waitFor(home::isFinishing);
        // A key whose reports all pass gives SUCCESS.
        assertEquals(0xFF0CA050, open("clean").getWindow().getStatusBarColor());
    }

    @Test
    public void backTwiceExitsAndReleases() throws Exception {
        TsHomeActivity home = open("demo");
        // The first press only warns in a toast; the second must finish the activity and release
        // the reports, which getMediation(1) returning null shows.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("Press back again to exit the test suite", toast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
        assertNull(TestSuiteManager.getMediation(1));
    }

    @Test
    public void searchNarrowsRowsAndMoreExits() throws Exception {
        TsHomeActivity home = open("demo");
        shadowOf(home).clickMenuItem(ResIds.adts_search);
        ((TextView) home.searchView.getChildAt(0)).setText("adm");
        assertEquals(1, home.homeFragment.getListView().getCount());
        home.searchView.getChildAt(1).performClick();
        assertEquals(2, home.homeFragment.getListView().getCount());
        assertEquals(View.VISIBLE, home.toolbar.getVisibility());
        shadowOf(home).clickMenuItem(ResIds.adts_menu_more);
        // Item id 0 is the Exit item, which OverflowMenu adds without an id.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void detailTabsFollowVerdictAndFilterNarrowsInstances() throws Exception {
        TsHomeActivity home = open("demo");
        // Row 1 has a missing name and gets one tab; row 0 passes and gets three.
        assertEquals(1, detail(home, 1).tabLayout.getTabCount());
        // Started without a report id, the detail screen finishes at once.
        assertTrue(Robolectric.setupActivity(TsDetailActivity.class).isFinishing());
        TsDetailActivity detail = detail(home, 0);
        assertEquals(3, detail.tabLayout.getTabCount());
        ListView instances = ((ListFragment) detail.pagerAdapter.fragments.get(2)).getListView();
        // Clicking row 0 (Filter) shows the type list; picking its second type leaves only the
        // single interstitial instance.
        instances.performItemClick(null, 0, 0);
        ((ListView) detail.filterView.getChildAt(0)).performItemClick(null, 1, 0);
        assertEquals("Filter\nInterstitial 1002\n", rows(instances));
        // Waits for the type list to be hidden again.
        waitFor(() -> detail.filterView.getVisibility() == View.GONE);
    }

    @Test
    public void uploadStoresReport() throws Exception {
        TsHomeActivity home = open("demo");
        home.uploadFab.performClick();
        waitFor(() -> toast().equals("Report uploaded"));
        // The server wrote the POST body to demo.txt, so it holds the reports' toString lines.
        assertTrue(Files.readString(Path.of("target/reports/demo.txt")).contains("AdMob: missing"));
        // With the server down, the upload cannot connect and the toast shows the exception text.
        server.stop(0);
        home.uploadFab.performClick();
        waitFor(() -> toast().contains("refused"));
    }
}
