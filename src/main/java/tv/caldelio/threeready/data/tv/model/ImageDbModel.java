/*
 * Holds image URLs for one item by kind, with one slot per ImageType handled here, and answers the
 * Image getters straight from those slots. The public constructor fills the slots from two
 * parallel comma-separated strings, pairing each type with the URL at the same position. The
 * Parcel constructor and writeToParcel move all seven slots in one fixed order.
 */
package tv.caldelio.threeready.data.tv.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.Image;
import tv.caldelio.threeready.api.generic.model.ImageType;

/**
 * Image object implementation for the database.
 * Contains the image type - URL pairs.
 */
public class ImageDbModel extends Image {

    public static final Parcelable.Creator<ImageDbModel> CREATOR = new Parcelable.Creator<ImageDbModel>() {
        @Override
        public ImageDbModel createFromParcel(Parcel source) {
            return new ImageDbModel(source);
        }

        @Override
        public ImageDbModel[] newArray(int size) {
            return new ImageDbModel[size];
        }
    };

    private String logo;
    private String poster;
    private String posterFourByThree;
    private String posterLandscape;
    /**
     * Starts as an empty list so that getTeaser and writeStringList get a list even when no teaser
     * type is given.
     */
    private List<String> teaser = Collections.emptyList();
    private String gallery;
    private String program;

    ImageDbModel() {

    }

    /**
     * Reads the slots in the order writeToParcel writes them, with the teaser list between
     * posterLandscape and gallery.
     */
    ImageDbModel(Parcel src) {
        logo = src.readString();
        poster = src.readString();
        posterFourByThree = src.readString();
        posterLandscape = src.readString();
        teaser = src.createStringArrayList();
        gallery = src.readString();
        program = src.readString();
    }

    /**
     * Splits the image URL and type by the commas.
     *
     * @param types Database image types separated by comma.
     * @param urls Database image urls separated by comma.
     */
    public ImageDbModel(String types, String urls) {
        String[] typeArray = TextUtils.split(types, ",");
        String[] urlArray = TextUtils.split(urls, ",");

        // The loop runs over the types, so urls must hold at least as many entries as types, and
        // extra URLs are ignored; for example, the second type is paired with the second URL. An
        // empty types string splits into no entries and leaves every slot unset. If a type
        // repeats, the later URL overwrites the earlier one.
        for (int i = 0; i < typeArray.length; i++) {
            ImageType imageType = ImageType.from(typeArray[i]);
            String url = urlArray[i];

            switch (imageType) {
                case LOGO:
                    logo = url;
                    break;

                case POSTER:
                    poster = url;
                    break;

                case POSTER_4_3:
                    posterFourByThree = url;
                    break;

                case POSTER_LANDSCAPE:
                    posterLandscape = url;
                    break;

                case TEASER:
                    // Only one teaser URL is kept, wrapped in a single-element list, and a later
                    // teaser entry replaces it.
                    teaser = Collections.singletonList(url);
                    break;

                case GALLERY:
                    gallery = url;
                    break;

                case PROGRAM:
                    program = url;
                    break;

                // Types that have no slot here are skipped, and their URLs are dropped.
                default:
                    break;
            }
        }
    }

    @Override
    public String getLogo() {
        return logo;
    }

    @Override
    public String getPoster() {
        return poster;
    }

    @Override
    public String getPosterFourByThree() {
        return posterFourByThree;
    }

    @Override
    public String getPosterLandscape() {
        return posterLandscape;
    }

    @Override
    public List<String> getTeaser() {
        return teaser;
    }

    @Override
    public String getGallery() {
        return gallery;
    }

    @Override
    public String getProgram() {
        return program;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeString(logo);
        dst.writeString(poster);
        dst.writeString(posterFourByThree);
        dst.writeString(posterLandscape);
        dst.writeStringList(teaser);
        dst.writeString(gallery);
        dst.writeString(program);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
