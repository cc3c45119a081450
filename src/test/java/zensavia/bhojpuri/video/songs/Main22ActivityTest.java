package zensavia.bhojpuri.video.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main22ActivityTest extends AppTestSupport {

    @Test
    public void songScreenWatchesAndSharesTheSong() throws Exception {
        startFeed("bho1\tFirst Song\tvid111:~~:Y:~~:Film One");
        Main2Activity list = listedCollection(1);
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(0);
        Main22Activity song = Robolectric.buildActivity(Main22Activity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        assertEquals("Songs Collection 1", song.getSupportActionBar().getTitle().toString());
        assertEquals("First Song", ((TextView) song.findViewById(R.id.contText)).getText().toString());
        assertEquals("Film One", ((TextView) song.findViewById(R.id.contText2)).getText().toString());

        song.findViewById(R.id.b1_btn).performClick();
        Intent app = shadowOf(song).getNextStartedActivity();
        assertEquals("vnd.youtube:vid111", app.getDataString());
        assertTrue(app.getBooleanExtra("force_fullscreen", false) && app.getBooleanExtra("finish_on_ended", false)
                && app.getBooleanExtra("force_autoplay", false));

        song.findViewById(R.id.b2_btn).performClick();
        Intent chooser = shadowOf(song).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=zensavia.bhojpuri.video.songs",
                share.getStringExtra(Intent.EXTRA_TEXT));

        onlyBrowserInstalled();
        song.findViewById(R.id.b1_btn).performClick();
        assertEquals("http://www.youtube.com/watch?v=vid111", shadowOf(song).getNextStartedActivity().getDataString());

        shadowOf(song).clickMenuItem(android.R.id.home);
        assertTrue(song.isFinishing());
    }
}
