package tv.caldelio.threeready.api.railsbuilder.model;

import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.account.model.ProfileType;

/**
 * A page template of the rails builder, with its child templates (sub pages).
 */
public interface Template {

    String getId();

    String getName();

    String getTitle();

    String getParentId();

    List<Template> getChildTemplates();

    Map<String, String> getProperties();

    ProfileType getType();

    /**
     * @return True if one of the direct child templates has the given name.
     */
    default boolean hasChildTemplate(String name) {
        List<Template> children = getChildTemplates();
        // A template without children, or a null name, never matches.
        if (children == null || name == null) {
            return false;
        }
        // Only direct children are checked, not their own children; use TemplateHierarchy to
        // search the whole tree.
        for (Template child : children) {
            // Calling equals on the name keeps a child without a name from throwing.
            if (name.equals(child.getName())) {
                return true;
            }
        }
        return false;
    }
}
