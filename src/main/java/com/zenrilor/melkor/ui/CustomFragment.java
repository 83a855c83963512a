/*
 * Base fragment that owns a SpiceHolder and a loading toggle. The holder is created when the
 * fragment attaches and is recycled in onDestroy. Views are injected in onViewCreated, after which
 * the afterInject hook runs. Loading is shown or hidden through a LoadingToggleImp that acts on
 * this fragment's root view.
 */
package com.zenrilor.melkor.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.zenrilor.melkor.network.holder.SpiceHolder;
import com.zenrilor.melkor.network.holder.SpiceHolderImp;
import com.zenrilor.orc.john.ui.LoadingToggle;
import com.zenrilor.orc.john.ui.LoadingToggleImp;
import com.zenrilor.orc.retrofitspice.BaseSpiceManager;

public class CustomFragment extends Fragment implements SpiceHolder,
    LoadingToggle {
  private SpiceHolder spiceHolder;
  /**
   * getView is overridden so the toggle acts on this fragment's root view.
   */
  private LoadingToggle toggle = new LoadingToggleImp() {
    @Override
    public View getView() {
      return CustomFragment.this.getView();
    }
  };

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Created only on attach, so the three spice manager methods need onAttach to have run first.
    spiceHolder = new SpiceHolderImp(activity);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // When no view was made, neither injection nor afterInject runs.
    if (view != null) {
      ButterKnife.inject(this, view);
      afterInject();
    }
  }

  /**
   * Hook for subclasses, run once the views are injected; empty by default.
   */
  public void afterInject() {
  }

  @Override
  public void showLoading(boolean visible) {
    toggle.showLoading(visible);
  }

  @Override
  public BaseSpiceManager getJohnSpiceMgr() {
    return spiceHolder.getJohnSpiceMgr();
  }

  @Override
  public BaseSpiceManager getMelkorSpiceMgr() {
    return spiceHolder.getMelkorSpiceMgr();
  }

  @Override
  public void recycleManager() {
    spiceHolder.recycleManager();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Recycles the spice managers after the superclass has finished destroying the fragment.
    recycleManager();
  }

}
