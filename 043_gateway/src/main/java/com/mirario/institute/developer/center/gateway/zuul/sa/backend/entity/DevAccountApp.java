/*
 * Serializable holder for three account-related values: two raw lists and one untyped object, each
 * with a plain getter and setter and no checks.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.backend.entity;

import java.io.Serializable;
import java.util.List;

public class DevAccountApp implements Serializable{
	
	/**
	 * Raw List types leave the element types unchecked, so callers must cast elements themselves.
	 */
	private List developerInfo;
	private List operatorInfo;
	private Object adminInfo;
	
	
	public List getDeveloperInfo() {
		return developerInfo;
	}
	public void setDeveloperInfo(List developerInfo) {
		this.developerInfo = developerInfo;
	}
	public List getOperatorInfo() {
		return operatorInfo;
	}
	public void setOperatorInfo(List operatorInfo) {
		this.operatorInfo = operatorInfo;
	}
	public Object getAdminInfo() {
		return adminInfo;
	}
	public void setAdminInfo(Object adminInfo) {
		this.adminInfo = adminInfo;
	}
}
