/*
 * Lists the videos of one category, passed in the intent, and keeps a local copy in the
 * master_data_one table of PersonDB. On start it shows the cached rows at once, newest first. It
 * then fetches the category feed with Volley, and each parsed entry is inserted, updated or
 * deleted in both the table and four parallel lists before the adapter refreshes. Swipe-to-refresh
 * repeats the fetch. A tap opens Main22Activity with the row's title, video id and secondary text,
 * and a "b2" ad row decides whether a banner shows.
 */
package zensavia.bhojpuri.video.songs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends AppCompatActivity {

    /**
     * The four lists are parallel: index i in each describes the same row, newest first, so every
     * insert and removal touches all four at the same index.
     */
    private List<String> mItems;
    private List<String> linkItems;
    private List<String> idItems;
    private List<String> title2Items;

    private CompleteListAdapter mListAdapter;
    private ListView listView;
    String category,app_title;
    SwipeRefreshLayout mSwipeRefreshLayout;

    NotificationManager notificationManager;
    Notification myNotification;
    private static final int MY_NOTIFICATION_ID=1;
    /**
     * Holds the id of the newest row seen, from the cache or the last insert; zero means nothing
     * is cached, which decides whether a fetch error is shown.
     */
    int max_id =0;
    /**
     * Counts rows newly inserted by this screen instance.
     */
    int notif_cnt =0;



    String[] dataArr={};
    private AdView adView;
    private SQLiteDatabase db;
    private RequestQueue requestQueue;

    private String cur_ads_name;
    /**
     * These defaults leave the banner off when no "b2" row is found.
     */
    private String cur_ads_id= "0000";
    private String cur_ads_type= "N";
    private String cur_ads_stat= "N";

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Bundle extras = getIntent().getExtras();
        category = extras.getString("category");
        app_title = extras.getString("app_title");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(app_title);
        String url = getResources().getString(R.string.url);
        // With true this does nothing; only false touches the refresh layout, which is not yet
        // looked up at this point.
        setRefreshActionButtonState(true);

        // The table must exist before the cache query below.
        createDatabase();
        // For example, the category "news" gives the base address +
        // "/news/?alt=json&max-results=100".
        final String url1 =  url + "/" + category + "/?alt=json&max-results=100";

        listView = findViewById(R.id.listView);
        mItems = new ArrayList<String>();
        linkItems = new ArrayList<String>();
        idItems = new ArrayList<String>();
        title2Items = new ArrayList<String>();


        Cursor resultSet = db.rawQuery("SELECT title,content,read_stat,id,link,title2 FROM master_data_one where category=? ORDER BY id ASC",new String[]{String.valueOf(category)});

        if (resultSet.moveToFirst()) {
            do {
                // Rows arrive in ascending id and each is put at index 0, so ids 3, 7, 9 give
                // lists ordered 9, 7, 3, and max_id ends at 9.
                max_id =Integer.parseInt(resultSet.getString(3));
                mItems.add(0,String.valueOf( resultSet.getString(0)));
                linkItems.add(0,String.valueOf(resultSet.getString(4)));
                idItems.add(0,String.valueOf(resultSet.getString(3)));
                title2Items.add(0,String.valueOf(resultSet.getString(5)));
              } while(resultSet.moveToNext());
        }
        resultSet.close();


        mListAdapter = new CompleteListAdapter(this, mItems,linkItems,idItems,title2Items);
        listView.setAdapter(mListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Values are read back from the tapped row's text views; listCnt holds only the
                // video id cut from the stored link, and it becomes y_url.
                TextView tvTitle = view.findViewById(R.id.listTitle);
                String title = tvTitle.getText().toString();
                TextView linkTV =  view.findViewById(R.id.listCnt);
                String link =linkTV.getText().toString();

                TextView linkTV1 =  view.findViewById(R.id.listPO);
                String movie =linkTV1.getText().toString();


                Intent intent = new Intent(Main2Activity.this, Main22Activity.class);
                intent.putExtra("app_title",  app_title + "");
                intent.putExtra("title", title + "");
                intent.putExtra("y_url", link + "");
                intent.putExtra("movie", movie + "");
                startActivity(intent);

            }

        });




        mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.blue, R.color.red);

        // Show the refresh indicator and load the feed once on start.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(url1,category);

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(url1,category);
            }
        });



        // The same rule as the detail screen applies here, for the "b2" row: the last matching row
        // wins, and the banner needs "Y", "FB" and an id other than "0000".
        cur_ads_name = "b2";
        Cursor resultSet2 = db.rawQuery("SELECT ads_name,ads_id,ads_type,ads_stat FROM master_ads where ads_name ='"+cur_ads_name+"' ORDER BY id ASC",null);
        if (resultSet2.moveToFirst()) {
            do {
                cur_ads_id=   "" +  resultSet2.getString(1);
                cur_ads_type= "" + resultSet2.getString(2);
                cur_ads_stat= "" +  resultSet2.getString(3);

            } while(resultSet2.moveToNext());
        }
        resultSet2.close();

        if (cur_ads_stat.equals("Y") && cur_ads_type.equals("FB") && !cur_ads_id.equals("0000") ) {
            loadAds(cur_ads_id) ;
        }

    }

    public void loadAds( String cur_ads_id){

        LinearLayout adContainer = findViewById(R.id.linearLayout1);

        // Add the ad view to your activity layout

        adView = new AdView(this, cur_ads_id , AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    /**
     * Each run fetches and then schedules the next one, so a single call starts a fetch every
     * 120000 ms (two minutes) on the thread that created the Handler.
     */
    private void syncfun( final String url1, final String category){

        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(url1,category);
                syncfun(url1,category);

            }
        }, 120000L);

    }


    /**
     * This only stops the spinner; passing true leaves it as it is.
     */
    public void setRefreshActionButtonState(final boolean refreshing) {
        if (!refreshing) {
         mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadData(final String url, final String category){

        // One request queue serves every call of this screen and stops when it is destroyed.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Volley delivers both callbacks on the main thread, so they can touch the lists and views
        // directly.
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
                        setRefreshActionButtonState(false);
                        // When cached rows are on screen the failure stays silent; only an empty
                        // screen gets the toast.
                        if (max_id == 0){
                            Toast.makeText(getApplicationContext(),"Network Connection Error", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        requestQueue.add(stringRequest);
    }

    private void showJSON(String json,String category){

        try {

            // parseJSON fills ParseJSON's static arrays titles, links and contents, which are read
            // here by matching index.
            ParseJSON pj = new ParseJSON(json);
            pj.parseJSON();

            // Walking backwards pairs with inserting at index 0: new feed entries A, B, C are
            // handled C, B, A and end up at the top in feed order A, B, C.
            for (int i= ParseJSON.titles.length -1 ; i>=0; i--)
            {
                String content = ParseJSON.contents[i];
                // Content is split on ":~~:" into three fields: index 0 is stored content, index 1
                // is a "Y" flag meaning keep, and index 2 is the secondary title. An entry without
                // the flag is skipped, and a missing secondary title reads as empty.
                String fields[]= content.split(":~~:");
                if (fields.length < 2) {
                    continue;
                }

                String flag =   fields[1];
                if (flag.equals("Y")) {
                insertIntoDB(ParseJSON.titles[i],ParseJSON.links[i], fields[0],category,fields.length > 2 ? fields[2] : "");
                } else {
                // Entries not flagged "Y" are removed from the database and from the lists.
                deleteIntoDB(ParseJSON.titles[i],category);
                }
            }

            // One refresh follows the whole batch.
            mListAdapter.notifyDataSetChanged();

        } catch (NullPointerException e){Toast.makeText(getApplicationContext(),"Network Connection Error", Toast.LENGTH_LONG).show();}

        // Reached after success and after the caught exception, so the spinner stops in both
        // cases.
        setRefreshActionButtonState(false);
    }

    public void watchYoutubeVideo(String id){

        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        appIntent.putExtra("force_fullscreen", true);
        appIntent.putExtra("finish_on_ended", true);
        appIntent.putExtra("force_autoplay", true);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));

        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }




    /**
     * Removes every row with this title in the category but only the first matching list position;
     * a title not in the list leaves the lists unchanged.
     */
    protected void deleteIntoDB(final String  xtitle ,final String xcategory) {

        String sql1 = "Delete from master_data_one WHERE title = ? and category= ?";
        SQLiteStatement statement = db.compileStatement(sql1);
        statement.bindString(1, xtitle);
        statement.bindString(2, xcategory);
        statement.executeUpdateDelete();
        statement.close();
        int idex = mItems.indexOf(xtitle);
        if (idex >= 0) {
            mItems.remove(idex);
            linkItems.remove(idex);
            idItems.remove(idex);
            title2Items.remove(idex);
        }

    }


    /**
     * Opens the same PersonDB file the detail screen reads ads from; CREATE TABLE IF NOT EXISTS
     * keeps existing rows across launches.
     */
    protected void createDatabase() {

        db = openOrCreateDatabase("PersonDB", Context.MODE_PRIVATE, null);
        String CREATE_MASTER_DATA_TABLE = "CREATE TABLE IF NOT EXISTS master_data_one(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title VARCHAR,title2 VARCHAR,link VARCHAR,content TEXT,read_stat CHAR(1),category VARCHAR);";
        db.execSQL(CREATE_MASTER_DATA_TABLE);

    }

    /**
     * Upserts by title within a category: a new title is stored with read_stat "N" and placed at
     * the top, and an existing one gets its content, link and secondary title refreshed in place.
     */
    protected void insertIntoDB(final String  xtitle ,final String xlink ,final String xcontent ,final String xcategory,final String xtitle2) {

        String sql2 = "Select count(*) from master_data_one where title = ? and category = ?";
        SQLiteStatement statement = db.compileStatement(sql2);
        statement.bindString(1, xtitle);
        statement.bindString(2, xcategory);
        long count = statement.simpleQueryForLong();
        statement.close();
        if (count <= 0) {
            String sql1 = "INSERT INTO master_data_one (title,link,content,read_stat,category,title2)" + " VALUES (?,?,?,?,?,?)";
            SQLiteStatement statement1 = db.compileStatement(sql1);
            statement1.bindString(1, xtitle);
            statement1.bindString(2, xlink);
            statement1.bindString(3, xcontent);
            statement1.bindString(4, "N");
            statement1.bindString(5, xcategory);
            statement1.bindString(6,xtitle2);
            // For a table with an INTEGER PRIMARY KEY, executeInsert returns the new rowid, which
            // is that id, so max_id and idItems get the database id.
            long rows1 = statement1.executeInsert();
            statement1.close();
            max_id =(int) rows1;
            mItems.add(0,String.valueOf( xtitle));
            linkItems.add(0,String.valueOf(xlink));
            idItems.add(0,String.valueOf( max_id));
            title2Items.add(0,String.valueOf( xtitle2));
            notif_cnt = notif_cnt+1;

        } else {
            // The lists mirror this category's rows, so a title found in the database is expected
            // in mItems; its position and id stay, and only the link and secondary title change.
            int idex = mItems.indexOf(xtitle);
            linkItems.set(idex,xlink);
            title2Items.set(idex,xtitle2);
            String sql3 = "Update master_data_one SET content = ?,title2 = ?,link = ? WHERE title = ? and category = ?";
            SQLiteStatement statement2 = db.compileStatement(sql3);
            statement2.bindString(1, xcontent);
            statement2.bindString(2, xtitle2);
            statement2.bindString(3,xlink);
            statement2.bindString(4, xtitle);
            statement2.bindString(5, xcategory);
            statement2.executeUpdateDelete();
            statement2.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow returns to the previous screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Stopping the queue halts its cache and network dispatchers once the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


}
