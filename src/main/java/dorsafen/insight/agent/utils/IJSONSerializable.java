package dorsafen.insight.agent.utils;

import org.json.JSONObject;

/**
 * A holder whose fields can be written out as one JSON object.
 */
public interface IJSONSerializable {
    /**
     * Returns one JSONObject per call; each implementation chooses the keys.
     */
    JSONObject toJSON();
}
