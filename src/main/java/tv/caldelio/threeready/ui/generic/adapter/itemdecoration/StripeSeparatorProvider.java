/*
 * Supplies the section list, typed to StripeSeparator or a subclass such as StripeLabel.
 */
package tv.caldelio.threeready.ui.generic.adapter.itemdecoration;

import java.util.List;

public interface StripeSeparatorProvider<T extends StripeSeparator> {
    /**
     * @return the separator sections.
     */
    List<T> getSeparators();
}
