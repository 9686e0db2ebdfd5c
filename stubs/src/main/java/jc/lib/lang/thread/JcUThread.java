// The project's replacement for the maker's jc.lib class JcUThread: only the members the project calls.
package jc.lib.lang.thread;

public class JcUThread {
	private JcUThread() {}

	/**
	 * An interrupt ends the sleep quietly.
	 */
	public static void sleep(final long pMillis) {
		try {
			Thread.sleep(pMillis);
		} catch (final InterruptedException e) {/**/}
	}
}
