// Stand-in for the alpha-only android.arch.lifecycle.LifecycleFragment: support 28's Fragment is
// already a LifecycleOwner, so this adds nothing to it.
package android.arch.lifecycle;

public class LifecycleFragment extends android.support.v4.app.Fragment {
}
