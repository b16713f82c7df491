/*
 * Hosts the organisation URL entry screen of the login flow. onCreate inflates the layout and sets
 * up the toolbar. On a fresh start only, it also shows the configured logo and adds a
 * ParentPresenter fragment that receives the same DomainConfig. While the activity is resumed,
 * domainReceiver listens on the local broadcast manager for three actions. onResume adds its
 * records and onPause removes them, and both edit the manager's receiver and action tables
 * directly under its lock. The help item opens a HelpDialog with fixed title and message strings,
 * and showHelpMenu reveals that item only when the container holds a ParentPresenter.
 */
package com.dorvalin.freshid.ui.login;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.dorvalin.freshcaller.R;
import com.heapanalytics.android.internal.HeapInternal;

import java.util.ArrayList;

import unnamed.ActionBar;
import unnamed.BaseActivity;
import unnamed.ColorResolver;
import unnamed.DomainActivityReceiver;
import unnamed.DomainConfig;
import unnamed.DomainView;
import unnamed.HelpDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ParentPresenter;
import androidx.core.content.ContextCompat;

public class DomainActivity extends BaseActivity implements DomainView {

  /**
   * Registered in onResume and removed in onPause, so broadcasts reach it only while resumed. The
   * same instance must be used in both, because removal looks up its records by this object.
   */
  public BroadcastReceiver domainReceiver = new DomainActivityReceiver(this);
  // View components
  public View containerView;
  public View progressBar;
  public AppCompatImageView logoView;
  /**
   * Assigned in onCreateOptionsMenu, so it is null until the menu is built; showHelpMenu checks
   * for that.
   */
  public MenuItem helpMenuItem;
  /**
   * Assigned only when onCreate runs without saved state, so after recreation it stays null even
   * if a fragment is restored.
   */
  public ParentPresenter domainFragment;

