/*
 * Singleton holding the app id that server loads and uploads use; reset() clears it to null.
 */
package c.b.a.core;

public class AppSession {

    private static final AppSession INSTANCE = new AppSession();
    public String appId;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public void reset() {
        appId = null;
    }

}
