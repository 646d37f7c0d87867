/*
 * Gson model for list responses that adds an item list, a record count, a version and message
 * strings to the status fields inherited from ProjectResponseModel. The type parameter only types
 * the stored list, and the getter returns it as a raw List.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DorsafenResponseModel<ListItemModel> extends ProjectResponseModel {
    /**
     * Gson fills this from whichever of the seven listed keys appears, so one model serves many
     * list endpoints; if none appears the list stays null.
     */
    @SerializedName(value = "services",
            alternate = {
                    "programmes",
                    "editorials",
                    "series",
                    "results",
                    "castCrewPersonas",
                    "resourceSet"
            }
    )
    protected List<ListItemModel> listOfItems;

    @SerializedName(value = "total_records", alternate = "totalRecords")
    protected int totalRecords;

    @SerializedName("version")
    protected String version;

    @SerializedName("businessRuleMessage")
    protected String businessRuleMessage;

    @SerializedName("technicalMessage")
    protected String technicalMessage;

    public int getTotalRecords() {
        return totalRecords;
    }

    public String getVersion() {
        return version;
    }

    public List getListOfItems() {
        return listOfItems;
    }

    public String getTechnicalMessage() {
        return technicalMessage;
    }

    public String getBusinessRuleMessage() {
        return businessRuleMessage;
    }
}
