/*
 * Contract for switching a loading indicator on or off.
 */
package com.zenrilor.orc.john.ui;

public interface LoadingToggle {
	void showLoading(boolean show);
}
