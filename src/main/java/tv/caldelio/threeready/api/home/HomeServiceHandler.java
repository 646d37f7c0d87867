package tv.caldelio.threeready.api.home;

import tv.caldelio.lib.di.Component;

/**
 * Project specific handlers of the home background service.
 */
public interface HomeServiceHandler extends Component {
}
