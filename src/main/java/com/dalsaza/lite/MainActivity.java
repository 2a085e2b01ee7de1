/*
 * Implements NavigationDelegateActivity by handing out its own NavigationDelegate, through which
 * the shown fragment is found. A fresh creation starts the signed-in background work and places
 * the fragment named in the extras, or DialogsFragment, into the content view. Back presses go to
 * that fragment first, and every resume starts the messaging engine.
 */
package com.dalsaza.lite;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.fragments.messages.dialogs.DialogsFragment;
import com.dalsaza.lite.im.ImEngineProvider;
import com.dalsaza.lite.utils.L;
import com.vk.api.a.AccountGetToggles;
import com.vk.core.fragments.BaseFragment;
import com.vk.navigation.NavigationDelegate;
import com.vk.navigation.NavigationDelegateActivity;
import com.vk.utils.TogglesConsumer;
import com.vk.voip.VoipViewModel;

/**
 * The launcher, and the host that the Navigator opens: shows the fragment class named in the extras ("fragment", with
 * its "args"), by default the home screen, the messages list. A signed-in start fetches the feature toggles and the
 * menu counters.
 */
public class MainActivity extends VKActivity implements NavigationDelegateActivity {
    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_ARGS = "args";
    /**
     * The delegate is created together with the activity, so each instance has its own.
     */
    private final NavigationDelegate navigationDelegate = new NavigationDelegate(this);

    @Override
    public NavigationDelegate getNavigationDelegate() {
        return navigationDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment, so placing another one
        // would add a second copy. The signed-in requests are also not repeated.
        if (savedInstanceState != null) {
            return;
        }
        if (VKAccountManager.getCurrent().isLoggedIn()) {
            // Errors from the toggles request are only logged.
            new AccountGetToggles().toObservable().subscribe(TogglesConsumer.INSTANCE, error -> L.e(error));
            MenuCounterUpdater.updateCounters();
            VoipViewModel.INSTANCE.startLongPoll();
        }
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
        if (name == null) {
            name = DialogsFragment.class.getName();
        }
        // Fragment.instantiate creates the named class by reflection and attaches the args bundle,
        // which may be null.
        Fragment fragment = Fragment.instantiate(this, name, getIntent().getBundleExtra(EXTRA_ARGS));
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /** The shown screen takes the back key first (e.g. the messages list closes its search). */
    @Override
    public void onBackPressed() {
        Fragment shown = navigationDelegate.getCurrentFragment();
        // Only a BaseFragment can consume back. Any other fragment, or none, falls through to the
        // activity's default back handling.
        if (!(shown instanceof BaseFragment && ((BaseFragment) shown).onBackPressed())) {
            super.onBackPressed();
        }
    }

    /** The messaging engine catches up once the shown screen listens to it. */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // This runs after every resume, not only the first, so start is called each time.
        ImEngineProvider.get().start();
    }
}
