package tv.caldelio.threeready.api.generic.model;

import java.io.Serializable;

/**
 * Model to represent cast information attached to content.
 *
 */
public interface Cast extends Serializable {

    /**
     * @return Unique identifier for the cast.
     */
    String getId();

    /**
     * @return Name of the cast.
     */
    String getName();

    /**
     * @return Label of cast's role.
     */
    CastRole getRole();

    /**
     * @return Optional name of the role played by the cast.
     */
    String getCharacter();
}
