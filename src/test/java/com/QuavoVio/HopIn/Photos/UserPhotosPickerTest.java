/*
 * Tests the two photo pickers. Each is opened with the intent its caller would use, a grid cell is
 * tapped, and the test waits until the picker finishes. The result code and intent the picker set
 * are then read from its Robolectric shadow. The profile test also hands that result back to the
 * editor and checks both the server record and the editor's image.
 */
package com.QuavoVio.HopIn.Photos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Login.LoginSession;
import com.QuavoVio.HopIn.Profile.SREditProfile;
import com.QuavoVio.HopIn.Profile.SREditProfileTest;
import com.QuavoVio.HopIn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile and vehicle photo pickers, which set the tapped photo and return to their caller.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPhotosPickerTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }


    /** Opens the picker as its caller does and taps its photo i. */
    private static <T extends UserPhotosPicker> T pick(Class<T> type, Intent intent, int count, int i) throws Exception {
        // The grid must hold count children before cell i is tapped; the picker then finishes,
        // which is what the final wait detects.
        T picker = Robolectric.buildActivity(type, intent).setup().get();
        Jobs.waitFor(() -> picker.findViewById(R.id.user_photos_grd) != null
                && ((GridView) picker.findViewById(R.id.user_photos_grd)).getChildCount() == count);
        GridView grid = picker.findViewById(R.id.user_photos_grd);
        grid.performItemClick(grid.getChildAt(i), i, i);
        Jobs.waitFor(picker::isFinishing);
        return picker;
    }

    @Test
    public void profilePickerSetsTheTappedPhotoAndReturnsToTheEditor() throws Exception {
        String token = Jobs.signIn("Nora");
        Images.upload(token);
        String second = Images.upload(token).getString("url");
        // SREditProfileTest.open(0) and page(editor, 0) give the editor and its first page, whose
        // photo view starts the picker for a result.
        SREditProfile editor = SREditProfileTest.open(0);
        ImageView photo = SREditProfileTest.page(editor, 0).getView().findViewById(R.id.user_photo_imageView);

        photo.performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        UserPhotosPickerProfile picker = pick(UserPhotosPickerProfile.class, started.intent, 2, 1);
        // Robolectric does not route the picker's result to its caller, so the code and intent are
        // handed to the editor here.
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(second, Jobs.post("user", "getFull", null, LoginSession.token).getJSONObject("data").getString("photo"));
        // The width of 80 matches the 80×60 JPEG that Images.upload sends, so this wait ends once
        // the editor shows the picked photo.
        Jobs.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 80);
    }

    @Test
    public void vehiclePickerWithoutACarReturnsCanceled() throws Exception {
        // No car is created for Ruth, so there is no vehicle to set the photo on.
        Images.upload(Jobs.signIn("Ruth"));

        UserPhotosPickerVehicle picker = pick(UserPhotosPickerVehicle.class, new Intent(), 1, 0);

        // The picker still finishes, but with RESULT_CANCELED and an error toast.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertEquals(picker.getString(R.string.exception_photo_set_vehicle), ShadowToast.getTextOfLatestToast());
    }
}
