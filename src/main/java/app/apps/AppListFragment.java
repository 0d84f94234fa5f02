/*
 * Shows the installed apps with a per-app mark and a radio switch between blacklist and whitelist
 * mode. startLoading must run first: it stores the Prefs and PackageManager and starts
 * AppLoadTask. That task queries installed apps in onPreExecute, builds a label-sorted entry list
 * in doInBackground, and hands the list to showResult. showList then builds a fresh adapter over
 * that list and wires the radio group. Changing the radio asks for confirmation. Confirming saves
 * the mode and switches the adapter's check drawable, and cancelling moves the radio back.
 */
package app.apps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.anim.EaseInterpolator;
import app.notifyme.core.IdRes;
import app.notifyme.core.LayoutRes;
import app.notifyme.core.NotifyHelper;
import app.notifyme.core.Prefs;
import app.notifyme.core.StringRes;

public class AppListFragment extends Fragment {

    private RecyclerView recyclerView;
    private List<NotifyHelper.AppEntry> apps;
    PackageManager packageManager;
    View rootView;
    private AppLoadTask loadTask;
    private AppListAdapter adapter;
    protected Prefs stateStore;

    @Override
    public void onResume() {
        super.onResume();
        // apps stays null until the load task delivers. After that, each resume builds a new
        // adapter over the same list, for the views made in the latest onCreateView.
        if (this.apps != null) {
            showList();
        }
    }

    /**
     * Reads the mark this list toggles; the privacy and persistence lists read their own.
     */
    protected boolean isMarked(String packageName) {
        return this.stateStore.isAppMarked(packageName);
    }

    /**
     * Called by the adapter on each tap, so subclasses that override it change what a tap writes.
     */
    protected void setMarked(String packageName, boolean marked) {
        this.stateStore.setAppMarked(packageName, marked);
    }

