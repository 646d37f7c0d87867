/*
 * Gson model of a node in the template hierarchy, exposed through the Template interface, with
 * child templates nested recursively. It can be written to and rebuilt from a Parcel, and copied
 * or changed through its nested Builder. writeToParcel and the Parcel constructor use the same
 * field order: id, title, name, parentId, children. Changing one without the other would shift
 * every later field.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.account.model.ProfileType;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectResponseModel;

public class PageTemplate extends ProjectResponseModel implements Template {

    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("title")
    String title;

    @SerializedName("children")
    List<PageTemplate> children;

    @SerializedName("parent")
    String parentId;

    @SerializedName("properties")
    Map<String, String> properties;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getParentId() {
        return parentId;
    }

    /**
     * Returns a new list on each call, so adding to or removing from it does not change this
     * template. The child objects themselves are shared. A null children field, as left by JSON
     * without that key, gives an empty list.
     */
    @Override
    public List<Template> getChildTemplates() {

        if (children == null) {
            return new ArrayList<Template>();
        }
        return new ArrayList<Template>(children);
    }

    @Override
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Checks the ProfileType constants in declaration order and returns the first one whose
     * constant name appears anywhere in the template name. If the name contains two constant
     * names, the one declared earlier wins. SD is returned when none match.
     */
    @Override
    public ProfileType getType() {
        for (ProfileType profileType : ProfileType.values()) {
            if (name.contains(profileType.name())) {
                return profileType;
            }
        }

        return ProfileType.SD;
    }

    /**
     * @return a builder with this template's current values included.
     */
    public Builder buildUpon() {
        return new Builder(this);
    }

    /**
     * No-argument constructor, used by Builder to create its instance and available to Gson.
     */
    public PageTemplate() {
    }

    // Parcelization
    public static final Parcelable.Creator<PageTemplate> CREATOR = new Parcelable.Creator<PageTemplate>() {
        @Override
        public PageTemplate createFromParcel(Parcel in) {
            return new PageTemplate(in);
        }

        @Override
        public PageTemplate[] newArray(int size) {
            return new PageTemplate[size];
        }
    };

    /**
     * The children list must exist before readList, because readList fills an existing list rather
     * than creating one. The read order must match writeToParcel exactly.
     */
    public PageTemplate(Parcel in) {
        id = in.readString();
        title = in.readString();
        name = in.readString();
        parentId = in.readString();
        children = new ArrayList<PageTemplate>();
        in.readList(children, PageTemplate.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(parentId);
        dest.writeList(children);
    }

    /**
     * Builds up a single PageTemplate instance. build returns that same object each time, so
     * setter calls made after build also change the template already returned.
     */
    public static class Builder {

        private final PageTemplate template = new PageTemplate();

        public Builder() {
        }

        /**
         * The copy is shallow: the children list and properties map are shared with the source
         * template, not duplicated.
         */
        public Builder(PageTemplate page) {
            this();
            template.id = page.id;
            template.name = page.name;
            template.title = page.title;
            template.children = page.children;
            template.parentId = page.parentId;
            template.properties = page.properties;
        }

        public Builder setId(String id) {
            template.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            template.title = title;
            return this;
        }

        public Builder setName(String name) {
            template.name = name;
            return this;
        }

        public Builder setParentId(String parentId) {
            template.parentId = parentId;
            return this;
        }

        /**
         * Copies the given list, so later changes to the caller's list do not reach the template.
         * The argument must not be null, because the ArrayList copy constructor throws on null.
         */
        public Builder setupChildren(List<PageTemplate> children) {
            template.children = new ArrayList<PageTemplate>(children);
            return this;
        }

        public PageTemplate build() {
            return template;
        }
    }
}
