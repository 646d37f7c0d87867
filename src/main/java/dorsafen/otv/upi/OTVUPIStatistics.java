package dorsafen.otv.upi;

import androidx.core.util.Pair;

/**
 * Container for UPI statistics.
 */
public class OTVUPIStatistics
{
  // Members ---------------------------------------------------------------------------------------
  private static final Network mNetwork = new Network();
  /**
   * Both members are static, so every OTVUPIStatistics instance returns the same Network and
   * Playback objects and sees one shared set of values.
   */
  private static final Playback mPlayback = new Playback();

  // Constructors ----------------------------------------------------------------------------------
  public OTVUPIStatistics() {}

  // Getters // Setters ----------------------------------------------------------------------------
  /**
   * Get the network statistics.
   *
   * @return {@code OTVUPIStatistics.Network} object
   */
  public Network getNetwork()
  {
    // Returns the single static Network object, so changes made through one OTVUPIStatistics
    // instance show up through every other.
    return mNetwork;
  }

  /**
   * Get the playback statistics.
   *
   * @return {@code OTVUPIStatistics.Playback} object
   */
  public Playback getPlayback()
  {
    // Returns the single static Playback object, which every instance of this class shares.
    return mPlayback;
  }

  // Nested Classes --------------------------------------------------------------------------------
  /**
   * Container for the network statistics of the current asset.
   */
  public static class Network
  {
    // Members -------------------------------------------------------------------------------------
    private static final AdaptiveStreaming mAdaptiveStreaming = new AdaptiveStreaming();
    /**
     * Static like mAdaptiveStreaming, so every Network instance hands out the same NetworkUsage
     * object.
     */
    private static final NetworkUsage mNetworkUsage = new NetworkUsage();
    /**
     * Static, so every Network instance hands out the same ContentServer object.
     */
    private static final ContentServer mContentServer = new ContentServer();

    // Getters // Setters --------------------------------------------------------------------------
    /**
     * Get the adaptive streaming statistics.
     *
     * @return {@code OTVUPIStatistics.AdaptiveStreaming} object
     */
    public AdaptiveStreaming getAdaptiveStreaming()
    {
      return mAdaptiveStreaming;
    }

    /**
     * Get the network usage statistics.
     *
     * @return {@code OTVUPIStatistics.NetworkUsage} object
     */
    public NetworkUsage getNetworkUsage()
    {
      return mNetworkUsage;
    }

    /**
     * Get the content server statistics.
     *
     * @return {@code OTVUPIStatistics.ContentServer} object
     */
    public ContentServer getContentServer()
    {
      return mContentServer;
    }
  }

  /**
   * Container for the playback statistics of the current asset.
   */
  public static class Playback
  {
    // Members -------------------------------------------------------------------------------------
    private static final Player mPlayer = new Player();
    /**
     * Static like mPlayer, so every Playback instance shares the same Rendering object.
     */
    private static final Rendering mRendering = new Rendering();

    // Getters // Setters --------------------------------------------------------------------------
    /**
     * Get the player statistics.
     *
     * @return {@code OTVUPIStatistics.Player} object
     */
    public Player getPlayer()
    {
      return mPlayer;
    }

    /**
     * Get the rendering statistics.
     *
     * @return {@code OTVUPIStatistics.Rendering} object
     */
    public Rendering getRendering()
    {
      return mRendering;
    }
  }

  /**
   * Container for the adaptive_streaming statistics of the current asset.
   */
  public static class AdaptiveStreaming
  {
    // Members -------------------------------------------------------------------------------------
    private int[] mAvailableBitrates = new int[0];
    /**
     * Starts at zero before any bitrate has been set; the counters and average below start at zero
     * as well.
     */
    private int mSelectedBitrate = 0;
    private int mBitrateSwitches = 0;
    private int mBitrateDowngrades = 0;
    private long mAverageBitrate = 0;

