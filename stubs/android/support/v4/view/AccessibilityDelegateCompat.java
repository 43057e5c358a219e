/*
 * A plain stand-in of the Android support library's android.support.v4.view.AccessibilityDelegateCompat, which the
 * served com.wefika:horizontal-picker AAR was built against: the type its touch helper extends; it adds nothing.
 */
package android.support.v4.view;

public class AccessibilityDelegateCompat {
}
