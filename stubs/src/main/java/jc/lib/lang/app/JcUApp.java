// The project's replacement for the maker's jc.lib class JcUApp: only the members the project calls.
package jc.lib.lang.app;

/**
 * Holds the running app's title, version, release state and date.
 */
public class JcUApp {
	private JcUApp() {}

	private static String	sTitle			= "";
	private static String	sVersion		= "";
	private static String	sReleaseDate	= "";
	private static String	sDescription	= "";

	/**
	 * The last four values are further app details; the only caller leaves them null, and they are not kept.
	 */
	public static void init(final String pTitle, final int pMajor, final int pMinor, final int pSecurity, final JcEAppReleaseState pState, final int pYear, final int pMonth, final int pDay, final Object pDetail1, final Object pDetail2, final Object pDetail3, final Object pDetail4) {
		sTitle = pTitle;
		sVersion = pMajor + "." + pMinor + "." + pSecurity + " " + pState;
		sReleaseDate = String.format("%04d-%02d-%02d", Integer.valueOf(pYear), Integer.valueOf(pMonth), Integer.valueOf(pDay));
	}

	/**
	 * Takes the {@link JcAppInfo} of the class that calls it.
	 */
	public static void init() {
		final Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
		final JcAppInfo info = caller.getAnnotation(JcAppInfo.class);
		if (info == null) throw new IllegalStateException(caller.getName() + " has no @" + JcAppInfo.class.getSimpleName());
		init(info.aTitle(), info.bVMjr(), info.cVMnr(), info.dVSec(), info.eVState(), info.fRelYr(), info.gRelMth(), info.hRelDy(), null, null, null, null);
		sDescription = info.description();
	}

	public static String getDefaultDialogTitle() {
		return sTitle + " v" + sVersion;
	}

	public static void print() {
		System.out.println(sTitle + " v" + sVersion + " (" + sReleaseDate + ")");
		if (!sDescription.isEmpty()) System.out.println("\t" + sDescription);
	}
}
