/*
 * Converts dp to pixels using the application's display density and gives fixed paddings in those
 * pixels.
 */
package c.b.a.core;

import android.app.Application;
import android.content.Context;

public class ScreenMetrics {

    public Context context;

    public ScreenMetrics(Application application) {
        context = application;
    }

    public int dp2px(int dp) {
        // Rounds to the nearest pixel: at density 2.0, 16 dp gives 32 px and 14 dp gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public int getTextColor() {
        // This is a color resource id, not a resolved color value.
        return android.R.color.white;
    }

    public int getPaddingEnd() {
        return dp2px(16);
    }

    public int getPaddingBottom() {
        return dp2px(14);
    }

}
