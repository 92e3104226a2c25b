/*
 * Keeps three in-memory boolean switches in one shared instance. Nothing here persists them, so
 * each starts false in a new process, and UserManager.logout sets all three back to false.
 */
package com.calvatro.base.management;

public class SwitchManager {

	private boolean isPswFree;
	private boolean isGuesturePswOn;
	private boolean coinsFirst;

	/**
	 * The JVM creates the instance when this holder class is first loaded, which is the first
	 * getInstance call.
	 */
	private static class InstanceHolder {
		private static SwitchManager instance = new SwitchManager();
	}

	public static SwitchManager getInstance() {
		return InstanceHolder.instance;
	}

	public boolean isPswFree() {
		return isPswFree;
	}

	public void setPswFree(boolean isPswFree) {
		this.isPswFree = isPswFree;
	}

	public boolean isGuesturePswOn() {
		return isGuesturePswOn;
	}

	public void setGuesturePswOn(boolean isGuesturePswOn) {
		this.isGuesturePswOn = isGuesturePswOn;
	}

	/**
	 * @return the coinsFirst
	 */
	public boolean isCoinsFirst() {
		return coinsFirst;
	}

	/**
	 * @param coinsFirst
	 *            the coinsFirst to set
	 */
	public void setCoinsFirst(boolean coinsFirst) {
		this.coinsFirst = coinsFirst;
	}

}
