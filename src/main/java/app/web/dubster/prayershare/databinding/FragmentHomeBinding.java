/*
 * Wraps the fragment_home layout, whose root is itself the RecyclerView, so requestsCycler and
 * getRoot return the same view. inflate always inflates without attaching. It adds the root to the
 * parent by hand only when asked.
 */
package app.web.dubster.prayershare.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.web.dubster.prayershare.R;

// The view binding that the Android build generates for fragment_home.
public final class FragmentHomeBinding implements ViewBinding {
    public final RecyclerView requestsCycler;

    private FragmentHomeBinding(RecyclerView rootView) {
        this.requestsCycler = rootView;
    }

    @Override
    public RecyclerView getRoot() {
        return requestsCycler;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        RecyclerView root = (RecyclerView) inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(root);
        }
        return new FragmentHomeBinding(root);
    }
}
