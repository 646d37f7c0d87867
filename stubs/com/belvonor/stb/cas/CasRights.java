// Stand-in for com.belvonor.stb.cas.CasRights (device platform compile stub, like the tree's com.belvonor files).
package com.belvonor.stb.cas;

/**
 * The CAS rights of the smartcard, listed by CasManager.getSubscriptions and getPurchases. The
 * code only names these types; their constructors throw RuntimeException("Stub!"), so instances
 * only ever come from the device platform.
 */
public class CasRights {

    CasRights() { throw new RuntimeException("Stub!"); }

    public static class Subscription {

        Subscription() { throw new RuntimeException("Stub!"); }
    }

    public static class Purchase {

        Purchase() { throw new RuntimeException("Stub!"); }
    }
}
