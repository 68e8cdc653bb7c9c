/*
 * Converts a duration in seconds to whole minutes or to a minutes-and-seconds label, and computes
 * a pixel width that grows with the duration between two dp bounds.
 */
package com.bellenor.piaolian.util;

import android.content.Context;

import com.fennovo.baselibrary.util.AndroidUtil;

public class AppUtil {

    public static int convertSecToMin(int second) {
        // Values above 60 round up, so 61 gives 2 and 120 gives 2. Anything up to 60, including 0
        // or a negative value, gives 1.
        if (second > 60) {
            return (second + 59) / 60;
        } else {
            return 1;
        }
    }

    public static String convertSecToMinSec(int second) {
        if (second < 60) {
            return second + "秒";
        } else {
            // For example, 125 gives "2分5秒".
            return second / 60 + "分" + second % 60 + "秒";
        }
    }

    public static int caculateVoiceLayoutWidth(Context context, int second) {
        int minWidth = AndroidUtil.dip2px(context, 125.f);
        int maxWidth = AndroidUtil.dip2px(context, 245.f);
        // The per-second step is divided before it is multiplied, so it is truncated. Only the
        // upper bound is clamped.
        int width = minWidth + (maxWidth - minWidth) / 60 * second;
        if (width <= maxWidth) {
            return width;
        } else {
            return maxWidth;
        }
    }
}
