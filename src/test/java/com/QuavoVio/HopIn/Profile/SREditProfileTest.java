/*
 * Robolectric tests for the profile editor's personal info tab (0) and vehicle tab (1), plus the
 * open, page, type and me helpers that AccountSettingsTest imports. open builds the editor on a
 * tab and polls until UserProfileLoader has a user and that tab's fragment has a view. page finds
 * the fragment by class, and me fetches the signed-in user's full record from the server. Tests
 * fill fields, save, wait for a toast or a view change, and then check the record on the server
 * rather than the form.
 */
package com.QuavoVio.HopIn.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Login.LoginSession;
import com.QuavoVio.HopIn.Photos.Images;
import com.QuavoVio.HopIn.Photos.UserPhotosPickerVehicle;
import com.QuavoVio.HopIn.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile editor's personal info and vehicle tabs, saved on the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SREditProfileTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }


    /** Opens the editor on a tab and waits until the tab's page shows the loaded user. */
    public static SREditProfile open(int tab) throws Exception {
        // The TabSelected extra makes the editor start on the requested tab, so that tab's
        // fragment is the one created and waited for.
        SREditProfile editor = Robolectric.buildActivity(SREditProfile.class,
                new Intent().putExtra("TabSelected", tab)).setup().get();
        // The fragment and its view are both checked because they may not exist yet when setup
        // returns; page returns null until the fragment is attached.
        Jobs.waitFor(() -> UserProfileLoader.hasUser() && page(editor, tab) != null && page(editor, tab).getView() != null);
        return editor;
    }

    public static Fragment page(SREditProfile editor, int tab) {
        // The tab number indexes a fixed three-entry array: 0 is personal info, 1 is vehicle, 2 is
        // account. Any other value throws ArrayIndexOutOfBoundsException.
        Class<?> type = new Class<?>[] {EditProfileFragment.class, EditVehicleFragment.class, AccountSettingsFragment.class}[tab];
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Asks the server with the session token, so assertions see what was stored, not what the form
     * shows.
     */
    static JSONObject me() throws Exception {
        return Jobs.post("user", "getFull", null, LoginSession.token).getJSONObject("data");
    }

    @Test
    public void personalInfoWithBirthdayIsSaved() throws Exception {
        Jobs.signIn("Erin");
        SREditProfile editor = open(0);
        View page = page(editor, 0).getView();
        // Waits for the loaded first name so the loaded values are in place before the test types
        // over them.
        Jobs.waitFor(() -> "Erin".equals(((EditText) page.findViewById(R.id.first_name)).getText().toString()));

        type(page, R.id.last_name, "Brown");
        type(page, R.id.occupation, "Teacher");
        type(page, R.id.tagline, "Cycling");
        page.findViewById(R.id.birthday).performClick();
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the stored birthday is
        // 1990-05-17.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date callback queued by the positive button, so the birthday field is set
        // before save is clicked.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.save_button).performClick();

        Jobs.waitFor(() -> editor.getString(R.string.edit_profile_process_success).equals(ShadowToast.getTextOfLatestToast())
                && UserProfileLoader.hasUser());
        JSONObject me = me();
        assertEquals("Brown", me.getString("lastName"));
        assertEquals("1990-05-17", me.getString("birthday"));
        assertEquals("Teacher", me.getString("occupation"));
        // The tagline field is stored as the first entry of interests.
        assertEquals("Cycling", me.getJSONArray("interests").getString(0));
    }

    /**
     * Returns the user's first car, or null when there is none; the tests use it to check
     * registration and unregistration.
     */
    private static JSONObject car() throws Exception {
        JSONArray cars = me().getJSONArray("cars");
        return cars.length() == 0 ? null : cars.getJSONObject(0);
    }

    /**
     * The photo button stays hidden until a vehicle exists. One image is uploaded first, so the
     * picker grid holds exactly one item to click.
     */
    @Test
    public void vehicleIsRegisteredGivenAPhotoAndUnregistered() throws Exception {
        String photo = Images.upload(Jobs.signIn("Vic")).getString("url");
        SREditProfile editor = open(1);
        View page = page(editor, 1).getView();
        ImageButton photoButton = page.findViewById(R.id.vehicle_photo_button);
        assertEquals(View.GONE, photoButton.getVisibility());

        type(page, R.id.brand, "Opel");
        type(page, R.id.model, "Corsa");
        type(page, R.id.color, "blue");
        type(page, R.id.lp, "XYZ9876");
        page.findViewById(R.id.save_button).performClick();
        // The button appearing is the sign that the save has finished and a car exists.
        Jobs.waitFor(() -> photoButton.getVisibility() == View.VISIBLE);
        assertEquals("Opel", car().getString("make"));
        assertEquals("XYZ9876", car().getString("lp"));

        photoButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        UserPhotosPickerVehicle picker = Robolectric.buildActivity(UserPhotosPickerVehicle.class, pick.intent).setup().get();
        Jobs.waitFor(() -> picker.findViewById(R.id.user_photos_grd) != null
                && ((GridView) picker.findViewById(R.id.user_photos_grd)).getChildCount() == 1);
        ((GridView) picker.findViewById(R.id.user_photos_grd)).performItemClick(null, 0, 0);
        // The picker finishes itself once an item is clicked; only then are its result code and
        // intent read.
        Jobs.waitFor(picker::isFinishing);
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waits until the button shows the chosen photo as a decoded bitmap of the expected width.
        Jobs.waitFor(() -> photoButton.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photoButton.getDrawable()).getBitmap().getWidth() == 80);
        assertEquals(photo, car().getString("photo"));

        shadowOf(editor).clickMenuItem(R.id.menu_unregister_vehicle);
        // Idling the main looper lets the confirmation dialog show before its positive button is
        // clicked.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor(() -> editor.getString(R.string.unregister_vehicle_success).equals(ShadowToast.getTextOfLatestToast())
                && UserProfileLoader.hasUser());
        assertNull(car());
    }

    /**
     * The car is created with year, fuel, displacement and ac, which the form does not show. Only
     * the color is edited, and the test checks that the save left the other values unchanged.
     */
    @Test
    public void editingTheVehicleKeepsWhatTheFormDoesNotShow() throws Exception {
        String token = Jobs.signIn("Kim");
        Jobs.post("car", "create", new JSONObject().put("make", "Seat").put("model", "Ibiza").put("color", "red")
                .put("lp", "IKA1234").put("year", "2012").put("fuel", "diesel").put("displacement", "1400").put("ac", "1"), token);
        SREditProfile editor = open(1);
        View page = page(editor, 1).getView();
        Jobs.waitFor(() -> "Seat".equals(((EditText) page.findViewById(R.id.brand)).getText().toString()));

        type(page, R.id.color, "white");
        page.findViewById(R.id.save_button).performClick();

        Jobs.waitFor(() -> editor.getString(R.string.edit_profile_process_success).equals(ShadowToast.getTextOfLatestToast())
                && UserProfileLoader.hasUser());
        JSONObject car = car();
        assertEquals("white", car.getString("color"));
        // These values were sent as strings and are read back as ints.
        assertEquals(2012, car.getInt("year"));
        assertEquals("diesel", car.getString("fuel"));
        assertEquals(1400, car.getInt("displacement"));
        assertEquals(1, car.getInt("ac"));
    }
}
