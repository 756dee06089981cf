/*
 * Adds to the application scope usage entity the data a portal view shows with it: service id and
 * API version, name, description and category, the client API field lists (ClientApiAuthzField and
 * ClientApiFieldMod), the APIs with their parameters, the publish stage and a reapply flag. Apart
 * from plain accessors, the one link between fields is enableInt, an integer form of the inherited
 * enabled flag that setEnableInt turns into a boolean.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiParameter;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiAuthzField;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiFieldMod;

import java.util.List;

/**
 * application scope usage模型类
 */
public class DevApplicationScopeUsageModel extends DevApplicationScopeUsage{
	private static final long serialVersionUID = 3269822477140792761L;
	public static final int ENABLE = 1;//启用
	public static final int DISABLE = 0;//停用
	
	private String serviceId;
	private String apiVersion;
	private String name;
	private String description;
	/**
	 * Defaults to 0, the DISABLE value, even if setEnabled was called elsewhere. Only setEnableInt
	 * keeps this field and the enabled flag in step, so the two can disagree until it runs.
	 */
	private int enableInt;
	private Boolean canReapply;
	private List<ClientApiAuthzField> clientApiAuthzFields;
	private List<ClientApiFieldMod> clientApiFieldMods;
	private List<DevServiceApiMessage> apiList;
	private String categoryId;
	private String categoryName;
	private List<DevServiceApiParameter> serviceApiParameters;
	
	private Integer publishStage;
	
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getApiVersion() {
		return apiVersion;
	}
	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}
	public List<DevServiceApiMessage> getApiList() {
		return apiList;
	}
	public void setApiList(List<DevServiceApiMessage> apiList) {
		this.apiList = apiList;
	}
	public List<ClientApiAuthzField> getClientApiAuthzFields() {
		return clientApiAuthzFields;
	}
	public void setClientApiAuthzFields(List<ClientApiAuthzField> clientApiAuthzFields) {
		this.clientApiAuthzFields = clientApiAuthzFields;
	}
	public List<ClientApiFieldMod> getClientApiFieldMods() {
		return clientApiFieldMods;
	}
	public void setClientApiFieldMods(List<ClientApiFieldMod> clientApiFieldMods) {
		this.clientApiFieldMods = clientApiFieldMods;
	}
	
	/**
	 * Returns the int boxed, so it is never null, unlike the other Integer-typed getter of this
	 * class.
	 */
	public Integer getEnableInt() {
		return enableInt;
	}
	/**
	 * The argument is unboxed when it is stored, so null throws NullPointerException before the
	 * enabled flag is touched.
	 */
	public void setEnableInt(Integer enableInt) {
		this.enableInt = enableInt;
		// Only ENABLE (1) gives setEnabled(true); DISABLE (0) and any other number, such as 2,
		// give setEnabled(false).
		if(ENABLE == enableInt) {
			this.setEnabled(true);
		} else {
			this.setEnabled(false);
		}
	}
	public Boolean getCanReapply() {
		return canReapply;
	}
	public void setCanReapply(Boolean canReapply) {
		this.canReapply = canReapply;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	public List<DevServiceApiParameter> getServiceApiParameters() {
		return serviceApiParameters;
	}
	public void setServiceApiParameters(
			List<DevServiceApiParameter> serviceApiParameters) {
		this.serviceApiParameters = serviceApiParameters;
	}
	public Integer getPublishStage() {
		return publishStage;
	}
	public void setPublishStage(Integer publishStage) {
		this.publishStage = publishStage;
	}
}