    // Getters // Setters --------------------------------------------------------------------------
    /**
     * Get all the available bitrates the current asset has.
     *
     * @return all the available bitrates
     */
    public int[] getAvailableBitrates()
    {
      // Returns the internal array itself rather than a copy, so a caller that writes into it
      // changes the stored bitrates.
      return mAvailableBitrates;
    }

    /**
     * Set all the available bitrates the current asset has.
     *
     * @param xAvailableBitrates all the available bitrates
     */
    public void setAvailableBitrates(int[] xAvailableBitrates)
    {
      // Null is stored as an empty array, so the getter never returns null.
      if (xAvailableBitrates != null)
      {
        // Keeps a copy, so later writes to the caller's array leave the stored bitrates unchanged.
        mAvailableBitrates =  xAvailableBitrates.clone();
      }
      else
      {
        mAvailableBitrates = new int[0];
      }
    }

    /**
     * Get the currently selected bitrate.
     *
     * @return the currently selected bitrate
     */
    public int getSelectedBitrate()
    {
      return mSelectedBitrate;
    }

    /**
     * Set the current bitrate of the current asset.
     *
     * @param xSelectedBitrate the currently selected bitrate
     */
    public void setSelectedBitrate(int xSelectedBitrate)
    {
      mSelectedBitrate = xSelectedBitrate;
    }

    /**
     * Get the number of switches in bitrate (video).
     *
     * @return the number of switches in bitrate
     */
    public int getBitrateSwitches()
    {
      return mBitrateSwitches;
    }

    /**
     * Set the number of switches in bitrate (video).
     *
     * @param xBitrateSwitches number of switches in bitrate
     */
    public void setBitrateSwitches(int xBitrateSwitches)
    {
      mBitrateSwitches = xBitrateSwitches;
    }

    /**
     * Increment the number of switches in bitrate (video).
     *
     * @return the number of switches in bitrate
     */
    public int incrementBitrateSwitches()
    {
      // Pre-increment returns the new count, for example 3 becomes 4 and 4 is returned. The count
      // is a plain int with no synchronisation and no overflow check.
      return ++mBitrateSwitches;
    }

    /**
     * Get the number of downgrades in bitrate (video).
     *
     * @return number of downgrades in bitrate
     */
    public int getBitrateDowngrades()
    {
      return mBitrateDowngrades;
    }

    /**
     * Set the number of downgrades in bitrate (video).
     *
     * @param xBitrateDowngrades number of downgrades in bitrate
     */
    public void setBitrateDowngrades(int xBitrateDowngrades)
    {
      mBitrateDowngrades = xBitrateDowngrades;
    }

    /**
     * Increment the number of downgrades in bitrate (video).
     *
     * @return number of downgrades in bitrate
     */
    public int incrementBitrateDowngrades()
    {
      // Returns the count after the increment, in the same way as incrementBitrateSwitches.
      return ++mBitrateDowngrades;
    }

    /**
     * Get the average bitrate of the current asset.
     *
     * @return the average bitrate of the asset
     */
    public long getAverageBitrate()
    {
      return mAverageBitrate;
    }

    /**
     * Set the average bitrate of the current asset.
     *
     * @param xAverageBitrate the average bitrate of the asset
     */
    public void setAverageBitrate(long xAverageBitrate)
    {
      mAverageBitrate = xAverageBitrate;
    }
  }

  /**
   * Container for the network usage statistics of the current asset.
   */
  public static class NetworkUsage
  {
    // Members -------------------------------------------------------------------------------------
    private long mBytesDownloaded = 0;
    /**
     * Held in bits per second as an int, while mBytesDownloaded is a long byte total.
     */
    private int mDownloadBitrate = 0;
    private int mDownloadBitrateAverage = 0;

    // Getters // Setters --------------------------------------------------------------------------
    /**
     * Get the total bytes downloaded so far.
     *
     * @return the total bytes downloaded
     */
    public long getBytesDownloaded()
    {
      return mBytesDownloaded;
    }

