/*
 * Popup whose item clicks all go to one OnExitListener. The owner assigns the public listener
 * field after construction, and it must be set before an item is clicked.
 */
package c.b.a.core;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

/** The toolbar's "More" popup, with one item: Exit. */
public class OverflowMenu extends PopupMenu {

    public interface OnExitListener {
        void onExit();
    }

    public OnExitListener listener;

    public OverflowMenu(Activity activity, View anchor) {
        super(activity, anchor);
        getMenu().add("Exit");
        setOnMenuItemClickListener(item -> {
            listener.onExit();
            // Returning true marks the click as handled.
            return true;
        });
    }

}
