package com.obvavo.core.tool;

import java.util.concurrent.ThreadLocalRandom;

public class RandomTool {

    /** A random value from min (inclusive) to max (exclusive). */
    public static long random(long min, long max) {
        return ThreadLocalRandom.current().nextLong(min, max);
    }
}
