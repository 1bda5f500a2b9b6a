/*
 * Every CyberPlayerCore shares one static MediaPlayer and one static state, but only the newest
 * core's handler receives events: constructing a core makes the player if none exists and
 * redirects all events to its own handler. setDataSource passes the source to a SetDataSourceTask
 * on a worker thread, which resets and prepares the player under playerLock. NativeListener then
 * sets the shared state to prepared and sends event 1, after which start, seekTo and the position
 * getters act. PlayerHandler calls the listeners on the main thread and sends a statistics report
 * on completion or error, and release frees the shared player only from the newest core.
 */
package com.baidu.cyberplayer.core;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.baidu.cyberplayer.utils.PlayerLog;
import com.baidu.cyberplayer.utils.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's player core. It plays through the platform's android.media.MediaPlayer, the one
 * "native player" of the process, and turns that player's callbacks into events that the
 * PlayerHandler hands to the listeners on the main thread: 1 prepared, 2 completed, 3 buffering
 * (arg1 percent), 4 started, 5 video size (arg1 width, arg2 height), 8 seek complete (arg1 the
 * position), 100 error (arg1 what, arg2 extra), 200 info (arg1 what, arg2 extra); while it plays,
 * 6 progress (arg1 the position) every half second. Event 7 (state) has no source in MediaPlayer.
 */
public class CyberPlayerCore
{
  /**
   * Shared by all cores; null after the newest core releases it, until another core is
   * constructed.
   */
  static MediaPlayer mNativePlayer;
  /**
   * Static, so every core sees one preparing flag and one state; the worker thread, the native
   * callbacks and the main thread all write them.
   */
  static volatile boolean mIsPreparing;
  static volatile PlayerState mState = PlayerState.PLAYER_IDLE;
  /**
   * The worker waits on readyLock for mNativeReady, and the constructor notifies it.
   */
  static final Object readyLock = new Object();
  static final Object errorLock = new Object();
  /** Guards the native player between the worker thread and release. */
  static final Object playerLock = new Object();
  /**
   * Application context of the last constructed core, used for the native source and the stats
   * reports.
   */
  static Context mNativeContext;
  /** The handler of the newest core: the native player's events go to it. */
  private static PlayerHandler eventHandler;
  /**
   * Overwritten by each constructor and sent with the stats reports.
   */
  static String statsClientId;
  static String statsExtra05;
  static String statsExtra06;
  static String statsExtra07;

  /** True once the native player of this core is made, until it is released. */
  volatile boolean mNativeReady;
  Surface mSurface;
  /**
   * What isPlaying returns; it follows start, pause and events 2 and 100, not the native player's
   * own state.
   */
  private boolean mStarted;
  /**
   * True from a play's first start until stopStatistics, so repeated starts in one play keep one
   * session id and start time.
   */
  private boolean mStatsStarted;
  /**
   * Stays -1 until the first start; event 2 then reports no duration.
   */
  long playStartTime = -1L;
  String statsSessionId;
  /**
   * Built on the main looper, so every listener runs there, whatever thread sent the event.
   */
  private final PlayerHandler handler;
  /** Sends event 6 while this core plays and its handler gets the events. */
  private final Runnable progressTask = new Runnable()
  {
    @Override
    public void run()
    {
      // Ends the loop once this core is paused or a newer core owns the events, so an old core's
      // ticks never reach the new handler.
      if (!mStarted || eventHandler != handler)
        return;
      sendEvent(6, getCurrentPosition(), 0);
      // Reposts itself every 500 ms, giving two progress events per second of play.
      handler.postDelayed(this, 500L);
    }
  };

  /**
   * Only the prepared, completion, error and progress listeners have setters in this class; the
   * event of a null listener is skipped.
   */
  BufferingListener bufferingListener;
  CompletionListener completionListener;
  ErrorListener errorListener;
  InfoListener infoListener;
  PreparedListener preparedListener;
  ProgressListener progressListener;
  SeekCompleteListener seekCompleteListener;
  StartListener startListener;
  StateListener stateListener;
  VideoSizeListener videoSizeListener;

