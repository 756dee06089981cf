/*
 * Adds no state or behavior to DevBusinessDomain; it only fixes its own serialVersionUID for Java
 * serialization.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;

/**
 * businessDomain模型类
 */
public class DevBusinessDomainModel extends DevBusinessDomain {

	private static final long serialVersionUID = -5005628402347370743L;

}
