/*
 * Opens EditRequestFragment inside LaunchableActivity by putting the fragment's canonical class
 * name under the fragment_class extra and the request id under requestId. Both methods build the
 * same intent and differ only in whether the caller gets a result back for requestCode.
 */
package org.ralnonor.hackthenorth.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.ralnonor.hackthenorth.ui.LaunchableActivity;
import org.ralnonor.hackthenorth.ui.mentoring.submit.EditRequestFragment;

public final class EditRequestFragment_Launcher {

    private static final String FRAGMENT_CLASS = EditRequestFragment.class.getCanonicalName();
    private static final String KEY_REQUEST_ID = "requestId";

    public static void launch(Activity context, int requestId) {
        Bundle args = new Bundle();
        // The int is boxed to an Integer and stored as a Serializable under requestId. putExtras
        // then copies it into the intent's top-level extras beside fragment_class.
        args.putSerializable(KEY_REQUEST_ID, requestId);

        Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);

        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, int requestId, int requestCode) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_REQUEST_ID, requestId);

        Intent intent = new Intent(context, LaunchableActivity.class);
        intent.putExtra("fragment_class", FRAGMENT_CLASS);
        intent.putExtras(args);

        // The result comes back to context tagged with requestCode, so that code must be unique
        // among the caller's requests.
        context.startActivityForResult(intent, requestCode);
    }
}
