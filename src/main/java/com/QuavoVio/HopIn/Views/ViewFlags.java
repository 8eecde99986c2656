package com.QuavoVio.HopIn.Views;

/**
 * The display mode shared by the views; FbUserDetails reads it when it is unparcelled.
 */
public final class ViewFlags {
    public static int mode;

    private ViewFlags() {
    }
}
