package tv.caldelio.threeready.data.dorsafen.railsbuilder.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.model.ProfileType;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectResponseModel;

/**
 * Response model holding the flat template list from the server; the parent/child tree is rebuilt
 * from ids on first lookup.
 */
public class TemplateHierarchyResponse extends ProjectResponseModel implements TemplateHierarchy {

    @SerializedName("templates")
    List<UnconstructedTemplate> templateList;

    /**
     * Built lazily from templateList and then reused; it is not rebuilt if templateList changes
     * afterwards.
     */
    private List<Template> constructedTemplates;

    @Override
    public Template getTemplateByName(String templateName) {
        return getFilteredTemplateFromList(getTemplates(), templateName);
    }

    private List<Template> getTemplates() {
        if (constructedTemplates == null) {
            constructedTemplates = constructTemplates(templateList);
        }

        return constructedTemplates;
    }

    private List<Template> constructTemplates(List<UnconstructedTemplate> unconstructedTemplates) {
        List<Template> templates = new ArrayList<>();
        // A null templateList throws here, so lookups need a populated response.
        for (UnconstructedTemplate unconstructedTemplate : unconstructedTemplates) {
            templates.add(buildTemplate(unconstructedTemplate));
        }
        return templates;
    }

    private Template buildTemplate(UnconstructedTemplate unconstructedTemplate) {
        PageTemplate.Builder builder = new PageTemplate.Builder()
                .setId(unconstructedTemplate.id)
                .setName(unconstructedTemplate.name)
                .setTitle(unconstructedTemplate.title)
                .setParentId(unconstructedTemplate.parentId);
        if (unconstructedTemplate.childrenIds != null && !unconstructedTemplate.childrenIds.isEmpty()) {
            // Children are resolved by id against the whole flat list, not only the entries that
            // follow.
            builder.setupChildren(buildChildTemplates(unconstructedTemplate.id, unconstructedTemplate.childrenIds));
        }
        return builder.build();
    }

    /**
     * Recursive: each child id pulls its own children, so a cycle in the ids never ends. Ids
     * absent from templateList are dropped; an id listed twice yields two children.
     */
    private List<PageTemplate> buildChildTemplates(String parentId, List<String> childrenIds) {
        List<PageTemplate> templates = new ArrayList<>();

        for (String childId : childrenIds) {
            for (UnconstructedTemplate unconstructedTemplate : templateList) {
                if (childId.equals(unconstructedTemplate.id)) {
                    PageTemplate.Builder builder = new PageTemplate.Builder()
                            .setId(unconstructedTemplate.id)
                            .setName(unconstructedTemplate.name)
                            .setTitle(unconstructedTemplate.title)
                            .setParentId(parentId);
                    if (unconstructedTemplate.childrenIds != null && !unconstructedTemplate.childrenIds.isEmpty()) {
                        builder.setupChildren(buildChildTemplates(unconstructedTemplate.id, unconstructedTemplate.childrenIds));
                    }
                    templates.add(builder.build());
                }
            }
        }
        return templates;
    }

    /**
     * Depth-first search: a template is checked before its descendants, and the first match in
     * list order wins. An empty or null name never matches.
     */
    private Template getTemplateFromList(List<Template> templates, String templateName) {
        for (Template template : templates) {
            if (!TextUtils.isEmpty(templateName) && templateName.equals(template.getName())) {
                return template;
            }
            List<Template> children = template.getChildTemplates();
            if (children != null && !children.isEmpty()) {
                Template tempResult = getTemplateFromList(children, templateName);
                if (tempResult != null) {
                    return tempResult;
                }
            }
        }
        return null;
    }

