/*
 * Holds the inflated activity_main root and its bottom navigation view, which the constructor
 * finds once by id. Because the constructor is private, inflate is the only way to build an
 * instance.
 */
package app.web.dubster.prayershare.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.web.dubster.prayershare.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

// The view binding that the Android build generates for activity_main.
public final class ActivityMainBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final BottomNavigationView navView;

    private ActivityMainBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.navView = rootView.findViewById(R.id.nav_view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the caller attaches the returned root itself.
        return new ActivityMainBinding((LinearLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
