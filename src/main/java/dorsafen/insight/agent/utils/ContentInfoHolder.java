/*
 * Holds descriptive metadata for one item of playback content (channel, event, URI, type,
 * languages, genres, bitrates, duration and frame rate) and renders it as a JSONObject through
 * toJSON. Every getter, setter and toJSON lock the same instance monitor, so a toJSON call cannot
 * interleave with a setter and sees one consistent set of values. String fields start as empty
 * strings, while mGenre, mGenreList and mBitrates start null; toJSON turns null lists into empty
 * JSON arrays, so those two keys are always present.
 */
package dorsafen.insight.agent.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorsafen.otv.sdk.OTVLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentInfoHolder implements IJSONSerializable
{
    private static final String TAG = "ContentInfoHolder";
    /** content id */
    private String mContentId;
    /** Channel id */
    private String mChannelId;
    /** Channel name */
    private String mChannelName;
    /** event id  */
    private String mEventId;
    /** event name  */
    private String mEventName;
    /** content uri */
    private String mUri;
    /** content type */
    private String mType;
    /** Content Name */
    private String mName;
    /** Media/Content name */
    private String mContentName;
    /** genre */
    private String mGenre;
    /** genre list */
    private List<String> mGenreList;
    /** scrambled */
    private Boolean mScrambled;
    /** bitrates */
    private List<Integer> mBitrates;
    /** duration  */
    private int mDuration;
    /** Audio language */
    private String mAudioLanguage;
    /** nominal frames per second */
    private int mFramesPerSecondNominal;
    /** Subtitle Language */
    private String mSubtitleLanguage;

    /**
     * mGenre, mGenreList and mBitrates are not set here and stay null, so callers of their getters
     * must handle null.
     */
    public ContentInfoHolder() {
        mContentId = "";
        mChannelId = "";
        mChannelName = "";
        mEventId = "";
        mEventName = "";
        mUri = "";
        mType = "";
        mName = "";
        mContentName = "";
        mSubtitleLanguage = "";
        mAudioLanguage = "";
        mScrambled = false;
        mDuration = 0;
        mFramesPerSecondNominal = 0;
    }


    public synchronized void setContentId(String xContentId) {
        mContentId = xContentId;
    }

    public synchronized void setChannelId(String xChannelId) {
        mChannelId = xChannelId;
    }

    public synchronized void setChannelName(String xChannelName) {
        mChannelName = xChannelName;
    }

    public synchronized void setEventId(String xEventId) {
        mEventId = xEventId;
    }

    public synchronized void setEventName(String xEventName) {
        mEventName = xEventName;
    }

    public synchronized void setUri(String xUri) {
        mUri = xUri;
    }

    public synchronized void setType(String xType) {
        mType = xType;
    }

    public synchronized void setContentName(String xContentName) {  mContentName = xContentName; }

    @Deprecated
    public synchronized void setName(String xName) {
        mName = xName;
    }
    @Deprecated
    public synchronized String getName() { return mName; }

    @Deprecated
    public synchronized void setGenre(String xGenre) {
        mGenre = xGenre;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up in getGenreList and in toJSON output.
     */
    public synchronized void setGenreList(List<String> xGenre) {
        mGenreList = xGenre;
    }

    public synchronized void setScrambled(Boolean xScrambled) {
        mScrambled = xScrambled;
    }

    public synchronized void setBitrates(List<Integer> xBitrates) {
        // The unmodifiable wrapper blocks writes through this holder, but it is only a view:
        // changes made through the caller's original list still show through.
        mBitrates = (xBitrates != null ? Collections.unmodifiableList(xBitrates) : null);
    }

    public synchronized void setDuration(int xDuration) {
        mDuration = xDuration;
    }

    public synchronized void setFramesPerSecondNominal(int xFramesPerSecondNominal) {
        mFramesPerSecondNominal = xFramesPerSecondNominal;
    }

    public synchronized String getContentId() {
        return mContentId;
    }

    public synchronized String getChannelId() {
        return mChannelId;
    }

    public synchronized String getChannelName() {
        return mChannelName;
    }

    public synchronized String getEventId() {
        return mEventId;
    }

    public synchronized String getEventName() {
        return mEventName;
    }

    public synchronized String getUri() {
        return mUri;
    }

    public synchronized String getType() {
        return mType;
    }

    public synchronized String getContentName() { return mContentName; }

    @Deprecated
    public synchronized String getGenre() {     return mGenre; }

    public synchronized List<String> getGenreList() {     return mGenreList; }

    public synchronized Boolean getScrambled() {
        return mScrambled;
    }

    public synchronized List<Integer> getBitrates() {
        // Wraps the stored list again on every call; a null list is returned as null rather than
        // as an empty list.
        return mBitrates != null ? Collections.unmodifiableList(mBitrates) : null;
    }

    public synchronized int getDuration() {
        return mDuration;
    }

    public synchronized void setAudioLanguage(String xAudioLanguage) { mAudioLanguage = xAudioLanguage; }

    public synchronized String getAudioLanguage() { return mAudioLanguage; }

    public synchronized int getFramesPerSecondNominal() {
        return mFramesPerSecondNominal;
    }

    public synchronized void setSubtitleLanguage(String xSubtitleLanguage) { mSubtitleLanguage = xSubtitleLanguage; }

    public synchronized String getSubtitleLanguage() { return mSubtitleLanguage; }

    @Override
    public synchronized JSONObject toJSON() {
        JSONObject json = new JSONObject();

        try {
            // With org.json, putting a null value removes the key, so any string field a setter
            // has set to null is simply absent from the output.
            json.put("uri", getUri());
            json.put("type", getType());
            json.put("contentName", getContentName());
            // Both "contentName" and "name" take mContentName; mName and mGenre are not written to
            // the JSON.
            json.put("name", getContentName());
            json.put("audioLanguage", getAudioLanguage());
            json.put("subtitleLanguage", getSubtitleLanguage());
            json.put("scrambled", getScrambled());
            json.put("contentId", getContentId());
            json.put("channelId", getChannelId());
            json.put("channelName", getChannelName());
            json.put("eventId", getEventId());
            json.put("eventName", getEventName());
            // A null bitrate list becomes an empty array, so the output always has "bitrates", for
            // example "bitrates": [] on a fresh holder.
            List<Integer> bitrateList = getBitrates();
            if(bitrateList == null) {
                bitrateList = new ArrayList<Integer>();
            }
            json.put("bitrates", new JSONArray(bitrateList));
            List<String> genreList = getGenreList();
            if(genreList == null) {
                genreList = new ArrayList<String>();
            }
            // The "genre" key is filled from mGenreList, not from the single mGenre string.
            json.put("genre", new JSONArray(genreList));
            json.put("duration", getDuration());
            json.put("framesPerSecondNominal", getFramesPerSecondNominal());

        } catch (JSONException xEx) {
            // Keys put before the exception stay in place and the partly filled object is still
            // returned, never null.
            OTVLog.e(TAG, "Error whilst building json content information: " + xEx.getMessage());
        }

        return json;
    }
}
