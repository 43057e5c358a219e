/*
 * A stand-in of the Android support library's android.support.v4.text.TextDirectionHeuristicsCompat, which the served
 * com.wefika:horizontal-picker AAR was built against: the heuristics the picker names, each answering through its
 * androidx successor androidx.core.text.TextDirectionHeuristicsCompat.
 */
package android.support.v4.text;

public final class TextDirectionHeuristicsCompat {
    public static final TextDirectionHeuristicCompat LTR = wrap(androidx.core.text.TextDirectionHeuristicsCompat.LTR);
    public static final TextDirectionHeuristicCompat RTL = wrap(androidx.core.text.TextDirectionHeuristicsCompat.RTL);
    public static final TextDirectionHeuristicCompat FIRSTSTRONG_LTR = wrap(androidx.core.text.TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
    public static final TextDirectionHeuristicCompat FIRSTSTRONG_RTL = wrap(androidx.core.text.TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL);
    public static final TextDirectionHeuristicCompat ANYRTL_LTR = wrap(androidx.core.text.TextDirectionHeuristicsCompat.ANYRTL_LTR);
    public static final TextDirectionHeuristicCompat LOCALE = wrap(androidx.core.text.TextDirectionHeuristicsCompat.LOCALE);

    private static TextDirectionHeuristicCompat wrap(androidx.core.text.TextDirectionHeuristicCompat heuristic) {
        return heuristic::isRtl;
    }
}
