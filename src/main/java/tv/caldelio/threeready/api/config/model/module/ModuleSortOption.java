package tv.caldelio.threeready.api.config.model.module;

/**
 * Module sorting options.
 */

public interface ModuleSortOption {

    interface App {
        String FEATURED = "featured";
        String STORE = "store";
        String TITLE = "title";
        String RECENCY = "recency";
        String PACKAGE = "package";
    }

    /**
     * Sort the categories by:
     */
    interface Categories {
        /**
         * This value is looked up inside ModuleDataSourceParams sort entries of the form
         * "key[value]".
         */
        String RANDOM = "random"; // Sort randomly the list of categories
    }

    /**
     * Sort the TV channels by:
     */
    interface Channel {
        String RANDOM = "random"; // Sort randomly the list of TV channels.
    }


}
