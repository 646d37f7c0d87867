package com.dorsafen.nxg.quickmarkview;

/**
 * Front end that picks push mode, where the application supplies blobs, or pull mode, where
 * NetworkService fetches them; it also intercepts errors to track restart state.
 */
class Helper implements QMErrorListener, BlobReceiver, BlobGetter {
    // true if start() already succeeded
    private boolean hasStarted = false;
    // true if an http request was cancelled
    private boolean cancelledRequest;
    // false to disable server bandwidth reduction
    private boolean enableBandwidthReduction = true;
    // true if error occurred
    private boolean isErrorOccurred = false;
    // application listeners
    private QMErrorListener errorListener;
    /**
     * Assigned in commonInit, which runs before Core is built, so Core receives the values already
     * set.
     */
    private QMMessageListener messageListener;
    // true if pull mode
    private final boolean isPullMode;
    // pointer to the SDK core
    private final Core core;
    // network service, only if pull mode
    protected NetworkService networkService;

    /**
     * Constructs a Helper object in the push mode.
     *
     * @param _signatureCalculator
     * @param _blobSaver
     * @param _errorListener
     * @param _messageListener
     * @param _imageViewUpdater
     * @throws BadParameterException
     */
    Helper(SignatureCalculator _signatureCalculator, BlobSaver _blobSaver,
           QMErrorListener _errorListener, QMMessageListener _messageListener, ImageViewUpdater _imageViewUpdater) throws BadParameterException {
        if (_signatureCalculator == null)
            throw new BadParameterException("signatureCalculator cannot be null");

        if (_errorListener == null)
            throw new BadParameterException("errorListener cannot be null");

        if (_imageViewUpdater == null)
            throw new BadParameterException("imageViewUpdater cannot be null");

        commonInit("Push Mode", _errorListener, _messageListener);

        isPullMode = false;
        core = new Core(messageListener, errorListener, _signatureCalculator, _blobSaver, _imageViewUpdater, null);
    }

    /**
     * Constructs a Helper object in the pull mode.
     *
     * @param _token
     * @param _url
     * @param _signatureCalculator
     * @param _blobSaver
     * @param _errorListener
     * @param _messageListener
     * @param _imageViewUpdater
     * @throws BadParameterException
     */
    Helper(String _token, String _apiKey, String _url, SignatureCalculator _signatureCalculator, BlobSaver _blobSaver,
           QMErrorListener _errorListener, QMMessageListener _messageListener, ImageViewUpdater _imageViewUpdater) throws BadParameterException {
        if ((_token == null) || (_token.isEmpty()))
            throw new BadParameterException("token cannot be null or empty");

        if ((_url == null) || (_url.isEmpty()))
            throw new BadParameterException("url cannot be null or empty");

        if (_signatureCalculator == null)
            throw new BadParameterException("signatureCalculator cannot be null");

        if (_errorListener == null)
            throw new BadParameterException("errorListener cannot be null");

        if (_imageViewUpdater == null)
            throw new BadParameterException("imageViewUpdater cannot be null");

        // common initialization
        commonInit("Pull Mode", _errorListener, _messageListener);

        isPullMode = true;
        // create network service object and core object
        networkService = new NetworkService(_url, _token, _apiKey, this, messageListener, this);
        // Helper is passed as the BlobGetter, which turns on blob-fetch scheduling inside Core.
        core = new Core(messageListener, errorListener, _signatureCalculator, _blobSaver, _imageViewUpdater, this);
    }

    private void commonInit(String mode, QMErrorListener _errorListener, QMMessageListener _messageListener) {
        messageListener = _messageListener;
        errorListener = _errorListener;

        // report the selected mode
        if (messageListener != null)
            messageListener.onMessage("Helper - " + mode);
    }

