package zensavia.bhojpuri.video.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    @Test
    public void launchShowsHomeAndOpensSecondCollection() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals(home.getString(R.string.app_name), toolbar.getTitle().toString());
        assertEquals("Songs Collection 1", ((Button) home.findViewById(R.id.b1_btn)).getText().toString());
        assertEquals("Songs Collection 2", ((Button) home.findViewById(R.id.b2_btn)).getText().toString());
        assertEquals("Songs Collection 3", ((Button) home.findViewById(R.id.b3_btn)).getText().toString());

        home.findViewById(R.id.b2_btn).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("Songs Collection 2", started.getStringExtra("app_title"));
        assertEquals("bho2", started.getStringExtra("category"));
    }

    @Test
    public void launchUpsertsFacebookAndGoogleAdSlotsBySlotAndType() throws Exception {
        startFeed("app\tHome\tb1:~~:111:~~:FB:~~:Y",
                "app\tHome other\tb1:~~:222:~~:GL:~~:N",
                "app\tOther network\tb2:~~:333:~~:XX:~~:Y");
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> adRows().size() == 2);
        assertEquals("[b1|111|FB|Y, b1|222|GL|N]", adRows().toString());

        writePosts("app\tHome\tb1:~~:999:~~:FB:~~:N", "app\tNew slot\tb3:~~:444:~~:FB:~~:Y",
                "app\tNo status\tb2:~~:555:~~:FB");
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> adRows().size() == 3);
        assertEquals("[b1|999|FB|N, b1|222|GL|N, b3|444|FB|Y]", adRows().toString());
    }

    private static List<String> adRows() {
        return databaseRows("SELECT ads_name,ads_id,ads_type,ads_stat FROM master_ads ORDER BY ads_name,ads_type");
    }

    @Test
    public void homeMenuRatesSharesAndShowsPrivacyPolicy() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().size() == 3);
        assertNotNull(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.privacy_policy));

        shadowOf(home).clickMenuItem(R.id.action_rating);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=zensavia.bhojpuri.video.songs", rate.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
                rate.getFlags());

        shadowOf(home).clickMenuItem(R.id.action_sharing);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=zensavia.bhojpuri.video.songs",
                share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(home).clickMenuItem(R.id.privacy_policy);
        Intent policy = shadowOf(home).getNextStartedActivity();
        PrivacypolicyActivity policyScreen = Robolectric.buildActivity(PrivacypolicyActivity.class, policy).setup().get();
        assertEquals(home.getString(R.string.privacy_policy_text),
                ((TextView) policyScreen.findViewById(R.id.policyText)).getText().toString());
        shadowOf(policyScreen).clickMenuItem(android.R.id.home);
        assertTrue(policyScreen.isFinishing());

        onlyBrowserInstalled();
        shadowOf(home).clickMenuItem(R.id.action_rating);
        assertEquals("http://play.google.com/store/apps/details?id=zensavia.bhojpuri.video.songs",
                shadowOf(home).getNextStartedActivity().getDataString());
    }
}