    /**
     * Set the total bytes downloaded so far.
     *
     * @param xBytesDownloaded the total bytes downloaded so far
     */
    public void setBytesDownloaded(long xBytesDownloaded)
    {
      mBytesDownloaded = xBytesDownloaded;
    }

    /**
     * Get the download bitrate (bits/sec) over the last request.
     *
     * @return the download bitrate
     */
    public int getDownloadBitrate()
    {
      return mDownloadBitrate;
    }

    /**
     * Set the download bitrate (bits/sec) over the last request.
     *
     * @param xDownloadBitrate the download bitrate
     */
    public void setDownloadBitrate(int xDownloadBitrate)
    {
      mDownloadBitrate = xDownloadBitrate;
    }

    /**
     * Get the download bitrate average (bits/sec).
     *
     * @return the download bitrate average (bits/sec)
     */
    public int getDownloadBitrateAverage()
    {
      return mDownloadBitrateAverage;
    }

    /**
     * Set the download bitrate average (bits/sec).
     *
     * @param xDownloadBitrateAverage the download bitrate average (bits/sec)
     */
    public void setDownloadBitrateAverage(int xDownloadBitrateAverage)
    {
      mDownloadBitrateAverage = xDownloadBitrateAverage;
    }
  }

  /**
   * Container for the content server statistics of the current asset.
   */
  public static class ContentServer
  {
    // Members -------------------------------------------------------------------------------------
    private String mFinalIPAddress = "";
    private String mFinalURL = "";
    private String mURL = "";

    // Getters // Setters --------------------------------------------------------------------------
    /**
     * Get the IP address of the content server.
     *
     * @return the IP address of the content server
     */
    public String getFinalIPAddress()
    {
      return mFinalIPAddress;
    }

    /**
     * Set the IP address of the content server.
     *
     * @param xFinalIPAddress the IP address of the content server
     */
    public void setFinalIPAddress(String xFinalIPAddress)
    {
      // No null check is made, so the field can become null even though it starts as an empty
      // string; this also applies to the other two setters here.
      mFinalIPAddress = xFinalIPAddress;
    }

    /**
     * Get the URL of the content server.
     *
     * @return the URL of the content server
     */
    public String getFinalURL()
    {
      return mFinalURL;
    }

    /**
     * Set the URL of the content server.
     *
     * @param xFinalURL the URL of the content server
     */
    public void setFinalURL(String xFinalURL)
    {
      mFinalURL = xFinalURL;
    }

    /**
     * Get the {@code URL} source of the current content.
     *
     * @return the {@code URL} source of the current content
     */
    public String getURL()
    {
      return mURL;
    }

    /**
     * Set the {@code URL} source of the current content.
     *
     * @param xURL the {@code URL} source of the content
     */
    public void setURL(String xURL)
    {
      mURL = xURL;
    }
  }

  /**
   * Container for the player statistics of the current asset.
   */
  public static class Player
  {
    // Members -------------------------------------------------------------------------------------
    private long mBufferedDurationMs = 0;
    /**
     * Width and height are stored as two separate ints, and getSelectedResolution rebuilds a Pair
     * from them on each call.
     */
    private int mSelectedResolutionWidth = 0;
    private int mSelectedResolutionHeight = 0;
    private int mStreamBitrate = 0;

    // Getters // Setters --------------------------------------------------------------------------
    /**
     * Get the buffered duration.
     *
     * @return the buffered duration (in milliseconds)
     */
    public long getBufferedDurationMs()
    {
      return mBufferedDurationMs;
    }

    /**
     * Set the buffered duration.
     *
     * @param xBufferedDurationMs the buffered duration (in milliseconds)
     */
    public void setBufferedDurationMs(long xBufferedDurationMs)
    {
      mBufferedDurationMs = xBufferedDurationMs;
    }

    /**
     * Get the selected resolution (width x height).
     *
     * @return the selected resolution (width x height)
     */
    public Pair<Integer, Integer> getSelectedResolution()
    {
      // Each call builds a new Pair, so changing the returned object does not affect these fields.
      return new Pair<>(mSelectedResolutionWidth, mSelectedResolutionHeight);
    }

