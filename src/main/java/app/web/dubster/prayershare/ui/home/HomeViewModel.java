/*
 * Declares an empty ViewModel with no state or behaviour of its own.
 */
package app.web.dubster.prayershare.ui.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
