// The project's replacement for the maker's jc.lib class JcXNotImplementedCaseException: only the members the project calls.
package jc.lib.java.lang.exceptions.implementation.notimplemented;

public class JcXNotImplementedCaseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public JcXNotImplementedCaseException(final String pCase) {
		super("Case not implemented: " + pCase);
	}
}
