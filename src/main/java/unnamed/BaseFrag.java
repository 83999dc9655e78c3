package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's fragments.
 */
public class BaseFrag extends Fragment {

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** The host activity, so the tabs can hand it to adapters that inflate rows. */
    @Override
    public Activity getContext() {
        return getActivity();
    }

    /** Starts the intent; an activity that can't be found throws to the caller. */
    public void startActivitySafely(Intent intent) {
        startActivity(intent);
    }
}
