/*
 * Builds the table that PermissionsHelper reads as codeMap[permissionType - 1], holding the case
 * numbers 1 to 6 for its switches. Each slot is set in its own try, so a PermissionType constant
 * missing at run time leaves that slot at zero, which matches no case.
 */
package com.QuavoVio.HopIn.Globals;

/**
 * Case indices used by the permission switches in PermissionsHelper,
 * one entry per permission type
 */
final class PermissionCodeMap {
  static final int[] codeMap = new int[PermissionType.codes().length];

  static {
    try {
      int location = PermissionType.LOCATION;
      codeMap[0] = 1;
    } catch (NoSuchFieldError e) { }
    try {
      int camera = PermissionType.CAMERA;
      codeMap[1] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      int accounts = PermissionType.ACCOUNTS;
      codeMap[2] = 3;
    } catch (NoSuchFieldError e) { }
    try {
      int contacts = PermissionType.CONTACTS;
      codeMap[3] = 4;
    } catch (NoSuchFieldError e) { }
    try {
      int phoneState = PermissionType.PHONE_STATE;
      codeMap[4] = 5;
    } catch (NoSuchFieldError e) { }
    try {
      int storage = PermissionType.STORAGE;
      codeMap[5] = 6;
    } catch (NoSuchFieldError e) { }
  }
}
