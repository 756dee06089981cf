/*
 * Extends the service scope entity with what a portal view shows about it: the APIs it covers with
 * their parameters, the system and service models it belongs to, its apply record and suggested
 * APIs. Each field is a plain holder with a getter and setter. Nothing is derived or checked here,
 * so each one stays null until a caller sets it.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemModel;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiParameter;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceScope;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;

import java.util.List;

public class DevServiceScopeModel extends DevServiceScope {
	private static final long serialVersionUID = -105142937740763837L;
	
	private List<DevServiceApiMessage> apiList;
	
	private DevSystemModel devSystemModel;
	
	private DevServiceModel devServiceModel;
	
	private List<DevServiceApiParameter> serviceApiParameters;

	/**
	 * Setters store the given object as is, without copying it, so later changes to the caller's
	 * list show through the getter.
	 */
	public void setApiList(final List<DevServiceApiMessage> apiList) {
		this.apiList = apiList;
	}

	public void setDevSystemModel(final DevSystemModel devSystemModel) {
		this.devSystemModel = devSystemModel;
	}

	public void setDevServiceModel(final DevServiceModel devServiceModel) {
		this.devServiceModel = devServiceModel;
	}

	public void setServiceApiParameters(final List<DevServiceApiParameter> serviceApiParameters) {
		this.serviceApiParameters = serviceApiParameters;
	}

	public List<DevServiceApiMessage> getApiList() {
		return apiList;
	}

	public DevSystemModel getDevSystemModel() {
		return devSystemModel;
	}

	public DevServiceModel getDevServiceModel() {
		return devServiceModel;
	}

	public List<DevServiceApiParameter> getServiceApiParameters() {
		return serviceApiParameters;
	}

	/** 该 scope 最近一次申请的记录 */
	private ApplyRecord applyRecord;

	/**
	 * Null unless a caller has set it, since nothing in this class loads the record.
	 */
	public ApplyRecord getApplyRecord() {
		return applyRecord;
	}

	public void setApplyRecord(final ApplyRecord applyRecord) {
		this.applyRecord = applyRecord;
	}

	/** 推荐一起申请的接口 */
	private List<DevServiceApiSuggest> suggestApis;

	public List<DevServiceApiSuggest> getSuggestApis() {
		return suggestApis;
	}

	public void setSuggestApis(final List<DevServiceApiSuggest> suggestApis) {
		this.suggestApis = suggestApis;
	}
}
