/*
 * Feeds a ListView from parallel lists, where row i shows the title and secondary text at index i
 * and a thumbnail built from the video id at the front of the link at index i. Rows are recycled
 * through a holder kept in each view's tag, and each bind fetches the thumbnail through the shared
 * Volley image loader.
 */
package zensavia.bhojpuri.video.songs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class CompleteListAdapter extends BaseAdapter{
	private Activity mContext = null;
	private List<String> mList = null;
	private List<String> mLinkList = null;
	private List<String> mTitle2List = null;
	private LayoutInflater mLayoutInflater = null;
	private NetworkImageView imageView;
	private ImageLoader imageLoader;
	private ImageLoader imgLoader;
	private Context ctx;

	/**
	 * The lists are kept by reference, so later changes by the caller show up after
	 * notifyDataSetChanged; the title list sets the row count, and the other two stored lists must
	 * be at least as long.
	 */
	public CompleteListAdapter(
			Activity context, 
			List<String> list,
			List<String> clist,
			List<String> plist,
			List<String> tlist)
	{
		mContext = context;
		mList = list;
		mLinkList = clist;
		// the last list supplies the secondary row text
		mTitle2List = tlist;
		mLayoutInflater = (LayoutInflater)mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View  view = convertView;
		CompleteListViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// attached; otherwise the holder from the tag is reused and no lookups repeat.
		if(view == null)
		{
			view = mLayoutInflater.inflate(R.layout.list_layout, null);
			// Creates a ViewHolder and stores references to the child views
			holder = new CompleteListViewHolder(view);
			view.setTag(holder);
		}
		else
		{
			holder = (CompleteListViewHolder)view.getTag();
		}

		holder.titleText.setText(mList.get(position));
		holder.title2Text.setText(mTitle2List.get(position));
		String link = mLinkList.get(position);
		link = link.trim();
		// Only the part before the first ":~~:" is used, so "abc123:~~:x" gives "abc123" and the
		// thumbnail path vi/abc123/default.jpg; a link without the separator is used whole after
		// trimming.
		String linkFields[] = link.split(":~~:");
		String thumbnailUrl = "https://img.youtube.com/vi/" + linkFields[0] + "/default.jpg";
		holder.videoIdText.setText(linkFields[0]);

		ctx = parent.getContext();
		imageLoader = CustomVolleyRequest.getInstance(ctx).getImageLoader();
		// The notice drawable shows while loading, and the system alert icon shows on failure.
		imageLoader.get(thumbnailUrl, ImageLoader.getImageListener(holder.imgList,
				R.drawable.notice,
				android.R.drawable.ic_dialog_alert));
		holder.imgList.setImageUrl(thumbnailUrl, imageLoader);
		return view;
	}

}
