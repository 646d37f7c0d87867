package tv.caldelio.threeready.api.railsbuilder.model;

import tv.caldelio.lib.di.Component;

/**
 * The tree of the page templates of the application.
 */
public interface TemplateHierarchy extends Component {

    /**
     * @return The template with the given name anywhere in the tree, or null.
     */
    Template getTemplateByName(String templateName);
}
