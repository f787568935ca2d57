/*
 * Static helpers that test integer ad load states.
 */
package ad.core;

public final class AdStatusUtils {

    public static boolean isLoading(int status) {
        return status == 1;
    }

    /**
     * Rejects expect 0 and a current of 2 or 3; otherwise it allows only a change, so (1, 2) is
     * true and (1, 1) is false.
     */
    public static boolean isAllowed(int current, int expect) {
        if (expect == 0) {//等于0，相当于什么都不做，也不允许
            return false;
        }

        if (current == 2) {
            return false;
        }

        if (current == 3) {
            return false;
        }

        return expect != current;
    }
}
