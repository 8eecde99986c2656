/* Stand-in for the image chooser's ImageChooserManager (obfuscated g; not served by any registry here): picks or captures images into local files. */
package com.b.a.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the gallery (type 291) or the camera (type 294) for result with the type as request code;
 * a(requestCode, data) copies the returned images to local files and reports them to the f listener.
 */
public class g {
    private static final int TYPE_CAPTURE = 294;

    private final Activity activity;
    private final int type;
    private f listener;
    private Bundle extras;
    private String outputUri;

    /** A gallery chooser. */
    public g(Activity activity) {
        this(activity, 291);
    }

    public g(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /** Sets the listener told about the chosen images. */
    public void a(f listener) {
        this.listener = listener;
    }

    /** Sets extras added to the picking intent (e.g. Intent.EXTRA_ALLOW_MULTIPLE). */
    public void a(Bundle extras) {
        this.extras = extras;
    }

    /** Restores the camera output returned by c(), for a chooser rebuilt after recreation. */
    public void a(String path) {
        outputUri = path;
    }

    /** Starts the gallery or camera; returns the camera output to keep for a(String), or null. */
    public String c() throws com.b.a.b.a_2 {
        Intent intent;
        outputUri = null;
        if (type == TYPE_CAPTURE) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri output = null;
            try {
                output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new ContentValues());
            } catch (RuntimeException e) {
                // No media store to write to: the camera returns a small bitmap instead.
            }
            if (output != null) {
                outputUri = output.toString();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            activity.startActivityForResult(intent, type);
        } catch (ActivityNotFoundException e) {
            throw new com.b.a.b.a_2("No app can " + (type == TYPE_CAPTURE ? "take a photo" : "pick an image"));
        }
        return outputUri;
    }

    /** Handles the result of c(): copies each image to a file and reports it. */
    public void a(int requestCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (requestCode == TYPE_CAPTURE && outputUri != null) {
            uris.add(Uri.parse(outputUri));
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            ArrayList<Uri> shared = data.getParcelableArrayListExtra("uris");
            if (shared != null) {
                uris.addAll(shared);
            }
        }
        d_2 chosen = new d_2();
        try {
            for (Uri uri : uris) {
                File file = newFile(chosen.a());
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        throw new IOException("Cannot read " + uri);
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                chosen.add(new c_2(file.getAbsolutePath()));
            }
            Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
            if (uris.isEmpty() && thumbnail instanceof Bitmap) {
                File file = newFile(0);
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                chosen.add(new c_2(file.getAbsolutePath()));
            }
        } catch (IOException | SecurityException e) {
            listener.b("Could not read the image: " + e.getMessage());
            return;
        }
        if (chosen.a() == 0) {
            listener.b("No image was chosen");
        } else if (chosen.a() == 1) {
            listener.a(chosen.a(0));
        } else {
            listener.a(chosen);
        }
    }

    private File newFile(int index) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, "chosen_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }
}
