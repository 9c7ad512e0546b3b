// Stand-in for the BlurView library's RenderScriptBlur: a blur algorithm that is never run.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {
    public RenderScriptBlur(Context context) {
    }
}
