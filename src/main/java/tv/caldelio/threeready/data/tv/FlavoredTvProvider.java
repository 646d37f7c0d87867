/*
 * Routes content requests for channels, playback options, broadcasts, broadcast technicals and
 * links to tables of a local TvDatabase. Each public entry point matches the URI against the
 * static matcher to a UriIDs constant, picks a table or join expression, folds ids from the last
 * path segment into the selection and its arguments, then hands the work to BaseProvider with a
 * readable or writable database. The database is created in onCreate once the base has initialised
 * and closed in shutdown, so the data methods rely on onCreate having returned true. Ids a method
 * does not handle reach its default branch and throw UnsupportedOperationException.
 */
package tv.caldelio.threeready.data.tv;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * Provider to handle tv content.
 */
public class FlavoredTvProvider extends BaseProvider {

    /**
     * Maps each URI pattern to the UriIDs constant that every data method switches on. Patterns
     * registered with a trailing "*", or built from buildChannelByIdUri("*"), carry a value in the
     * last path segment. Query and bulkInsert split that segment on commas into several ids, while
     * insert, update and delete use the whole segment as one value.
     */
    private static final UriMatcher<UriIDs> matcher = new UriMatcher<>(TvContract.AUTHORITY, UriIDs.class)
            .add(UriIDs.Channel, TvContract.Channel.CONTENT_URI)
            .add(UriIDs.ChannelCurrentLineup, TvContract.Channel.CURRENT_LINEUP_CONTENT_URI)
            .add(UriIDs.ChannelRaw, TvContract.Channel.RAW_CONTENT_URI)
            .add(UriIDs.ChannelById, TvContract.buildChannelByIdUri("*"))

            .add(UriIDs.PlaybackOptions, TvContract.PlaybackOption.CONTENT_URI)
            .add(UriIDs.PlaybackOptionsChannel, TvContract.PlaybackOption.CONTENT_URI_WITH_CHANNEL)

            .add(UriIDs.Broadcast, TvContract.Broadcast.CONTENT_URI)
            .add(UriIDs.BroadcastTechnical, TvContract.Technicals.CONTENT_URI)
            .add(UriIDs.BroadcastTechnicalWithId, TvContract.Technicals.CONTENT_URI_WITH_PATH, "*")
            .add(UriIDs.BroadcastTechnicalWithBrId, TvContract.Technicals.CONTENT_URI_WITH_BR_IDS, "*")
            .add(UriIDs.Links, TvContract.Links.CONTENT_URI)
            .add(UriIDs.LinksWithId, TvContract.Links.CONTENT_URI_WITH_PATH, "*")
            .add(UriIDs.LinksWithBrId, TvContract.Links.CONTENT_URI, "*")
            .add(UriIDs.BroadcastForChannels, TvContract.Broadcast.CONTENT_URI_WITH_CHANNEL, "*")
            .add(UriIDs.BroadcastWithChannelForceUpdate, TvContract.Broadcast.CONTENT_URI_WITH_CHANNEL_FORCE_UPDATE, "*")
            .add(UriIDs.BroadcastCachedStatus, TvContract.Broadcast.CONTENT_URI_FOR_CACHE_STATUS, "*");

    /**
     * Assigned in onCreate only after the base provider initialises, then used by every query and
     * write and closed in shutdown; it stays null when onCreate returns early.
     */
    private TvDatabase tvDatabase;

