package com.mirario.institute.oasv.util;

import org.apache.servicecomb.toolkit.oasv.util.SyntaxChecker;

import java.util.List;

/**
 * Stand-in for the oasv library's syntax checker: hands on to ServiceComb's SyntaxChecker.
 */
public class DefaultOasSpecSyntaxChecker implements OasSpecSyntaxChecker {

	@Override
	public List<String> check(String oasSpec) {
		return SyntaxChecker.check(oasSpec);
	}
}
