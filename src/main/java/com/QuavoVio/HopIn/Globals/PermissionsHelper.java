package com.QuavoVio.HopIn.Globals;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Dialogs.MessageDialog;
import com.QuavoVio.HopIn.R;

public final class PermissionsHelper {
  private FragmentActivity activity;

  /*
   * Converts a permission type to the Android request code.
   * Returns -1 for an unset permission type.
   */
  private static int toRequestCode(int type) {
    // -1 is the unset value checked by GlobalFunctions.isSetInt.
    int requestCode = -1;
    if (type == 0) {
      GlobalFunctions.logAndReport("SR PermissionsHelper", "GetPermissionCode error: permissionType is null");
    }
    else {
      // Type 1 maps to request code 0, type 2 to 1, and so on.
      requestCode = type - 1;
    }
    return requestCode;
  }

  /*
   * Getter from Android request-response codes to our codes for permissions
   */
  public static int toPermissionType(int code) {
    int permissionType = 0;
    // Out-of-range codes, including -1, are reported and yield 0, the unset type.
    if (code < 0 || code >= PermissionType.codes().length) {
      GlobalFunctions.logAndReport("SR PermissionsHelper", "GetPermissionType error: permissionCode is: " + code);
    }
    else {
      permissionType = PermissionType.codes()[code];
    }
    return permissionType;
  }

  public PermissionsHelper(FragmentActivity activity) {
    super();
    this.activity = activity;
  }

  /*
   * Returns the Android permission name for the given permission type
   */
  private static String getPermissionName(int permissionType) {
    String permissionName = "";

    // permissionType must be 1 to codeMap.length; 0 throws ArrayIndexOutOfBoundsException. An
    // unmatched case returns "".
    switch (PermissionCodeMap.codeMap[permissionType - 1]) {
      case 1:
        permissionName = Manifest.permission.ACCESS_FINE_LOCATION;
        break;
      case 2:
        permissionName = Manifest.permission.CAMERA;
        break;
      case 3:
        permissionName = Manifest.permission.GET_ACCOUNTS;
        break;
      case 4:
        permissionName = Manifest.permission.READ_CONTACTS;
        break;
      case 5:
        permissionName = Manifest.permission.READ_PHONE_STATE;
        break;
      case 6:
        permissionName = Manifest.permission.READ_EXTERNAL_STORAGE;
        break;
    }
    return permissionName;
  }

  /*
   * Returns true if the permission is granted. Otherwise shows an explanation
   * dialog when a rationale should be shown, or requests the permission.
   */
  public final boolean checkPermission(int permissionType) {
    boolean permissionGranted = false;
    if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, getPermissionName(permissionType)) != PackageManager.PERMISSION_GRANTED) {
      boolean shouldProvideRationale = false;
      switch (PermissionCodeMap.codeMap[permissionType - 1]) {
        // Camera never shows a rationale, so it never reaches the explanation message switch
        // below.
        case 2:
          // No rationale is shown for the camera
          break;
        default:
          shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, getPermissionName(permissionType));
      }

      // When the rationale dialog is shown, no request is made and false is returned. The request
      // is then built from the dialog tag by requestPermissionFromCode.
      if (shouldProvideRationale) {
        final FragmentActivity localActivity = this.activity;
        final int explanationMessageId;
        switch (PermissionCodeMap.codeMap[permissionType - 1]) {
          case 1:
            explanationMessageId = R.string.system_permissions_location;
            break;
          case 3:
            explanationMessageId = R.string.system_permissions_accounts;
            break;
          case 4:
            explanationMessageId = R.string.system_permissions_contacts;
            break;
          case 5:
            explanationMessageId = R.string.system_permissions_phone;
            break;
          case 6:
            explanationMessageId = R.string.system_permissions_storage;
            break;
          default:
            explanationMessageId = -1;
            break;
        }
        int codeRequest = PermissionsHelper.toRequestCode(permissionType);
        // The tag starts with the request code so requestPermissionFromCode can read it back, e.g.
        // "3PERMISSION_TAG".
        String tag = Integer.toString(codeRequest) + "PERMISSION_TAG";
        try {
          DialogFragment messageDialog = MessageDialog.newInstance(localActivity.getString(R.string.system_permissions_explanation_title), localActivity.getString(explanationMessageId), localActivity.getString(R.string.common_gotit));
          messageDialog.setCancelable(false);
          messageDialog.show(localActivity.getSupportFragmentManager(), tag);
        } catch (IllegalStateException e) {
          // The dialog is skipped if it cannot be shown in the current state
        }
      }
      else {
        ActivityCompat.requestPermissions(this.activity, new String[]{getPermissionName(permissionType)}, toRequestCode(permissionType));
      }
    }
    else {
      permissionGranted = true;
    }
    return permissionGranted;
  }

  /**
   * Requests the permission again, using the request code found in the first
   * character of the dialog tag built in checkPermission
   */
  public final void requestPermissionFromCode(String tag) {
    try {
      // Only the first character is read, so only codes 0 to 9 round-trip. A tag built from -1
      // starts with "-" and lands in the catch.
      int requestCode = Integer.parseInt(tag.substring(0, 1));
      ActivityCompat.requestPermissions(this.activity, new String[]{getPermissionName(PermissionsHelper.toPermissionType(requestCode))}, requestCode);
    }
    catch (Exception e) {
      GlobalFunctions.reportException(e);
    }
  }
}
