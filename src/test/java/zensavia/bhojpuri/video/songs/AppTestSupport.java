package zensavia.bhojpuri.video.songs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import feed.FeedServer;

/** Runs the feed stand-in for a test and drives the app from its launcher screen. */
abstract class AppTestSupport {
    HttpServer feed;
    Path posts;

    /** Starts the feed stand-in on the port the app's url names, serving these posts. */
    void startFeed(String... lines) throws Exception {
        posts = Files.createTempFile("posts", ".txt");
        writePosts(lines);
        String url = RuntimeEnvironment.getApplication().getString(R.string.url);
        feed = FeedServer.start(Uri.parse(url).getPort(), posts);
    }

    void writePosts(String... lines) throws Exception {
        Files.write(posts, Arrays.asList(lines));
    }

    @After
    public void stopFeed() {
        if (feed != null) {
            feed.stop(0);
            feed = null;
        }
    }

    /** Runs the main looper until Volley has delivered what the condition waits for. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Launches the home screen, taps the first collection and starts the screen it asks for. */
    static Main2Activity openFirstCollection() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.b1_btn).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Main2Activity.class, started).setup().get();
    }

    /** Opens collection 1 from the home screen and waits until it lists this many rows. */
    static Main2Activity listedCollection(int rows) throws InterruptedException {
        Main2Activity list = openFirstCollection();
        ListView listView = list.findViewById(R.id.listView);
        idleUntil(() -> listView.getChildCount() == rows);
        return list;
    }

    /** The rows a query reads from the app's database, each with its columns joined by "|". */
    static List<String> databaseRows(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().openOrCreateDatabase("PersonDB", 0, null).rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder(cursor.getString(0));
                for (int i = 1; i < cursor.getColumnCount(); i++) {
                    row.append('|').append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** Turns on the check that a started intent has a taker, with only a browser installed. */
    static void onlyBrowserInstalled() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }
}
