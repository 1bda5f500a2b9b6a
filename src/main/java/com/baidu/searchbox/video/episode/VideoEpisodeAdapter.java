/*
 * Feeds a list view with the episode PlayUrlItems given to setPlayUrls. Each row is an inflated
 * video_episode_item showing the item's title and carries the item as its tag, so a click handler
 * can read it back. The list is held by reference, not copied.
 */
package com.baidu.searchbox.video.episode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.video.VideoLog;
import com.baidu.searchbox.video.sniff.VideoSnifferCallBack;

import java.util.ArrayList;

public class VideoEpisodeAdapter extends BaseAdapter {
	private ArrayList<VideoSnifferCallBack.PlayUrlItem> mPlayUrls = null;
	private Context mContext = null;

	public VideoEpisodeAdapter(Context context) {
		mContext = context;
	}

	/**
	 * This does not notify data-set observers, so the list view shows the new items only after the
	 * caller refreshes it.
	 */
	public void setPlayUrls(ArrayList<VideoSnifferCallBack.PlayUrlItem> playUrls) {
		mPlayUrls = playUrls;
		if(mPlayUrls != null) {
			VideoLog.debug("VideoEpisodeAdapter", " setData mPlayUrls:"+mPlayUrls.size());
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		if (mPlayUrls != null) {
			return mPlayUrls.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mPlayUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow an item when a different list is set.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoLog.debug("VideoEpisodeAdapter", " getview position:"+position);
		if (convertView == null) {
			// A recycled convertView is reused as it is; a new row is inflated only when none is
			// passed in.
			convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.video_episode_item, null);
		}
		VideoSnifferCallBack.PlayUrlItem playUrlItem = (VideoSnifferCallBack.PlayUrlItem) getItem(position);
		if (playUrlItem != null) {
			TextView textView = (TextView) convertView.findViewById(R.id.video_episode_item_text);
			textView.setText(playUrlItem.title);
			// The tag lets a click handler get the PlayUrlItem back from the clicked row.
			convertView.setTag(playUrlItem);
		}
		return convertView;
	}
}
