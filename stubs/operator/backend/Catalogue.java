/*
 * Stands in for the content side of the operator's middleware (metadata delivery: services,
 * programmes, series, editorials, persons): builds the JSON documents the app's response models
 * read from the backend data file. Part of the operator backend stand-in (OperatorBackend).
 */
package operator.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Channels, series, VOD titles and persons come from the data file; programmes are generated for
 * the UTC days around the current time from each channel's schedule, which repeats from midnight.
 * All times in the documents are epoch seconds, except the ISO-8601 technical programme dates.
 */
final class Catalogue {

    /** Days of programmes before and after the current UTC day. */
    private static final int DAYS_BEFORE = 1;
    private static final int DAYS_AFTER = 1;
    private static final String DEVICE_TYPE = "Android";

    private final JsonObject data;
    private final String baseUrl;
    private final String locale;
    private final long loadedAtSeconds;
    private final Map<String, JsonObject> seriesById = new LinkedHashMap<>();

    Catalogue(JsonObject data, String baseUrl, long loadedAtSeconds) {
        this.data = data;
        this.baseUrl = baseUrl;
        this.locale = data.get("locale").getAsString();
        this.loadedAtSeconds = loadedAtSeconds;
        for (JsonElement series : data.getAsJsonArray("series")) {
            seriesById.put(series.getAsJsonObject().get("id").getAsString(), series.getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- channels

    List<JsonObject> channelData() {
        List<JsonObject> channels = new ArrayList<>();
        data.getAsJsonArray("channels").forEach(c -> channels.add(c.getAsJsonObject()));
        channels.sort(Comparator.comparingInt(c -> c.get("number").getAsInt()));
        return channels;
    }

    JsonObject channelData(String channelId) {
        for (JsonObject channel : channelData()) {
            if (channel.get("id").getAsString().equals(channelId)) {
                return channel;
            }
        }
        return null;
    }

    /** A service document: locale, editorial and technical, as the app's channel model reads them. */
    JsonObject channelDocument(JsonObject channel) {
        String id = channel.get("id").getAsString();
        String title = channel.get("title").getAsString();
        int number = channel.get("number").getAsInt();
        boolean catchUp = channel.get("catchUpHours").getAsInt() > 0;
        boolean startOver = channel.get("startOver").getAsBoolean();
        boolean ltcu = channel.get("ltcu").getAsBoolean();
        JsonArray logo = strings(imageUrl("channels", id, 256, 144));
        JsonObject period = period(loadedAtSeconds - 365L * 86400, loadedAtSeconds + 365L * 86400);

        JsonObject editorial = new JsonObject();
        editorial.addProperty("id", id);
        editorial.addProperty("Title", title);
        editorial.addProperty("tvChannel", number);
        editorial.add("period", period);
        editorial.addProperty("catchUpSupport", catchUp);
        editorial.addProperty("startOverSupport", startOver);
        editorial.addProperty("networkPvrSupport", false);
        editorial.addProperty("longTermCatchUpSupport", ltcu);
        editorial.addProperty("active", true);
        editorial.addProperty("Description", channel.get("description").getAsString());
        editorial.add("productRefs", channel.get("productRefs").deepCopy());
        editorial.add("Categories", channel.get("categories").deepCopy());
        editorial.add("PromoImages", logo);
        editorial.add("triplets", triplets(channel));
        editorial.addProperty("sourcePreference", channel.has("sourcePreference") ? channel.get("sourcePreference").getAsString() : "OTT");
        editorial.addProperty("timeshiftMode", startOver ? 2 : 0);
        editorial.addProperty("timeshiftDuration", startOver ? 7200 : 0);
        editorial.addProperty("trickmodeAllowed", startOver);
        editorial.addProperty("pauseAllowed", startOver);
        editorial.addProperty("fastforwardAllowed", startOver);
        editorial.addProperty("rewindAllowed", startOver);
        editorial.add("Ratings", ratings(channel.get("rating").getAsInt()));

        JsonObject technical = new JsonObject();
        technical.addProperty("id", id);
        technical.addProperty("Title", title);
        technical.addProperty("tvChannel", number);
        technical.addProperty("mainChannelId", id);
        technical.addProperty("companyId", "caldelio");
        technical.addProperty("NetworkLocation", baseUrl + "hls/" + id + "/live.m3u8");
        technical.add("PromoImages", logo.deepCopy());
        technical.addProperty("drmId", channel.get("drmId").getAsString());
        technical.add("period", period.deepCopy());
        technical.addProperty("profileRef", "profile-ott-hls");
        technical.add("profileRefs", strings("profile-ott-hls"));
        technical.addProperty("catchUpSupport", catchUp);
        technical.addProperty("startOverSupport", startOver);
        if (startOver) {
            technical.addProperty("StartOverLocation", baseUrl + "hls/" + id + "/startover.m3u8?t={startTime}");
        }
        technical.addProperty("networkPvrSupport", false);
        technical.addProperty("isFreeToAir", false);
        technical.addProperty("isMandatoryContentProtection", true);
        technical.addProperty("longTermCatchUpSupport", ltcu);
        technical.addProperty("active", true);
        technical.add("deviceType", strings(DEVICE_TYPE));
        technical.add("Categories", channel.get("categories").deepCopy());
        technical.add("productRefs", channel.get("productRefs").deepCopy());

        JsonObject service = new JsonObject();
        service.addProperty("id", id);
        service.addProperty("locale", locale);
        service.add("deviceType", strings(DEVICE_TYPE));
        service.add("editorial", editorial);
        service.add("technical", technical);
        service.addProperty("is_protected", channel.has("protected") && channel.get("protected").getAsBoolean());
        return service;
    }

    List<JsonObject> channelDocuments() {
        List<JsonObject> documents = new ArrayList<>();
        for (JsonObject channel : channelData()) {
            documents.add(channelDocument(channel));
        }
        return documents;
    }

    /** The channel's DVB triplets ("onid.tsid.sid" in the data file) as a service document lists them. */
    private static JsonArray triplets(JsonObject channel) {
        JsonArray triplets = new JsonArray();
        if (channel.has("triplets")) {
            for (JsonElement uid : channel.getAsJsonArray("triplets")) {
                JsonObject triplet = new JsonObject();
                triplet.addProperty("uid", uid.getAsString());
                JsonObject dvbInfo = new JsonObject();
                dvbInfo.add("triplet", triplet);
                triplets.add(dvbInfo);
            }
        }
        return triplets;
    }

    /** Version of the channel list: changes whenever any service document changes. */
    String channelListVersion() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (JsonObject document : channelDocuments()) {
                digest.update(document.toString().getBytes(StandardCharsets.UTF_8));
            }
            return HexFormat.of().formatHex(digest.digest(), 0, 8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- programmes

    /** All generated programmes of every channel, ordered by channel number then start. */
    List<JsonObject> programmes(long nowSeconds) {
        List<JsonObject> programmes = new ArrayList<>();
        for (JsonObject channel : channelData()) {
            programmes.addAll(programmes(channel, nowSeconds));
        }
        return programmes;
    }

    List<JsonObject> programmes(JsonObject channel, long nowSeconds) {
        // One day's layout: the schedule repeated from midnight, the last slot cut at midnight.
        JsonArray schedule = channel.getAsJsonArray("schedule");
        List<JsonObject> slots = new ArrayList<>();
        List<long[]> times = new ArrayList<>();
        Map<String, Integer> airingsPerDay = new HashMap<>();
        long offset = 0;
        for (int occurrence = 0; offset < 86400; occurrence++) {
            JsonObject slot = schedule.get(occurrence % schedule.size()).getAsJsonObject();
            long end = Math.min(86400, offset + slot.get("minutes").getAsLong() * 60);
            slots.add(slot);
            times.add(new long[]{offset, end});
            if (slot.has("series")) {
                airingsPerDay.merge(slot.get("series").getAsString(), 1, Integer::sum);
            }
            offset = end;
        }

        List<JsonObject> programmes = new ArrayList<>();
        LocalDate today = Instant.ofEpochSecond(nowSeconds).atZone(ZoneOffset.UTC).toLocalDate();
        // A channel may have its later days from elsewhere (a DVB channel's own guide).
        int daysAfter = channel.has("scheduleDaysAfter") ? channel.get("scheduleDaysAfter").getAsInt() : DAYS_AFTER;
        for (LocalDate day = today.minusDays(DAYS_BEFORE); !day.isAfter(today.plusDays(daysAfter)); day = day.plusDays(1)) {
            long dayStart = day.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            Map<String, Integer> airingsToday = new HashMap<>();
            for (int i = 0; i < slots.size(); i++) {
                JsonObject slot = slots.get(i);
                // Series air their episodes in order: each airing shows the next one.
                long airing = 0;
                if (slot.has("series")) {
                    String seriesId = slot.get("series").getAsString();
                    int index = airingsToday.merge(seriesId, 1, Integer::sum) - 1;
                    airing = day.toEpochDay() * airingsPerDay.get(seriesId) + index;
                }
                programmes.add(programme(channel, slot, day, airing,
                        dayStart + times.get(i)[0], dayStart + times.get(i)[1]));
            }
        }
        return programmes;
    }

    private JsonObject programme(JsonObject channel, JsonObject slot, LocalDate day, long airing,
                                 long start, long end) {
        String channelId = channel.get("id").getAsString();
        long minuteOfDay = (start % 86400) / 60;
        String id = channelId + "-" + day.toString().replace("-", "") + "-"
                + String.format(Locale.ROOT, "%02d%02d", minuteOfDay / 60, minuteOfDay % 60);
        int catchUpHours = channel.get("catchUpHours").getAsInt();
        boolean catchUp = catchUpHours > 0;
        long cuStart = start;
        long cuEnd = end + catchUpHours * 3600L;
        int rating = slot.get("rating").getAsInt();
        JsonArray genres = slot.getAsJsonArray("genres");

        String title;
        String episodeTitle = null;
        String description;
        String seriesId = null;
        String seasonId = null;
        Integer seasonNumber = null;
        Integer episodeNumber = null;
        String contentId;
        int year;
        if (slot.has("series")) {
            seriesId = slot.get("series").getAsString();
            JsonObject series = seriesById.get(seriesId);
            title = series.get("title").getAsString();
            description = series.get("description").getAsString();
            year = series.get("year").getAsInt();
            // Episodes run through the seasons in order and start again after the last.
            List<int[]> episodes = new ArrayList<>();
            JsonArray seasons = series.getAsJsonArray("seasons");
            for (int s = 0; s < seasons.size(); s++) {
                int count = seasons.get(s).getAsJsonObject().getAsJsonArray("episodes").size();
                for (int e = 0; e < count; e++) {
                    episodes.add(new int[]{s, e});
                }
            }
            int[] pick = episodes.get((int) Math.floorMod(airing, (long) episodes.size()));
            JsonObject season = seasons.get(pick[0]).getAsJsonObject();
            seasonNumber = season.get("season").getAsInt();
            episodeNumber = pick[1] + 1;
            episodeTitle = season.getAsJsonArray("episodes").get(pick[1]).getAsString();
            seasonId = seriesId + "-s" + seasonNumber;
            contentId = "ed-" + seriesId + "-s" + seasonNumber + "e" + episodeNumber;
        } else {
            title = slot.get("title").getAsString();
            description = slot.get("description").getAsString();
            year = slot.has("year") ? slot.get("year").getAsInt() : day.getYear();
            contentId = "ed-" + slug(title) + (slot.has("year") ? "" : "-" + day.toString().replace("-", ""));
        }

        JsonArray images = strings(
                imageUrl("programs", id, 416, 236),
                imageUrl("programs", id, 192, 288));

        JsonObject technical = null;
        if (catchUp) {
            technical = new JsonObject();
            technical.addProperty("id", id + "-DASH");
            technical.addProperty("ProgramId", id);
            technical.addProperty("ServiceId", channelId);
            technical.addProperty("CUStartDate", cuStart);
            technical.addProperty("CUEndDate", cuEnd);
            technical.addProperty("isSTCU", true);
            technical.addProperty("isLTCU", false);
            technical.add("period", period(start, end));
            technical.add("deviceType", strings(DEVICE_TYPE));
            technical.add("media", media(baseUrl + "hls/" + channelId + "/catchup/" + id + ".m3u8"));
            technical.addProperty("ProgrammeStartDate", iso(start));
            technical.addProperty("ProgrammeEndDate", iso(end));
        }

        JsonObject editorial = new JsonObject();
        editorial.addProperty("id", contentId);
        if (seasonNumber != null) {
            editorial.addProperty("SeasonNumber", seasonNumber);
            editorial.addProperty("episodeNumber", episodeNumber);
            editorial.addProperty("seriesRef", seriesId);
            editorial.addProperty("seasonRef", seasonId);
        }
        editorial.addProperty("Title", episodeTitle != null ? episodeTitle : title);
        editorial.addProperty("contentType", catchUp ? "live-stcu-event" : "live-event");
        editorial.add("PromoImages", images.deepCopy());
        editorial.addProperty("isSTCU", catchUp);
        editorial.addProperty("isLTCU", false);
        editorial.add("Categories", genres.deepCopy());
        JsonArray editorialTechnicals = new JsonArray();
        if (technical != null) {
            editorialTechnicals.add(technical.deepCopy());
        }
        editorial.add("technicals", editorialTechnicals);

        JsonObject doc = new JsonObject();
        doc.addProperty("id", id);
        doc.addProperty("type", "programme");
        doc.addProperty("serviceRef", channelId);
        doc.addProperty("eventRef", id);
        doc.addProperty("contentRef", contentId);
        doc.addProperty("locale", locale);
        doc.addProperty("start", start);
        doc.addProperty("end", end);
        doc.addProperty("airingStartTime", start);
        doc.addProperty("airingEndTime", end);
        doc.add("period", period(start, end));
        doc.addProperty("duration", end - start);
        doc.addProperty("title", title);
        doc.addProperty("Description", description);
        doc.addProperty("summary", description);
        doc.addProperty("Synopsis", description);
        doc.add("Genre", genres.deepCopy());
        doc.add("Ratings", ratings(rating));
        doc.addProperty("Year", year);
        doc.addProperty("program_type", seriesId != null ? "episode" : "programme");
        if (seasonNumber != null) {
            doc.addProperty("SeasonNumber", seasonNumber);
            doc.addProperty("episodeNumber", episodeNumber);
            doc.addProperty("seasonRef", seasonId);
            doc.addProperty("seriesRef", seriesId);
        }
        doc.addProperty("isCatchUp", catchUp);
        doc.addProperty("isSTCU", catchUp);
        doc.addProperty("isLTCU", false);
        doc.addProperty("isStartOver", channel.get("startOver").getAsBoolean());
        if (catchUp) {
            doc.addProperty("CUStartDate", cuStart);
            doc.addProperty("CUEndDate", cuEnd);
        }
        doc.addProperty("contentType", catchUp ? "live-stcu-event" : "live-event");
        doc.addProperty("Countries", "DE");
        doc.add("PromoImages", images);
        doc.add("links", links(slot, id, channelId, end));
        doc.add("editorial", editorial);
        JsonArray technicals = new JsonArray();
        if (technical != null) {
            technicals.add(technical);
        }
        doc.add("technicals", technicals);
        doc.add("deviceType", strings(DEVICE_TYPE));
        return doc;
    }

    /**
     * The slot's deep links in the programme's form: each gets an id and the channel, and is
     * valid from the programme's end for its availableHours.
     */
    private static JsonArray links(JsonObject slot, String programmeId, String channelId, long end) {
        JsonArray links = new JsonArray();
        if (slot.has("links")) {
            JsonArray slotLinks = slot.getAsJsonArray("links");
            for (int i = 0; i < slotLinks.size(); i++) {
                JsonObject link = slotLinks.get(i).getAsJsonObject().deepCopy();
                long hours = link.remove("availableHours").getAsLong();
                link.addProperty("id", programmeId + "-link-" + (i + 1));
                link.addProperty("ServiceId", channelId);
                link.add("period", period(end, end + hours * 3600));
                links.add(link);
            }
        }
        return links;
    }

    static boolean overlaps(JsonObject programme, Long fromSeconds, Long toSeconds) {
        long start = programme.get("start").getAsLong();
        long end = programme.get("end").getAsLong();
        return (fromSeconds == null || end > fromSeconds) && (toSeconds == null || start < toSeconds);
    }

    static boolean airing(JsonObject programme, long nowSeconds) {
        return programme.get("start").getAsLong() <= nowSeconds && nowSeconds < programme.get("end").getAsLong();
    }

    /** True while the programme's catch-up window is open. */
    static boolean replayable(JsonObject programme, long nowSeconds) {
        return programme.has("CUStartDate")
                && programme.get("CUStartDate").getAsLong() < nowSeconds
                && nowSeconds < programme.get("CUEndDate").getAsLong();
    }

    JsonObject programme(String id, long nowSeconds) {
        for (JsonObject programme : programmes(nowSeconds)) {
            if (programme.get("id").getAsString().equals(id)) {
                return programme;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- editorials (VOD, LTCU)

    /**
     * VOD titles of the data file that are or will be available, plus long-term catch-up
     * editorials for the programmes that ended on channels offering it.
     */
    List<JsonObject> editorials(long nowSeconds) {
        List<JsonObject> editorials = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("vod")) {
            JsonObject vod = element.getAsJsonObject();
            long from = loadedAtSeconds + vod.get("availableFromMinutes").getAsLong() * 60;
            long to = loadedAtSeconds + vod.get("availableToMinutes").getAsLong() * 60;
            if (to > nowSeconds) {
                editorials.add(vodEditorial(vod, from, to));
            }
        }
        for (JsonObject channel : channelData()) {
            if (channel.get("ltcu").getAsBoolean()) {
                for (JsonObject programme : programmes(channel, nowSeconds)) {
                    if (programme.get("end").getAsLong() <= nowSeconds) {
                        editorials.add(ltcuEditorial(programme));
                    }
                }
            }
        }
        return editorials;
    }

    /**
     * Partner titles of the data file that are available now, each with the deep link into its
     * partner's app (provider, URL, action, and the app's package among the playback parameters).
     */
    List<JsonObject> deeplinks(long nowSeconds) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("deeplinks")) {
            JsonObject partner = element.getAsJsonObject();
            long from = loadedAtSeconds + partner.get("availableFromMinutes").getAsLong() * 60;
            long to = loadedAtSeconds + partner.get("availableToMinutes").getAsLong() * 60;
            if (from > nowSeconds || to <= nowSeconds) {
                continue;
            }
            String id = partner.get("id").getAsString();
            JsonObject bundle = new JsonObject();
            bundle.addProperty("key", "androidBundleId");
            bundle.addProperty("value", partner.get("bundleId").getAsString());
            JsonArray playbackParams = new JsonArray();
            playbackParams.add(bundle);
            JsonObject link = new JsonObject();
            link.addProperty("id", id + "-link");
            link.add("provider", partner.get("provider"));
            link.add("url", partner.get("url"));
            link.add("action", partner.get("action"));
            link.addProperty("playbackParams", playbackParams.toString());
            link.add("period", period(from, to));
            JsonArray links = new JsonArray();
            links.add(link);
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.add("title", partner.get("title"));
            item.add("Description", partner.get("description"));
            item.add("Year", partner.get("year"));
            item.addProperty("duration", partner.get("minutes").getAsLong() * 60);
            item.add("period", period(from, to));
            item.add("links", links);
            items.add(item);
        }
        return items;
    }

    private JsonObject vodEditorial(JsonObject vod, long from, long to) {
        String id = vod.get("id").getAsString();
        int rating = vod.get("rating").getAsInt();
        long duration = vod.get("minutes").getAsLong() * 60;
        JsonArray images = strings(imageUrl("contents", id, 192, 288), imageUrl("contents", id, 416, 236));

        JsonObject technical = new JsonObject();
        technical.addProperty("id", id + "-tech");
        technical.addProperty("ProgramId", id);
        technical.addProperty("isSTCU", false);
        technical.addProperty("isLTCU", false);
        technical.addProperty("active", true);
        technical.add("deviceType", strings(DEVICE_TYPE));
        technical.add("productRefs", vod.get("productRefs").deepCopy());
        technical.add("Categories", vod.get("categories").deepCopy());
        technical.add("products", new JsonArray());
        technical.add("profileRefs", strings("profile-ott-hls"));
        technical.addProperty("profileRef", "profile-ott-hls");
        technical.addProperty("companyId", "caldelio");
        technical.add("period", period(from, to));
        technical.add("media", media(baseUrl + "hls/vod/" + id + ".m3u8"));
        return editorialDocument(id, vod.get("title").getAsString(), vod.get("description").getAsString(),
                vod.get("year").getAsInt(), duration, vod.getAsJsonArray("genres"), vod.getAsJsonArray("categories"),
                rating, "movie", images, technical, period(from, to));
    }

    private JsonObject ltcuEditorial(JsonObject programme) {
        String id = "ltcu-" + programme.get("id").getAsString();
        long start = programme.get("start").getAsLong();
        long end = programme.get("end").getAsLong();
        long until = end + 30L * 86400;
        JsonObject technical = new JsonObject();
        technical.addProperty("id", id + "-DASH");
        technical.addProperty("ProgramId", programme.get("id").getAsString());
        technical.addProperty("ServiceId", programme.get("serviceRef").getAsString());
        technical.addProperty("CUStartDate", end);
        technical.addProperty("CUEndDate", until);
        technical.addProperty("isSTCU", false);
        technical.addProperty("isLTCU", true);
        technical.addProperty("active", true);
        technical.add("deviceType", strings(DEVICE_TYPE));
        technical.add("productRefs", channelData(programme.get("serviceRef").getAsString()).get("productRefs").deepCopy());
        technical.add("Categories", programme.getAsJsonArray("Genre").deepCopy());
        technical.add("products", new JsonArray());
        technical.add("period", period(start, end));
        technical.add("media", media(baseUrl + "hls/" + programme.get("serviceRef").getAsString() + "/catchup/" + programme.get("id").getAsString() + ".m3u8"));
        technical.addProperty("ProgrammeStartDate", iso(start));
        technical.addProperty("ProgrammeEndDate", iso(end));
        JsonObject doc = editorialDocument(id, programme.get("title").getAsString(), programme.get("Description").getAsString(),
                programme.get("Year").getAsInt(), end - start, programme.getAsJsonArray("Genre"), programme.getAsJsonArray("Genre"),
                programme.getAsJsonArray("Ratings").get(0).getAsJsonObject().get("precedence").getAsInt(),
                "vod-ltcu", programme.getAsJsonArray("PromoImages"), technical, period(end, until));
        doc.addProperty("serviceRef", programme.get("serviceRef").getAsString());
        if (programme.has("seriesRef")) {
            doc.addProperty("seriesRef", programme.get("seriesRef").getAsString());
            doc.getAsJsonObject("editorial").addProperty("seriesRef", programme.get("seriesRef").getAsString());
        }
        return doc;
    }

    private JsonObject editorialDocument(String id, String title, String description, int year, long duration,
                                         JsonArray genres, JsonArray categories, int rating, String contentType,
                                         JsonArray images, JsonObject technical, JsonObject period) {
        JsonObject editorial = new JsonObject();
        editorial.addProperty("id", id);
        editorial.addProperty("Title", title);
        editorial.addProperty("contentType", contentType);
        editorial.add("Categories", categories.deepCopy());
        editorial.add("PromoImages", images.deepCopy());
        editorial.addProperty("isSTCU", false);
        editorial.addProperty("isLTCU", technical.get("isLTCU").getAsBoolean());
        JsonArray editorialTechnicals = new JsonArray();
        editorialTechnicals.add(technical.deepCopy());
        editorial.add("technicals", editorialTechnicals);

        JsonObject doc = new JsonObject();
        doc.addProperty("id", id);
        doc.addProperty("type", "editorial");
        doc.addProperty("locale", locale);
        doc.addProperty("language", locale);
        doc.addProperty("Title", title);
        doc.addProperty("title", title);
        doc.addProperty("Description", description);
        doc.addProperty("summary", description);
        doc.addProperty("Synopsis", description);
        doc.addProperty("Year", year);
        doc.addProperty("duration", duration);
        doc.add("Genre", genres.deepCopy());
        doc.add("Ratings", ratings(rating));
        doc.addProperty("parental_rating", rating);
        doc.addProperty("contentType", contentType);
        doc.addProperty("Countries", "DE");
        doc.add("PromoImages", images);
        doc.add("images", projectImage(images));
        doc.add("period", period);
        doc.addProperty("isLTCU", technical.get("isLTCU").getAsBoolean());
        doc.add("editorial", editorial);
        JsonArray technicals = new JsonArray();
        technicals.add(technical);
        doc.add("technicals", technicals);
        doc.add("technical", technical.deepCopy());
        return doc;
    }

    // ---------------------------------------------------------------- series, persons

    List<JsonObject> seriesDocuments() {
        List<JsonObject> documents = new ArrayList<>();
        for (JsonObject series : seriesById.values()) {
            String id = series.get("id").getAsString();
            JsonArray seasons = new JsonArray();
            for (JsonElement element : series.getAsJsonArray("seasons")) {
                int number = element.getAsJsonObject().get("season").getAsInt();
                JsonObject season = new JsonObject();
                season.addProperty("id", id + "-s" + number);
                season.addProperty("series_id", id);
                season.addProperty("season_no", number);
                season.addProperty("title", series.get("title").getAsString() + " " + number);
                seasons.add(season);
            }
            JsonObject doc = new JsonObject();
            doc.addProperty("id", id);
            doc.addProperty("title", series.get("title").getAsString());
            doc.add("images", projectImage(strings(imageUrl("series", id, 416, 236), imageUrl("series", id, 192, 288))));
            doc.addProperty("description", series.get("description").getAsString());
            doc.addProperty("summary", series.get("description").getAsString());
            doc.addProperty("release_year", series.get("year").getAsString());
            doc.add("genres", series.get("genres").deepCopy());
            doc.add("seasons", seasons);
            documents.add(doc);
        }
        return documents;
    }

    /** Cast and crew of a programme: persons credited for its series or its title. */
    List<JsonObject> persons(JsonObject programme, String playlistId) {
        List<JsonObject> persons = new ArrayList<>();
        String seriesId = programme.has("seriesRef") ? programme.get("seriesRef").getAsString() : null;
        String title = programme.get("title").getAsString();
        for (JsonElement element : data.getAsJsonArray("persons")) {
            JsonObject person = element.getAsJsonObject();
            boolean credited = false;
            for (JsonElement credit : person.getAsJsonArray("credits")) {
                String value = credit.getAsString();
                if (value.equals(seriesId) || value.equals(title)) {
                    credited = true;
                }
            }
            if (credited) {
                JsonObject doc = new JsonObject();
                doc.addProperty("id", person.get("id").getAsString());
                doc.addProperty("name", person.get("name").getAsString());
                doc.addProperty("role", person.get("role").getAsString());
                if (person.has("character")) {
                    doc.addProperty("character", person.get("character").getAsString());
                }
                JsonObject playlist = new JsonObject();
                playlist.addProperty("id", playlistId);
                doc.add("playlist", playlist);
                persons.add(doc);
            }
        }
        return persons;
    }

    // ---------------------------------------------------------------- helpers

    String imageUrl(String type, String id, int width, int height) {
        // The resolution parameter comes last: the app reads the orientation from it.
        return baseUrl + "ihs/v1/" + type + "/" + id + "?width=" + width + "&height=" + height
                + "&resolution=" + width + "x" + height;
    }

    private static JsonObject projectImage(JsonArray images) {
        JsonObject image = new JsonObject();
        for (JsonElement element : images) {
            String url = element.getAsString();
            if (url.endsWith("192x288")) {
                image.addProperty("cover_2_3", url);
            } else {
                image.addProperty("cover_16_9", url);
                JsonArray teaser = new JsonArray();
                teaser.add(url);
                image.add("teaser", teaser);
            }
        }
        return image;
    }

    private static JsonObject media(String uri) {
        JsonObject playlist = new JsonObject();
        playlist.addProperty("uri", uri);
        JsonObject media = new JsonObject();
        media.add("AV_PlaylistName", playlist);
        return media;
    }

    static JsonObject period(long start, long end) {
        JsonObject period = new JsonObject();
        period.addProperty("start", start);
        period.addProperty("end", end);
        period.addProperty("duration", end - start);
        return period;
    }

    private static JsonArray ratings(int precedence) {
        JsonObject rating = new JsonObject();
        rating.addProperty("precedence", precedence);
        JsonArray ratings = new JsonArray();
        ratings.add(rating);
        return ratings;
    }

    static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    static String iso(long epochSeconds) {
        return Instant.ofEpochSecond(epochSeconds).toString();
    }

    private static String slug(String text) {
        return text.toLowerCase(Locale.ROOT)
                .replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss")
                .replaceAll("[^a-z0-9]+", "-")
                .replaceAll("(^-|-$)", "");
    }
}
