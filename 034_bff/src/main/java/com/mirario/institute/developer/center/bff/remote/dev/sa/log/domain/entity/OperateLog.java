/*
 * An operation-log value with no fields of its own; only the serialization version is declared.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.log.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 操作日志
 */
@Getter
@Setter
public class OperateLog implements Serializable {

	private static final long serialVersionUID = 1L;

}
