/*
 * Works like the persistence list, but each mark is read from and stored to the privacy flag in
 * stateStore. The inherited view is built first and its mode group is then hidden.
 */
package privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.apps.AppListFragment;
import app.notifyme.core.IdRes;

/**
 * The installed-app list marking apps whose popups hide title and text. It has no mode radio.
 */
public class PrivacyFragment extends AppListFragment {

    @Override
    protected boolean isMarked(String packageName) {
        return this.stateStore.isAppMarkedPrivacy(packageName);
    }

    @Override
    protected void setMarked(String packageName, boolean marked) {
        this.stateStore.setAppMarkedPrivacy(packageName, marked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // This can only run after super has built the view, because the group exists only once it
        // is inflated.
        rootView.findViewById(IdRes.modeGroup).setVisibility(View.GONE);
        return rootView;
    }
}
