/*
 * Starts LaunchableActivity hosting MoreFragment, identified by its canonical class name in the
 * fragment_class extra, with no other arguments.
 */
package org.ralnonor.hackthenorth.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.ralnonor.hackthenorth.ui.LaunchableActivity;
import org.ralnonor.hackthenorth.ui.profile.MoreFragment;

public final class MoreFragment_Launcher {

    private static final String FRAGMENT_CLASS = MoreFragment.class.getCanonicalName();

    public static void launch(Activity context) {
        // This Bundle stays empty, so putExtras adds nothing beyond fragment_class.
        Bundle args = new Bundle();

        Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);

        context.startActivity(intent);
    }

    /**
     * Uses the identical intent but starts it for a result, which the caller matches by
     * requestCode.
     */
    public static void launchForResult(Activity context, int requestCode) {
        Bundle args = new Bundle();

        Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);

        context.startActivityForResult(intent, requestCode);
    }
}
