/*
 * Marker subclass of BaseException: only its type sets it apart, with no added state.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.common.exception;

import com.mirario.institute.developer.center.bff.common.exception.BaseException;

/**
 * SMP 门户端出错时的异常
 */
public class SmpPortalException extends BaseException {

	private static final long serialVersionUID = 1L;

}
