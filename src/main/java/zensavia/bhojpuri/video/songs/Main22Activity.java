/*
 * Shows one video picked on the list screen: its title, secondary text and thumbnail, with one
 * button that plays it and one that shares the app's store page. The video id from the intent
 * drives both the thumbnail path and playback. The screen also reads the "b3" row of master_ads
 * from the PersonDB database and adds a banner only when that row enables one. The database stays
 * open until onDestroy closes it.
 */
package zensavia.bhojpuri.video.songs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class Main22Activity   extends AppCompatActivity {
    NetworkImageView imgList;
    String title,y_url,othApp ;
    String app_title,movie;
    String other_app_text;
    String other_app_package;

    private AdView adView;
    private SQLiteDatabase db;

    private ImageLoader imageLoader;

    private String cur_ads_name;
    private String cur_ads_id= "0000";
    private String cur_ads_type= "N";
    private String cur_ads_stat= "N";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main22);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // All four extras come from the list screen's row click; y_url is the bare video id, not a
        // full address.
        Bundle extras = getIntent().getExtras();
        app_title = extras.getString("app_title");
        title = extras.getString("title");
        y_url = extras.getString("y_url");
        movie = extras.getString("movie");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(app_title);


        TextView contText =  findViewById(R.id.contText);
        contText.setText(title);

        TextView appMovie =  findViewById(R.id.contText2);
        appMovie.setText(movie);
        String thumbnailUrl = "https://img.youtube.com/vi/" + y_url + "/default.jpg";

        imgList= findViewById(R.id.imageView1);

        imageLoader = CustomVolleyRequest.getInstance(this).getImageLoader();
        imageLoader.get(thumbnailUrl, ImageLoader.getImageListener(imgList,
                R.drawable.notice,
                android.R.drawable.ic_dialog_alert));
        imgList.setImageUrl(thumbnailUrl, imageLoader);

        final Button button1 = findViewById(R.id.b1_btn);
        final Button button2 = findViewById(R.id.b2_btn);


        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                watchYoutubeVideo(y_url);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareApp();

            }
        });


        db = openOrCreateDatabase("PersonDB", Context.MODE_PRIVATE, null);

        cur_ads_name = "b3";
        // Rows come in id order and each one overwrites the three values, so the last matching row
        // wins; with no match the field defaults keep the ad off.
        Cursor resultSet = db.rawQuery("SELECT ads_name,ads_id,ads_type,ads_stat FROM master_ads where ads_name ='"+cur_ads_name+"' ORDER BY id ASC",null);
        if (resultSet.moveToFirst()) {
            do {
                // Prefixing with "" turns a null column into the text "null" instead of a null
                // that equals would throw on.
                cur_ads_id=   "" +  resultSet.getString(1);
                cur_ads_type= "" + resultSet.getString(2);
                cur_ads_stat= "" +  resultSet.getString(3);
            } while(resultSet.moveToNext());
        }
        resultSet.close();

        // A banner needs the row enabled with "Y", the type "FB", and an id other than the "0000"
        // default.
        if (cur_ads_stat.equals("Y") && cur_ads_type.equals("FB") && !cur_ads_id.equals("0000") ) {
            loadAds(cur_ads_id) ;
        }

    }

    /**
     * Builds a 50dp-high banner for the given placement id, adds it to the linearLayout1
     * container, and then requests its content.
     */
    public void loadAds( String cur_ads_id){

        LinearLayout adContainer = findViewById(R.id.linearLayout1);

        // Add the ad view to your activity layout
        adView = new AdView(this, cur_ads_id, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

    }

    public void shareApp(){
        // The store address is built from this app's own package name, so it follows the installed
        // app id.
        String storeLink = "http://play.google.com/store/apps/details?id=" + getPackageName();
        String appName = getResources().getString(R.string.app_name);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String shareBody = appName + " (Open it in Google Play Store to Download the Application)";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                shareBody);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, storeLink);

        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * The YouTube app scheme is tried first; startActivity throws ActivityNotFoundException when
     * nothing handles it, and then the browser watch page opens instead.
     */
    public void watchYoutubeVideo(String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        appIntent.putExtra("force_fullscreen", true);
        appIntent.putExtra("finish_on_ended", true);
        appIntent.putExtra("force_autoplay", true);
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing returns to
        // the list screen below.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // adView exists only if the ad conditions held in onCreate.
        if (adView != null) {
            adView.destroy();
        }
        db.close();
        super.onDestroy();
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getString then throws
     * Resources.NotFoundException.
     */
    private String getStringFromResourcesByName(String name) {
        String packageName = getPackageName();
        int resId = getResources().getIdentifier(name , "string", packageName);
        return getString(resId);
    }




}
