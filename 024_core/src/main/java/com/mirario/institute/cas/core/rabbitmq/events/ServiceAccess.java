/*
 * Serializable wrapper that pairs an accessing record with an accessed record and, optionally, a
 * not-validated record for one service access. The three constructors fill zero, two or three of
 * the fields, and unfilled ones stay null. toString delegates to each part's toString and prints
 * "null" for a missing part.
 */
package com.mirario.institute.cas.core.rabbitmq.events;

import java.io.Serializable;

/**
 * 服务访问
 * 
 * 访问中 ServiceAccessing，已访问 ServiceAccessed
 * 
 */
public class ServiceAccess implements Serializable {
	/**
	 * Changing this number breaks the reading of ServiceAccess objects serialized under the old
	 * value.
	 */
	private static final long serialVersionUID = -4467639678790584486L;

	public ServiceAccess() {

	}

	/**
	 * Sets only the first two parts; serviceNotValidated stays null until the setter or the
	 * three-argument constructor sets it.
	 */
	public ServiceAccess(ServiceAccessing serviceAccessing, ServiceAccessed serviceAccessed) {
		this.serviceAccessing = serviceAccessing;
		this.serviceAccessed = serviceAccessed;
	}

	public ServiceAccess(ServiceAccessing serviceAccessing, ServiceAccessed serviceAccessed,
			ServiceNotValidated serviceNotValidated) {
		this(serviceAccessing, serviceAccessed);
		this.serviceNotValidated = serviceNotValidated;
	}

	private ServiceAccessing serviceAccessing;

	private ServiceAccessed serviceAccessed;

	private ServiceNotValidated serviceNotValidated;

	@Override
	public String toString() {
		return "ServiceAccess(serviceAccessing=" + this.getServiceAccessing() + ", serviceAccessed="
				+ this.getServiceAccessed() + ", serviceNotValidated=" + this.getServiceNotValidated() + ")";
	}

	public ServiceAccessing getServiceAccessing() {
		return this.serviceAccessing;
	}

	public void setServiceAccessing(ServiceAccessing serviceAccessing) {
		this.serviceAccessing = serviceAccessing;
	}

	public ServiceAccessed getServiceAccessed() {
		return this.serviceAccessed;
	}

	public void setServiceAccessed(ServiceAccessed serviceAccessed) {
		this.serviceAccessed = serviceAccessed;
	}

	public ServiceNotValidated getServiceNotValidated() {
		return this.serviceNotValidated;
	}

	public void setServiceNotValidated(ServiceNotValidated serviceNotValidated) {
		this.serviceNotValidated = serviceNotValidated;
	}
}
