/*
 * Formats a millisecond duration as a clock string, showing hours only when they are nonzero.
 */
package media.mixer.hdvideoplayer.Utilities;

import java.util.Locale;

public class AppUtils {

    public static String FormatTimeForDisplay(long duration) {
        // Whole seconds are kept, e.g. 3725000 ms gives h=1, m=2, s=5, shown as 1:02:05.
        duration = duration / 1000;
        String sDur;

        long s = duration % 60;
        long m = (duration / 60) % 60;
        long h = (duration / (60 * 60));

        sDur = (s < 10 ? "0" : "") + s;

        String sMin = (m < 10 ? "0" : "") + m;

        String sHour = "" + h;

        // Under an hour, minutes stay zero-padded, e.g. 65000 ms gives 01:05.
        if (h == 0) {
            return String.format(Locale.US, "%s:%s", sMin, sDur);
        } else {
            return String.format(Locale.US, "%s:%s:%s", sHour, sMin, sDur);
        }
    }
}