    /**
     * Set the selected resolution (width x height).
     *
     * @param xResolution the selected resolution as {@code Pair<Integer, Integer>}
     */
    public void setSelectedResolution(Pair<Integer, Integer> xResolution)
    {
      // Unboxing throws NullPointerException when xResolution is null or either element is null.
      // Width is written before height is read, so a null height leaves the width already updated.
      mSelectedResolutionWidth = xResolution.first;
      mSelectedResolutionHeight = xResolution.second;
    }

    /**
     * Get the current stream bitrate.
     *
     * @return the current stream bitrate
     */
    public int getStreamBitrate()
    {
      return mStreamBitrate;
    }

    /**
     * Set the current stream bitrate.
     *
     * @param xStreamBitrate the current stream bitrate
     */
    public void setStreamBitrate(int xStreamBitrate)
    {
      mStreamBitrate = xStreamBitrate;
    }
  }

  /**
   * Container for the rendering statistics of the current asset.
   */
  public static class Rendering
  {
    // Members -------------------------------------------------------------------------------------
    private int mFrameDrops = 0;
    private int mFrameDropsPerSecond = 0;
    private int mFramesPerSecond = 0;
    private int mFramesPerSecondNominal = 0;

    // Getters // Setters --------------------------------------------------------------------------
    /**
     * Get all the frame drops that occurred since the start of the current asset.
     *
     * @return all the frame drops that occurred since the start of the current asset
     */
    public int getFrameDrops()
    {
      return mFrameDrops;
    }

    /**
     * Set the number of frame drops that occurred since the start of the current asset.
     *
     * @param xFrameDrops frame drops since the start of the current asset
     */
    public void setFrameDrops(int xFrameDrops)
    {
      mFrameDrops = xFrameDrops;
    }

    /**
     * Increase the number of frame drops that occurred since the start of the current asset.
     *
     * @param xAdditionalFrameDrops number of additional frame drops
     *
     * @return the total frame drops since the start of the current asset
     */
    public int addToFrameDrops(int xAdditionalFrameDrops)
    {
      // Returns the new total, for example 10 plus 3 gives 13. A negative argument lowers the
      // count, and there is no overflow check.
      return mFrameDrops += xAdditionalFrameDrops;
    }

    /**
     * Get the number of frame drops per second currently.
     *
     * @return the number of frame drops per second currently
     */
    public int getFrameDropsPerSecond()
    {
      return mFrameDropsPerSecond;
    }

    /**
     * Set the number of frame drops per second currently.
     *
     * @param xFrameDropsPerSecond the number of frame drops per second currently
     */
    public void setFrameDropsPerSecond(int xFrameDropsPerSecond)
    {
      mFrameDropsPerSecond = xFrameDropsPerSecond;
    }

    /**
     * Get the number of frames per second on the video currently rendered.
     *
     * @return the number of frames per second on the video currently rendered
     */
    public int getFramesPerSecond()
    {
      return mFramesPerSecond;
    }

    /**
     * Set the number of frames per second on the video currently rendered.
     *
     * @param xFramesPerSecond the number of frames per second on the video currently rendered
     */
    public void setFramesPerSecond(int xFramesPerSecond)
    {
      mFramesPerSecond = xFramesPerSecond;
    }

    /**
     * Get the nominal number of frames per second on the video currently rendered.
     *
     * @return the nominal number of frames per second on the video currently rendered
     */
    public int getFramesPerSecondNominal()
    {
      return mFramesPerSecondNominal;
    }

    /**
     * Set the nominal number of frames per second on the video currently rendered.
     *
     * @param xFramesPerSecondNominal the nominal number of frames per second on the video currently rendered
     */
    public void setFramesPerSecondNominal(int xFramesPerSecondNominal)
    {
      mFramesPerSecondNominal = xFramesPerSecondNominal;
    }
  }
}
