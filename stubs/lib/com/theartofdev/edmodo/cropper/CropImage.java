// Stand-in for the edmodo image cropper's CropImage: starts CropImageActivity for result with the
// source image, aspect ratio and requested size, and reads the cropped image's uri from its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE_URI = "com.theartofdev.edmodo.cropper.SOURCE_URI";
    static final String EXTRA_ASPECT_RATIO_X = "com.theartofdev.edmodo.cropper.ASPECT_RATIO_X";
    static final String EXTRA_ASPECT_RATIO_Y = "com.theartofdev.edmodo.cropper.ASPECT_RATIO_Y";
    static final String EXTRA_REQUESTED_WIDTH = "com.theartofdev.edmodo.cropper.REQUESTED_WIDTH";
    static final String EXTRA_REQUESTED_HEIGHT = "com.theartofdev.edmodo.cropper.REQUESTED_HEIGHT";
    static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.RESULT_URI";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("A source image uri is required");
        }
        return new ActivityBuilder(uri);
    }

    /** The crop result carried by CropImageActivity's result Intent, or null if there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        // Only the uri is returned; the library's result also carries the crop rectangle, rotation
        // and any error, and a failed crop comes back there with its own error result code rather
        // than as the null given here.
        Uri uri = data == null ? null : (Uri) data.getParcelableExtra(EXTRA_RESULT_URI);
        return uri == null ? null : new ActivityResult(uri);
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectRatioX;
        private int aspectRatioY;
        private int requestedWidth;
        private int requestedHeight;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            if (aspectRatioX <= 0 || aspectRatioY <= 0) {
                throw new IllegalArgumentException("Aspect ratio values must be greater than 0");
            }
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height) {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Requested size values must be greater than 0");
            }
            this.requestedWidth = width;
            this.requestedHeight = height;
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(intent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent intent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE_URI, source);
            intent.putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY);
            intent.putExtra(EXTRA_REQUESTED_WIDTH, requestedWidth);
            intent.putExtra(EXTRA_REQUESTED_HEIGHT, requestedHeight);
            return intent;
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** file: uri of the cropped JPEG in the app's cache directory. */
        public Uri getUri() {
            return uri;
        }
    }
}