  public CyberPlayerCore(Context context)
  {
    mNativeContext = context.getApplicationContext();
    statsClientId = mNativeContext.getPackageName();
    statsExtra05 = Build.MODEL;
    statsExtra06 = Build.VERSION.RELEASE;
    statsExtra07 = String.valueOf(Build.VERSION.SDK_INT);
    // The handler is given this core as both core and player.
    this.handler = new PlayerHandler(this, this, Looper.getMainLooper());
    // From here on every event goes to this handler, including events of a play that an older core
    // started.
    eventHandler = this.handler;
    // An existing native player is reused with its listeners still attached; a new one is made
    // only after release has set it to null.
    if (mNativePlayer == null)
    {
      mNativePlayer = new MediaPlayer();
      NativeListener listener = new NativeListener();
      mNativePlayer.setOnPreparedListener(listener);
      mNativePlayer.setOnCompletionListener(listener);
      mNativePlayer.setOnBufferingUpdateListener(listener);
      mNativePlayer.setOnVideoSizeChangedListener(listener);
      mNativePlayer.setOnSeekCompleteListener(listener);
      mNativePlayer.setOnErrorListener(listener);
      mNativePlayer.setOnInfoListener(listener);
    }
    // Resetting the shared state makes an older core's prepared play read as idle, so start,
    // seekTo and the getters ignore it until a source is prepared again.
    mState = PlayerState.PLAYER_IDLE;
    // Marks this core ready and wakes any SetDataSourceTask waiting on readyLock.
    this.mNativeReady = true;
    synchronized (readyLock)
    {
      readyLock.notifyAll();
    }
  }

  /** Hands an event to the newest core's handler. */
  static void sendEvent(int what, int arg1, int arg2)
  {
    // Read once into a local so a release that sets the field to null between the check and the
    // send cannot cause a null dereference; with no handler the event is dropped.
    PlayerHandler target = eventHandler;
    if (target != null)
      target.obtainMessage(what, arg1, arg2).sendToTarget();
  }

  /**
   * Plays the source that values name ("path", and "User-Agent", "Referer", "http-header" if
   * given). The source is set and prepared on a worker thread; event 1 or 100 tells how it went.
   */
  public void setDataSource(ContentValues values)
  {
    // A new source clears the started flag and the statistics, and the state becomes preparing, so
    // start is ignored until event 1.
    setStarted(false);
    stopStatistics();
    mIsPreparing = true;
    mState = PlayerState.PLAYER_PREPARING;
    // Each call starts its own thread; two quick calls run two tasks in turn under playerLock, and
    // whichever runs second resets the player again.
    new Thread(new SetDataSourceTask(this, values), "CyberPlayerCore").start();
  }

