/*
 * Empty BaseException subclass; its type alone marks an error raised during DevStatisticalAnalysis
 * work, apart from other errors.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.exception;

import com.mirario.institute.developer.center.bff.common.exception.BaseException;

/**
 * DevStatisticalAnalysis 处理出错时的异常
 */
public class DevStatisticalAnalysisException extends BaseException {

	private static final long serialVersionUID = 1L;

}
