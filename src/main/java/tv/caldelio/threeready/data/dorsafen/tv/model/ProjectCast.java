package tv.caldelio.threeready.data.dorsafen.tv.model;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CastRole;

/**
 * A cast or crew persona of a programme, as delivered by the persons service.
 */
public class ProjectCast implements Cast {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("role")
    private CastRole role;

    @SerializedName("character")
    private String character;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * A role the app does not know reads as UNDEFINED.
     */
    @Override
    public CastRole getRole() {
        // Gson leaves the field null both for an absent role and for an unmatched name, so either
        // yields UNDEFINED and callers never see null.
        return role != null ? role : CastRole.UNDEFINED;
    }

    @Override
    public String getCharacter() {
        return character;
    }
}
