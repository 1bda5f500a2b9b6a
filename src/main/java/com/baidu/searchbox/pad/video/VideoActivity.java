package com.baidu.searchbox.pad.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.browser.plugin.videoplayer.VideoPlayerManager;
import com.baidu.browser.plugin.videoplayer.model.PlayRequest;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.video.cache.CacheFactory;
import com.baidu.searchbox.video.cache.VideoCache;
import com.baidu.searchbox.video.episode.VideoEpisodeAdapter;
import com.baidu.searchbox.video.sniff.SniffListener;
import com.baidu.searchbox.video.sniff.SniffManager;
import com.baidu.searchbox.video.sniff.SniffResult;
import com.baidu.searchbox.video.sniff.VideoSnifferCallBack;
import com.baidu.searchbox.video.statistic.VideoStatistic;

/**
 * Opened by a home video with its page in the "extraVideoShowWebUrl" extra: sniffs that page
 * through SniffManager and plays the video found on the player screen
 * (VideoPlayerManager.startPlayer), from the position that VideoCache kept for it. A page with
 * several videos lists them (its episodes) to pick from; a page without one is told.
 */
public class VideoActivity extends Activity implements SniffListener, AdapterView.OnItemClickListener {
    private TextView messageView;
    private VideoEpisodeAdapter episodeAdapter;
    private String referer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        this.messageView = (TextView) findViewById(R.id.video_message);
        ListView episodes = (ListView) findViewById(R.id.video_episodes);
        this.episodeAdapter = new VideoEpisodeAdapter(this);
        episodes.setAdapter(this.episodeAdapter);
        episodes.setOnItemClickListener(this);
        SniffManager sniffManager = SniffManager.getInstance();
        // Initialised with this activity before the listener is set and the sniff starts.
        sniffManager.init(this);
        sniffManager.setListener(this);
        // A missing extra passes null to sniff.
        sniffManager.sniff(getIntent().getStringExtra("extraVideoShowWebUrl"));
    }

    @Override
    protected void onDestroy() {
        // SniffManager is a shared instance; clearing the listener stops it holding this destroyed
        // activity.
        SniffManager.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onSniffResult(SniffResult result) {
        // Any nonzero status counts as a failure and leaves the screen open with the message.
        if (result.status != 0) {
            this.messageView.setText(R.string.video_sniff_failed);
            return;
        }
        // Kept for play(), which sends it with every URL, including episodes picked later.
        this.referer = result.referer;
        // Two or more items: list them and wait for a pick, keeping the screen open.
        if (result.items != null && result.items.size() > 1) {
            this.messageView.setText(null);
            this.episodeAdapter.setPlayUrls(result.items);
            this.episodeAdapter.notifyDataSetChanged();
            return;
        }
        // Otherwise result.url plays directly, titled by the first item when a list came back.
        play(result.url, result.items != null ? result.items.get(0).title : null);
        // The single video has been started, so this screen closes.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the row's tag, not looked up by position.
        VideoSnifferCallBack.PlayUrlItem item = (VideoSnifferCallBack.PlayUrlItem) view.getTag();
        VideoStatistic.onPlayItemClicked(this);
        play(item.url, item.title);
    }

    /** Starts the player on the URL from its kept position; leaving the player keeps the new one. */
    private void play(String url, String title) {
        VideoCache cache = (VideoCache) new CacheFactory().getCache(this);
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // Set before startPlayer, so pauses of this playback save under this url.
        manager.setPlaybackListener(new PositionSaver(cache, url));
        // Starts from where the last pause of this URL left off.
        manager.startPlayer(this, new PlayRequest(url, this.referer, title, cache.getPosition(url)));
    }
}
