/*
 * Holds the four child views of one list row, found once when the row is inflated, so rebinding a
 * recycled row needs no more lookups; the list screen's click handler reads the video id back from
 * the row.
 */
package zensavia.bhojpuri.video.songs;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class CompleteListViewHolder
                {
                // holder for the views of one list row



                public TextView titleText;
                public TextView videoIdText;
                public TextView title2Text;
                public NetworkImageView imgList;

                // constructor
                public CompleteListViewHolder (View v){

                titleText = v.findViewById(R.id.listTitle);
                videoIdText = v.findViewById(R.id.listCnt);
                title2Text = v.findViewById(R.id.listPO);
                imgList = v.findViewById(R.id.imageView1);
                }

                }
