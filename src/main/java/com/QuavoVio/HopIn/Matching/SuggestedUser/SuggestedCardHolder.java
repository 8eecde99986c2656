package com.QuavoVio.HopIn.Matching.SuggestedUser;

/**
 * Both sides of a suggested-user card, kept as the card's tag.
 */
public final class SuggestedCardHolder {
    public final SuggestedFoldedHolder foldedHolder;
    public final SuggestedUnfoldedHolder unfoldedHolder;

    public SuggestedCardHolder(SuggestedFoldedHolder foldedHolder, SuggestedUnfoldedHolder unfoldedHolder) {
        this.foldedHolder = foldedHolder;
        this.unfoldedHolder = unfoldedHolder;
    }
}