    @Override
    public boolean onCreate() {
        // The base class must initialise first; when it fails the provider reports itself unusable
        // and no database is created.
        if (!super.onCreate()) {
            return false;
        }

        tvDatabase = new TvDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Only the ids listed below have a MIME type; ChannelCurrentLineup, ChannelRaw,
        // ChannelById and BroadcastWithChannelForceUpdate fall to the default branch and throw.
        UriIDs uriId = matcher.matchEnum(uri);
        switch (uriId) {
            case Channel:
                return TvContract.Channel.MIME_TYPE;
            case PlaybackOptions:
            case PlaybackOptionsChannel:
                return TvContract.PlaybackOption.MIME_TYPE;
            case Broadcast:
            case BroadcastForChannels:
            case BroadcastCachedStatus:
                return TvContract.Broadcast.MIME_TYPE;
            case BroadcastTechnical:
            case BroadcastTechnicalWithId:
            case BroadcastTechnicalWithBrId:
                return TvContract.Technicals.MIME_TYPE;
            case Links:
            case LinksWithId:
            case LinksWithBrId:
                return TvContract.Links.MIME_TYPE;
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + uriId);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        UriIDs uriId = matcher.matchEnum(uri);
        String query;
        // The caller's list stays untouched in selectionArgs while selection_args holds what is
        // finally bound, so cases that add path ids can append them after the caller's own
        // arguments.
        String[] selection_args = selectionArgs;

        switch (uriId) {
            case Channel:
                // Channels are inner-joined to their playback options and grouped by channel id,
                // so a channel with several options yields one row and a channel with none is left
                // out; the offline filter is ANDed into the selection.
                query = TvContract.Channel.TABLE_NAME;
                selection = applyDvbChannelFilterInOfflineMode(selection);
                uri = BaseContract.withGroupBy(uri, TvContract.Channel.TABLE_NAME + ".channel_id");
                query += " INNER JOIN " + TvContract.PlaybackOption.TABLE_NAME + " ON ( " + TvContract.PlaybackOption.TABLE_NAME + ".channel_id = " + TvContract.Channel.TABLE_NAME + ".channel_id)";
                break;
            case ChannelCurrentLineup:
                // Merges the caller's sort order with the stored channel sort order, caller first,
                // dropping blank entries and duplicates. For example a caller order "name" and a
                // stored order "number" give "name,number"; a blank caller order gives just
                // "number"; two equal orders collapse into one term. DEFAULT_SORT_ORDER is the
                // fallback handed to the settings lookup.
                sortOrder = Stream.of(sortOrder, Settings.channelSortOrder.get(getContext(), TvContract.Channel.DEFAULT_SORT_ORDER))
                        .filter(o -> !StringUtils.isBlank(o))
                        .distinct()
                        .collect(Collectors.joining(","));

                query = TvContract.Channel.TABLE_NAME;
                selection = applyDvbChannelFilterInOfflineMode(selection);
                uri = BaseContract.withGroupBy(uri, TvContract.Channel.TABLE_NAME + ".channel_id");
                query += " INNER JOIN " + TvContract.PlaybackOption.TABLE_NAME + " ON ( " + TvContract.PlaybackOption.TABLE_NAME + ".channel_id = " + TvContract.Channel.TABLE_NAME + ".channel_id)";
                break;
            case ChannelById:
                // The caller's selection and arguments are replaced by a match on the id from the
                // last path segment, and the stored channel sort order replaces the caller's; the
                // offline filter is still ANDed on afterwards.
                selection = TvContract.Channel.TABLE_NAME + ".channel_id = ?";
                selection_args = new String[]{uri.getLastPathSegment()};
                query = TvContract.Channel.TABLE_NAME;
                selection = applyDvbChannelFilterInOfflineMode(selection);
                sortOrder = Settings.channelSortOrder.get(getContext(), TvContract.Channel.DEFAULT_SORT_ORDER);
                break;
            case ChannelRaw:
                // Reads the channel table alone, with no playback option join and no grouping, but
                // still with the offline filter and the stored sort order in place of the
                // caller's.
                query = TvContract.Channel.TABLE_NAME;
                selection = applyDvbChannelFilterInOfflineMode(selection);
                sortOrder = Settings.channelSortOrder.get(getContext(), TvContract.Channel.DEFAULT_SORT_ORDER);
                break;
            case PlaybackOptions:
                query = TvContract.PlaybackOption.TABLE_NAME;
                break;
            case PlaybackOptionsChannel:
                // Gives one row per playback option, each extended with its channel's columns;
                // options without a matching channel row are dropped by the inner join, and no
                // grouping is applied.
                query = TvContract.PlaybackOption.TABLE_NAME +
                        " INNER JOIN " + TvContract.Channel.TABLE_NAME +
                        " ON " + TvContract.PlaybackOption.TABLE_NAME + ".channel_id = " +
                        TvContract.Channel.TABLE_NAME + ".channel_id";
                break;
            case Broadcast:
                query = getJoinedBroadcastTableName();
                break;
            case BroadcastForChannels:
            case BroadcastWithChannelForceUpdate:
                query = getJoinedBroadcastTableName();

                // The last segment is a comma-separated list of channel ids. With "10,11,12" the
                // binding is built for three values, concatenateWhere yields "(caller selection)
                // AND (binding)", and appendSelectionArgs places the three ids after the caller's
                // arguments, the same order as their conditions. When the caller's selection is
                // empty only the binding remains.
                String [] params = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : null;
                selection = DatabaseUtils.concatenateWhere(selection, SqlUtils.buildBinding(getFullColumName("channel_id", TvContract.Broadcast.TABLE_NAME),
                        SqlUtils.Operations.IN.getValue(), params != null ? params.length : 0 ));
                selection_args = DatabaseUtils.appendSelectionArgs(selectionArgs, params);

                return super.query(uri, tvDatabase.getReadableDatabase(), query, projection, selection, selection_args, sortOrder);

            case BroadcastCachedStatus:
                // Builds the join condition from three query parameters: broadcasts updated after
                // the last-update value, starting before the end value and ending after the start
                // value, which selects broadcasts overlapping the window. With start 100 and end
                // 200, a broadcast from 150 to 250 qualifies since 150 < 200 and 250 > 100.
                // parseLongParameter turns a missing or non-numeric parameter into null.
                String period = TvContract.Broadcast.TABLE_NAME + ".last_updated > " + parseLongParameter(uri.getQueryParameter(TvContract.LAST_UPDATE_QUERY_PARAM))
                        + " AND " + TvContract.Broadcast.TABLE_NAME + ".start < " + parseLongParameter(uri.getQueryParameter(TvContract.END_QUERY_PARAM))
                        + " AND " + TvContract.Broadcast.TABLE_NAME + ".end > " + parseLongParameter(uri.getQueryParameter(TvContract.START_QUERY_PARAM));

                // Find the broadcasts based on the last update time and overlapping time interval.
                query = TvContract.Channel.TABLE_NAME + " LEFT JOIN " + TvContract.Broadcast.TABLE_NAME +
                        " ON (" + TvContract.Broadcast.TABLE_NAME + ".channel_id = " +
                        TvContract.Channel.TABLE_NAME + ".channel_id"
                        + " AND " + period + ")";

                // Broadcast for the updated channels.
                String [] selectionParams = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : null;
                // The caller's selection and arguments are discarded; only the path's channel ids
                // are bound. Since the broadcast conditions sit in the LEFT JOIN's ON clause, a
                // listed channel with no matching broadcast still yields a row whose broadcast
                // columns are null.
                selection = SqlUtils.buildBinding(getFullColumName("channel_id", TvContract.Channel.TABLE_NAME),
                        SqlUtils.Operations.IN.getValue(), selectionParams != null ? selectionParams.length : 0);
                selection_args = selectionParams;

                // Grouping is carried inside the selection text rather than through
                // BaseContract.withGroupBy as in the channel cases, giving one row per listed
                // channel.
                selection += " GROUP BY " + TvContract.Channel.TABLE_NAME + ".channel_id";
                break;

            case BroadcastTechnical:
                query = TvContract.Technicals.TABLE_NAME;
                break;
            case BroadcastTechnicalWithId:
                // Restricts to technical rows whose technical_id is in the comma-separated path
                // list; unlike BroadcastForChannels, the binding takes the place of the caller's
                // selection instead of being ANDed to it.
                String[] technicalIds = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : null;
                selection = SqlUtils.buildBinding(getFullColumName("technical_id", TvContract.Technicals.TABLE_NAME),
                        SqlUtils.Operations.IN.getValue(), technicalIds != null ? technicalIds.length : 0);
                selection_args = DatabaseUtils.appendSelectionArgs(selectionArgs, technicalIds);
                query = TvContract.Technicals.TABLE_NAME;
                break;
            case BroadcastTechnicalWithBrId:
                // Same pattern keyed on broadcast_id, so every technical row belonging to one of
                // the listed broadcasts is returned.
                String[] broadcast_Ids = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : null;
                selection = SqlUtils.buildBinding(getFullColumName("broadcast_id", TvContract.Technicals.TABLE_NAME),
                        SqlUtils.Operations.IN.getValue(), broadcast_Ids != null ? broadcast_Ids.length : 0);
                selection_args = DatabaseUtils.appendSelectionArgs(selectionArgs, broadcast_Ids);
                query = TvContract.Technicals.TABLE_NAME;
                break;
            case Links:
                query = TvContract.Links.TABLE_NAME;
                break;
            case LinksWithId:
                // Link rows whose id is in the path list, with the binding taking the place of the
                // caller's selection as in the technical cases.
                String[] ids = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : null;
                selection = SqlUtils.buildBinding(getFullColumName("id", TvContract.Links.TABLE_NAME),
                        SqlUtils.Operations.IN.getValue(), ids != null ? ids.length : 0);
                selection_args = DatabaseUtils.appendSelectionArgs(selectionArgs, ids);
                query = TvContract.Links.TABLE_NAME;
                break;
            case LinksWithBrId:
                // Link rows of the listed broadcasts, matched on broadcast_id instead of the
                // link's own id.
                String[] br_ids = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : null;
                selection = SqlUtils.buildBinding(getFullColumName("broadcast_id", TvContract.Links.TABLE_NAME),
                        SqlUtils.Operations.IN.getValue(), br_ids != null ? br_ids.length : 0);
                selection_args = DatabaseUtils.appendSelectionArgs(selectionArgs, br_ids);
                query = TvContract.Links.TABLE_NAME;
                break;
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + uriId);
        }

