/*
 * Exercises the photos grid against the server the tests post to. Photos are uploaded, marked or
 * shared first, then UserPhotos is built and the test waits until its grid shows them. The tests
 * cover profile and vehicle badges, another user's read-only grid, adding from the gallery, adding
 * from the camera after a first permission grant, a share intent and the long-press menu. Checks
 * read both the grid and the server's lists, through myPhotos or "user"/"getFull".
 */
package com.QuavoVio.HopIn.Photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Jobs;
import com.QuavoVio.HopIn.Login.LoginSession;
import com.QuavoVio.HopIn.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

/**
 * The photos grid, filled from the replacement server, which serves the photos back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPhotosTest {

    @Before
    public void newProcess() {
        Jobs.newProcess();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }


    /** The badge drawn over grid cell i once its photo is loaded, or 0 for none. */
    static int badge(GridView grid, int i) {
        // A cell that is not laid out yet gives -1, so a wait for a badge id keeps polling instead
        // of failing.
        if (grid.getChildCount() <= i) {
            return -1;
        }
        Drawable drawable = ((ImageView) grid.getChildAt(i)).getDrawable();
        // Only a LayerDrawable carries a badge, in layer 1, and it is identified by the resource
        // it was made from; a plain photo, or a cell with no drawable yet, gives 0.
        return drawable instanceof LayerDrawable ? shadowOf(((LayerDrawable) drawable).getDrawable(1)).getCreatedFromResId() : 0;
    }

    @Test
    public void ownGridBadgesProfileAndVehiclePhotos() throws Exception {
        String token = Jobs.signIn("Gina");
        Jobs.post("car", "create", new JSONObject().put("make", "Fiat").put("model", "Uno").put("lp", "AAA1111"), token);
        // The first upload becomes the profile photo and the second the vehicle photo, while the
        // third stays unmarked.
        int profile = Images.upload(token).getInt("ID");
        int car = Images.upload(token).getInt("ID");
        Images.upload(token);
        Jobs.post("photo", "setProfile", new JSONObject().put("ID", profile), token);
        Jobs.post("photo", "setCar", new JSONObject().put("ID", car), token);

        UserPhotos photos = Robolectric.buildActivity(UserPhotos.class).setup().get();

        // Cells follow upload order here, so cell 0 should carry the profile badge and cell 1 the
        // car badge.
        Jobs.waitFor(() -> photos.findViewById(R.id.user_photos_grd) != null
                && badge(photos.findViewById(R.id.user_photos_grd), 1) == R.drawable.car_pic_badge
                && badge(photos.findViewById(R.id.user_photos_grd), 0) == R.drawable.prof_pic_badge);
        GridView grid = photos.findViewById(R.id.user_photos_grd);
        assertEquals(3, grid.getAdapter().getCount());
        // The badge is a mark in the photo's corner, not stretched over it
        LayerDrawable badged = (LayerDrawable) ((ImageView) grid.getChildAt(0)).getDrawable();
        assertEquals(android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT,
                ((android.graphics.drawable.BitmapDrawable) badged.getDrawable(1)).getGravity());
        // badge also gives 0 for a cell whose photo has not loaded, so the test first waits for
        // cell 2's drawable; only then does 0 mean an unbadged photo.
        Jobs.waitFor(() -> ((ImageView) grid.getChildAt(2)).getDrawable() != null);
        assertEquals(0, badge(grid, 2));
    }

    /** The photos the server lists for the signed-in user. */
    static JSONArray myPhotos() throws Exception {
        // Uses LoginSession.token rather than a token passed in, so it lists the photos of the
        // user signed in last.
        return Jobs.post("photo", "get", null, LoginSession.token).getJSONArray("data");
    }

    @Test
    public void otherUsersGridIsReadOnly() throws Exception {
        // Olga is registered and logged in directly, with her password hashed by
        // GlobalFunctions.sha256Hex, to get her token and ID; Hugo then becomes the app's
        // signed-in user.
        String email = Jobs.register("Olga", "secret1");
        JSONObject olga = Jobs.post("user", "login", new JSONObject().put("email", email)
                .put("password", GlobalFunctions.sha256Hex("secret1")), null);
        Images.upload(olga.getString("token"));
        Images.upload(olga.getString("token"));
        Jobs.signIn("Hugo");

        // The PhotosofUser extra opens Olga's grid instead of the signed-in user's own.
        UserPhotos photos = Robolectric.buildActivity(UserPhotos.class,
                new Intent().putExtra("PhotosofUser", olga.getJSONObject("data").getInt("ID"))).setup().get();

        Jobs.waitFor(() -> photos.findViewById(R.id.user_photos_grd) != null
                && ((GridView) photos.findViewById(R.id.user_photos_grd)).getChildCount() == 2);
        GridView grid = photos.findViewById(R.id.user_photos_grd);
        // With no add item and no long-press listener, the grid offers no way to change another
        // user's photos.
        assertNull(((Toolbar) photos.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_photo_add));
        assertNull(grid.getOnItemLongClickListener());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(photos).getNextStartedActivity();
        assertEquals(UserPhotoViewer.class.getName(), viewer.getComponent().getClassName());
        // Passing true as the default makes the check fail if the extra is missing, so the viewer
        // must be told plainly that these photos are not the user's own.
        assertFalse(viewer.getBooleanExtra("MyPhotos", true));
    }

    @Test
    public void galleryImageIsUploaded() throws Exception {
        Jobs.signIn("Lena");
        // Storage access is granted first, so the add item goes straight to the gallery; in the
        // camera test below the same item first asks for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserPhotos photos = Robolectric.buildActivity(UserPhotos.class).setup().get();
        Jobs.waitFor(() -> photos.findViewById(R.id.user_photos_grd) != null);

        shadowOf(photos).clickMenuItem(R.id.menu_photo_add);
        ShadowActivity.IntentForResult gallery = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = new File(photos.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), Images.jpeg(1200, 900));
        // The result points at a real file in the cache directory holding a 1200×900 JPEG, as a
        // gallery app would return.
        shadowOf(photos).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Jobs.waitFor(() -> ((GridView) photos.findViewById(R.id.user_photos_grd)).getAdapter().getCount() == 1);
        assertEquals(1, myPhotos().length());
        // The url from the server's list is fetched to read back the stored image itself.
        HttpsURLConnection served = (HttpsURLConnection) new URL(myPhotos().getJSONObject(0).getString("url")).openConnection();
        BufferedImage image = ImageIO.read(served.getInputStream());
        // The stored image is 800×600, the 1200×900 original scaled by two thirds with its 4:3
        // shape kept.
        assertEquals(800, image.getWidth());
        assertEquals(600, image.getHeight());
    }

    @Test
    public void cameraPhotoIsUploadedAfterAFirstTimeGrant() throws Exception {
        Jobs.signIn("Cara");
        UserPhotos photos = Robolectric.buildActivity(UserPhotos.class).setup().get();
        Jobs.waitFor(() -> photos.findViewById(R.id.user_photos_grd) != null);

        shadowOf(photos).clickMenuItem(R.id.menu_photo_add);
        // With no permission granted, the add item first requests storage access.
        ShadowActivity.PermissionsRequest request = shadowOf(photos).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The grant on the shadow application and the manual onRequestPermissionsResult call
        // together play the part of the user accepting the system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        photos.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to the EXTRA_OUTPUT uri and not into the result, so a 600×800 JPEG is
        // registered at that uri and the result intent is left empty.
        shadowOf(photos.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(Images.jpeg(600, 800)));
        shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        Jobs.waitFor(() -> ((GridView) photos.findViewById(R.id.user_photos_grd)).getAdapter().getCount() == 1);
        assertEquals(1, myPhotos().length());
    }

    @Test
    public void sharedImagesAreUploaded() throws Exception {
        Jobs.signIn("Sami");
        Uri first = Uri.parse("content://media/external/images/media/71");
        Uri second = Uri.parse("content://media/external/images/media/72");
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Each content uri gets its own JPEG stream on the application's content resolver, for the
        // activity to read.
        resolver.registerInputStream(first, new ByteArrayInputStream(Images.jpeg(400, 300)));
        resolver.registerInputStream(second, new ByteArrayInputStream(Images.jpeg(300, 400)));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(first, second)));

        // Resolving the share intent checks that the manifest routes several shared JPEGs to
        // UserPhotos.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
        assertEquals(UserPhotos.class.getName(), target.activityInfo.name);

        UserPhotos photos = Robolectric.buildActivity(UserPhotos.class, share).setup().get();

        // No tap follows: the share intent alone must bring both images to the server and into the
        // grid.
        Jobs.waitFor(() -> myPhotos().length() == 2 && photos.findViewById(R.id.user_photos_grd) != null
                && ((GridView) photos.findViewById(R.id.user_photos_grd)).getAdapter().getCount() == 2);
    }

    /** Long-presses grid cell i and picks item of the action menu. */
    private static void longPressAndPick(GridView grid, int i, int item) {
        // The long-click listener is called directly with cell i, then the looper is idled so the
        // action dialog shows.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, i);
        ShadowLooper.idleMainLooper();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The menu has two entries; the test below expects entry 0 to set the profile photo and
        // entry 1 the vehicle photo.
        assertEquals(2, menu.getAdapter().getCount());
        menu.performItemClick(null, item, item);
    }

    @Test
    public void longPressSetsVehicleThenProfilePhoto() throws Exception {
        String token = Jobs.signIn("Mira");
        Jobs.post("car", "create", new JSONObject().put("make", "Kia").put("model", "Rio").put("lp", "KKK1234"), token);
        String first = Images.upload(token).getString("url");
        String second = Images.upload(token).getString("url");
        UserPhotos photos = Robolectric.buildActivity(UserPhotos.class).setup().get();
        Jobs.waitFor(() -> photos.findViewById(R.id.user_photos_grd) != null
                && ((GridView) photos.findViewById(R.id.user_photos_grd)).getChildCount() == 2);
        GridView grid = photos.findViewById(R.id.user_photos_grd);

        // Cell 1, the second upload, becomes the vehicle photo first, then cell 0 becomes the
        // profile photo.
        longPressAndPick(grid, 1, 1);
        Jobs.waitFor(() -> badge(grid, 1) == R.drawable.car_pic_badge);
        longPressAndPick(grid, 0, 0);
        Jobs.waitFor(() -> badge(grid, 0) == R.drawable.prof_pic_badge);

        JSONObject me = Jobs.post("user", "getFull", null, LoginSession.token).getJSONObject("data");
        assertEquals(first, me.getString("photo"));
        // The server records the first url as the profile photo and the second as the car's photo.
        assertEquals(second, me.getJSONArray("cars").getJSONObject(0).getString("photo"));
    }
}
