// Replacement for razerdp BasePopup 1.x (only 3.x, another API, is served): only the members this
// app calls.
package razerdp.basepopup;

import android.view.View;

public interface BasePopup {

    /**
     * The popup's whole view, usually from createPopupById.
     */
    View onCreatePopupView();

    /**
     * The view inside the popup view that the show animation runs on (may be null).
     */
    View initAnimaView();
}
