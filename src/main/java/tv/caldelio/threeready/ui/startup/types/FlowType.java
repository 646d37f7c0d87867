package tv.caldelio.threeready.ui.startup.types;

/**
 * Decides which startup steps run, depending on how the app is entered.
 */
public enum FlowType {

    //Accessing app for TV first time.
    Fti,

    //Accessing app for TV from stand by.
    StandBy,

    //Regular usage
    Normal,

    //Accessing app for phone or tablet
    Configuration,

    //Accessing the app while no connection is available to the internet.
    NoInternetOffline,

    //Accessing the app while not authenticated and offline.
    NoAuthenticatedOffline;

}
