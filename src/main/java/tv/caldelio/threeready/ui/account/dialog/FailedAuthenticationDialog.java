package tv.caldelio.threeready.ui.account.dialog;

import android.os.Bundle;

import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;

/**
 * Dialog to display authentication failed information to the user and if the user wants to continue.
 */
public class FailedAuthenticationDialog extends AlertDialog {

    /**
     * Keys are matched against concatenateErrorCodes output, "status/error", so a 403 with no
     * error code becomes "403" and hits the default message.
     */
    private static final String CODE_403_20007 = "403/20007";
    private static final String CODE_403_20004 = "403/20004";
    private static final String CODE_403_20003 = "403/20003";
    private static final String CODE_403_20001 = "403/20001";
    private static final String CODE_401 = "401";

    /**
     * Creates a new instance of the failed authentication dialog for displaying the failed authentication information.
     * @param statusCode The status code of the exception.
     * @param errorCode The error code of the exception.
     * @return The new instance of the dialog.
     */
    public static FailedAuthenticationDialog newInstance(Integer statusCode, Integer errorCode) {
        FailedAuthenticationDialog dialog = new FailedAuthenticationDialog();

        // With both codes null this is an empty string, which falls to the generic message.
        String code = concatenateErrorCodes(statusCode, errorCode);
        AlertDialog.Builder builder = new AlertDialog.Builder()
                .title(dialog.translator.get("LOGIN_ERROR_MESSAGE_TITLE"))
                .description(dialog.getErrorMessage(code))
                .errorCode(code)
                .cancelable(false)
                .blockKeys(true);

        // Try again only closes the dialog; any retry is left to whoever reacts to the dismissal.
        builder.addButton(0, dialog.translator.get("TRY_AGAIN_BUTTON"), baseButtonDialog -> {
            dialog.dismiss();
        });
        // Button 1 restarts the app in offline mode before dismissing this dialog.
        builder.addButton(1, dialog.translator.get("ERR_A001_NO_INTERNET_BUTTON_USE_OFFLINE"), baseButtonDialog -> {
            dialog.navigator.restartAppOffline(true);
            dialog.dismiss();
        });

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_DIALOG_MODEL, builder.buildModel());
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Combine the error and status code to get the user message.
     *
     * @param statusCode The status code received.
     * @param errorCode The error code received.
     * @return The combined error/status code.
     */
    private static String concatenateErrorCodes(Integer statusCode, Integer errorCode) {
        // The separator is only added after a status code, so an error code alone yields just that
        // number, for example 20004 rather than "/20004".
        String separator = "";
        StringBuilder sb = new StringBuilder();

        if (statusCode != null) {
            sb.append(statusCode);
            separator = "/";
        }
        if (errorCode != null) {
            sb.append(separator);
            sb.append(errorCode);
        }

        return sb.toString();
    }

    /**
     * Get the user message for the failed authentication with the given error/status code.
     *
     * @param code The status/error code.
     * @return The user error message.
     */
    private String getErrorMessage(String code) {
        String message;
        // Codes not listed here, including partial ones such as "403" or "401/5", get the generic
        // provisioning message.
        switch (code) {
            case CODE_401:
                message = translator.get("LOGIN_ERROR_MESSAGE_ENT_001_BODY");
                break;
            case CODE_403_20004:
                message = translator.get("LOGIN_ERROR_MESSAGE_ENT_002_BODY");
                break;
            case CODE_403_20003:
                message = translator.get("LOGIN_ERROR_MESSAGE_ENT_004_BODY");
                break;
            case CODE_403_20001:
                message = translator.get("LOGIN_ERROR_MESSAGE_ENT_005_BODY");
                break;
            case CODE_403_20007:
                message = translator.get("LOGIN_ERROR_MESSAGE_ENT_006_BODY");
                break;
            default:
                message = translator.get("ERR_PROVISIONING_GENERIC_MESSAGE_BODY");
                break;
        }
        return message;
    }

}
