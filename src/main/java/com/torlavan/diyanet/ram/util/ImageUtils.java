package com.torlavan.diyanet.ram.util;

import com.torlavan.diyanet.ram.R;

import java.util.Random;

public class ImageUtils {

    private static final int[] BACKGROUNDS = {R.drawable.background_1, R.drawable.background_2};

    /**
     * One of the backgrounds, picked anew on each call.
     */
    public static int getImg() {
        return BACKGROUNDS[new Random().nextInt(BACKGROUNDS.length)];
    }
}
