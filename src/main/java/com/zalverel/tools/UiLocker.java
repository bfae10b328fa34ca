package com.zalverel.tools;

/**
 * A screen that keeps the user from starting another load while one runs.
 */
public interface UiLocker {

	void lockUI();

	void unlockUI();

	boolean isUILocked();
}
