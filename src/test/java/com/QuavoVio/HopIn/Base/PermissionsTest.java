/*
 * Opens the user photos screen with the storage permission set to need a rationale, then picks the
 * add-photo menu item and confirms the explanation dialog. Robolectric records permission requests
 * without answering them, so the test grants the permission and calls onRequestPermissionsResult
 * itself. The add_photo dialog appearing then shows that the answer reached UserPhotos.
 */
package com.QuavoVio.HopIn.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Photos.UserPhotos;
import com.QuavoVio.HopIn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * A permission asked with Android's rationale first explains itself, and the answer reaches
 * the screen that asked (adding a photo needs storage).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    @Test
    public void rationaleThenGrantReachesTheScreen() throws Exception {
        Jobs.signIn("Nina");
        UserPhotos photos = Robolectric.buildActivity(UserPhotos.class,
                new Intent().putExtra("PhotosofUser", 0)).setup().get();
        ShadowActivity shadow = shadowOf(photos);
        // With a rationale required, the add click must show the explanation dialog before any
        // permission request is recorded.
        shadowOf(photos.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);

        shadow.clickMenuItem(R.id.menu_photo_add);
        // Runs the posted tasks so the dialog fragment is attached before the lookup.
        ShadowLooper.idleMainLooper();
        DialogFragment why = (DialogFragment) photos.getSupportFragmentManager().findFragmentByTag("5PERMISSION_TAG");
        assertNotNull(why);
        ((AlertDialog) why.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // Confirming the explanation must lead to a request for exactly the storage permission and
        // nothing else.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Granting it in the shadow first makes any later permission check in the screen agree
        // with the result passed in.
        shadow.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        photos.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();

        // The add_photo dialog shows that the granted answer resumed the add-photo action.
        assertNotNull(photos.getSupportFragmentManager().findFragmentByTag("add_photo"));
    }
}
