/*
 * Empty BaseException subclass whose type alone marks an error raised while handling DevCategory
 * data.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.exception;

import com.mirario.institute.developer.center.bff.common.exception.BaseException;

/**
 * DevCategory 处理出错时的异常
 */
public class DevCategoryException extends BaseException {

	private static final long serialVersionUID = 1L;

}