    private void setupModeGroup() {
        RadioGroup radioGroup = (RadioGroup) this.rootView.findViewById(IdRes.modeGroup);
        // The radio is set from the stored mode before the listener is attached, so this initial
        // setChecked never opens the dialog.
        if (this.stateStore.isBlacklistMode()) {
            ((RadioButton) this.rootView.findViewById(IdRes.blacklistRadio)).setChecked(true);
        } else {
            ((RadioButton) this.rootView.findViewById(IdRes.whitelistRadio)).setChecked(true);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int id) {
                // The flip runs on every change, including the change made when a cancelled dialog
                // moves the radio back.
                rg.animate().rotationXBy(360.0f).setDuration(400).setInterpolator(new EaseInterpolator());
                if (id == IdRes.blacklistRadio) {
                    // The dialog opens only when the picked mode differs from the stored one. So
                    // when a cancel moves the radio back to the stored mode, the listener fires
                    // again but shows nothing.
                    if (!AppListFragment.this.stateStore.isBlacklistMode()) {
                        AppListFragment.this.showConfirmDialog(true);
                    }
                } else if (id == IdRes.whitelistRadio && AppListFragment.this.stateStore.isBlacklistMode()) {
                    AppListFragment.this.showConfirmDialog(false);
                }
            }
        });
    }

    /**
     * Every call starts a new task and replaces loadTask. isMarked and showList depend on the
     * stateStore set here.
     */
    public void startLoading(Prefs stateStore, PackageManager packageManager) {
        this.stateStore = stateStore;
        this.packageManager = packageManager;

        this.loadTask = new AppLoadTask();
        this.loadTask.execute();
    }

    private class AppLoadTask extends AsyncTask<Void, Void, List<NotifyHelper.AppEntry>> {

        List<ApplicationInfo> installedApps;

        @Override
        protected List<NotifyHelper.AppEntry> doInBackground(Void... params) {
            return buildAppList(params);
        }

        @Override
        protected void onPostExecute(List<NotifyHelper.AppEntry> result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the thread that called execute, before doInBackground, so the
            // installed-app query happens there. buildAppList only reads the stored result.
            this.installedApps = AppListFragment.this.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        }

        protected List<NotifyHelper.AppEntry> buildAppList(Void... params) {
            List<NotifyHelper.AppEntry> result = new ArrayList<>();

            for (ApplicationInfo appInfo : this.installedApps) {
                NotifyHelper.AppEntry entry = new NotifyHelper.AppEntry();
                entry.label = appInfo.loadLabel(AppListFragment.this.packageManager).toString();
                entry.packageName = appInfo.packageName;
                // Runs off the main thread, so this read of the store happens in the background
                // task.
                entry.marked = AppListFragment.this.isMarked(entry.packageName);
                result.add(entry);
            }

            // Sorts by label, ignoring case, so "camera" sorts before "Maps" even though uppercase
            // letters sort first in a plain compare.
            Collections.sort(result,
                    new Comparator<NotifyHelper.AppEntry>() {
                        @Override
                        public int compare(NotifyHelper.AppEntry app1, NotifyHelper.AppEntry app2) {
                            return app1.label.compareToIgnoreCase(app2.label);
                        }
                    });

            return result;
        }

        protected void showResult(List<NotifyHelper.AppEntry> result) {
            AppListFragment.this.apps = result;
            // getActivity is null while the fragment is detached. The list is still kept, so
            // onResume shows it once the fragment is attached again.
            if (AppListFragment.this.getActivity() != null) {
                AppListFragment.this.showList();
            }
        }

    }

    public void showList() {
        // The adapter gets this very list and changes entries in it in place, so marks survive a
        // later rebuild.
        this.adapter = new AppListAdapter(getActivity(), this.apps, this);
        this.adapter.setUseAltIcon(Boolean.valueOf(this.stateStore.isBlacklistMode()));
        // Runs on every showList, so it re-reads the stored mode and attaches the listener to the
        // current view's radio group.
        setupModeGroup();
        this.recyclerView.setAdapter(this.adapter);
    }

    public void showConfirmDialog(final boolean blacklistMode) {
        // The message is chosen by the mode being switched to, not the current one.
        String message = blacklistMode ? getString(StringRes.blacklistConfirm) : getString(StringRes.whitelistConfirm);

        new AlertDialog.Builder(getActivity()).setTitle(getString(StringRes.modeChangeTitle)).setMessage(message).setNegativeButton(getString(StringRes.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both branches check the button for the mode still stored. When blacklist
                        // was picked, whitelist is set to true; otherwise blacklist is set to
                        // !false, which is also true.
                        if (blacklistMode) {
                            ((RadioButton) AppListFragment.this.rootView.findViewById(IdRes.whitelistRadio)).setChecked(blacklistMode);
                            return;
                        }
                        ((RadioButton) AppListFragment.this.rootView.findViewById(IdRes.blacklistRadio)).setChecked(!blacklistMode);
                    }
                }).setPositiveButton(getString(StringRes.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The mode is saved first, then the adapter switches drawables and rebinds, so
                // marked rows change their check at once.
                AppListFragment.this.stateStore.setBlacklistMode(blacklistMode);
                AppListFragment.this.adapter.setUseAltIcon(blacklistMode);
                AppListFragment.this.adapter.notifyDataSetChanged();
            }
        }).setCancelable(false).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps apps, stateStore and loadTask when the activity is
        // recreated. onCreateView then makes new views, and onResume calls showList to attach a
        // new adapter to them.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutRes.appListFragment, container, false);

        this.recyclerView = (RecyclerView) this.rootView.findViewById(IdRes.appList);
        // The list's own size does not change with its contents, so RecyclerView can skip
        // re-measuring it when items change.
        this.recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.rootView.getContext());
        // A vertical linear layout, one app per row.
        this.recyclerView.setLayoutManager(layoutManager);

        return this.rootView;
    }
}
