/*
 * Subclasses the icon entity with no added members, giving it its own serialization version.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.Icon;

public class IconModel extends Icon {

	private static final long serialVersionUID = -8378079875359224566L;
	
	
}
