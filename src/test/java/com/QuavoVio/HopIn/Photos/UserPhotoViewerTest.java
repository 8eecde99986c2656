/*
 * Drives the full-screen photo viewer the way a user reaches it. Each test signs a user in,
 * uploads photos through Images.upload, opens the own UserPhotos grid and taps a cell, then builds
 * UserPhotoViewer from the intent that tap started. Results are checked both in the shared
 * UserPhotos.photos list and on the server through "user"/"getFull", so deletes and vehicle
 * changes must reach both.
 */
package com.QuavoVio.HopIn.Photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Login.LoginSession;
import com.QuavoVio.HopIn.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The full-screen viewer opened from the own grid, with its set and delete buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPhotoViewerTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }


    /** Opens the own grid and, from a tap on photo i, the viewer. */
    private static UserPhotoViewer view(int count, int i) throws Exception {
        // Waiting until the grid holds count children makes sure cell i exists before it is
        // tapped; getChildAt returns null for a cell that is not laid out.
        UserPhotos photos = Robolectric.buildActivity(UserPhotos.class).setup().get();
        Jobs.waitFor(() -> photos.findViewById(R.id.user_photos_grd) != null
                && ((GridView) photos.findViewById(R.id.user_photos_grd)).getChildCount() == count);
        GridView grid = photos.findViewById(R.id.user_photos_grd);
        grid.performItemClick(grid.getChildAt(i), i, i);
        Intent tapped = shadowOf(photos).getNextStartedActivity();
        // The viewer is built from the same intent the grid started, so it receives whatever
        // extras the grid put there.
        return Robolectric.buildActivity(UserPhotoViewer.class, tapped).setup().get();
    }

    /** Taps the viewer's delete button and confirms. */
    private static void deleteShownPhoto(UserPhotoViewer viewer) {
        viewer.findViewById(R.id.delete_button).performClick();
        // Idling the main looper lets the confirmation dialog show before its positive button is
        // pressed.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static JSONObject me() throws Exception {
        // Reads the signed-in user's full record, which holds the "photos" and "cars" arrays
        // checked below.
        return Jobs.post("user", "getFull", null, LoginSession.token).getJSONObject("data");
    }

    @Test
    public void viewerSetsVehiclePhotoAndDeletesIt() throws Exception {
        String token = Jobs.signIn("Dora");
        // A car exists here, and the set-vehicle button is expected visible; the last test has no
        // car and expects that button gone.
        Jobs.post("car", "create", new JSONObject().put("make", "VW").put("model", "Golf").put("lp", "VVV1234"), token);
        Images.upload(token);
        String second = Images.upload(token).getString("url");
        // Opens the second upload, index 1, whose url is kept in second.
        UserPhotoViewer viewer = view(2, 1);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.fullscreen_content_controls).getVisibility());

        viewer.findViewById(R.id.set_vehicle_button).performClick();
        Jobs.waitFor(() -> viewer.getString(R.string.photo_vehicle_set_success).equals(ShadowToast.getTextOfLatestToast()));
        // The car's photo becomes the url of the photo shown in the viewer.
        assertEquals(second, me().getJSONArray("cars").getJSONObject(0).getString("photo"));

        deleteShownPhoto(viewer);
        Jobs.waitFor(() -> UserPhotos.photos.size() == 1);
        assertEquals(1, me().getJSONArray("photos").length());
        // Deleting the photo that was the vehicle photo also empties the car's photo field, and
        // one photo remains.
        assertEquals("", me().getJSONArray("cars").getJSONObject(0).getString("photo"));
    }

    @Test
    public void deletingTheFirstOfTwoPhotosShowsTheOther() throws Exception {
        String token = Jobs.signIn("Zoe");
        Images.upload(token);
        Images.upload(token);
        UserPhotoViewer viewer = view(2, 0);
        // The id of the photo at index 1 is saved before the delete, because the list shrinks
        // afterwards.
        int kept = UserPhotos.photos.get(1).photoId;

        deleteShownPhoto(viewer);

        Jobs.waitFor(() -> UserPhotos.photos.size() == 1);
        assertTrue(!viewer.isFinishing());
        // With two photos, deleting index 0 keeps the viewer open, and its pager's current item
        // now points at the kept photo in the shorter list.
        assertEquals(kept, UserPhotos.photos.get(viewer.viewPager.getCurrentItem()).photoId);
        assertEquals(1, me().getJSONArray("photos").length());
    }

    @Test
    public void deletingTheOnlyPhotoClosesTheViewer() throws Exception {
        String token = Jobs.signIn("Ella");
        Images.upload(token);
        UserPhotoViewer viewer = view(1, 0);
        assertEquals(View.GONE, viewer.findViewById(R.id.set_vehicle_button).getVisibility());

        deleteShownPhoto(viewer);

        // With no photo left, the viewer finishes instead of showing an empty pager.
        Jobs.waitFor(viewer::isFinishing);
        assertEquals(0, me().getJSONArray("photos").length());
        assertTrue(UserPhotos.photos.isEmpty());
    }
}
