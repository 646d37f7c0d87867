/*
 * Common status part of backend responses, parsed by Gson from the request id, locale message,
 * result code and result keys. A response counts as successful only when both the result code and
 * the result are empty; otherwise toErrorResponse turns the code string into numeric codes for a
 * ProjectErrorResponse. The four strings are also parcelled, in an order shared by writeToParcel
 * and the Parcel constructor.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.generic.model.ErrorResponse;
import tv.caldelio.threeready.api.generic.model.ResponseModel;

public class ProjectResponseModel implements ResponseModel {

    @SerializedName("requestId")
    String requestId;

    @SerializedName("localeMessage")
    String localeMessage;

    @SerializedName("resultCode")
    String resultCode;

    @SerializedName("result")
    String result;

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getLocaleMessage() {
        return localeMessage;
    }

    @Override
    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String getResult() {
        return result;
    }

    /**
     * Null and empty strings both count as empty, so any text in either field marks the response
     * as failed.
     */
    public boolean isSuccessful() {
        return TextUtils.isEmpty(resultCode) && TextUtils.isEmpty(result);
    }

    public ErrorResponse toErrorResponse() {

        Integer subErrorCode = null;
        // With no result code, the error code stays 0 and the sub code stays null.
        int errorCode = 0;
        if (!TextUtils.isEmpty(resultCode)) {
            // Result code format: "<errorCode>[:<subErrorCode>]"
            String[] errorCodes = resultCode.split(":");
            // Examples: "403:12" gives 403 with sub code 12, "500" gives 500 with no sub code, and
            // "500:" splits to a single part because trailing empty parts are dropped; parts after
            // the second are ignored, and a non-numeric part makes parseInt throw
            // NumberFormatException.
            if (errorCodes.length > 1) {
                errorCode = Integer.parseInt(errorCodes[0]);
                subErrorCode = Integer.parseInt(errorCodes[1]);
            } else if (errorCodes.length > 0) {
                errorCode = Integer.parseInt(errorCodes[0]);
            }
        }
        return new ProjectErrorResponse(subErrorCode, localeMessage, errorCode, result);
    }

    public ProjectResponseModel() {
    }

    protected ProjectResponseModel(Parcel parcel) {
        requestId = parcel.readString();
        localeMessage = parcel.readString();
        resultCode = parcel.readString();
        result = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(localeMessage);
        dest.writeString(resultCode);
        dest.writeString(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This creator always builds the base class from the four strings.
     */
    public static final Parcelable.Creator<ProjectResponseModel> CREATOR = new ParcelableCreator();

    private static final class ParcelableCreator implements Parcelable.Creator<ProjectResponseModel> {

        @Override
        public ProjectResponseModel createFromParcel(Parcel source) {
            return new ProjectResponseModel(source);
        }

        @Override
        public ProjectResponseModel[] newArray(int size) {
            return new ProjectResponseModel[size];
        }
    }
}
