/*
 * Service tag that adds only Lombok accessors and its own serialVersionUID to DevTag.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevTag;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务标签
 */
@Getter
@Setter
public class DevServiceTagMode extends DevTag {

	private static final long serialVersionUID = 1454422970975267442L;
}
