package tv.caldelio.threeready.api.railsbuilder.model;

import java.util.List;

/**
 * A template with the rails of its page.
 */
public interface TemplateData extends Template {

    /**
     * The rails of this template's page; the template fields come from Template.
     */
    List<Rail> getRailList();
}
