package indicator;

import android.graphics.drawable.Drawable;

/**
 * A pager adapter that gives an icon for each page, shown by the page indicator.
 */
public interface TabProvider {
    Drawable getIcon(int position);
}
