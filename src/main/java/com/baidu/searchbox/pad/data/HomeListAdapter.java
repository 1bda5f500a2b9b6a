/*
 * Feeds a list where position 0 is a recommend header and every later position is one row of
 * mColumn video tiles. addData fills mData, showData decides whether anything is shown, and
 * setColumn and setPadding set the layout used when rows are bound. getView reuses or inflates a
 * row, then adjustListItem grows or trims its tiles to mColumn and sizes their images from the
 * parent's width. Each tile then binds the video at (position - 1) * mColumn + i. Images load
 * through a single worker thread that silently drops rejected tasks.
 */
package com.baidu.searchbox.pad.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.ui.NetworkImageView;
import com.baidu.searchbox.pad.video.VideoActivity;
import com.baidu.searchbox.stats.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class HomeListAdapter extends BaseAdapter {
    public static final int COLUMN_COUNT_LANDSCAPE = 4;
    public static final int COLUMN_COUNT_PORTRAIT = 2;
    Context mContext;
    private int mColumn = 2;
    List<HomeVideoData.VideoItem> mData;
    private ExecutorService mExecutorService = null;
    private boolean mIsShowData = false;
    private int mSidePadding = 0;
    private int mContentPadding = 0;
    private int mItemLeftPadding = 0;
    private int mItemTopPadding = 0;

    public HomeListAdapter(Context context) {
        this.mContext = context;
        // newFixedThreadPool uses an unbounded queue, so DiscardPolicy only drops tasks after
        // shutdown, and it does so without throwing.
        this.mExecutorService = Executors.newFixedThreadPool(1);
        if (this.mExecutorService instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor) this.mExecutorService).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        }
    }

    private void adjustListItem(ViewGroup item, int width) {
        item.setPadding(this.mSidePadding, 0, this.mSidePadding, 0);
        ViewGroup videoContainer = (ViewGroup) item.findViewById(R.id.listview_container);
        videoContainer.setPadding(this.mContentPadding, 0, this.mContentPadding, 0);
        LinearLayout.LayoutParams lp;
        View elem;
        // A recycled row may have been built for a different column count. For example, a row
        // built with 4 tiles and reused with 2 has the tiles at index 2 and 3 removed from the
        // end.
        if (videoContainer.getChildCount() < this.mColumn) {
            for (int i = videoContainer.getChildCount(); i < this.mColumn; i++) {
                elem = View.inflate(this.mContext, R.layout.pad_video_item, null);
                // Zero width with weight 1 splits the container evenly among the tiles.
                lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                videoContainer.addView(elem, i, lp);
                elem.setFocusable(true);
                ((NetworkImageView) elem.findViewById(R.id.imageview_video)).setDefaultImageResId(R.drawable.home_video_bg_default);
            }
        } else {
            while (this.mColumn < videoContainer.getChildCount()) {
                videoContainer.removeViewAt(this.mColumn);
            }
        }
        // Example: width 1000, side padding 20, content padding 10, item left padding 5 and 4
        // columns give (1000 - 40 - 20 - 40) / 4 = 225. The height is then 225 * 3 / 5 = 135, and
        // integer division drops any remainder.
        int elemWidth = (((width - (this.mSidePadding * 2)) - (this.mContentPadding * 2)) - (this.mColumn * (this.mItemLeftPadding * 2))) / this.mColumn;
        int elemHeight = (elemWidth * 3) / 5;
        for (int i = 0; i < this.mColumn; i++) {
            ViewGroup.LayoutParams imageViewLayoutParams;
            elem = videoContainer.getChildAt(i);
            ((ViewGroup) elem.findViewById(R.id.video_item)).setPadding(this.mItemLeftPadding, this.mItemTopPadding, this.mItemLeftPadding, this.mItemTopPadding);
            NetworkImageView imageView = (NetworkImageView) elem.findViewById(R.id.imageview_video);
            if (this.mColumn == 4) {
                imageViewLayoutParams = imageView.getLayoutParams();
                // Only FrameLayout parameters are resized; an image view with any other kind of
                // parameters keeps its size.
                if (imageViewLayoutParams instanceof android.widget.FrameLayout.LayoutParams) {
                    android.widget.FrameLayout.LayoutParams ilp = (android.widget.FrameLayout.LayoutParams) imageViewLayoutParams;
                    ilp.height = elemHeight;
                    ilp.width = elemWidth;
                }
            } else {
                imageViewLayoutParams = imageView.getLayoutParams();
                if (imageViewLayoutParams instanceof android.widget.FrameLayout.LayoutParams) {
                    android.widget.FrameLayout.LayoutParams ilp = (android.widget.FrameLayout.LayoutParams) imageViewLayoutParams;
                    ilp.height = elemHeight;
                    ilp.width = elemWidth;
                }
            }
        }
    }

    public void addData(HomeVideoData data, int tab, boolean hasmore) {
        // Only tab 1 is handled; any other tab changes nothing and triggers no refresh.
        if (tab == 1) {
            if (this.mData == null) {
                this.mData = new ArrayList();
            }
            // When hasmore is true the incoming videos replace the list; otherwise they are
            // appended. Null or empty data still refreshes the list and, when hasmore is true,
            // leaves it empty.
            if (hasmore) {
                this.mData.clear();
            }
            if (data != null && !data.isEmpty()) {
                this.mData.addAll(data.getVideos());
            }
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        // Nothing, not even the header, is shown until showData(true) has been called and at least
        // one video is present.
        if (!this.mIsShowData || this.mData == null || this.mData.size() == 0) {
            return 0;
        }
        // Example: 5 videos in 2 columns give ceil(2.5) = 3 rows, so 4 positions counting the
        // header.
        int size;
        if (this.mData != null) {
            size = this.mData.size();
        } else {
            size = 0;
        }
        // rows of videos plus the recommend header at position 0
        return ((int) Math.ceil(size * 1.0f / this.mColumn)) + 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * The two types match getViewTypeCount, so a recycled convertView always comes from the layout
     * for its own type.
     */
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = View.inflate(this.mContext, R.layout.pad_video_recommend, null);
            } else if (getItemViewType(position) == 1) {
                convertView = View.inflate(this.mContext, R.layout.pad_home_listview_item, null);
            }
        }
        // Header rows only get side padding; everything else applies to tile rows.
        if (getItemViewType(position) == 0) {
            convertView.setPadding(this.mSidePadding, 0, this.mSidePadding, 0);
        } else if (getItemViewType(position) == 1) {
            adjustListItem((ViewGroup) convertView, parent.getWidth());
            ViewGroup itemContainer = (ViewGroup) convertView.findViewById(R.id.listview_container);
            for (int i = 0; i < this.mColumn; i++) {
                if (this.mData != null) {
                    View v = itemContainer.getChildAt(i);
                    NetworkImageView img = (NetworkImageView) v.findViewById(R.id.imageview_video);
                    // Tiles past the end are hidden with INVISIBLE so they keep their space, and
                    // their image is reset. Example: 5 videos, 2 columns, position 3 covers
                    // indices 4 and 5, and index 5 is hidden.
                    if (((position - 1) * this.mColumn) + i >= this.mData.size()) {
                        v.setVisibility(View.INVISIBLE);
                        img.reset();
                    } else {
                        v.setVisibility(View.VISIBLE);
                        // The click listener captures index and reads mData when clicked, so it
                        // opens whatever video sits at that index at that moment.
                        final int index = ((position - 1) * this.mColumn) + i;
                        img.setImageUrl(this.mExecutorService, ((HomeVideoData.VideoItem) this.mData.get(index)).img_url, 0, 0);
                        ((TextView) v.findViewById(R.id.textview_title)).setText(((HomeVideoData.VideoItem) this.mData.get(index)).title);
                        // The listener is replaced on every bind, so a recycled tile opens its
                        // current video rather than an earlier one.
                        v.findViewById(R.id.imageview_overlay).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                StatisticsHelper.onVideoClick(((HomeVideoData.VideoItem) HomeListAdapter.this.mData.get(index)).title, ((HomeVideoData.VideoItem) HomeListAdapter.this.mData.get(index)).play_url);
                                Intent intent = new Intent(HomeListAdapter.this.mContext, VideoActivity.class);
                                intent.putExtra("extraVideoShowWebUrl", ((HomeVideoData.VideoItem) HomeListAdapter.this.mData.get(index)).play_url);
                                HomeListAdapter.this.mContext.startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
        return convertView;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * No refresh is triggered here; the new count applies on the next binding pass.
     */
    public void setColumn(int column) {
        this.mColumn = column;
    }

    /**
     * These values are read only when rows are bound, so they take effect on the next refresh.
     */
    public void setPadding(int sidePadding, int columnPadding, int leftPadding, int topPadding) {
        this.mSidePadding = sidePadding;
        this.mContentPadding = columnPadding;
        this.mItemLeftPadding = leftPadding;
        this.mItemTopPadding = topPadding;
    }

    public void showData(boolean isshow) {
        this.mIsShowData = isshow;
        notifyDataSetChanged();
    }
}
