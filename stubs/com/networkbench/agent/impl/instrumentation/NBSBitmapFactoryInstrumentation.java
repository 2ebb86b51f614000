// Stand-in for the Tingyun NBS APM agent (com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation, not served by any registry).
// Decodes with BitmapFactory as the agent does, without the timing.
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class NBSBitmapFactoryInstrumentation {
    public static Bitmap decodeFile(String pathName) {
        return BitmapFactory.decodeFile(pathName);
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }
}
