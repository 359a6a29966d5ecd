/*
 * Null-tolerant float percentage helpers; each one returns 0 when an argument is null or the base
 * is not positive, which also avoids dividing by zero.
 */
package net.selsavan.eisdigital.util;

public class PercentUtil {
    public static Float calcPerc(Float part, Float whole) {
        if (part != null && whole != null && whole > 0) {
            return (part * 100) / whole;
        } else {
            return 0F;
        }
    }

    /**
     * The share left after a part, e.g. part 80 of whole 100 gives 100 - 80 = 20.
     */
    public static Float calcDiscPerc(Float part, Float whole) {
        if (part != null && whole != null && whole > 0) {
            return 100 - (part * 100) / whole;
        } else {
            return 0F;
        }
    }

    public static Float calcPercentageOfAmount(Float percent, Float amount) {
        if (percent != null && amount != null && amount > 0) {
            return (percent * amount) / 100;
        } else {
            return 0F;
        }
    }
}
