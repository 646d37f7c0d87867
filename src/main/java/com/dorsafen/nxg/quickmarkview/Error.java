package com.dorsafen.nxg.quickmarkview;

/**
 * The 'error' Java enum is returned by the SDK to the application when an error occurs;
 * this value is passed as parameter to the QMErrorListener.onError() callback function.
 */
public enum Error {
    /**
     * Reported to the application through QMErrorListener.onError; the core itself raises
     * networkError and pullModeInvalidBlob.
     */
    cannotConnect,
    cannotFindHost,
    certificateError,
    networkError,
    httpCltBadRequest,
    httpCltUnauthorized,
    httpCltForbidden,
    httpOtherErrors,
    serverTimeout,
    invalidServerResponse,
    pullModeInvalidBlob
}
