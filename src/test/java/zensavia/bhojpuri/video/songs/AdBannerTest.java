package zensavia.bhojpuri.video.songs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest extends AppTestSupport {

    private static final Intent SONG = new Intent().putExtra("app_title", "Songs Collection 1")
            .putExtra("category", "bho1").putExtra("title", "Song").putExtra("y_url", "vid").putExtra("movie", "Film");

    @Test
    public void eachScreenShowsItsActiveFacebookSlotAndDestroysIt() {
        assertBanners(0);

        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("PersonDB", 0, null);
        db.execSQL("INSERT INTO master_ads (ads_name,ads_id,ads_type,ads_stat) VALUES"
                + " ('b1','0000','FB','Y'),('b2','222','GL','Y'),('b3','333','FB','N')");
        assertBanners(0);

        db.execSQL("INSERT INTO master_ads (ads_name,ads_id,ads_type,ads_stat) VALUES"
                + " ('b1','111','FB','Y'),('b2','222','FB','Y'),('b3','333','FB','Y')");
        assertBanners(1);
    }

    /** Opens the three screens and checks each banner count, and that destroying a screen destroys its banner. */
    private static void assertBanners(int count) {
        for (Class<? extends Activity> screen : new Class[] {MainActivity.class, Main2Activity.class, Main22Activity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, SONG).setup();
            LinearLayout banner = controller.get().findViewById(R.id.linearLayout1);
            assertEquals(screen.getSimpleName(), count, banner.getChildCount());
            controller.destroy();
            if (count > 0) {
                assertEquals(View.GONE, ((AdView) banner.getChildAt(0)).getVisibility());
            }
        }
    }
}
