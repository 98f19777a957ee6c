/*
 * Opens QrScannerFragment inside LaunchableActivity, passing the fragment's canonical class name
 * under fragment_class and the given slug under activitySlug. Both methods build the same intent,
 * and launchForResult also asks for a result keyed by requestCode.
 */
package org.ralnonor.hackthenorth.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.ralnonor.hackthenorth.ui.LaunchableActivity;
import org.ralnonor.hackthenorth.ui.qr.QrScannerFragment;

public final class QrScannerFragment_Launcher {

    private static final String FRAGMENT_CLASS = QrScannerFragment.class.getCanonicalName();
    private static final String KEY_ACTIVITY_SLUG = "activitySlug";

    public static void launch(Activity context, String activitySlug) {
        Bundle args = new Bundle();
        // Bundle.putString accepts null, so a null slug is stored as a null entry under
        // activitySlug rather than skipped.
        args.putString(KEY_ACTIVITY_SLUG, activitySlug);

        Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);

        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, String activitySlug, int requestCode) {
        Bundle args = new Bundle();
        args.putString(KEY_ACTIVITY_SLUG, activitySlug);

        Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);

        // Same extras as launch, but the outcome returns to context with requestCode.
        context.startActivityForResult(intent, requestCode);
    }
}
