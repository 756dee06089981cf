/*
 * Reuses the tag entity unchanged as a creation request; only its serialVersionUID is its own.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevTag;

/**
 * 新建服务标签
 */
public class DevServiceTagCreateRequest extends DevTag {

	private static final long serialVersionUID = 3106293257324933564L;
}
