/*
 * Backs a RecyclerView of installed-app entries, one row per entry showing its label, its icon
 * and, when the entry is marked, a check drawable. A tap on a row reaches toggleSelected through
 * the holder's onClick. toggleSelected writes the new mark to the owning AppListFragment and flips
 * the entry's own flag, and then every row is rebound. The entry list is the same object the
 * fragment holds, so changes here show up there too. The fragment picks which check drawable
 * marked rows use by calling setUseAltIcon.
 */
package app.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.notifyme.core.DrawableRes;
import app.notifyme.core.IdRes;
import app.notifyme.core.LayoutRes;
import app.notifyme.core.NotifyHelper;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    private final PackageManager packageManager;
    private final Drawable checkIcon;
    private final Drawable altCheckIcon;
    private final Drawable defaultIcon;

    private LayoutInflater inflater;
    private ConcurrentHashMap iconCache;
    private AppListFragment stateStore;
    private List<NotifyHelper.AppEntry> apps;
    private boolean useAltIcon;

    public AppListAdapter(Context context, List<NotifyHelper.AppEntry> apps, AppListFragment stateStore) {
        this.inflater = LayoutInflater.from(context);
        this.packageManager = context.getPackageManager();
        this.iconCache = new ConcurrentHashMap();

        this.apps = apps;
        this.stateStore = stateStore;

        // All three drawables are loaded once here and shared by every row this adapter binds.
        this.defaultIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        this.altCheckIcon = context.getResources().getDrawable(DrawableRes.altCheckMark);
        this.checkIcon = context.getResources().getDrawable(DrawableRes.checkMark);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(LayoutRes.appListItem, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * Precondition: listIndex must be a valid index into apps, or get throws.
     */
    public void toggleSelected(int listIndex) {
        NotifyHelper.AppEntry app = this.apps.get(listIndex);

        // The store gets the negated flag before the local flip, so both end with the same value.
        // For example, an unmarked entry writes true to the store and then becomes true locally.
        this.stateStore.setMarked(app.packageName, !app.marked);
        app.marked = !app.marked;

        // Removing and re-adding at the same index puts the same object back in its place, so the
        // row order does not change.
        this.apps.remove(listIndex);
        this.apps.add(listIndex, app);
    }

    public void bindRow(AppViewHolder holder, int listIndex) {
        holder.bindApp(this.apps.get(listIndex));
    }

    public void setUseAltIcon(Boolean useAltIcon) {
        this.useAltIcon = useAltIcon.booleanValue();
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        bindRow(holder, position);
    }

    class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView labelView;
        ImageView iconView;
        ImageView checkView;
        View rowView;

        public AppViewHolder(View view) {
            super(view);
            this.labelView = (TextView) view.findViewById(IdRes.appLabel);
            this.iconView = (ImageView) view.findViewById(IdRes.appIcon);
            this.checkView = (ImageView) view.findViewById(IdRes.appCheck);
            this.rowView = view.findViewById(IdRes.appRow);
            view.setOnClickListener(this);
        }

        public void bindApp(NotifyHelper.AppEntry app) {
            this.labelView.setText(app.label);

            // The default icon goes in first, so a row recycled from another app never keeps that
            // app's icon. It also stays in place when the icon lookup throws.
            this.iconView.setImageDrawable(AppListAdapter.this.defaultIcon);
            try {
                this.iconView.setImageDrawable(AppListAdapter.this.packageManager.getApplicationIcon(app.packageName));
            } catch (PackageManager.NameNotFoundException e) {
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            if (!app.marked) {
                // Clearing to null matters for recycled rows, which may still show a check from an
                // earlier entry.
                this.checkView.setImageDrawable(null);
            } else if (AppListAdapter.this.useAltIcon) {
                this.checkView.setImageDrawable(AppListAdapter.this.altCheckIcon);
            } else {
                this.checkView.setImageDrawable(AppListAdapter.this.checkIcon);
            }

        }

        @Override
        public void onClick(View view) {
            AppListAdapter.this.toggleSelected(getAdapterPosition());
            // Rebinds every visible row, not just the tapped one. This lets the check drawable
            // refresh from the entry's new flag.
            AppListAdapter.this.notifyDataSetChanged();
        }
    }
}
