/*
 * Serializable ability application record whose getApplyDetailUrl builds a link to the form design
 * server from the JSON kept in formData.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.utils.ConfUtil;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class DevAbilityRecordModel implements Serializable {

	private static final long serialVersionUID = -4609109899631025642L;

	private String applicationId;

	private String status;

	private String abilityId;

	private String formData;

	private String applyReason;

	private String rejectReason;

	private String applyTime;

	/**
	 * Returns null when formData is null, empty or parses to null.
	 */
	public String getApplyDetailUrl(){
		if(null==formData||formData.isEmpty()){
			return null;
		}
		JSONObject jsonFormData = JSON.parseObject(this.formData);
		if(null==jsonFormData){
			return null ;
		}
		String fid=jsonFormData.getString("fid");
		String ffid=jsonFormData.getString("ffid");
		String processInstanceId=jsonFormData.getString("processInstanceId");
		// A missing key is formatted as the text null, e.g. only fid present gives ffid=null;
		// values are inserted without URL encoding.
		String url = String.format("/looking?fid=%s&ffid=%s&processInstanceId=%s",fid,ffid,processInstanceId);
		return ConfUtil.getFormDesignServerUrl() + url;
	}
	

}
