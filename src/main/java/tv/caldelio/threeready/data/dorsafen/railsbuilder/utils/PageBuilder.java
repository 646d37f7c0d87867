/*
 * Turns one template into a PageConfig: the id and title come from the template's name and title,
 * the page type from its "PageType" property, the subpages from the names of the parent's
 * children, and the modules from its rails. Before modules are built, every rail whose
 * "ContentType" property is a gallery has its items folded into the first gallery rail, which
 * keeps its place in the list. Each remaining rail then becomes one module, with the template name
 * as its parent id, STRIPE as the default variety and the given page size. All methods are static
 * and share no state.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.config.model.page.PageType;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType;
import tv.caldelio.threeready.api.railsbuilder.model.Rail;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateData;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.helper.ModuleDataBuilder;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.model.ProjectRail;

public class PageBuilder {

    /**
     * Construct a page config from the given template which is used to navigate and store modules.
     *
     * @param parent   The parent template
     * @param template The template to construct
     * @return The constructed page config
     */
    public static PageConfig buildPageFromTemplate(Template parent, TemplateData template, int modulePageSize) {
        PageConfig.Builder builder = new PageConfig.Builder()
                .setId(template.getName())
                .setTitle(template.getTitle());

        // With no parent, no subpages are set; otherwise the subpages are the names of every child
        // of the parent, in the parent's order.
        if (parent != null) {
            builder.setSubpages(parent.getChildTemplates().stream()
                    .map(Template::getName)
                    .collect(Collectors.toList()));
        }

        return builder
                .setPageType(getPageType(template.getProperties()))
                .setModuleDataList(buildUpModules(template, modulePageSize))
                .build();
    }

    private static List<ModuleData> buildUpModules(TemplateData railTemplate, int modulePageSize) {
        // Create modules for rails.
        List<Rail> railList = railTemplate.getRailList();
        // A template with a null or empty rail list gets an empty immutable module list rather
        // than null.
        if (railList == null || railList.isEmpty()) {
            return Collections.emptyList();
        }

        // Galleries are merged first so that several gallery rails end up as a single module.
        railList = getGalleryUpdatedList(railList);

        List<ModuleData> moduleList = new ArrayList<>(railList.size());
        for (Rail rail : railList) {
            moduleList.add(ModuleDataBuilder.fromRail(rail)
                    .setParentId(railTemplate.getName())
                    .setDefaultVariety(ModuleVariety.STRIPE)
                    .setDefaultPageSize(modulePageSize)
                    .build());
        }

        return moduleList;
    }

    /**
     * If multiple galleries exist on the page, they will be merged together.
     *
     * @param railList railList to filter
     * @return updated railList.
     */
    private static List<Rail> getGalleryUpdatedList(List<Rail> railList) {
        List<Rail> updatedRailList = new ArrayList<>();
        ProjectRail newGalleryRail = null;

        // Index of the first gallery rail, still -1 when the page has none.
        int galleryIndex = -1;
        for (int i = 0; i < railList.size(); i++) {
            Rail rail = railList.get(i);
            ProjectContentType contentType = getContentTypeFromRailProperties(rail.getProperties());

            if (ProjectContentType.GALLERY.equals(contentType)) {
                // Every gallery rail must be a ProjectRail, or this cast throws
                // ClassCastException.
                ProjectRail projectRail = (ProjectRail) rail;
                ProjectContentType galleryType = getGalleryTypeFromRailProperties(rail.getProperties());
                // Each gallery rail gets the item content type from its own "GalleryType"
                // property, but only the first gallery rail stays in the result.
                projectRail.setItemContentType(galleryType);
                if (newGalleryRail == null) {
                    newGalleryRail = projectRail;
                    updatedRailList.add(rail);
                    galleryIndex = i;
                } else {
                    // A later gallery adds only its data items to the first one and is itself
                    // dropped; for rails [A, G1, B, G2] the result is [A, G1, B] with G2's items
                    // appended to G1.
                    newGalleryRail.addToItemList(rail.getDataItems());
                }
            } else {
                updatedRailList.add(rail);
            }
        }

        if (newGalleryRail != null) {
            // galleryIndex is an index into the input list, and it points to the same rail here
            // because every rail before the first gallery was copied unchanged; in the example
            // above it is 1 in both lists.
            updatedRailList.remove(galleryIndex);
            updatedRailList.add(galleryIndex, newGalleryRail);
        }

        return updatedRailList;
    }

    /**
     * A missing map or an empty "PageType" value gives MODULAR_PAGE; any other value is mapped by
     * PageType.getTypeFromValue.
     */
    private static PageType getPageType(Map<String, String> properties) {
        if (properties == null || properties.isEmpty()) {
            return PageType.MODULAR_PAGE;
        }

        String pageType = properties.get("PageType");
        if (!TextUtils.isEmpty(pageType)) {
            return PageType.getTypeFromValue(pageType);
        }

        return PageType.MODULAR_PAGE;
    }

    private static ProjectContentType getContentTypeFromRailProperties(Map<String, String> properties) {
        // A missing map or an empty "ContentType" value counts as UNKNOWN, so such a rail is never
        // treated as a gallery.
        if (properties == null || properties.isEmpty()) {
            return ProjectContentType.UNKNOWN;
        }

        String railType = properties.get("ContentType");
        if (TextUtils.isEmpty(railType)) {
            return ProjectContentType.UNKNOWN;
        }
        return ProjectContentType.getByName(railType);
    }

    private static ProjectContentType getGalleryTypeFromRailProperties(Map<String, String> properties) {
        // Same rule for the "GalleryType" key: a missing or empty value gives UNKNOWN.
        if (properties == null || properties.isEmpty()) {
            return ProjectContentType.UNKNOWN;
        }

        String railType = properties.get("GalleryType");
        if (TextUtils.isEmpty(railType)) {
            return ProjectContentType.UNKNOWN;
        }
        return ProjectContentType.getByName(railType);
    }
}
