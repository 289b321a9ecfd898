/*
 * Returns a random int from 0 to 10^n - 1, n being length capped at 9 so the bound fits in an int;
 * a length of 0 or less gives 0.
 */
package com.belverio.b5m.frameWork.utils;

import java.util.Random;

/**
 * 随机数
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * @return 最多length(不超过9)位的非负随机整数
     */
    public static int getRandom4Int(int length) {
        int bound = 1;
        for (int i = 0; i < Math.min(length, 9); i++) {
            bound *= 10;
        }
        return RANDOM.nextInt(bound);
    }
}