    /**
     * New token assignment, only in the pull mode.
     * Might throw an exception if failed to schedule the next getBlob call.
     *
     * @param _token
     * @throws ForbiddenMethodException
     * @throws BadParameterException
     * @throws StartFailedException
     */
    void setToken(String _token) throws ForbiddenMethodException, BadParameterException, StartFailedException {
        if (!isPullMode)
            throw new ForbiddenMethodException("call to setToken is forbidden in push mode");

        if ((_token == null) || (_token.isEmpty()))
            throw new BadParameterException("the token string cannot be null or empty");

        networkService.setToken(_token);

        // restart only if already started and an error occurred
        if (hasStarted) {
            // A new token restarts fetching only after an error; without an error the existing
            // fetch schedule picks up the new token on its own.
            if (isErrorOccurred) {
                cancelledRequest = false;
                isErrorOccurred = false;
                // After an error the restart passes a null surface ID, so the server returns a
                // full blob rather than a reuse.
                if (!networkService.getBlob(null))
                    throw new StartFailedException("getBlob failed");
            }
        }
    }

    /**
     * Starts the Quickmark player when in the pull mode.
     *
     * @throws ForbiddenMethodException
     * @throws StartFailedException
     */
    void start() throws ForbiddenMethodException, StartFailedException {
        if (!isPullMode)
            throw new ForbiddenMethodException("start call forbidden in push mode");

        // ignore "start" if already started and no error
        if (hasStarted && isErrorOccurred == false) {
            if (messageListener != null)
                messageListener.onMessage("Helper - ignored call to start(): already started");

            return;
        }

        // if error occured, restart
        if (isErrorOccurred) {
            if (messageListener != null)
                messageListener.onMessage("Helper - start() after an error - restarting");
        }

        // clear error flags
        cancelledRequest = false;
        // Cleared before the fetch, so an error raised during getBlob still leaves the flag set.
        isErrorOccurred = false;

        if (!networkService.getBlob(null))
            throw new StartFailedException("getBlob failed (internal error)");

        // Set only after getBlob succeeds; a failed start can be retried.
        hasStarted = true;
    }

    void pauseTimeline() {
        // pause core (stop image scheduler)
        core.pauseTimeline();

        // Only pull mode has a networkService; in push mode cancelledRequest stays false, so
        // resumeTimeline does not touch the null service.
        if (isPullMode) {
            // keep track if cancelled request
            cancelledRequest = networkService.cancelRequest();
        }
    }

    void resumeTimeline() {
        // resume core (start image scheduler)
        core.resumeTimeline();

        if (cancelledRequest) {
            if (messageListener != null)
                messageListener.onMessage("Helper - resumeTimeline: restarting ");

            cancelledRequest = false;
            // Restarts with the current surface ID so the server may answer with a reuse blob;
            // here the bandwidth setting is ignored.
            networkService.getBlob(core.getSurfaceId());
        }
    }

    void updateBlob(byte[] _blobData, boolean _checkValidityDisabled) throws BlobParsingException, ForbiddenMethodException {
        if (isPullMode)
            throw new ForbiddenMethodException("updateBlob call forbidden in pull mode");

        core.updateBlob(_blobData, _checkValidityDisabled);
    }

    String getSurfaceId() {
        return core.getSurfaceId();
    }

    void disableBandwidthReduction() {
        enableBandwidthReduction = false;
    }

    @Override
    public void onError(Error err, String errorStr) {
        // Set first so a start() or setToken() call made from within the application's callback
        // already sees the error.
        isErrorOccurred = true;
        // simply dispatch error to application
        errorListener.onError(err, errorStr);
    }

    @Override
    public void onBlobReceived(byte[] _blobData) {
        try {
            // Validity checking is always on for fetched blobs.
            core.updateBlob(_blobData, false);
        } catch (Exception e) {
            isErrorOccurred = true;
            // Any exception becomes pullModeInvalidBlob; a null message is replaced so the
            // application always receives text.
            onError(Error.pullModeInvalidBlob, (e.getMessage() == null) ? "parsing failed" : e.getMessage());
        }
    }


    @Override
    public boolean getNewBlob(String _surfaceId) {
        // if bandwidth reduction is enabled, pass the surface ID to the server
        return networkService.getBlob((enableBandwidthReduction) ? _surfaceId : null);
    }


    void close() {
        // Pausing first stops both timers and cancels any request in flight before the entries are
        // cleared.
        pauseTimeline();
        core.close();
    }

}
