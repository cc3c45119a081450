/*
 * Turns a JSON feed string into three parallel static string arrays, one element per item of
 * feed.entry. The constructor only stores the text; parseJSON must be called before the arrays are
 * read, and each call replaces them, so every caller sees the latest parse.
 */
package zensavia.bhojpuri.video.songs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJSON {
    public static String[] titles; //for storing title of blogs
    /**
     * Filled from the same content "$t" value as contents, so it holds the same text at each
     * index.
     */
    public static String[] links;
    public static String[] contents; //for storing content of blogs
    private String json;

    public static final String KEY_FEED = "feed";
    public static final String KEY_THUMBNAIL = "media$thumbnail";
    public static final String KEY_TITLE= "title";
    public static final String KEY_CONTENT= "content";
    private JSONArray blog_feed = null;

    public ParseJSON(String json){
        this.json=json;
    }

    protected void parseJSON(){
        try {
            JSONObject jsonObject=new JSONObject(json);
            JSONObject blogs = jsonObject.getJSONObject(KEY_FEED);

            // A feed without an entry array yields empty arrays, so callers' loops simply do
            // nothing.
            if (blogs.has("entry")) {
                blog_feed = blogs.getJSONArray("entry");
                titles = new String[blog_feed.length()];
                links = new String[blog_feed.length()];
                contents = new String[blog_feed.length()];

                for(int i=0;i<blog_feed.length();i++){
                    JSONObject blog_entry = blog_feed.getJSONObject(i);
                    // A single entry lacking a title or content object throws and aborts the whole
                    // parse.
                    titles[i] = blog_entry.getJSONObject(KEY_TITLE).getString("$t");
                    links[i] = blog_entry.getJSONObject(KEY_CONTENT).getString("$t");
                    contents[i] = blog_entry.getJSONObject(KEY_CONTENT).getString("$t");
                }
            } else {
                titles = new String[0];
                links = new String[0];
                contents = new String[0];
            }
        }
        catch (JSONException e){
            e.printStackTrace();
            // Callers see null arrays rather than a prior parse's or a partial result.
            titles = null;
            links = null;
            contents = null;
        }
    }
}
