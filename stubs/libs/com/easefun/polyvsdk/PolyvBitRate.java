/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here a bit rate
 * is just its number: 1 (smooth), 2 (high) or 3 (super), as many as the video's dfNum.
 */
package com.easefun.polyvsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * One bit rate (definition) a video is offered in.
 */
public class PolyvBitRate {

    private final int num;

    private PolyvBitRate(int num) {
        this.num = num;
    }

    /** The bit rates 1..dfNum (at most 3); empty for dfNum below 1. */
    public static List<PolyvBitRate> getBitRateList(int dfNum) {
        List<PolyvBitRate> list = new ArrayList<>();
        for (int i = 1; i <= Math.min(dfNum, 3); i++) {
            list.add(new PolyvBitRate(i));
        }
        return list;
    }

    public int getNum() {
        return num;
    }
}
