/*
 * Holds a Toast and can create a new one, with no view set, for the application; setToast only
 * stores the toast it is given.
 */
package c.b.a.core;

import android.app.Application;
import android.widget.Toast;

public class ToastProvider {

    public Toast toast;

    public Toast createToast(Application application) {
        return new Toast(application);
    }

    public void setToast(Toast toast) {
        this.toast = toast;
    }

}
