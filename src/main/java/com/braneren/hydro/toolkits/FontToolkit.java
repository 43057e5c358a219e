/*
 * Maps a font code, read from a view's CustomFont styled attribute or passed directly, to a Roboto
 * font file name. Codes 1 to 3 pick light, medium and bold, and any other value falls back to the
 * regular face.
 */
package com.braneren.hydro.toolkits;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.braneren.hydro.R;

public class FontToolkit {

    private static final int FONT_LIGHT = 1;

    private static final String FONT_LIGHT_RES = "Roboto-Light.ttf";

    private static final int FONT_MEDIUM = 2;

    private static final String FONT_MEDIUM_RES = "Roboto-Medium.ttf";

    public static final int FONT_REGULAR = 0;

    private static final String FONT_REGULAR_RES = "Roboto-Regular.ttf";

    public static final int FONT_BOLD = 3;

    private static final String FONT_BOLD_RES = "Roboto-Bold.ttf";

    public static String getFontFamilyName(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
            // Reads the first CustomFont attribute with the regular code as default, and the
            // TypedArray is recycled before returning.
            final String value = getFontFamilyResource(styles.getInt(0, FONT_REGULAR));
            styles.recycle();
            return value;
        }
        // Without attributes the regular font file name is returned directly.
        return FONT_REGULAR_RES;
    }

    public static String getFontFamilyResource(int font) {
        switch (font) {
            case FONT_LIGHT:
                return FONT_LIGHT_RES;
            case FONT_MEDIUM:
                return FONT_MEDIUM_RES;
            case FONT_BOLD:
                return FONT_BOLD_RES;
            // Unknown codes, including the regular code 0, land here.
            default:
                return FONT_REGULAR_RES;
        }
    }
}
