package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.eldevan.online.R;

import j.c_2;

/**
 * Supplies a context theme overlay to a {@link android.view.View}.
 */
public abstract class ThemeOverlayUtils {

  /**
   * Indices matter: 0 is android:theme and 1 is the app's theme attribute, read back by position
   * below.
   */
  public static final int[] DEFAULT_THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
  public static final int[] THEME_OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

  /**
   * Wraps {@code context} with a new instance of {@link c_2}, if there is a
   * materialThemeOverlay attribute present in the given attrs.
   */
  public static Context wrapWithOverlay(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    return wrapWithOverlay(context, attrs, defStyleAttr, defStyleRes, new int[0]);
  }

  /**
   * Wraps {@code context} with a new instance of {@link c_2}, if there is a
   * materialThemeOverlay attribute present in the given attrs.
   *
   * <p>The overlays found for {@code additionalThemeOverlayAttrs} are applied on top of the
   * materialThemeOverlay.
   *
   * <p>Then the theme given by the 'android:theme' attribute, or else by the 'theme' attribute,
   * is applied on top of the overlays.
   */
  public static Context wrapWithOverlay(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes,
      int[] additionalThemeOverlayAttrs) {
    // The overlay is read only from THEME_OVERLAY_ATTRS; 0 means no materialThemeOverlay was
    // found.
    int overlayResId[] = new int[]{0};

    TypedArray a = context.obtainStyledAttributes(attrs, THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
    overlayResId[0] = a.getResourceId(0, 0);
    a.recycle();

    // Skipping an identical overlay stops nested views from wrapping the same context again.
    boolean isAlreadyWrappedWithOverlay =
            (context instanceof c_2)
                    && ((c_2) context).a == overlayResId[0];

    if (overlayResId[0] == 0 || isAlreadyWrappedWithOverlay) {
      // There is no overlay, or the context is already wrapped with the given overlay. Return the
      // original context
      return context;
    }

    // Additional overlays and the view theme are applied only once a materialThemeOverlay exists;
    // otherwise the method has already returned.
    c_2 menuContext = new c_2(context, overlayResId[0]);

    // Apply any additional overlays on top of the materialThemeOverlay
    int additionalOverlays[]=new int[additionalThemeOverlayAttrs.length];
    // An empty array skips the attribute lookup, so the loop below sees only zeros.
    if (additionalThemeOverlayAttrs.length > 0) {
      a =
              context.obtainStyledAttributes(
                      attrs, additionalThemeOverlayAttrs, defStyleAttr, defStyleRes);
      for (int i = 0; i < additionalThemeOverlayAttrs.length; i++) {
        additionalOverlays[i] = a.getResourceId(i, 0);
      }
      a.recycle();
    }

    // Applied in array order with force, so a later overlay overrides an earlier one; 0 entries
    // are absent attributes.
    for (int additionalOverlay : additionalOverlays) {
      if (additionalOverlay != 0) {
        menuContext.getTheme().applyStyle(additionalOverlay, true /* force */);
      }
    }

    // Apply the theme from 'android:theme', or else from 'theme', on top of the overlays.
    a = context.obtainStyledAttributes(attrs, DEFAULT_THEME_ATTRS);
    int androidTheme = a.getResourceId(0, 0);
    int appCompatTheme = a.getResourceId(1, 0);
    a.recycle();

    // A non-zero android:theme always wins over the app theme attribute.
    int themeResId = androidTheme != 0 ? androidTheme : appCompatTheme;
    if (themeResId != 0) {
      menuContext.getTheme().applyStyle(themeResId, true /* force */);
    }

    return menuContext;
  }
}
