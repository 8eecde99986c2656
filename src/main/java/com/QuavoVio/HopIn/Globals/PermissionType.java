package com.QuavoVio.HopIn.Globals;

/**
 * The permissions the app asks for, numbered from 1. The Android request code of a type is the
 * type minus 1, its index in codes().
 */
public final class PermissionType {
  public static final int LOCATION = 1;
  public static final int CAMERA = 2;
  public static final int ACCOUNTS = 3;
  public static final int CONTACTS = 4;
  public static final int PHONE_STATE = 5;
  public static final int STORAGE = 6;

  /**
   * The permission the payment screen asks for before PayPal starts.
   */
  public static final int requestCode = PHONE_STATE;

  private PermissionType() {
  }

  /**
   * Every type, indexed by its request code.
   */
  public static int[] codes() {
    return new int[] {LOCATION, CAMERA, ACCOUNTS, CONTACTS, PHONE_STATE, STORAGE};
  }
}
