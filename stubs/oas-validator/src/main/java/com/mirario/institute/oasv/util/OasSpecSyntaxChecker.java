package com.mirario.institute.oasv.util;

import java.util.List;

/**
 * Stand-in for the oasv library's syntax checker: gives the syntax errors of an OAS spec, empty
 * when there are none.
 */
public interface OasSpecSyntaxChecker {

	List<String> check(String oasSpec);
}
