// Stand-in for the kbeanie image chooser's ImageChooserManager: choose() opens the system image
// picker for result; submit() copies the picked image into the cache directory and hands its path
// to the listener. The int given to the constructor is the request code of the picker, so the
// caller's onActivityResult passes results with that code back to submit().
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.kbeanie.imagechooser.exceptions.ChooserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    private final Activity activity;
    private final int type;
    private ImageChooserListener listener;

    public ImageChooserManager(Activity activity, int type) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
        this.activity = activity;
        this.type = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** Starts ACTION_GET_CONTENT for image/* with this manager's request code. */
    public void choose() throws ChooserException {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, type);
        } catch (ActivityNotFoundException e) {
            throw new ChooserException("No app can pick an image", e);
        }
    }

    /** Handles the picker's result; results for other request codes are ignored. */
    public void submit(int requestCode, Intent data) {
        if (requestCode != type) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            fail("No image was picked");
            return;
        }
        File copy;
        try {
            copy = copyToCache(uri);
        } catch (IOException | RuntimeException e) {
            fail("Could not read the picked image: " + e.getMessage());
            return;
        }
        if (listener != null) {
            listener.onImageChosen(new ChosenImage(copy.getAbsolutePath()));
        }
    }

    private File copyToCache(Uri uri) throws IOException {
        String extension = null;
        String mimeType = activity.getContentResolver().getType(uri);
        if (mimeType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        if (extension == null || extension.isEmpty()) {
            extension = "jpg";
        }
        File file = new File(activity.getCacheDir(), "chosen_" + System.currentTimeMillis() + "." + extension);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("No content at " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    private void fail(String reason) {
        if (listener != null) {
            listener.onError(reason);
        }
    }
}
