package com.mirario.institute.cas.site.attest.detect;

/**
 * Detects whether a sign-in needs an extra check.
 */
public interface Detector {

	/** True when the extra check is needed; the arguments depend on the detector. */
	Boolean detect(String... args);

}
