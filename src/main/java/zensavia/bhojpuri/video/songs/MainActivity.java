/*
 * Shows a home screen whose three buttons open Main2Activity with a title and category, and
 * manages a banner ad from an ad configuration cached in a private SQLite table. onCreate opens
 * the database, reads the rows for ad name "b1" into the cur_ads_* fields, starts a Volley
 * download of the remote feed, and then shows a banner only if the cached values allow it. The
 * download's response goes through ParseJSON and showJSON into insertIntoDB, which inserts or
 * updates master_ads rows. The Volley response arrives after onCreate has already read the table,
 * so freshly downloaded values can only affect a later onCreate.
 */
package zensavia.bhojpuri.video.songs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned only in loadAds and stays null when no banner is shown, which onDestroy checks.
     */
    private AdView adView;
    private SQLiteDatabase db;
    /**
     * These defaults make the banner check in onCreate fail when no row matches, because stat "N"
     * and id "0000" are both rejected; cur_ads_name picks which rows are read.
     */
    private String cur_ads_id = "0000", cur_ads_type = "N", cur_ads_name, cur_ads_stat = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Each of the three buttons passes a display title and a category key to Main2Activity;
        // only the extras differ between them.
        Button b1_btn = findViewById(R.id.b1_btn);
        b1_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                intent.putExtra("app_title","Songs Collection 1");
                intent.putExtra("category","bho1");
                startActivity(intent);
            }
        });

        Button b2_btn = findViewById(R.id.b2_btn);
        b2_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                intent.putExtra("app_title","Songs Collection 2");
                intent.putExtra("category","bho2");
                startActivity(intent);
            }
        });

        Button b3_btn = findViewById(R.id.b3_btn);
        b3_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                intent.putExtra("app_title","Songs Collection 3");
                intent.putExtra("category","bho3");
                startActivity(intent);
            }
        });


        // Create and use a database
        createDatabase();
        cur_ads_name = "b1";
        Cursor cur ;
        // With several matching rows the loop overwrites the fields each time, so the last row by
        // ascending id wins; with none, the field defaults stay. The "" + prefix turns a null
        // column into the text "null", so the equals checks below get a non-null string.
        cur = db.rawQuery("SELECT ads_name,ads_id,ads_type,ads_stat FROM master_ads where ads_name ='" + cur_ads_name + "' ORDER BY id ASC", null);
        if (cur.moveToFirst()) {
            do {
                cur_ads_id = "" + cur.getString(1);
                cur_ads_type = "" + cur.getString(2);
                cur_ads_stat = "" + cur.getString(3);
            } while (cur.moveToNext());
        }
        cur.close();

        // The request is asynchronous; the rows it writes are not visible to the read above.
        loadData(getResources().getString(R.string.url)+"/app/?alt=json&max-results=10","app");
        // Example: a row with id "123", type "FB" and stat "Y" shows a banner, while a "GL" row or
        // stat "N" shows none.
        if(cur_ads_stat.equals("Y") && cur_ads_type.equals("FB") && !cur_ads_id.equals("0000") ){
            loadAds(cur_ads_id);
        }

    }

    /**
     * Builds a 50-dp-high banner for the given placement id, attaches it to linearLayout1 and
     * starts loading; it needs setContentView to have run so the container exists.
     */
    public void loadAds(String ads_id){
        LinearLayout adContainer = findViewById(R.id.linearLayout1);
        adView = new AdView(this, ads_id, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Must run before any query or insertIntoDB because it assigns db; IF NOT EXISTS keeps
     * existing rows across launches.
     */
    protected void createDatabase() {
        db = openOrCreateDatabase("PersonDB", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS master_ads(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ads_name VARCHAR,ads_id VARCHAR,ads_type VARCHAR,ads_stat VARCHAR);");
    }

    /**
     * Each call creates its own request queue; the error listener does nothing, so a failed
     * request leaves the table unchanged. category is only passed on to showJSON.
     */
    private void loadData(String url, final String category){
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJSON(response,category);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        requestQueue.add(stringRequest);
    }

    private void showJSON(String json,String category){
        try {
            ParseJSON pj = new ParseJSON(json);
            pj.parseJSON();

            // Entries are processed from last to first, so new rows receive ascending ids in
            // reverse feed order.
            for(int i=ParseJSON.titles.length-1;i>=0;i--)
            {
                // Each content string must hold at least four ":~~:"-separated fields (name, id,
                // type, status); an entry with fewer is skipped.
                String curEntry[] = ParseJSON.contents[i].split(":~~:");
                // Example: "b1:~~:123:~~:FB:~~:Y" splits into name "b1", id "123", type "FB", stat
                // "Y" and is stored; any type other than "FB" or "GL" is dropped.
                if(curEntry.length > 3 && (curEntry[2].equals("FB") || curEntry[2].equals("GL"))){
                    insertIntoDB(curEntry[0],curEntry[1],curEntry[2],curEntry[3]);
                }
            }

        }
        catch (NullPointerException e){
            // Reached when ParseJSON has left its arrays null, for example after a response that
            // is not valid JSON.
            Log.e("Anp app", "Network Connection Error");
        }
    }

    /**
     * Keyed on the pair (name, type): counts matching rows, inserts one when there are none, and
     * otherwise updates id and status on every matching row. Example: the first "b1"/"FB" entry
     * inserts a row; a later one with a new id rewrites that row instead of adding another.
     */
    protected void insertIntoDB(String name, String code, String type, String stat)
    {
        long curCount = 0;
        SQLiteStatement countStmt = db.compileStatement("Select count(*) from master_ads where ads_name = ? and ads_type = ?");
        countStmt.bindString(1,name);
        countStmt.bindString(2,type);
        curCount = countStmt.simpleQueryForLong();
        countStmt.close();
        if(curCount <= 0){
            String sqlInsertCmd = "INSERT INTO master_ads (ads_name,ads_id,ads_type,ads_stat) VALUES (?,?,?,?)";
            SQLiteStatement insertStmt = db.compileStatement(sqlInsertCmd);

            insertStmt.bindString(1, name);
            insertStmt.bindString(2, code);
            insertStmt.bindString(3, type);
            insertStmt.bindString(4, stat);

            // Execute the INSERT statement
            insertStmt.executeInsert();
            insertStmt.close();
        }
        else{
            String sqlUpdateCmd = "Update master_ads SET ads_id = ?,ads_stat = ? WHERE ads_name = ? and ads_type = ?";
            SQLiteStatement updateStmt = db.compileStatement(sqlUpdateCmd);

            updateStmt.bindString(1, code);
            updateStmt.bindString(2, stat);
            updateStmt.bindString(3, name);
            updateStmt.bindString(4, type);

            // Execute the Update statement
            updateStmt.executeUpdateDelete();
            updateStmt.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if(id == R.id.action_rating){
            rateApp();
            return true;
        }

        if(id == R.id.action_sharing){
            shareApp();
            return true;
        }

        // Unlike the two branches above, this one does not return true, so the item is also passed
        // to the superclass.
        if(id == R.id.privacy_policy){
            Intent intent = new Intent(this, PrivacypolicyActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    public void rateApp()
    {
        // Tries the market: scheme first; the catch below handles devices where nothing can open
        // it.
        Intent rateIntent = rateIntentForUrl("market://details");
        try
        {
            startActivity(rateIntent);
        }
        catch (ActivityNotFoundException e)
        {
            // Fall back to the web store page when no market app is installed
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private Intent rateIntentForUrl(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a separate task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        intent.addFlags(flags);
        return intent;
    }

    public void shareApp()
    {
        // The same web store page used as the rating fallback is what gets shared as plain text.
        String storeLink = "http://play.google.com/store/apps/details?id=" + getPackageName();
        String entryTitle=getResources().getString(R.string.app_name);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,entryTitle+" (Open it in Google Play Store to Download the Application)");
        shareIntent.putExtra(Intent.EXTRA_TEXT, storeLink);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    @Override
    public void onDestroy() {
        // The banner is released before the activity is torn down; it is null when loadAds never
        // ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
