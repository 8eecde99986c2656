/* Stand-in for Branch's LinkProperties (not served by any registry here): where and how a link is used. */
package io.branch.referral.util;

/** Analytics properties of a link: channel, feature and stage. */
public final class LinkProperties {
    private String feature;
    private String stage;
    private String channel;

    /** Sets the feature, e.g. "App Invite" (setFeature). */
    public LinkProperties a(String feature) {
        this.feature = feature;
        return this;
    }

    /** Sets the stage, e.g. the sharing screen (setStage). */
    public LinkProperties b(String stage) {
        this.stage = stage;
        return this;
    }

    /** Sets the channel, e.g. "Facebook" (setChannel). */
    public LinkProperties c(String channel) {
        this.channel = channel;
        return this;
    }

    public String getFeature() {
        return feature;
    }

    public String getStage() {
        return stage;
    }

    public String getChannel() {
        return channel;
    }
}
