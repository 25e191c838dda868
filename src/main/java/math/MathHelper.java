package math;

public final class MathHelper {

    private MathHelper() {
    }

    /** value limited to [min, max]. */
    public static float clamp(float value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
