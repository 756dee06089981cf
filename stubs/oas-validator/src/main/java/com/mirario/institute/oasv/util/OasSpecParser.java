package com.mirario.institute.oasv.util;

import io.swagger.v3.parser.OpenAPIV3Parser;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

/**
 * Stand-in for the oasv library's parser: reads an OAS 3 document from its text with the given
 * options.
 */
public abstract class OasSpecParser {

	private OasSpecParser() {
	}

	public static SwaggerParseResult parse(String oasSpec, ParseOptions parseOptions) {
		return new OpenAPIV3Parser().readContents(oasSpec, null, parseOptions);
	}
}
