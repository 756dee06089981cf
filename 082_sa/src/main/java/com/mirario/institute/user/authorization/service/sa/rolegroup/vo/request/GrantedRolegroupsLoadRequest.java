/*
 * Request value holding three lists of id strings and one key string as plain mutable fields. Each
 * setter stores the reference it is given and each getter returns that same reference, with no
 * copying, null checks or validation, so a caller that keeps a list it passed in sees any later
 * changes to it.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.List;

public class GrantedRolegroupsLoadRequest implements IApiRequest {

	private static final long serialVersionUID = 8380208871984763567L;

	/**
	 * 授权角色组id列表
	 */
	private List<String> rolegroupIds;
	
	/**
	 * 人工授予权限列表
	 */
	private List<String> manGrantedIds;
	
	/**
	 * 授权的角色组列表
	 */
	private List<String> grantedIds;

	/**
	 * Only non-list field, left null until setRolegroupKey is called.
	 */
	private String rolegroupKey;
	
	
	public List<String> getRolegroupIds() {
		return rolegroupIds;
	}
	public void setRolegroupIds(List<String> rolegroupIds) {
		this.rolegroupIds = rolegroupIds;
	}
	public List<String> getManGrantedIds() {
		return manGrantedIds;
	}
	public void setManGrantedIds(List<String> manGrantedIds) {
		this.manGrantedIds = manGrantedIds;
	}
	public List<String> getGrantedIds() {
		return grantedIds;
	}
	public void setGrantedIds(List<String> grantedIds) {
		this.grantedIds = grantedIds;
	}
	public String getRolegroupKey() {
		return rolegroupKey;
	}
	public void setRolegroupKey(String rolegroupKey) {
		this.rolegroupKey = rolegroupKey;
	}
	

}
