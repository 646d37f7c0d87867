/*
 * Holds the version string returned by QuickMarkView.getVersion.
 */
package com.dorsafen.nxg.quickmarkview;

class Version {
    static final String version = "0.0.0";
}
