/*
 * Wraps the fragment_notifications layout: a LinearLayout root plus three buttons, each looked up
 * by id once when the binding is built. inflate follows the same pattern as the other bindings. It
 * inflates detached and adds the root to parent only when attachToParent is true. The tests click
 * button10 on this screen to reach JoinGroup.
 */
package app.web.dubster.prayershare.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.web.dubster.prayershare.R;

// The view binding that the Android build generates for fragment_notifications.
public final class FragmentNotificationsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button button8;
    public final Button button9;
    public final Button button10;

    private FragmentNotificationsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.button8 = rootView.findViewById(R.id.button8);
        this.button9 = rootView.findViewById(R.id.button9);
        this.button10 = rootView.findViewById(R.id.button10);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentNotificationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the returned view as the root LinearLayout
        // rather than the parent.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentNotificationsBinding(root);
    }
}
