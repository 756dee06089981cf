/*
 * Fixed tables for SAML2 attribute release. One is a read-only map from each attribute name to its
 * friendly name. The other is rebuilt from the same keys on each call and maps every name to the
 * URI name format. Insertion-ordered maps keep the attributes in the listed order.
 */
package com.mirario.institute.cas.site.saml.web.idp.profile.builders.attr;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SAML2 attributes released to SAML services: attribute name (the OID URN) to friendly name,
 * all in the URI name format.
 */
public final class CommonAttributeConfig {

	private static final String NAME_FORMAT_URI = "urn:oasis:names:tc:SAML:2.0:attrname-format:uri";

	private static final Map<String, String> FRIENDLY_NAMES;
	static {
		Map<String, String> names = new LinkedHashMap<>();
		names.put("urn:oid:0.9.2342.19200300.100.1.1", "uid");
		names.put("urn:oid:2.5.4.3", "cn");
		names.put("urn:oid:2.16.840.1.113730.3.1.241", "displayName");
		names.put("urn:oid:0.9.2342.19200300.100.1.3", "mail");
		names.put("urn:oid:2.5.4.10", "o");
		names.put("urn:oid:2.5.4.11", "ou");
		names.put("urn:oid:1.3.6.1.4.1.5923.1.1.1.6", "eduPersonPrincipalName");
		names.put("urn:oid:1.3.6.1.4.1.5923.1.1.1.1", "eduPersonAffiliation");
		// Wrapped as read-only, so the shared table handed out by commonAttributeFriendlyNames
		// cannot be changed; a put throws UnsupportedOperationException.
		FRIENDLY_NAMES = Collections.unmodifiableMap(names);
	}

	private CommonAttributeConfig() {
	}

	public static Map<String, String> commonAttributeFriendlyNames() {
		return FRIENDLY_NAMES;
	}

	public static Map<String, String> commonAttributeNameFormats() {
		// A new mutable map is built on each call, so a caller may change it without affecting
		// later calls.
		Map<String, String> formats = new LinkedHashMap<>();
		FRIENDLY_NAMES.keySet().forEach(name -> formats.put(name, NAME_FORMAT_URI));
		return formats;
	}

}
