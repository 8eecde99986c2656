package com.QuavoVio.HopIn.MapRouting;

/**
 * The matchType could be:
 * matchOffer: An option that indicates the creator is the driver
 * matchRequest: An option that indicates the creator is the guest (wants to share a ride)
 */
public enum MatchType {
    matchOffer,
    matchRequest
}
