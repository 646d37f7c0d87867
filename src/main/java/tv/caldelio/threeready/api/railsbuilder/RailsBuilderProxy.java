package tv.caldelio.threeready.api.railsbuilder;

import java.io.IOException;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.railsbuilder.model.Rail;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateData;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;

/**
 * Backend access of the rails builder (templates and rails). Blocking calls.
 */
public interface RailsBuilderProxy extends Component {

    /**
     * The online hierarchy can fail with IOException. The two offline hierarchies declare no
     * exception.
     */
    TemplateHierarchy getTemplateHierarchy() throws IOException;

    /**
     * @return The template hierarchy shipped with the application for the offline mode.
     */
    TemplateHierarchy getOfflineTemplateHierarchy();

    /**
     * @return The offline template hierarchy for the offline mode with channels.
     */
    TemplateHierarchy getOfflineTemplateHierarchyWithChannels();

    TemplateData getTemplateData(String templateName) throws IOException;

    Rail getRailData(String templateName, String railName) throws IOException;
}
