package net.priterex.milisource.android.activity;

/**
 * Switches the profile flow to one of ProfileActivity's screen numbers.
 */
public interface IProfileFragmentSwitcher {
	/**
	 * screenNo is one of ProfileActivity's constants, such as PERSONAL_INFO.
	 */
	void switchFragment(int screenNo);
}
