/*
 * An empty ViewModel that adds no fields or methods to its base.
 */
package app.web.dubster.prayershare.ui.notifications;

import androidx.lifecycle.ViewModel;

public class NotificationsViewModel extends ViewModel {
}
