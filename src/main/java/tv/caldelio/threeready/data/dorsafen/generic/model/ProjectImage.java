/*
 * Holds the image URLs of one item, filled either by Gson from the cover keys or in code through
 * Builder, since the no-argument constructor is private. Getters return the stored values
 * unchanged. The instance moves between Android components as a Parcelable: writeToParcel and the
 * Parcel constructor must handle the seven fields in the same order, and CREATOR is what
 * readParcelable uses to rebuild it.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.caldelio.threeready.api.generic.model.Image;

public class ProjectImage extends Image {
    @SerializedName("logo")
    private String logo;

    @SerializedName("cover_2_3")
    private String poster;

    @SerializedName("cover_16_9")
    private String posterLandscape;

    @SerializedName("cover_4_3")
    private String posterFourByThree;

    /**
     * Unlike the single-string fields this is a list, so it is parcelled with writeStringList and
     * createStringArrayList, and a null list comes back as null.
     */
    @SerializedName("teaser")
    private List<String> teaser;

    @SerializedName("gallery_16_9")
    private String gallery;

    @SerializedName("program")
    private String program;

    private ProjectImage() {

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

    /**
     * Reads in exactly the order writeToParcel writes (logo, poster, 4:3, landscape, teaser,
     * gallery, program); moving a line in only one of the two methods shifts every later value
     * into the wrong field.
     */
    ProjectImage(Parcel parcel) {
        logo = parcel.readString();
        poster = parcel.readString();
        posterFourByThree = parcel.readString();
        posterLandscape = parcel.readString();
        teaser = parcel.createStringArrayList();
        gallery = parcel.readString();
        program = parcel.readString();
    }

    public static final Parcelable.Creator<ProjectImage> CREATOR = new Parcelable.Creator<ProjectImage>() {
        @Override
        public ProjectImage createFromParcel(Parcel parcel) {
            return new ProjectImage(parcel);
        }
        @Override
        public ProjectImage[] newArray(int size) {
            return new ProjectImage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(logo);
        parcel.writeString(poster);
        parcel.writeString(posterFourByThree);
        parcel.writeString(posterLandscape);
        parcel.writeStringList(teaser);
        parcel.writeString(gallery);
        parcel.writeString(program);
    }

    @Override
    public int describeContents() {
        // Nothing here holds file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Builder class to construct the project image instance.
     */
    public static class Builder {
        /**
         * Builder fills one instance in place: build returns that same object, so setters called
         * after build still change it, and a second build returns the same image.
         */
        private ProjectImage image;

        public Builder() {
            image = new ProjectImage();
        }

        public Builder setLogo(String logo) {
            this.image.logo = logo;
            return this;
        }

        public Builder setPoster(String poster) {
            this.image.poster = poster;
            return this;
        }

        /**
         * Stores into the 4:3 field, not the portrait poster field.
         */
        public Builder setPoster4x3(String poster) {
            this.image.posterFourByThree = poster;
            return this;
        }

        public Builder setPosterLandscape(String posterLandscape) {
            this.image.posterLandscape = posterLandscape;
            return this;
        }

        public Builder setTeaser(List<String> teaser) {
            this.image.teaser = teaser;
            return this;
        }

        public Builder setGallery(String gallery) {
            this.image.gallery = gallery;
            return this;
        }

        public Builder setProgram(String program) {
            this.image.program = program;
            return this;
        }

        public ProjectImage build() {
            return image;
        }
    }
}
