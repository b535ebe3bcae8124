/*
 * Maps each screen state to a color resource that BaseActivity.applyTheme resolves for the status
 * bar; after loading, the dialog picks WARNING, FAILED or SUCCESS.
 */
package c.b.a.core;

import c.b.a.ResColors;

public enum ThemeType {
    DEFAULT(android.R.color.darker_gray),
    LOADING(android.R.color.darker_gray),
    WARNING(ResColors.adts_F08C00),
    FAILED(ResColors.adts_DF2E30),
    SUCCESS(ResColors.adts_0CA050);

    public final int colorRes;

    ThemeType(int colorRes) {
        this.colorRes = colorRes;
    }
}