    /**
     * Return the given templateName's template, which matches our profileType the best.
     *
     * @param templates:          the templates to search in.
     * @param templateName:       the original Template we want to get filtered the best fitting version.
     */
    private Template getFilteredTemplateFromList(List<Template> templates, String templateName) {
        Template template = getTemplateFromList(templates, templateName);
        if (template == null) {
            return null;
        }

        // Get the current ProfileType.
        ProfileType profileType = Components.get(AccountHandler.class).getProfileType();

        // Store all children that matches the bestfit in this list.
        List<PageTemplate> fit = new CopyOnWriteArrayList<>();

        // Get all children.
        List<Template> children = template.getChildTemplates();
        // An empty child list returns the template rebuilt with no children.
        if (!children.isEmpty()) {
            // Go through each tag name, and check if they have ProfileType appended to them.
            for (Template child : children) {
                if (hasProfileInName(child.getName())) {
                    // A profile-tagged child is only ever a replacement for an earlier entry with
                    // the same base name; if no untagged entry came first, it is dropped.
                    if (fit.size() > 0) {
                        // If the new child's type matches our ProfileType, or its order is higher than the already set one
                        // but not higher than our ProfileType's order, we keep the new child.
                        String withoutProfile = getTemplateNameWithoutProfile(child.getName());
                        for (int i = 0; i < fit.size(); i++) {
                            Template t = fit.get(i);
                            if (getTemplateNameWithoutProfile(t.getName()).equals(withoutProfile)) {
                                // Example: profile order 2, current entry order 1, candidate order
                                // 2 replaces it; a candidate of order 3 does not, since it exceeds
                                // the profile.
                                if (child.getType().equals(profileType)
                                        || (t.getType().getOrder() < child.getType().getOrder()
                                        && child.getType().getOrder() <= profileType.getOrder())) {
                                    // Replacing in place keeps the position of the first, untagged
                                    // entry.
                                    fit.set(i, (PageTemplate) child);
                                }
                            }
                        }
                    }
                } else {
                    // Untagged children are always kept, in their original order.
                    fit.add((PageTemplate) child);
                }
            }
        }

        // A copy is returned; the cached tree keeps every profile variant.
        return ((PageTemplate) template).buildUpon().setupChildren(fit).build();
    }

    /**
     * Determines if a given name contains a rails builder profile type,
     * as determined in {@link ProfileType}
     *
     * @param name The tag name that we want to check.
     * @return True if the tag name contains a ProfileType. Otherwise false.
     */
    private boolean hasProfileInName(String name) {
        for (ProfileType profileType : ProfileType.values()) {
            // Plain substring match, so an enum name appearing anywhere in the name counts.
            if (name.contains(profileType.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the templates name without the profile type.
     *
     * @param templateName the name of the template.
     */
    private String getTemplateNameWithoutProfile(String templateName) {
        for (ProfileType profileType : ProfileType.values()) {
            if (templateName.contains(profileType.name())) {
                // Also drops the character before the profile name, taken as a separator:
                // "Home_KIDS" gives "Home". A name that starts with the profile name throws here.
                return templateName.substring(0, templateName.indexOf(profileType.name()) - 1);
            }
        }
        return templateName;
    }

    /**
     * Unconstructed template as they arrive from DORSAFEN API
     */
    private static class UnconstructedTemplate implements Serializable {
        @SerializedName("id")
        String id;
        @SerializedName("name")
        String name;
        @SerializedName("title")
        String title;
        @SerializedName("children")
        List<String> childrenIds;
        @SerializedName("parent")
        String parentId;
    }

    /* For Parcelable */
    public TemplateHierarchyResponse(Parcel parcel){
        templateList = new ArrayList<>();
        // Only templateList is written and read back; the constructed tree is rebuilt on demand
        // after unparcelling.
        parcel.readList(templateList, TemplateHierarchyResponse.class.getClassLoader());
    }

    /* For Parcelable */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(templateList);
    }

    /* For Parcelable */
    @Override
    public int describeContents() {
        return 0;
    }

    /* For Parcelable */
    public static final Parcelable.Creator<TemplateHierarchyResponse> CREATOR
            = new Parcelable.Creator<TemplateHierarchyResponse>() {
        public TemplateHierarchyResponse createFromParcel(Parcel in) {
            return new TemplateHierarchyResponse(in);
        }

        public TemplateHierarchyResponse[] newArray(int size) {
            return new TemplateHierarchyResponse[size];
        }
    };
}
