/* Stand-in for Branch's BranchError (shrunk to q; not served by any registry here): a failed link; links built on the device never fail. */
package io.branch.referral;

/** A Branch failure. The stand-in builds links on the device, so it never makes one. */
public final class q {
    private q() {
    }
}
