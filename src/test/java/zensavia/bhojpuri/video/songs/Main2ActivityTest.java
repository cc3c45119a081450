package zensavia.bhojpuri.video.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest extends AppTestSupport {

    private static final String[] SONGS = {
            "bho1\tFirst Song\tvid111:~~:Y:~~:Film One",
            "bho1\tHidden Song\tvid222:~~:N:~~:Film Two",
            "bho1\tThird Song\tvid333:~~:Y:~~:Film Three",
            "bho2\tOther Collection\tvid444:~~:Y:~~:Film Four"};

    private static List<String> shownRows(Main2Activity list) {
        ListView listView = list.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.listTitle)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.listCnt)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.listPO)).getText());
        }
        return rows;
    }

    private static List<String> cachedRows() {
        return databaseRows("SELECT title,content,title2,category FROM master_data_one ORDER BY id");
    }

    @Test
    public void collectionListsFlaggedSongsAndKeepsTheCacheInStep() throws Exception {
        startFeed("bho1\tHidden Song\tvid222:~~:Y:~~:Film Two", SONGS[0], SONGS[2]);
        Main2Activity first = listedCollection(3);
        assertEquals("Songs Collection 1", first.getSupportActionBar().getTitle().toString());
        assertEquals("[Hidden Song|vid222|Film Two, First Song|vid111|Film One, Third Song|vid333|Film Three]",
                shownRows(first).toString());

        writePosts(SONGS);
        Main2Activity second = listedCollection(2);
        assertEquals("[First Song|vid111|Film One, Third Song|vid333|Film Three]", shownRows(second).toString());
        idleUntil(() -> cachedRows().size() == 2);
        assertEquals("[Third Song|vid333|Film Three|bho1, First Song|vid111|Film One|bho1]", cachedRows().toString());

        writePosts(SONGS[0], "bho1\tThird Song\tvid333:~~:Y:~~:Film Three Remix");
        Main2Activity third = listedCollection(2);
        idleUntil(() -> shownRows(third).contains("Third Song|vid333|Film Three Remix"));
        assertEquals("[Third Song|vid333|Film Three Remix|bho1, First Song|vid111|Film One|bho1]",
                cachedRows().toString());
    }

    @Test
    public void collectionSkipsAnEntryWithoutItsFlagAndShowsOneWithoutSecondaryText() throws Exception {
        startFeed(SONGS[0], "bho1\tNo Film\tvid555:~~:Y:~~:", "bho1\tNo Flag\tvid666");
        assertEquals("[First Song|vid111|Film One, No Film|vid555|]", shownRows(listedCollection(2)).toString());
    }

    @Test
    public void failedFetchWarnsOnlyWhenNothingIsCached() throws Exception {
        openFirstCollection();
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Network Connection Error", ShadowToast.getTextOfLatestToast());

        startFeed(SONGS);
        listedCollection(2);
        stopFeed();
        Main2Activity offline = listedCollection(2);
        SwipeRefreshLayout refresh = offline.findViewById(R.id.activity_main_swipe_refresh_layout);
        idleUntil(() -> !refresh.isRefreshing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void tappingASongOpensItsScreenWithItsThumbnail() throws Exception {
        startFeed(SONGS);
        Main2Activity list = listedCollection(2);
        ListView listView = list.findViewById(R.id.listView);

        NetworkImageView thumbnail = listView.getChildAt(1).findViewById(R.id.imageView1);
        assertEquals("https://img.youtube.com/vi/vid333/default.jpg", field(thumbnail, "mUrl"));
        assertSame(CustomVolleyRequest.getInstance(list).getImageLoader(), field(thumbnail, "mImageLoader"));

        shadowOf(listView).performItemClick(1);
        Intent song = shadowOf(list).getNextStartedActivity();
        assertEquals(Main22Activity.class.getName(), song.getComponent().getClassName());
        assertEquals("Songs Collection 1", song.getStringExtra("app_title"));
        assertEquals("Third Song", song.getStringExtra("title"));
        assertEquals("vid333", song.getStringExtra("y_url"));
        assertEquals("Film Three", song.getStringExtra("movie"));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = NetworkImageView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
