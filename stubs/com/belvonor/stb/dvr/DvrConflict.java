// Stand-in for com.belvonor.stb.dvr.DvrConflict (device platform compile stub, like the tree's com.belvonor files).
package com.belvonor.stb.dvr;

/**
 * The resource conflict StbView reports when a recording cannot get a tuner. The code only names
 * this type; its constructor throws RuntimeException("Stub!"), so an instance only ever comes from
 * the device platform.
 */
public class DvrConflict {

    DvrConflict() { throw new RuntimeException("Stub!"); }
}
