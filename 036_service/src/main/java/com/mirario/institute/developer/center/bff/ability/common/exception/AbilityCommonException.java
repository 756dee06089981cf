/*
 * Subclass of BaseException that adds no members, so handlers can catch failures in the ability
 * code separately.
 */
package com.mirario.institute.developer.center.bff.ability.common.exception;

import com.mirario.institute.developer.center.bff.common.exception.BaseException;

/**
 * 基础能力处理出错时的异常
 */
public class AbilityCommonException extends BaseException {

	private static final long serialVersionUID = 1L;

}
