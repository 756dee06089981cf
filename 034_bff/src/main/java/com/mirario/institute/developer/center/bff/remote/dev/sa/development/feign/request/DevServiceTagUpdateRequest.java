/*
 * Reuses the tag entity unchanged as an update request, carrying the same fields as a tag
 * creation.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevTag;

/**
 * 修改服务标签
 */
public class DevServiceTagUpdateRequest extends DevTag {

	private static final long serialVersionUID = 936884970738095332L;
}
