// Stand-in for the edmodo image cropper's CropImageActivity: no cropping UI. It crops the centred
// part of the source image that has the requested aspect ratio, scales it to the requested size,
// saves it as a JPEG in the cache directory and finishes with RESULT_OK and the file's uri (read by
// CropImage.getActivityResult), or with RESULT_CANCELED if anything fails.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri result;
        try {
            result = crop(getIntent());
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            result = null;
        }
        // Every failure finishes with RESULT_CANCELED and no Intent, so
        // CropImage.getActivityResult gives null; the library's activity reports failures with a
        // separate error result code and the exception.
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, result));
        }
        finish();
    }

    private Uri crop(Intent intent) throws IOException {
        Uri source = intent == null ? null : (Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
        if (source == null) {
            return null;
        }
        Bitmap original;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            original = in == null ? null : BitmapFactory.decodeStream(in);
        }
        if (original == null || original.getWidth() <= 0 || original.getHeight() <= 0) {
            return null;
        }

        int width = original.getWidth();
        int height = original.getHeight();
        int ratioX = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 0);
        int ratioY = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 0);
        int cropWidth = width;
        int cropHeight = height;
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY > (long) height * ratioX) {
                cropWidth = Math.max(1, (int) ((long) height * ratioX / ratioY));
            } else {
                cropHeight = Math.max(1, (int) ((long) width * ratioY / ratioX));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(original,
                (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);

        int requestedWidth = intent.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0);
        int requestedHeight = intent.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0);
        Bitmap output = cropped;
        // The crop is stretched or enlarged to exactly the requested size, whereas the library's
        // default resize keeps the aspect ratio and only shrinks the image to fit inside that
        // size.
        if (requestedWidth > 0 && requestedHeight > 0
                && (requestedWidth != cropWidth || requestedHeight != cropHeight)) {
            output = Bitmap.createScaledBitmap(cropped, requestedWidth, requestedHeight, true);
        }

        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        boolean saved;
        try (OutputStream out = new FileOutputStream(file)) {
            saved = output.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (!saved) {
            file.delete();
            return null;
        }
        return Uri.fromFile(file);
    }
}
