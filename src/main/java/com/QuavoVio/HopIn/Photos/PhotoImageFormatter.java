/*
 * Loads an image file from a path, resizes it to a fixed 600x800 or 800x600 frame, applies the
 * EXIF rotation, and can then encode it as Base64 JPEG text. The constructor does all the decoding
 * and keeps the resulting bitmap, which toBase64String then reads. release must come last because
 * it recycles the bitmap and nulls the field. Load, I/O and out-of-memory failures are reported
 * and rethrown as AppException.
 */
package com.QuavoVio.HopIn.Photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.exceptions.AppException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class PhotoImageFormatter {
	
	private Context context;
	private String path;
	private Bitmap bitmap;
	private int width;
	private int height;
	private final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
	
	public PhotoImageFormatter(Context context, String path) throws AppException {
		this.context = context;
		this.path = path;
		
		try {			
			Bitmap original = MediaStore.Images.Media.getBitmap(this.context.getContentResolver(),	Uri.fromFile(new File(this.path)));
			
			int widthScaled = 0;
			int heightScaled = 0;

			// The frame is chosen from the source shape: a 1200x1600 portrait becomes 600x800, and
			// a square or landscape image becomes 800x600. The aspect ratio is not kept, so a
			// 1000x1000 image is stretched to 800x600.
			if (original.getWidth() < original.getHeight()) {
				widthScaled = 600;
				heightScaled = 800;
			} else {
				widthScaled = 800;
				heightScaled = 600;
			}

			this.width = widthScaled;
			this.height = heightScaled;

			// The image is rescaled only when its size differs, and the original is then recycled
			// to free its memory; an image that already matches is used directly.
			if (original.getWidth() != widthScaled || original.getHeight() != heightScaled) {
				this.bitmap = Bitmap.createScaledBitmap(original, widthScaled, heightScaled, true);
				original.recycle();
			} else {
				this.bitmap = original;
			}

			ExifInterface exif = new ExifInterface(path);
			// A missing orientation tag defaults to normal, and any value other than the three
			// rotations leaves the matrix as identity.
			int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			if (rotation != 0.0f) {
				Matrix matrix = new Matrix();
				switch (rotation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.preRotate(90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.preRotate(180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.preRotate(270);
					break;
				}

				// The transformed copy replaces the scaled bitmap, and a 90 or 270 degree turn
				// swaps its sides, so 800x600 becomes 600x800.
				this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.width, this.height, matrix, true);
			}
		} catch (FileNotFoundException e) {
			GlobalFunctions.reportException(e);
			throw new AppException("FileNotFoundException");
		} catch (IOException e) {
			GlobalFunctions.reportException(e);
			throw new AppException("IOException");
		} catch (OutOfMemoryError e) {
			GlobalFunctions.logAndReport("SR ImageProcessing", "formatImage error: Out of memory");
			throw new AppException("OutOfMemoryError");
		}
	}

	public final String toBase64String() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		try {
			// Encodes as JPEG at quality 85; a false return from compress gives null, as do I/O
			// and illegal-state failures, so callers must handle null.
			if (this.bitmap.compress(this.format, 85, baos)) {
				// NO_WRAP keeps the Base64 output on one line with no newline breaks.
				String result = android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.NO_WRAP);
				baos.close();
				return result;
			}

			return null;
		}
		catch(IOException e) {
			GlobalFunctions.reportException(e);
			return null;
		}catch (IllegalStateException e) {
			GlobalFunctions.reportException(e);
			return null;
		}
		finally {
			try {
				baos.close();
			} catch (IOException e) {
				GlobalFunctions.reportException(e);
			}
		}
	}
	
	public final void release() {
		// After this the formatter can't encode again, because toBase64String would dereference
		// the null bitmap.
		this.bitmap.recycle();
		this.bitmap = null;
	}
}