  @Override
  public void showProgress(boolean show) {
    // Both branches null-check progressBar, so a call before onCreate, or with a layout lacking
    // the bar, does nothing.
    if (show) {
      View view = progressBar;
      if (view != null) {
        view.setVisibility(View.VISIBLE);
      }
    } else {
      View view = progressBar;
      if (view != null) {
        view.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void showHelpMenu() {
    // Checks whatever fragment is in the container rather than domainFragment, so it still works
    // after recreation, when the field is null.
    if (getSupportFragmentManager().findFragmentById(containerView.getId()) instanceof ParentPresenter) {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.n(false);
      }
      if (helpMenuItem != null) {
        helpMenuItem.setVisible(true);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.freshid_domain_activity);

    containerView = findViewById(R.id.container);
    progressBar = findViewById(R.id.login_progress_bar);
    logoView = findViewById(R.id.product_logo);

    // The toolbar is optional in the layout; without it no support action bar is installed.
    View loginToolbar = findViewById(R.id.login_toolbar);
    if (loginToolbar != null) {
      Toolbar toolbar = (Toolbar) loginToolbar;
      getDelegate().setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.s("");
        actionBar.q(true);
        actionBar.n(true);
        actionBar.o(true);
      }
    }

    // Add the fragment only if we are not returning.
    // Scenario that the activity is killed and recreated by the system.
    if (savedInstanceState == null) {
      // A missing config leaves this null. The null is still put into the fragment arguments
      // below, and the layout's logo stays.
      DomainConfig domainConfig = null;
      if (getIntent() != null && getIntent().getExtras() != null) {
        domainConfig = (DomainConfig) getIntent().getExtras().getParcelable("EXTRA_DOMAIN_CONFIG");
      }

      // A missing config yields -1, and only ids above zero are loaded, so both -1 and 0 keep the
      // default image.
      int logoResource = domainConfig != null ? domainConfig.logoResId : -1;
      if (logoResource > 0) {
        Object lock = ColorResolver.lock;
        logoView.setImageDrawable(ContextCompat.getDrawable(this, logoResource));
      }

      this.domainFragment = new ParentPresenter();
      Bundle bundle = new Bundle();
      // The fragment receives the config under the same key the intent used.
      bundle.putParcelable("EXTRA_DOMAIN_CONFIG", domainConfig);
      this.domainFragment.setArguments(bundle);

      FragmentManager fragmentManager = getSupportFragmentManager();
      BackStackRecord transaction = new BackStackRecord(fragmentManager);
      transaction.h(containerView.getId(), this.domainFragment, null);
      transaction.d();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Heap capture runs for every selection, including items passed on to the superclass.
    HeapInternal.capture_android_app_Activity_onOptionsItemSelected(this,item);// Handle item selection
    switch (item.getItemId()) {
      case R.id.menu_option_help:
        FragmentManager ft = getSupportFragmentManager();
        int dialogId = HelpDialog.DIALOG_ID;
        Bundle bundle = new Bundle();
        // Title and message go in as string resource ids, not text.
        bundle.putInt("EXTRA_TITLE", R.string.freshid_what_is_org_url);
        bundle.putInt("EXTRA_MESSAGE", R.string.freshid_org_url_description);
        HelpDialog helpDialog = new HelpDialog();
        helpDialog.setArguments(bundle);
        helpDialog.show(ft, HelpDialog.class.getName());
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unregisters the receiver from the local broadcast manager
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
    BroadcastReceiver receiver = domainReceiver;
    // Removes every record this receiver holds. Each record is marked dead, then dropped from the
    // list of each action it named.
    synchronized (broadcastManager.mReceivers) {
      ArrayList<LocalBroadcastManager.ReceiverRecord> records = broadcastManager.mReceivers.remove(receiver);
      if (records != null) {
        for (int i = records.size() - 1; i >= 0; i--) {
          LocalBroadcastManager.ReceiverRecord record = records.get(i);
          record.dead = true;
          for (int j = 0; j < record.filter.countActions(); j++) {
            String action = record.filter.getAction(j);
            ArrayList<LocalBroadcastManager.ReceiverRecord> actionRecords = broadcastManager.mActions.get(action);
            if (actionRecords != null) {
              // Walks from the end so that removing by index does not skip the following entry.
              for (int k = actionRecords.size() - 1; k >= 0; k--) {
                LocalBroadcastManager.ReceiverRecord actionRecord = actionRecords.get(k);
                if (actionRecord.receiver == receiver) {
                  actionRecord.dead = true;
                  actionRecords.remove(k);
                }
              }
              // An action with no records left is removed, so the table keeps no empty lists.
              if (actionRecords.size() <= 0) {
                broadcastManager.mActions.remove(action);
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // One record covers all three actions, so a broadcast of any of them reaches domainReceiver
    // through that single record.
    IntentFilter intentFilter = new IntentFilter("com.dorvalin.freshid.DismissDomainScreen");
    intentFilter.addAction("com.dorvalin.freshid.LoadingLoginScreen");
    intentFilter.addAction("com.dorvalin.freshid.NavigateToLoginScreen");
    // Registers the receiver with the local broadcast manager
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
    BroadcastReceiver receiver = domainReceiver;
    // Uses the same lock as onPause, so registration and removal cannot interleave.
    synchronized (broadcastManager.mReceivers) {
      LocalBroadcastManager.ReceiverRecord record = new LocalBroadcastManager.ReceiverRecord(intentFilter, receiver);
      // A receiver keeps one list of records. Each onResume appends a new record, and onPause
      // removes them all.
      ArrayList<LocalBroadcastManager.ReceiverRecord> records = broadcastManager.mReceivers.get(receiver);
      if (records == null) {
        records = new ArrayList<>(1);
        broadcastManager.mReceivers.put(receiver, records);
      }
      records.add(record);
      for (int i = 0; i < intentFilter.countActions(); i++) {
        String action = intentFilter.getAction(i);
        ArrayList<LocalBroadcastManager.ReceiverRecord> actionRecords = broadcastManager.mActions.get(action);
        if (actionRecords == null) {
          actionRecords = new ArrayList<>(1);
          broadcastManager.mActions.put(action, actionRecords);
        }
        // The same record object is shared by every action list, which lets onPause find it by
        // receiver identity.
        actionRecords.add(record);
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.freshid_menu_login, menu);
    // Kept so that showHelpMenu can make the item visible later.
    helpMenuItem = menu.findItem(R.id.menu_option_help);
    return true;
  }
}
