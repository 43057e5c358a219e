/*
 * A stand-in of the Android support library's android.support.v4.text.TextDirectionHeuristicCompat, which the served
 * com.wefika:horizontal-picker AAR was built against (the support library is not on this build's class path; androidx
 * holds its successor): only the member the picker calls.
 */
package android.support.v4.text;

public interface TextDirectionHeuristicCompat {
    boolean isRtl(CharSequence cs, int start, int count);
}
