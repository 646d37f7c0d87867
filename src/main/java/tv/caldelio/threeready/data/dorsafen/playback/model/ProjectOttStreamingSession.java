package tv.caldelio.threeready.data.dorsafen.playback.model;

import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;

/**
 * Immutable once built: fields are only assigned inside Builder.build(), and no setters exist on
 * the session itself.
 */
public class ProjectOttStreamingSession implements OttStreamingSession {

    /**
     * Sentinel for "no duration limit"; Builder does not apply it, so an unset maxDuration stays
     * 0.
     */
    public static final long MAX_DURATION_NONE = Long.MAX_VALUE;

    private String id;
    private String drmId;
    private String playbackUrl;
    private long prePadding;
    private long bookmark;
    private long startingPosition;
    private float startSpeed;
    private long timeout;
    private long maxDuration;
    private long contentStart;
    private long contentEnd;
    private String licenseUrl;
    private boolean canStartOver;

    /**
     * Id of the session.
     *
     * @return internal id of the session.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getBookmark() {
        return bookmark;
    }

    @Override
    public long getStartingPosition() {
        return startingPosition;
    }

    @Override
    public float getStartSpeed() {
        return startSpeed;
    }

    /**
     * Url to be used in the video client.
     *
     * @return url where a video client can play the content of this session from.
     */
    @Override
    public String getUrl() {
        // Surrounding whitespace is stripped on every call so the video client gets a clean URL; a
        // null URL stays null.
        return playbackUrl != null ? playbackUrl.trim() : null;
    }

    /**
     * Pre-padding of the session.
     *
     * @return the pre-padding in milliseconds.
     */
    @Override
    public long getPrePadding() {
        return prePadding;
    }

    /**
     * Safe timeout of the playback session.
     *
     * @return the timeout in milliseconds.
     */
    @Override
    public long getSafeTimeout() {
        return timeout;
    }

    /**
     * Max duration in milliseconds that this session can be played for.
     *
     * @return Max session duration in ms.
     */
    @Override
    public long getMaxDuration() {
        return maxDuration;
    }

    /**
     * Start of the playable buffer. When start over is allowed this is the content start,
     * otherwise the content start shifted by the starting position.
     *
     * @return The buffer start position in milliseconds.
     */
    @Override
    public long getBufferStart() {
        // With start over the whole content is seekable; otherwise the buffer begins at the
        // starting position, e.g. contentStart 1000 and startingPosition 500 give 1500.
        return canStartOver || startingPosition == Long.MIN_VALUE
                ? contentStart : contentStart + startingPosition;
    }

    /**
     * Position from which the content can be played.
     *
     * @return The playback item start position in milliseconds.
     */
    @Override
    public long getContentStart() {
        return contentStart;
    }

    /**
     * Position until which the content can be played.
     *
     * @return The item end timestamp in milliseconds.
     */
    @Override
    public long getContentEnd() {
        return contentEnd;
    }

    /**
     * Url of the license server for decrypting DRM protected content.
     *
     * @return The URL of the license server.
     */
    @Override
    public String getLicenseUrl() {
        return licenseUrl;
    }

    /**
     * DRM ID of the encrypted content.
     *
     * @return The DRM ID needed for playback.
     */
    @Override
    public String getDrmId() {
        return drmId;
    }

    /**
     * Id, DRM id, playback URL and timeout are fixed at construction; every other value has a
     * default and may be set in any order.
     */
    public static class Builder {
        private final String id;
        private final String drmId;
        private final String playbackUrl;
        private long prePadding = 0;
        private long bookmark = 0;
        /**
         * Long.MIN_VALUE marks "no starting position given"; getBufferStart() then returns the
         * content start without any shift.
         */
        private long startingPosition = Long.MIN_VALUE;
        /**
         * Playback starts at normal speed unless told otherwise.
         */
        private float startSpeed = 1f;
        private final long timeout;
        /**
         * Defaults to 0, not MAX_DURATION_NONE; callers wanting no limit must set that constant
         * explicitly.
         */
        private long maxDuration;
        private long contentStart = 0;
        private long contentEnd = 0;
        private String licenseUrl;
        private boolean canStartOver;

        public Builder(String id, String drmId, String playbackUrl, long timeout) {
            this.id = id;
            this.drmId = drmId;
            this.playbackUrl = playbackUrl;
            this.timeout = timeout;
        }

        public Builder setPrePadding(long prePadding) {
            this.prePadding = prePadding;
            return this;
        }


        public Builder setBookmark(long bookmark) {
            this.bookmark = bookmark;
            return this;
        }

        public Builder setStartingPosition(long startingPosition) {
            this.startingPosition = startingPosition;
            return this;
        }

        public Builder setStartSpeed(float speed) {
            this.startSpeed = speed;
            return this;
        }

        public Builder setContentStart(long contentStart) {
            this.contentStart = contentStart;
            return this;
        }

        public Builder setContentEnd(long contentEnd) {
            this.contentEnd = contentEnd;
            return this;
        }

        public Builder setLicenseUrl(String licenseUrl) {
            this.licenseUrl = licenseUrl;
            return this;
        }

        public Builder setMaxDuration(long maxDuration) {
            this.maxDuration = maxDuration;
            return this;
        }

        public Builder setCanStartOver(boolean canStartOver) {
            this.canStartOver = canStartOver;
            return this;
        }

        /**
         * Each call creates a new session, so one builder can produce several sessions with
         * identical values.
         */
        public ProjectOttStreamingSession build(){
            ProjectOttStreamingSession session = new ProjectOttStreamingSession();
            session.id = this.id;
            session.drmId = this.drmId;
            session.playbackUrl = this.playbackUrl;
            session.timeout = this.timeout;

            session.prePadding = this.prePadding;
            session.bookmark = this.bookmark;
            session.startingPosition = this.startingPosition;
            session.startSpeed = this.startSpeed;
            session.licenseUrl = this.licenseUrl;
            session.maxDuration = this.maxDuration;

            session.contentStart = this.contentStart;
            session.contentEnd = this.contentEnd;
            session.canStartOver = this.canStartOver;

            return session;
        }

    }
}
