/*
 * Keeps an optional theme-derived tint on a checkable view. Enabling it lazily builds a four-state
 * ColorStateList from theme colors, caches it in r, and passes it to q0.b_2.c. On attach, the view
 * reapplies the tint when flag s is set and q0.b_2.a returns null.
 */
package h7;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.media.session.b_2;
import android.util.AttributeSet;

import com.eldevan.online.R;

import l.z_2;

public final class a_2 extends z_2 {
    /**
     * ColorStateList uses the first matching row, so order matters: enabled-checked,
     * enabled-unchecked, disabled-checked, disabled-unchecked, matched index for index with the
     * colors array.
     */
    public static final int[][] t = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList r;
    public boolean s;

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.r == null) {
            // Built once per instance; later theme changes do not rebuild the cached list.
            int[] colors = new int[4];
            int colorControlActivated = b_2.l(this, R.attr.colorControlActivated);
            int colorOnSurface = b_2.l(this, R.attr.colorOnSurface);
            int colorSurface = b_2.l(this, R.attr.colorSurface);
            colors[0] = b_2.q(colorSurface, colorControlActivated, 1.0f);
            // Only the enabled-checked slot passes the activated color; the other three pass the
            // on-surface color with weight 0.54 or 0.38.
            colors[1] = b_2.q(colorSurface, colorOnSurface, 0.54f);
            colors[2] = b_2.q(colorSurface, colorOnSurface, 0.38f);
            colors[3] = b_2.q(colorSurface, colorOnSurface, 0.38f);
            this.r = new ColorStateList(t, colors);
        }
        return this.r;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.s && q0.b_2.a(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean enabled) {
        this.s = enabled;
        if (enabled) {
            q0.b_2.c(this, getMaterialThemeColorsTintList());
        } else {
            q0.b_2.c(this, null);
        }
    }

    public a_2(Context context, AttributeSet set) {
        super(context, set);
    }
}
