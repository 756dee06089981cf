/*
 * A marker subclass of BaseException with no members of its own beyond a serialization version id.
 */
package com.mirario.institute.developer.center.backend.flow.domain.exception;

import com.mirario.institute.developer.center.backend.common.exception.BaseException;

/**
 * 申请审核异常
 *
 */
public class ApplyAuditException extends BaseException {

    private static final long serialVersionUID = 326783431866750270L;

}
