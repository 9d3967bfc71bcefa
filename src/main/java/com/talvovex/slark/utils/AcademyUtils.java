/*
 * The academy's hero combinations ready to claim; the academy screen (a stand-in) completes none.
 */
package com.talvovex.slark.utils;

public class AcademyUtils {

    public static int getCompletedCombinationCount() {
        return 0;
    }
}
