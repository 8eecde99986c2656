/* Stand-in for Branch's BranchLinkCreateListener (shrunk to i; not served by any registry here): receives a built link. */
package io.branch.referral;

/** Receives a built link (onLinkCreate). */
public interface i {
    /** Called with the link, or with an error (then url is null). */
    void a(String url, q error);
}
