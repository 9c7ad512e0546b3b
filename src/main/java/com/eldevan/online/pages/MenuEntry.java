/*
 * Immutable menu item: a display label, an icon resource (-1 for none) and a selection key.
 */
package com.eldevan.online.pages;

public final class MenuEntry {
    public final String key;
    public final int iconRes;
    public final String label;

    public MenuEntry(String label, int icon, String key) {
        this.iconRes = icon;
        this.label = label;
        this.key = key;
    }
}
