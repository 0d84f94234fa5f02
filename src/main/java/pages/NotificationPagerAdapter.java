/*
 * Keeps two parallel lists, notifications and their icons, that addNotification and removeView
 * change together, so index i names the same entry in both. Each page is a
 * WearNotificationDetailFragment that receives only its position, as the "index" argument.
 * removeView refreshes both the adapter's pager and the given IconIndicator, which reads icons
 * back through getIcon.
 */
package pages;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torvalin.notifypro.indicators.IconIndicator;
import com.torvalin.notifypro.presenter_wear.WearNotificationDetailFragment;

import java.util.ArrayList;

import indicator.TabProvider;

/**
 * One WearNotificationDetailFragment page per added notification; the page's "index" argument is
 * its position, which matches its position in Storage.
 */
public class NotificationPagerAdapter extends FragmentStatePagerAdapter implements TabProvider {

    private ArrayList<StatusBarNotification> notifications = new ArrayList<>();
    private ArrayList<Drawable> icons = new ArrayList<>();

    public NotificationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Neither the pager nor any indicator is refreshed here, so the caller must call
     * notifyDataSetChanged after adding.
     */
    public void addNotification(StatusBarNotification sbn, Drawable icon) {
        notifications.add(sbn);
        icons.add(icon);
    }

    /**
     * Every page is rebuilt, since the pages after the removed one move up and their "index"
     * changes. Returns the pages left.
     */
    public int removeView(ViewPager pager, IconIndicator indicator, int index) {
        // An out-of-range index changes nothing, and the method only returns the current count.
        if (index >= 0 && index < notifications.size()) {
            notifications.remove(index);
            icons.remove(index);
            notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }
        return notifications.size();
    }

    @Override
    public Fragment getItem(int position) {
        WearNotificationDetailFragment fragment = new WearNotificationDetailFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page on each notifyDataSetChanged. For
        // example, after removing index 1 of 3, the old page 2 is rebuilt with index 1.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Drawable getIcon(int position) {
        // Like ArrayList.get, this throws for a position at or past the number of pages.
        return icons.get(position);
    }
}
