/*
 * Validates and unpacks one received protobuf blob into the values that drive a timeline. The
 * constructor only checks sizes and the signature callback; parse() then decodes the bytes,
 * verifies the timeline signature through the SignatureCalculator, checks the issue and expiry
 * times unless that is disabled, and either marks the blob as reusing the previous timeline or
 * builds a list of TimelineEntry objects. The getters hold meaningful values only after parse()
 * returns without throwing. The BlobSaver is called only at the end of a successful parse that
 * installs new entries with validity checks on.
 */
package com.dorsafen.nxg.quickmarkview;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.Arrays;

import pbf2.Quickmark;

class Blob {
    // constants
    private static final int MAX_SIZE = 2 * 1024 * 1024;
    /**
     * Margin of 180 seconds widened on both sides of the issued-at to expiration window.
     */
    private static final int TIME_VALIDITY_MARGIN_S = 3 * 60;

    // parameters passed to constructor
    private final byte[] blobData;
    private final boolean checkValidityDisabled;
    private final String previousSurfaceId;
    private final SignatureCalculator signatureCalculator;
    private final BlobSaver blobSaver;

    // fields set by parse()
    private String serverVersion;
    private String blobVersion;
    private boolean reusePreviousTimeline;
    private int fetchInterval;
    private String surfaceId;
    private ArrayList<TimelineEntry> timelineEntries;

    /**
     * Rejects a null calculator, then any blob over 2 MiB (2,097,152 bytes) or of length zero;
     * nothing is decoded here.
     */
    Blob(byte[] _blobData, boolean _checkValidityDisabled, String _previousSurfaceId, SignatureCalculator _signatureCalculator, BlobSaver _blobSaver) throws BlobParsingException, BadParameterException {
        if (_signatureCalculator == null)
            throw new BadParameterException("null parameter is not allowed");

        if (_blobData.length > MAX_SIZE)
            throw new BlobParsingException("blob is too large");

        if (_blobData.length == 0)
            throw new BlobParsingException("blob is empty");

        this.blobData = _blobData;
        this.checkValidityDisabled = _checkValidityDisabled;
        this.previousSurfaceId = _previousSurfaceId;
        this.signatureCalculator = _signatureCalculator;
        this.blobSaver = _blobSaver;
    }

    /**
     * Recomputes the signature over the re-serialized Timeline message rather than the raw blob,
     * then compares it byte for byte with the carried signature. An empty carried signature, or a
     * null or empty computed one, is rejected before the comparison.
     */
    void checkSignature(Quickmark.Timeline tl, ByteString signature) throws BlobParsingException {
        if (signature.isEmpty())
            throw new BlobParsingException("blob has no signature");

        byte[] computedSign = signatureCalculator.computeSignatureCb(tl.toByteArray());

        if ((computedSign == null) || (computedSign.length == 0))
            throw new BlobParsingException("computed signature is null or empty");

        if (!Arrays.equals(signature.toByteArray(), computedSign)) {
            throw new BlobParsingException("blob has bad signature");
        }
    }

    /**
     * The signature is checked before times, surface ID or entries are used. Any protobuf decoding
     * failure becomes a single BlobParsingException without its cause.
     */
    void parse() throws BlobParsingException {
        Quickmark.Blob bl;
        Quickmark.Timeline tl;

        // protobuf parsing
        try {
            bl = Quickmark.Blob.parseFrom(blobData);
        } catch (Exception e) {
            throw new BlobParsingException("protobuf parsing error");
        }

        // blob has timeline data inside?
        if (!bl.hasTlData())
            throw new BlobParsingException("blob has empty timeline");

        // get blob version
        blobVersion = bl.getVersion();
        tl = bl.getTlData();
        serverVersion = tl.getServerVersion();

        // signature check (always)
        checkSignature(tl, bl.getTlSignature());

        // check times (unless disabled)
        if (!checkValidityDisabled) {
            // Whole seconds since the epoch, matching the units of the timeline fields.
            final long CUR_TIME = System.currentTimeMillis() / 1000;
            // The proto timestamps are 32-bit ints read as unsigned, so a value past 2^31-1 still
            // compares as a large positive time.
            final long EXP_TIME = getUnsignedInt(tl.getExpirationDate()) + TIME_VALIDITY_MARGIN_S;
            // Example: issuedAt 1000 and expiration 2000 accept any current time from 820 through
            // 2180.
            final long CREAT_TIME = getUnsignedInt(tl.getIssuedAt()) - TIME_VALIDITY_MARGIN_S;

            if (CUR_TIME < CREAT_TIME)
                throw new BlobParsingException("blob is not valid yet");
            if (CUR_TIME > EXP_TIME)
                throw new BlobParsingException("blob has expired");
        }

        // get surface ID
        surfaceId = tl.getTimelineHash();

        // get fetch interval
        fetchInterval = tl.getTimelineFetchInterval();

        // reuse previous timeline?
        if ((tl.getEntryListCount() == 0) && (tl.getReusePreviousTimeline() == false))
            throw new BlobParsingException("blob has no timeline entry");

        // A reuse blob is accepted only when its timeline hash equals the surface ID the caller
        // passed in. It returns early, so timelineEntries stays null and the saver is not called.
        if (tl.getReusePreviousTimeline()) {
            if ((previousSurfaceId == null) || (previousSurfaceId.isEmpty()))
                throw new BlobParsingException("undefined previous surface ID");

            if (!previousSurfaceId.equals(tl.getTimelineHash()))
                throw new BlobParsingException("inconsistent surface ID");

            reusePreviousTimeline = true;
            return;
        }
        // else must enter new timeline

        // loop on entries
        timelineEntries = new ArrayList<>(1);
        // Each protobuf entry becomes a TimelineEntry holding its surface bytes and display
        // duration, kept in blob order.
        for (int idx = 0; idx < tl.getEntryListCount(); idx++) {
            Quickmark.TimelineEntry ntt = tl.getEntryList(idx);
            TimelineEntry _timelineEntry = new TimelineEntry(ntt.getSurfaceData().toByteArray(), ntt.getDisplayDuration());
            timelineEntries.add(_timelineEntry);
        }

        /* save the blob once it has been fully parsed */
        if ((!checkValidityDisabled) && (blobSaver != null)) {
            // Runs only after every check has passed; with validity checks disabled the blob is
            // never handed to the saver.
            blobSaver.saveBlobCb(blobData);
        }
    }

    String getServerVersion() {
        return serverVersion;
    }

    String getBlobVersion() {
        return blobVersion;
    }

    boolean isReusePreviousTimeline() {
        return reusePreviousTimeline;
    }

    int getFetchInterval() {
        return fetchInterval;
    }

    String getSurfaceId() {
        return surfaceId;
    }

    ArrayList<TimelineEntry> getTimelineEntries() {
        return timelineEntries;
    }

    /**
     * Clears the list in place, so any holder of the list from getTimelineEntries sees it emptied
     * too.
     */
    void close() {
        timelineEntries.clear();
    }

    /**
     * Widens without sign extension: -1 (0xFFFFFFFF) becomes 4294967295.
     */
    private static long getUnsignedInt(int x) {
        return x & 0x00000000FFFFFFFFL;
    }

}
