/*
 * Callback that receives bytes to sign and returns their signature.
 */
package com.dorsafen.nxg.quickmarkview;

public interface SignatureCalculator {
    byte[] computeSignatureCb(final byte[] toSign);
}
