/*
 * Optional sink for diagnostic text such as retry and cancel notices.
 */
package com.dorsafen.nxg.quickmarkview;

public interface QMMessageListener {
    void onMessage(String message);
};
