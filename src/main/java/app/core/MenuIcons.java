package app.core;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Timer;

/**
 * Tints menu icons and draws them in front of menu item titles.
 */
public class MenuIcons {
    public static void tintMenu(Menu menu, int color) {
        tintMenuRecursive(menu, color);
    }

    /**
     * Tints the icons of the menu with the given color; icons of submenus are always tinted dark grey.
     */
    private static void tintMenuRecursive(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getSubMenu() != null) {
                tintMenuRecursive(item.getSubMenu(), 0xFF2F2F2F);
            }
            if (item.getIcon() != null) {
                // mutate() keeps the filter off other drawables that share the same state.
                Drawable drawable = item.getIcon().mutate();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    // Span metrics measured once and then shared by all prefixed titles
    static int iconSize = -1;
    /**
     * -1 means not measured yet. The values are never reset, so the first layout fixes them for
     * every later menu.
     */
    static int spanDescent = -1;
    static int spanBottom = -1;
    static int spanTop = -1;

    /*
     * Puts each item's icon, tinted dark grey, in front of its title.
     */
    public static synchronized void prefixMenuTitles(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            // Every item needs an icon here; a null icon throws at setBounds.
            Drawable icon = menuItem.getIcon();

            /* placeholder character that the icon span is drawn over */
            String prefix = "*"; //always 1 character prefix
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(prefix.charAt(0));
            ssb.append(menuItem.getTitle());
            int padding = App.instance.getResources().getDimensionPixelSize(2131165680);
            // The line-height span starts at index 1, so it covers the title and not the
            // placeholder.
            ssb.setSpan(new FixedLineHeightSpan(padding), 1, ssb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int left = App.instance.getResources().getDimensionPixelSize(2131165392);
            // Shifts the icon right by the left inset and keeps its intrinsic size.
            icon.setBounds(left, 0, left + icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

            icon.mutate().setColorFilter(0xFF2F2F2F, PorterDuff.Mode.SRC_ATOP);
            ssb.setSpan(new IconSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItem.setTitle(ssb);
        }
    }

    /*
     * Schedules removal of the '*' title prefix on the main thread.
     */
    public static synchronized void removeTitlePrefixLater(Menu menu) {
        // A new Timer is made per call. The task runs at once on the timer's thread and hands the
        // work to the main thread.
        Timer timer = new Timer();
        MenuTitleTask task = new MenuTitleTask(menu);
        timer.schedule(task, 0);
    }

    /*
     * Tints top-level icons white.
     */
    public static void resetMenuTint(Menu menu) {
        tintMenuRecursive(menu, 0xFFFFFFFF);
    }

}
