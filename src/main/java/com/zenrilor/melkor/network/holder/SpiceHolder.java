/*
 * Hands out one spice manager for each of two services and stops both together through
 * recycleManager.
 */
package com.zenrilor.melkor.network.holder;

import com.zenrilor.orc.retrofitspice.BaseSpiceManager;

public interface SpiceHolder {

    BaseSpiceManager getJohnSpiceMgr();

    BaseSpiceManager getMelkorSpiceMgr();

    void recycleManager();

}
