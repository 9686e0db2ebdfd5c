// Stand-in for the maker's jc.lib update service, which can't be had here: it checks nothing and says so.
package jc.lib.io.files.smallupdater;

public class JcSmallUpdateChecker {
	private JcSmallUpdateChecker() {}

	public static void checkForUpdate(final boolean pShowResult) {
		System.out.println("No update check is made: the update service is not part of this build.");
	}
}