  /** Sets the native player's source with its headers, and prepares it. */
  void nativeInitpath(int mode, String path, String userAgent, String referer, String[] extra)
  {
    // Only non-null User-Agent and Referer values are sent; the extra header is added after them,
    // so an extra header with either name replaces that value.
    Map<String, String> headers = new HashMap<String, String>();
    if (userAgent != null)
      headers.put("User-Agent", userAgent);
    if (referer != null)
      headers.put("Referer", referer);
    // extra[1] is a header line, "Name: value".
    int colon = extra[1] == null ? -1 : extra[1].indexOf(':');
    // For extra[1] "X-Token: abc" the colon is at 7, giving the name "X-Token" and the value
    // "abc"; a line with no colon, or one starting with it, adds nothing.
    if (colon > 0)
      headers.put(extra[1].substring(0, colon).trim(), extra[1].substring(colon + 1).trim());
    try
    {
      mNativePlayer.setDataSource(mNativeContext, Uri.parse(path), headers);
      // prepareAsync returns at once; later, NativeListener.onPrepared sets the state and sends
      // event 1, or onError sends event 100.
      mNativePlayer.prepareAsync();
    }
    catch (Exception e)
    {
      // Reached when setDataSource or prepareAsync throws; the state returns to idle and event 100
      // carries MEDIA_ERROR_UNKNOWN.
      PlayerLog.warn("CyberPlayerCore", "cannot open " + path + ": " + e);
      mIsPreparing = false;
      mState = PlayerState.PLAYER_IDLE;
      sendEvent(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }
  }

  public void setSurface(Surface surface)
  {
    // Kept on the core so SetDataSourceTask can set it again after reset; a null surface detaches
    // the video output.
    this.mSurface = surface;
    if (mNativePlayer != null)
      mNativePlayer.setSurface(surface);
  }

  public void start()
  {
    // Ignored until the shared state is prepared, so a start during preparing does nothing;
    // PlayerController starts from onPrepared instead.
    if (mNativePlayer == null || mState != PlayerState.PLAYER_PREPARED)
      return;
    // A play's statistics start with its first start and stop with its completion or error.
    if (!this.mStatsStarted)
    {
      this.mStatsStarted = true;
      this.playStartTime = System.currentTimeMillis();
      this.statsSessionId = UUID.randomUUID().toString();
    }
    mNativePlayer.start();
    setStarted(true);
    // Event 4 is sent on every start, including a resume after pause.
    sendEvent(4, 0, 0);
    // Removing any pending tick first keeps a single progress loop when start is called while
    // already playing.
    this.handler.removeCallbacks(this.progressTask);
    this.handler.post(this.progressTask);
  }

  public void pause()
  {
    // Only a started core pauses the native player; otherwise only the flag is cleared.
    if (mNativePlayer != null && this.mStarted)
      mNativePlayer.pause();
    setStarted(false);
  }

  /** Seeks to the position in milliseconds, once prepared; event 8 follows. */
  public void seekTo(int position)
  {
    // The position is passed on as given; PlayerController clamps its drag targets to 0 through
    // the duration.
    if (mNativePlayer != null && mState == PlayerState.PLAYER_PREPARED)
      mNativePlayer.seekTo(position);
  }

  public int getCurrentPosition()
  {
    // Both getters return 0 while not prepared, including after an error or after a newer core is
    // constructed.
    return mNativePlayer != null && mState == PlayerState.PLAYER_PREPARED ? mNativePlayer.getCurrentPosition() : 0;
  }

  public int getDuration()
  {
    return mNativePlayer != null && mState == PlayerState.PLAYER_PREPARED ? mNativePlayer.getDuration() : 0;
  }

  public boolean isPlaying()
  {
    // After the media ends, this stays true until event 2 is handled on the main thread.
    return this.mStarted;
  }

  /** Releases the native player while this core owns it (a newer core keeps its own). */
  public void release()
  {
    // A later SetDataSourceTask of this core then reports error 304: at once if the player is
    // gone, otherwise after the five-second wait.
    this.mNativeReady = false;
    setStarted(false);
    // Drops this handler's queued events and its progress loop, even when a newer core keeps the
    // player.
    this.handler.removeCallbacksAndMessages(null);
    if (eventHandler != this.handler)
      return;
    eventHandler = null;
    // Under playerLock, so the player is never released while a SetDataSourceTask is between its
    // null check and its calls.
    synchronized (playerLock)
    {
      if (mNativePlayer != null)
      {
        mNativePlayer.release();
        mNativePlayer = null;
      }
    }
    mIsPreparing = false;
    mState = PlayerState.PLAYER_IDLE;
  }

  /** Ends the statistics of this play: the next start begins a new one. */
  void stopStatistics()
  {
    // Only the flag is cleared; playStartTime and statsSessionId keep their values until the next
    // start replaces them.
    this.mStatsStarted = false;
  }

  /** Whether the player plays: set by start and pause, cleared on completion and error. */
  private void setStarted(boolean started)
  {
    this.mStarted = started;
  }

  public void setPreparedListener(PreparedListener listener)
  {
    this.preparedListener = listener;
  }

  public void setCompletionListener(CompletionListener listener)
  {
    this.completionListener = listener;
  }

  public void setErrorListener(ErrorListener listener)
  {
    this.errorListener = listener;
  }

  public void setProgressListener(ProgressListener listener)
  {
    this.progressListener = listener;
  }

  /** The native player's callbacks, as events. */
  private static class NativeListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
      MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
      MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener
  {
    @Override
    public void onPrepared(MediaPlayer mp)
    {
      // The state becomes prepared before event 1 is sent, so the listener's start and seekTo,
      // which run later on the main thread, are not ignored.
      mIsPreparing = false;
      mState = PlayerState.PLAYER_PREPARED;
      sendEvent(1, 0, 0);
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
      // Completion leaves the state prepared, so a completion listener can still seek, as
      // PlayerController does to 0.
      sendEvent(2, 0, 0);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
      sendEvent(3, percent, 0);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
      sendEvent(5, width, height);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp)
    {
      // The position is read when the callback runs and is carried as arg1.
      sendEvent(8, mp.getCurrentPosition(), 0);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
      // After an error the state is idle, so position and duration read 0 until a new source is
      // prepared.
      mIsPreparing = false;
      mState = PlayerState.PLAYER_IDLE;
      sendEvent(100, what, extra);
      // Handled here, so MediaPlayer does not also call onCompletion.
      return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
      sendEvent(200, what, extra);
      return true;
    }
  }

  public static abstract interface BufferingListener
  {
    public abstract void onBufferingUpdate(CyberPlayerCore player, int percent);
  }

  public static abstract interface CompletionListener
  {
    public abstract void onCompletion(CyberPlayerCore player);
  }

  public static abstract interface ErrorListener
  {
    public abstract boolean onError(CyberPlayerCore player, int what, int extra);
  }

  public static abstract interface InfoListener
  {
    public abstract boolean onInfo(CyberPlayerCore player, int what, int extra);
  }

  public static abstract interface PreparedListener
  {
    public abstract void onPrepared(CyberPlayerCore player);
  }

  public static abstract interface ProgressListener
  {
    public abstract void onProgress(CyberPlayerCore player, int position);
  }

  public static abstract interface SeekCompleteListener
  {
    public abstract void onSeekComplete(CyberPlayerCore player, int position);
  }

  public static abstract interface StartListener
  {
    public abstract void onStart(CyberPlayerCore player);
  }

  public static abstract interface StateListener
  {
    public abstract void onStateChanged(CyberPlayerCore player, int state);
  }

  public static abstract interface VideoSizeListener
  {
    public abstract void onVideoSizeChanged(CyberPlayerCore player, int width, int height);
  }

  /**
   * mState goes from IDLE to PREPARING in setDataSource and to PREPARED in onPrepared, and back to
   * IDLE on an error, on release or when a core is constructed.
   */
  static enum PlayerState
  {
    PLAYER_IDLE,
    PLAYER_PREPARING,
    PLAYER_NATIVEPREPARED,
    PLAYER_PREPARED
  }

  /**
   * Maps each event code to its listener call; cases 2 and 100 also build a JSON object and pass
   * it to StatsReporter.
   */
  static class PlayerHandler extends Handler
  {
    /**
     * Rebuilt for each report, and set to null if building it fails.
     */
    private JSONObject statsJson;
    final CyberPlayerCore core;
    private CyberPlayerCore player;

    public PlayerHandler(CyberPlayerCore core, CyberPlayerCore player, Looper looper)
    {
      super(looper);
      this.core = core;
      this.player = player;
    }

    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 1:
        if (this.core.preparedListener != null)
          this.core.preparedListener.onPrepared(this.player);
        break;
      case 2:
      {
        // The statistics end before the listeners run, so a listener that starts playing again
        // begins a new session id and start time.
        this.player.stopStatistics();
        int duration = 0;
        if (this.core.completionListener != null)
        {
          PlayerLog.debug("CyberPlayerCore", "CyberPlayer on complete->listener oncomplete");
          // mStarted is cleared only after the listener returns, so PlayerController's pause here
          // still finds the core started and pauses the native player.
          this.core.completionListener.onCompletion(this.player);
        }
        if (this.core.playStartTime == -1L)
        {
          PlayerLog.warn("CyberPlayerCore", "No duration infomation!");
        }
        else
        {
          // Whole seconds since the play's first start, with paused time included; 61,500 ms gives
          // 61.
          duration = (int)((System.currentTimeMillis() - this.core.playStartTime) / 1000.0D);
          PlayerLog.info("CyberPlayerCore", "Video play duration: " + duration);
        }
        this.statsJson = new JSONObject();
        try
        {
          // The session id is null if this core never started.
          this.statsJson.put("04", this.core.statsSessionId);
          this.statsJson.put("05", CyberPlayerCore.statsExtra05);
          this.statsJson.put("06", CyberPlayerCore.statsExtra06);
          this.statsJson.put("07", CyberPlayerCore.statsExtra07);
          this.statsJson.put("08", duration);
          this.statsJson.put("03", CyberPlayerCore.statsClientId);
          this.statsJson.put("01", "010101");
          StatsReporter.report(CyberPlayerCore.mNativeContext, this.statsJson);
        }
        catch (JSONException e)
        {
          this.statsJson = null;
          Log.d("CyberPlayerCore", "error:" + e.getMessage());
        }
        this.core.setStarted(false);
        break;
      }
      case 3:
        if (this.core.bufferingListener != null)
          this.core.bufferingListener.onBufferingUpdate(this.player, msg.arg1);
        break;
      case 4:
        if (this.core.startListener != null)
          this.core.startListener.onStart(this.player);
        break;
      case 5:
        if (this.core.videoSizeListener != null)
          this.core.videoSizeListener.onVideoSizeChanged(this.player, msg.arg1, msg.arg2);
        break;
      case 6:
        if (this.core.progressListener != null)
          this.core.progressListener.onProgress(this.player, msg.arg1);
        break;
      case 7:
        if (this.core.stateListener != null)
          this.core.stateListener.onStateChanged(this.player, msg.arg1);
        break;
      case 8:
        if (this.core.seekCompleteListener != null)
          this.core.seekCompleteListener.onSeekComplete(this.player, msg.arg1);
        break;
      case 100:
      {
        this.player.stopStatistics();
        // When no error listener returns true, the completion listener runs as well;
        // PlayerController returns true, so it gets only onError.
        boolean handled = false;
        if (this.core.errorListener != null)
          handled = this.core.errorListener.onError(this.player, msg.arg1, msg.arg2);
        if ((this.core.completionListener != null) && (!handled))
          this.core.completionListener.onCompletion(this.player);
        synchronized (CyberPlayerCore.errorLock)
        {
          // Wakes one thread waiting on errorLock, if there is one.
          CyberPlayerCore.errorLock.notify();
        }
        this.statsJson = new JSONObject();
        try
        {
          this.statsJson.put("04", this.core.statsSessionId);
          this.statsJson.put("10", msg.arg1);
          this.statsJson.put("03", CyberPlayerCore.statsClientId);
          this.statsJson.put("01", "010201");
          StatsReporter.report(CyberPlayerCore.mNativeContext, this.statsJson);
        }
        catch (JSONException e)
        {
          this.statsJson = null;
          Log.d("CyberPlayerCore", "error:" + e.getMessage());
        }
        // As in case 2, the flag is cleared only after the listeners run.
        this.core.setStarted(false);
        break;
      }
      case 200:
        if (this.core.infoListener != null)
          this.core.infoListener.onInfo(this.player, msg.arg1, msg.arg2);
        break;
      default:
        break;
      }
    }
  }

  static class SetDataSourceTask
    implements Runnable
  {
    final CyberPlayerCore core;
    private ContentValues values = null;

    public SetDataSourceTask(CyberPlayerCore core, ContentValues values)
    {
      this.core = core;
      this.values = values;
    }

    @Override
    public void run()
    {
      // A null ContentValues makes the task do nothing and send no event.
      if (this.values != null)
      {
        if (!this.core.mNativeReady)
        {
          // The native side is not ready: with no native player, error 304 is reported at once,
          // without waiting.
          if (CyberPlayerCore.mNativePlayer == null)
          {
            CyberPlayerCore.mIsPreparing = false;
            CyberPlayerCore.mState = PlayerState.PLAYER_IDLE;
            CyberPlayerCore.sendEvent(100, 304, 0);
            return;
          }
          // Give the native side up to five seconds before reporting an error
          synchronized (CyberPlayerCore.readyLock)
          {
            try
            {
              // The wait can end early on notifyAll or spuriously, and an interrupt is only
              // printed; readiness is checked again below in every case.
              CyberPlayerCore.readyLock.wait(5000L);
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
          }
          if (!this.core.mNativeReady)
          {
            CyberPlayerCore.mIsPreparing = false;
            CyberPlayerCore.mState = PlayerState.PLAYER_IDLE;
            CyberPlayerCore.sendEvent(100, 304, 0);
            return;
          }
        }
        synchronized (CyberPlayerCore.playerLock)
        {
        if (CyberPlayerCore.mNativePlayer == null)
        {
          CyberPlayerCore.mIsPreparing = false;
          CyberPlayerCore.mState = PlayerState.PLAYER_IDLE;
          // The player was released after the readiness check, so error -1101 is sent.
          CyberPlayerCore.sendEvent(100, -1101, 0);
        }
        else
        {
          // reset returns the MediaPlayer to idle from any earlier play, which setDataSource
          // requires; the core's saved surface is then set again.
          CyberPlayerCore.mNativePlayer.reset();
          CyberPlayerCore.mNativePlayer.setSurface(this.core.mSurface);
          String path = this.values.getAsString("path");
          String userAgent = this.values.getAsString("User-Agent");
          String referer = this.values.getAsString("Referer");
          String httpHeader = this.values.getAsString("http-header");
          // nativeInitpath reads only extra[1]; extra[0] is a label and extra[2] stays null.
          String[] extra = new String[3];
          if (httpHeader != null)
          {
            extra[0] = "key-http-header";
            extra[1] = httpHeader;
          }
          if (path != null)
          {
            // Runs while holding playerLock, so a release waits until prepareAsync has returned.
            this.core.nativeInitpath(0, path, userAgent, referer, extra);
          }
          else
          {
            CyberPlayerCore.mIsPreparing = false;
            CyberPlayerCore.mState = PlayerState.PLAYER_IDLE;
            // A source without a path is reported as error 301.
            CyberPlayerCore.sendEvent(100, 301, 0);
          }
        }
        }
      }
    }
  }
}