        // BaseProvider runs the chosen table or join expression on a readable database; the uri it
        // receives may carry a group-by added in the channel cases above.
        return super.query(uri, tvDatabase.getReadableDatabase(), query, projection, selection, selection_args, sortOrder);
    }

    /**
     * When in offline mode with channels turned on then show only channels that are present in the TIF.
     *
     * @param selection the selection to extend
     * @return selection query
     */
    private String applyDvbChannelFilterInOfflineMode(String selection) {
        // The feature state is read on every call, so a change of mode shows on the next query.
        // Example: selection "a = ?" becomes "a = ? AND" the channel table's tif_channel_id IS NOT
        // NULL test, while a null or empty selection becomes that test alone.
        if (Components.get(FeatureControl.class).isOfflineWithChannels()) {

            String optionalChannelFilter = TvContract.Channel.TABLE_NAME + ".tif_channel_id IS NOT NULL";

            if (!TextUtils.isEmpty(selection)) {
                selection = selection + " AND " + optionalChannelFilter;
            } else {
                selection = optionalChannelFilter;
            }
        }
        return selection;
    }

    private String getJoinedBroadcastTableName() {
        // The inner join keeps only broadcasts whose channel_id has a channel row and makes
        // channel columns usable in projection, selection and sort order.
        return TvContract.Broadcast.TABLE_NAME +
                " INNER JOIN " + TvContract.Channel.TABLE_NAME +
                " ON " + TvContract.Broadcast.TABLE_NAME + ".channel_id = " +
                TvContract.Channel.TABLE_NAME + ".channel_id";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Path-keyed cases write the path value into the caller's ContentValues, overriding any
        // value already given for that column, so the row is stored under the id from the URI.
        UriIDs uriId = matcher.matchEnum(uri);
        String table;

        switch (uriId) {
            case Channel:
                table = TvContract.Channel.TABLE_NAME;
                break;

            case Broadcast:
                table = TvContract.Broadcast.TABLE_NAME;
                break;
            case BroadcastForChannels:
                table = TvContract.Broadcast.TABLE_NAME;
                values.put("channel_id", uri.getLastPathSegment());
                break;
            case BroadcastTechnical:
                table = TvContract.Technicals.TABLE_NAME;
                break;
            case BroadcastTechnicalWithId:
                table = TvContract.Technicals.TABLE_NAME;
                values.put("technical_id", uri.getLastPathSegment());
                break;
            case BroadcastTechnicalWithBrId:
                table = TvContract.Technicals.TABLE_NAME;
                values.put("broadcast_id", uri.getLastPathSegment());
                break;
            case Links:
                table = TvContract.Links.TABLE_NAME;
                break;
            case LinksWithId:
                table = TvContract.Links.TABLE_NAME;
                values.put("id", uri.getLastPathSegment());
                break;
            case LinksWithBrId:
                table = TvContract.Links.TABLE_NAME;
                values.put("broadcast_id", uri.getLastPathSegment());
                break;
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + uriId);
        }

        // A negative row id from the base insert signals failure and yields null; on success the
        // request URI itself is returned, not a URI naming the new row.
        return super.insert(uri, tvDatabase.getWritableDatabase(), table, null, values) < 0 ? null : uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        UriIDs uriId = matcher.matchEnum(uri);
        String table;

        // Path-keyed cases both store the path value in values and AND a match on it to the
        // caller's where, appending its argument last so it lines up with the added condition.
        switch (uriId) {
            case Channel:
                table = TvContract.Channel.TABLE_NAME;
                break;
            case ChannelById:
                where = TvContract.Channel.TABLE_NAME + ".channel_id = ?";
                // Unlike the other path cases, the caller's where and arguments are replaced
                // outright, and values are left as given.
                whereArgs = new String[]{uri.getLastPathSegment()};
                table = TvContract.Channel.TABLE_NAME;
                break;
            case PlaybackOptions:
                table = TvContract.PlaybackOption.TABLE_NAME;
                break;

            case Broadcast:
                table = TvContract.Broadcast.TABLE_NAME;
                break;
            case BroadcastForChannels:
                table = TvContract.Broadcast.TABLE_NAME;
                String channelId = uri.getLastPathSegment();
                // Setting channel_id in values keeps it equal to the condition, so the update
                // cannot move rows to another channel. Example: where "end < ?" with args {"500"}
                // and path "7" becomes "(end < ?) AND (channel_id = ?)" with args {"500","7"}.
                values.put("channel_id", channelId);
                where = DatabaseUtils.concatenateWhere(where, "channel_id = ?");
                whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[]{channelId});
                break;
            case BroadcastTechnical:
                table = TvContract.Technicals.TABLE_NAME;
                break;
            case BroadcastTechnicalWithId:
                table = TvContract.Technicals.TABLE_NAME;
                String technicalId = uri.getLastPathSegment();
                values.put("technical_id", technicalId);
                where = DatabaseUtils.concatenateWhere(where, "technical_id = ?");
                whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[]{technicalId});
                break;
            case BroadcastTechnicalWithBrId:
                table = TvContract.Technicals.TABLE_NAME;
                String br_id = uri.getLastPathSegment();
                values.put("broadcast_id", br_id);
                where = DatabaseUtils.concatenateWhere(where, "broadcast_id = ?");
                whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[]{br_id});
                break;
            case Links:
                table = TvContract.Links.TABLE_NAME;
                break;
            case LinksWithId:
                table = TvContract.Links.TABLE_NAME;
                String id = uri.getLastPathSegment();
                values.put("id", id);
                where = DatabaseUtils.concatenateWhere(where, "id = ?");
                whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[]{id});
                break;
            case LinksWithBrId:
                table = TvContract.Links.TABLE_NAME;
                String brId = uri.getLastPathSegment();
                values.put("broadcast_id", brId);
                where = DatabaseUtils.concatenateWhere(where, "broadcast_id = ?");
                whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[]{brId});
                break;

            default:
                throw new UnsupportedOperationException("Unimplemented match: " + uriId);
        }

        // Returns the row count reported by the base update on the writable database.
        return super.update(uri, tvDatabase.getWritableDatabase(), table, values, where, whereArgs);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // ChannelById, which update accepts, has no branch here and throws, as do the lineup, raw,
        // playback-with-channel, cache-status and force-update forms.
        UriIDs uriId = matcher.matchEnum(uri);
        String table;

        switch (uriId) {
            case Channel:
                table = TvContract.Channel.TABLE_NAME;
                break;

            case PlaybackOptions:
                table = TvContract.PlaybackOption.TABLE_NAME;
                break;

            case Broadcast:
                table = TvContract.Broadcast.TABLE_NAME;
                break;
            case BroadcastForChannels:
                table = TvContract.Broadcast.TABLE_NAME;
                String channelId = uri.getLastPathSegment();
                where = DatabaseUtils.concatenateWhere(where, "channel_id = ?");
                // The path id is ANDed to the caller's where with its argument appended last; with
                // an empty where every broadcast of that channel is deleted.
                whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[]{channelId});
                break;
            case BroadcastTechnical:
                table = TvContract.Technicals.TABLE_NAME;
                break;
            case BroadcastTechnicalWithId:
                table = TvContract.Technicals.TABLE_NAME;
                String technicalId = uri.getLastPathSegment();
                where = DatabaseUtils.concatenateWhere(where, "technical_id = ?");
                whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[]{technicalId});
                break;
            case BroadcastTechnicalWithBrId:
                table = TvContract.Technicals.TABLE_NAME;
                String br_Id = uri.getLastPathSegment();
                where = DatabaseUtils.concatenateWhere(where, "broadcast_id = ?");
                whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[]{br_Id});
                break;
            case Links:
                table = TvContract.Links.TABLE_NAME;
                break;
            case LinksWithId:
                table = TvContract.Links.TABLE_NAME;
                String id = uri.getLastPathSegment();
                where = DatabaseUtils.concatenateWhere(where, "id = ?");
                whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[]{id});
                break;
            case LinksWithBrId:
                table = TvContract.Links.TABLE_NAME;
                String brId = uri.getLastPathSegment();
                where = DatabaseUtils.concatenateWhere(where, "broadcast_id = ?");
                whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[]{brId});
                break;
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + uriId);
        }

        // Returns the row count reported by the base delete on the writable database.
        return super.delete(uri, tvDatabase.getWritableDatabase(), table, where, whereArgs);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String replace;
        // Every branch returns from inside the switch; the plain table cases pass the BULK_REPLACE
        // query parameter unchanged to bulkInsertReplacePurge.
        UriIDs uriId = matcher.matchEnum(uri);
        String table;

        switch (uriId) {
            case Channel:
                table = TvContract.Channel.TABLE_NAME;
                replace = uri.getQueryParameter(BaseContract.BULK_REPLACE);
                return bulkInsertReplacePurge(uri, tvDatabase.getWritableDatabase(), table, replace, values);
            case PlaybackOptions:
                table = TvContract.PlaybackOption.TABLE_NAME;
                replace = uri.getQueryParameter(BaseContract.BULK_REPLACE);
                return bulkInsertReplacePurge(uri, tvDatabase.getWritableDatabase(), table, replace, values);

            case Broadcast:
                table = TvContract.Broadcast.TABLE_NAME;
                replace = uri.getQueryParameter(BaseContract.BULK_REPLACE);
                return bulkInsertReplacePurge(uri, tvDatabase.getWritableDatabase(), table, replace, values);
            case BroadcastWithChannelForceUpdate:
                table = TvContract.Broadcast.TABLE_NAME;
                SQLiteDatabase database = tvDatabase.getWritableDatabase();

                replace = uri.getQueryParameter(BaseContract.BULK_REPLACE);
                String startTime = uri.getQueryParameter(TvContract.START_QUERY_PARAM);
                String endTime = uri.getQueryParameter(TvContract.END_QUERY_PARAM);
                String[] ids = null;
                long start;
                long end;
                // The purge condition is narrowed only when a replace clause and both time bounds
                // are present. Otherwise ids stays null and replace is passed on unchanged.
                // Long.parseLong throws on a value that is not a number.
                if (!TextUtils.isEmpty(replace) && startTime != null && endTime != null) {
                    // Worked example: replace "R", start 100, end 200 and path "5,6" give "R AND"
                    // broadcast start < 200 "AND" broadcast end > 100 "AND" a channel_id binding
                    // for two values, and ids {"5","6"} go to the base as the values for that
                    // binding. A broadcast on channel 5 from 150 to 250 overlaps the window and
                    // falls under the purge condition.
                    start = Long.parseLong(startTime);
                    end = Long.parseLong(endTime);
                    ids = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : ArrayUtils.EMPTY_STRING;
                    replace += " AND " + TvContract.Broadcast.TABLE_NAME + ".start < " + end
                            + " AND " + TvContract.Broadcast.TABLE_NAME + ".end > " + start
                            + " AND " + SqlUtils.buildBinding(TvContract.Broadcast.TABLE_NAME + ".channel_id",
                            SqlUtils.Operations.IN.getValue(), ids.length);
                }

                // The fixed force-update contract URI is passed instead of the request URI, so the
                // base receives the same URI whichever channel ids were listed.
                return bulkInsertReplacePurge(TvContract.Broadcast.CONTENT_URI_WITH_CHANNEL_FORCE_UPDATE, database, table, replace, ids, values);

            case BroadcastForChannels:
                database = tvDatabase.getWritableDatabase();

                replace = uri.getQueryParameter(BaseContract.BULK_REPLACE);
                startTime = uri.getQueryParameter(TvContract.START_QUERY_PARAM);
                endTime = uri.getQueryParameter(TvContract.END_QUERY_PARAM);
                ids = null;
                table = TvContract.Broadcast.TABLE_NAME;

                // Same narrowing as the force-update case, by time window and listed channels; the
                // difference is that the request URI itself is passed on below.
                if (!TextUtils.isEmpty(replace) && startTime != null && endTime != null) {
                    start = Long.parseLong(startTime);
                    end = Long.parseLong(endTime);
                    ids = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : ArrayUtils.EMPTY_STRING;

                    replace += " AND " + TvContract.Broadcast.TABLE_NAME + ".start < " + end
                            + " AND " + TvContract.Broadcast.TABLE_NAME + ".end > " + start
                            + " AND " + SqlUtils.buildBinding(TvContract.Broadcast.TABLE_NAME + ".channel_id",
                            SqlUtils.Operations.IN.getValue(), ids.length);
                }

                return bulkInsertReplacePurge(uri, database, table, replace, ids, values);

            case BroadcastTechnical:
                table = TvContract.Technicals.TABLE_NAME;
                replace = uri.getQueryParameter(BaseContract.BULK_REPLACE);
                return bulkInsertReplacePurge(uri, tvDatabase.getWritableDatabase(), table, replace, values);

            case BroadcastTechnicalWithId:
                database = tvDatabase.getWritableDatabase();

                replace = uri.getQueryParameter(BaseContract.BULK_REPLACE);
                ids = null;
                table = TvContract.Technicals.TABLE_NAME;

                // Technical and link cases need no time window: a non-empty replace alone narrows
                // the purge to the ids in the path, and without replace ids stays null.
                if (!TextUtils.isEmpty(replace)) {
                    // A missing last segment gives ArrayUtils.EMPTY_STRING, so the binding is
                    // built with a count of zero and no ids are passed.
                    ids = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : ArrayUtils.EMPTY_STRING;

                    // In this case the values bound are technical ids taken from the path.
                    replace += " AND " + SqlUtils.buildBinding(TvContract.Technicals.TABLE_NAME + ".technical_id",
                            SqlUtils.Operations.IN.getValue(), ids.length);
                }

                // The fixed path contract URI is passed instead of the request URI.
                return bulkInsertReplacePurge(TvContract.Technicals.CONTENT_URI_WITH_PATH, database, table, replace, ids, values);

            case BroadcastTechnicalWithBrId:
                database = tvDatabase.getWritableDatabase();

                replace = uri.getQueryParameter(BaseContract.BULK_REPLACE);
                ids = null;
                table = TvContract.Technicals.TABLE_NAME;

                if (!TextUtils.isEmpty(replace)) {
                    // Narrows on broadcast_id, so the purge reaches every technical row of the
                    // listed broadcasts; the fixed broadcast-id contract URI is passed below.
                    ids = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : ArrayUtils.EMPTY_STRING;

                    replace += " AND " + SqlUtils.buildBinding(TvContract.Technicals.TABLE_NAME + ".broadcast_id",
                            SqlUtils.Operations.IN.getValue(), ids.length);
                }

                return bulkInsertReplacePurge(TvContract.Technicals.CONTENT_URI_WITH_BR_IDS, database, table, replace, ids, values);

            case Links:
                table = TvContract.Links.TABLE_NAME;
                replace = uri.getQueryParameter(BaseContract.BULK_REPLACE);
                return bulkInsertReplacePurge(uri, tvDatabase.getWritableDatabase(), table, replace, values);
            case LinksWithId:
                database = tvDatabase.getWritableDatabase();

                replace = uri.getQueryParameter(BaseContract.BULK_REPLACE);
                ids = null;
                table = TvContract.Links.TABLE_NAME;

                // Narrows the purge on the link's own id column when a replace clause is given.
                if (!TextUtils.isEmpty(replace)) {
                    ids = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : ArrayUtils.EMPTY_STRING;

                    replace += " AND " + SqlUtils.buildBinding(TvContract.Links.TABLE_NAME + ".id",
                            SqlUtils.Operations.IN.getValue(), ids.length);
                }

                return bulkInsertReplacePurge(TvContract.Links.CONTENT_URI_WITH_PATH, database, table, replace, ids, values);

            case LinksWithBrId:
                database = tvDatabase.getWritableDatabase();

                replace = uri.getQueryParameter(BaseContract.BULK_REPLACE);
                ids = null;
                table = TvContract.Links.TABLE_NAME;

                if (!TextUtils.isEmpty(replace)) {
                    // Narrows on broadcast_id, so the purge covers every link of the listed
                    // broadcasts.
                    ids = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : ArrayUtils.EMPTY_STRING;

                    replace += " AND " + SqlUtils.buildBinding(TvContract.Links.TABLE_NAME + ".broadcast_id",
                            SqlUtils.Operations.IN.getValue(), ids.length);
                }

                // Passes TvContract.Links.CONTENT_URI, the same URI the LinksWithBrId pattern was
                // registered from, instead of the request URI.
                return bulkInsertReplacePurge(TvContract.Links.CONTENT_URI, database, table, replace, ids, values);

            default:
                throw new UnsupportedOperationException("Unimplemented match: " + uriId);
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The whole list of operations goes to the base together with the writable database, which
        // decides how they are applied.
        return super.applyBatch(tvDatabase.getWritableDatabase(), operations);
    }

    @Override
    public void shutdown() {
        // Releases the database created in onCreate.
        tvDatabase.close();
    }

    private static String getFullColumName(String columnName, String tableName ) {
        // Qualifies a column with its table; the column comes first, so ("channel_id", "t") gives
        // "t.channel_id".
        return tableName + "." + columnName;
    }

    private static Long parseLongParameter(String value) {
        // Returns null for an absent value or one that is not a number after trimming, instead of
        // throwing: " 42 " gives 42 and "4x" gives null.
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Names each URI form the provider routes; all sixteen constants are registered in matcher,
     * and getType, query, insert, update, delete and bulkInsert each handle their own subset.
     */
    enum UriIDs {
        Channel,
        ChannelCurrentLineup,
        ChannelRaw,
        ChannelById,

        PlaybackOptions,
        PlaybackOptionsChannel,

        Broadcast,
        BroadcastForChannels,
        BroadcastCachedStatus,
        BroadcastWithChannelForceUpdate,

        BroadcastTechnical,
        BroadcastTechnicalWithId,
        BroadcastTechnicalWithBrId,

        Links,
        LinksWithId,
        LinksWithBrId,
    }
}
