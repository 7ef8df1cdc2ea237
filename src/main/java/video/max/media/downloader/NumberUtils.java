package video.max.media.downloader;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {

    private static final String SUFFIXES = "kmb";

    /** Short count: below 1000 the number itself, else cut to one decimal with k, m or b (1234 -> "1.2k"). */
    public static String coolFormat(double n, int iteration) {
        // Each step divides by 1000 and moves one suffix: 15300000 -> 15300 -> 15.3, iteration 2,
        // "m".
        if (n >= 1000)
            return coolFormat(n / 1000, iteration + 1);
        if (iteration == 0)
            return String.valueOf((long) n);
        // Floors instead of rounding, so 999999 gives "999.9k", never "1000k".
        return new DecimalFormat("0.#").format(Math.floor(n * 10) / 10) + SUFFIXES.charAt(iteration - 1);
    }

    /** {hours, minutes, seconds} of a duration in seconds. */
    public static int[] splitToComponentTimes(BigDecimal seconds) {
        long total = seconds.longValue();
        // Fractions are dropped: 3725.9 seconds gives {1, 2, 5}.
        return new int[]{(int) (total / 3600), (int) (total % 3600 / 60), (int) (total % 60)};
    }
}
