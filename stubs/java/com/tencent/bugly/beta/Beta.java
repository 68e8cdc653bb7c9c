package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

/**
 * Stand-in for Bugly's upgrade check (com.tencent.bugly.beta.Beta). There is no upgrade server, so
 * no newer version is ever found; a check that is not silent says that it cannot look.
 */
public class Beta {

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (!isSilence) {
            Toast.makeText(Bugly.getContext(), "没有可用的升级服务", Toast.LENGTH_SHORT).show();
        }
    }
}
