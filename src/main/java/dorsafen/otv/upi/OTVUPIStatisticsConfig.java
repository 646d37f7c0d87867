package dorsafen.otv.upi;

/**
 * Container for the configuration values of UPI statistics.
 *
 * It specifies which statistics to be available for the end user and the interval to update the
 * statistics.
 *
 * @see OTVUPIStatistics
 */
public class OTVUPIStatisticsConfig
{
  // Constants -------------------------------------------------------------------------------------
  /** Do not show statistic information on screen. */
  public static final int DISABLE_STATISTICS = 0x00;
  /** Show rendering statistic information on screen. */
  public static final int RENDERING_STATISTICS = 0x01;
  /** Show network statistic information on screen. */
  public static final int NETWORK_STATISTICS = 0x02;
  /** Show playback statistic information on screen. */
  public static final int PLAYBACK_STATISTICS = 0x04;
  /** Show event statistic information on screen. */
  public static final int EVENT_STATISTICS = 0x08;
  /** Show DRM statistic information on screen. */
  public static final int DRM_STATISTICS = 0x10;
  /** Show all the available statistics on screen. */
  public static final int ALL_STATISTICS = -1;

  /**
   * Default update interval of 5000 ms, which is 5 seconds, used when no positive interval is
   * given.
   */
  private static final int STATISTICS_DEFAULT_UPDATE_INTERVAL_MS = 5000;

  // Members ---------------------------------------------------------------------------------------
  private final int mStatisticsTypes;
  /**
   * The interval is in milliseconds, and the builder only accepts values greater than zero.
   */
  private final int mStatisticsUpdateInterval;

  // Constructors ----------------------------------------------------------------------------------
  private OTVUPIStatisticsConfig(Builder builder)
  {
    // Both fields are final and copied once from the builder, so changing the builder later does
    // not affect a config that was already built.
    this.mStatisticsTypes = builder.mStatisticsTypes;
    this.mStatisticsUpdateInterval = builder.mStatisticsUpdateInterval;
  }

  // Getters // Setters ----------------------------------------------------------------------------
  /**
   * Get the available statistics types.
   *
   * @return the available statistics types
   */
  public int getStatisticsTypes()
  {
    return mStatisticsTypes;
  }

  /**
   * Get the interval in which statistics are updated automatically (in milliseconds).
   *
   * @return the interval in which statistics are updated automatically (in milliseconds)
   */
  public int getStatisticsUpdateInterval()
  {
    return mStatisticsUpdateInterval;
  }

  // Overridden ------------------------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }

    // Uses a getClass() comparison, so an instance of a subclass is never equal to an
    // OTVUPIStatisticsConfig.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    OTVUPIStatisticsConfig that = (OTVUPIStatisticsConfig) obj;

    // The two fields compared here are the same two used in hashCode, which keeps equals and
    // hashCode consistent.
    return mStatisticsTypes == that.mStatisticsTypes && mStatisticsUpdateInterval == that.mStatisticsUpdateInterval;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode()
  {
    int result = 7;

    // Standard 31-multiplier hash. For example, types 1 and interval 5000 give (7 * 31 + 1) * 31 +
    // 5000, which is 11758.
    result = 31 * result + mStatisticsTypes;
    result = 31 * result + mStatisticsUpdateInterval;

    return result;
  }

  // Nested Classes --------------------------------------------------------------------------------
  public static class Builder
  {
    // Members -------------------------------------------------------------------------------------
    private int mStatisticsTypes = ALL_STATISTICS;
    /**
     * By default all statistics are enabled, because ALL_STATISTICS is -1 and every bit is set,
     * with a 5000 ms interval.
     */
    private int mStatisticsUpdateInterval = STATISTICS_DEFAULT_UPDATE_INTERVAL_MS;

    // Public Methods ------------------------------------------------------------------------------
    /**
     * Add the statistics, which are going to be shown to the end user.
     *
     * @param xStatisticsTypes the accepted statistics type. Could be one of the following or all,
     *                         combined with the OR operation:
     * <ul>
     *   <li>{@code DISABLE_STATISTICS}</li>
     *   <li>{@code RENDERING_STATISTICS}</li>
     *   <li>{@code NETWORK_STATISTICS}</li>
     *   <li>{@code PLAYBACK_STATISTICS}</li>
     *   <li>{@code EVENT_STATISTICS}</li>
     *   <li>{@code DRM_STATISTICS}</li>
     * </ul>
     *
     * @return {@code Builder} instance on which you can invoke further {@code Builder} methods
     */
    public Builder statisticsTypes(int xStatisticsTypes)
    {
      // The value is stored unchecked, so bits outside the defined flags are kept.
      // DISABLE_STATISTICS is 0, so OR-ing it with other flags adds nothing.
      mStatisticsTypes = xStatisticsTypes;

      return this;
    }

    /**
     * Add the interval to update the statistics.
     *
     * @param xStatisticsUpdateInterval the value of the interval to update statistics
     *
     * @return {@code Builder} instance on which you can invoke further {@code Builder} methods
     */
    public Builder statisticsUpdateInterval(int xStatisticsUpdateInterval)
    {
      // Zero or negative values are ignored and the previous interval, the default or the last
      // valid value, is kept.
      if (xStatisticsUpdateInterval > 0)
      {
        mStatisticsUpdateInterval = xStatisticsUpdateInterval;
      }

      return this;
    }

    /**
     * Create a new {@code OTVUPIStatisticsConfig} instance based on {@code Builder}'s values.
     *
     * @return new {@code OTVUPIStatisticsConfig} instance
     */
    public OTVUPIStatisticsConfig build()
    {
      return new OTVUPIStatisticsConfig(this);
    }
  }
}
