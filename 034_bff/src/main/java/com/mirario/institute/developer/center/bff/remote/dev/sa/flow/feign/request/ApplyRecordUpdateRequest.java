/*
 * Request body for updating an application record, with a factory that builds one from an existing
 * ApplyRecord.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

public class ApplyRecordUpdateRequest extends ApplyRecord implements Serializable {
	private static final long serialVersionUID = 1601080493618790825L;

	/**
	 * Properties with matching names are copied from the entity onto a fresh instance, so the
	 * request carries the entity's values under the request type.
	 */
	public static ApplyRecordUpdateRequest of(ApplyRecord entity){
        ApplyRecordUpdateRequest request = new ApplyRecordUpdateRequest();
        BeanUtils.copyProperties(entity, request);
        return request;
    }
}
