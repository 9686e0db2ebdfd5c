// The project's replacement for the maker's jc.lib enum JcEAppReleaseState: only the members the project calls.
package jc.lib.lang.app;

public enum JcEAppReleaseState {
	BETA,
	RELEASE_CANDIDATE
}
