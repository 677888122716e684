package android.support.v4.view;

/**
 * Stand-in for the Android support library's android.support.v4.view.GravityCompat (support-v4), which is not
 * served as a jar here. Only the member the app uses: START, the relative start gravity (Gravity.START).
 */
public final class GravityCompat {
    public static final int START = 0x00800003;

    private GravityCompat() {
    }
}
