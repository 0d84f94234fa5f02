/*
 * Sends the inherited app list's mark reads and writes to the persistence flag in stateStore. It
 * then hides the mode group of the inherited view, so each row only toggles a per-app flag and
 * there is no blacklist or whitelist choice.
 */
package persistence;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.apps.AppListFragment;
import app.notifyme.core.IdRes;

/**
 * The installed-app list marking apps whose non-clearable notifications still pop up. It has no
 * mode radio.
 */
public class PersistenceFragment extends AppListFragment {

    @Override
    protected boolean isMarked(String packageName) {
        return this.stateStore.isAppMarkedPersistence(packageName);
    }

    @Override
    protected void setMarked(String packageName, boolean marked) {
        this.stateStore.setAppMarkedPersistence(packageName, marked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The inherited view must contain IdRes.modeGroup; if the lookup returned null, this call
        // would throw.
        rootView.findViewById(IdRes.modeGroup).setVisibility(View.GONE);
        return rootView;
    }
}
