/*
 * A text view that, after applying a text appearance, also takes a line height from that
 * appearance style. This happens only when the theme attribute textAppearanceLineHeightEnabled is
 * true or absent. getFirstAvailableDimension tries the given style indices in order and resolves
 * theme attribute references along the way.
 */
package ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.eldevan.online.R;

import compat.CompatTextView;

import styles.TextStyles;

import themes.ThemeAttributes;

public final class AutoLineHeightTextView extends CompatTextView {
    @Override
    public final void setTextAppearance(Context context, int resourceId) {
        super.setTextAppearance(context, resourceId);
        if (ThemeAttributes.getBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(resourceId, TextStyles.TEXT_APPEARANCE);
            // Indices 2 and 4 of TextStyles.TEXT_APPEARANCE are tried in that order. A negative
            // result means neither gave a dimension, and the line height is left unchanged.
            int ascent = getFirstAvailableDimension(getContext(), styledAttrs, 2, 4);
            styledAttrs.recycle();
            if (ascent >= 0) {
                setLineHeight(ascent);
            }
        }
    }

    public AutoLineHeightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Returns the first dimension found among the given indices, resolving theme attribute references.
    public static int getFirstAvailableDimension(Context context, TypedArray attrs, int... indices) {
        int value = -1;
        // Stops at the first non-negative value. Returns -1 when indices is empty or no index
        // resolves.
        for (int i = 0; i < indices.length && value < 0; i++) {
            int index = indices[i];
            TypedValue typedValue = new TypedValue();
            // Type 2 is TypedValue.TYPE_ATTRIBUTE, a reference to a theme attribute. Its data is
            // resolved against the current theme before the size is read.
            if (attrs.getValue(index, typedValue) && typedValue.type == 2) {
                TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                value = styledAttrs.getDimensionPixelSize(0, -1);
                styledAttrs.recycle();
            } else {
                value = attrs.getDimensionPixelSize(index, -1);
            }
        }
        return value;
    }
}
