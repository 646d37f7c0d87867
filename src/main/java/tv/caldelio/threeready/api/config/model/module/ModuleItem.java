/*
 * Models one entry of a module as read from JSON, with title, subtitle, position, style and
 * action, plus an identity string generated per instance. Equality and hashing use only that
 * identity, so items are compared as distinct objects, not by content. Builder starts from a fresh
 * instance, copies the fields it is given and lets the action be replaced.
 */
package tv.caldelio.threeready.api.config.model.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class ModuleItem implements Serializable {

    /**
     * Shared by all instances in the process; incrementAndGet keeps ids distinct across threads,
     * so the first item gets "MI-1" and the next "MI-2".
     */
    private static final AtomicInteger ID_GENERATOR = new AtomicInteger(0);
    /**
     * Set whenever a constructor runs, including the no-arg one Gson can use. Java deserialization
     * of this Serializable class restores the stored value instead of running the initializer, so
     * a deserialized copy keeps the original's id.
     */
    final String _id = "MI-" + ID_GENERATOR.incrementAndGet();

    @SerializedName("title")
    String title;

    @SerializedName("subtitle")
    String subtitle;

    @SerializedName("position")
    Integer position;

    @SerializedName("style")
    ModuleItemStyle style;

    /**
     * The action is only Parcelable, so Java serialization leaves it out and a deserialized copy
     * has no action.
     */
    @SerializedName("action")
    transient ModuleItemAction action;

    public ModuleItem() {
    }

    public ModuleItem(String title,
                      String subtitle,
                      Integer position,
                      ModuleItemStyle style,
                      ModuleItemAction action) {
        this.title = title;
        this.subtitle = subtitle;
        this.position = position;
        this.style = style;
        this.action = action;
    }

    public String getId() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public ModuleItemStyle getStyle() {
        return style;
    }

    public ModuleItemAction getAction() {
        return action;
    }

    public Integer getPosition() {
        return position;
    }

    public String getSubtitle() {
        return subtitle;
    }


    public Builder buildUpon() {
        return new Builder(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!(o instanceof ModuleItem)) {
            return false;
        }
        // Two items with the same title, style and action are unequal unless they share the id.
        return Objects.equals(_id, ((ModuleItem) o)._id);
    }

    @Override
    public int hashCode() {
        return _id.hashCode();
    }

    public static class Builder {
        ModuleItem moduleItem;

        public Builder() {
            moduleItem = new ModuleItem();
        }

        /**
         * this() creates a new item with a new id, so a copy from buildUpon never equals its
         * source even when every field matches. Style and action are shared by reference.
         */
        public Builder(ModuleItem moduleItem) {
            this();
            this.moduleItem.title = moduleItem.title;
            this.moduleItem.subtitle = moduleItem.subtitle;
            this.moduleItem.position = moduleItem.position;
            this.moduleItem.style = moduleItem.style;
            this.moduleItem.action = moduleItem.action;
        }

        public Builder setAction(ModuleItemAction moduleItemAction) {
            moduleItem.action = moduleItemAction;
            return this;
        }

        public ModuleItem build() {
            return moduleItem;
        }
    }
}
