package views;

import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvalin.notifypro.presenter.NotificationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reads the texts of a notification's RemoteViews once they are inflated.
 */
public class RemoteViewsHelper {

    /**
     * The posting package's context, so its layout ids resolve; the given context when it can't
     * be made.
     */
    public static Context createPackageContext(Context context, StatusBarNotification sbn) {
        Context packageContext = NotificationActivity.getPackageContext(context, sbn);
        return packageContext != null ? packageContext : context;
    }

    /**
     * Largest text size first; views of equal size keep their layout order.
     */
    public static void sort(ArrayList<TextView> textViews) {
        Collections.sort(textViews, new Comparator<TextView>() {
            @Override
            public int compare(TextView a, TextView b) {
                return Float.compare(b.getTextSize(), a.getTextSize());
            }
        });
    }

    /**
     * The first view with text, or the first view when none has text.
     */
    public static TextView findTitle(ArrayList<TextView> textViews) {
        for (TextView textView : textViews) {
            if (!TextUtils.isEmpty(textView.getText())) {
                return textView;
            }
        }
        return textViews.isEmpty() ? null : textViews.get(0);
    }

    /**
     * Collects the views of one class (and its subclasses) in layout order.
     */
    public static class ViewCollector<T extends View> {
        private final Class<T> viewClass;

        public ViewCollector(Class<T> viewClass) {
            this.viewClass = viewClass;
        }

        public ArrayList<T> collect(View root) {
            ArrayList<T> views = new ArrayList<>();
            collect(root, views);
            return views;
        }

        private void collect(View view, ArrayList<T> views) {
            if (viewClass.isInstance(view)) {
                views.add(viewClass.cast(view));
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), views);
                }
            }
        }
    }
}
