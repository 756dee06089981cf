/*
 * Create request body that inherits all Biz properties, so the create endpoint can copy it into a
 * new Biz.
 */
package com.mirario.institute.backend.biz.api.vo.request;

import com.mirario.institute.backend.biz.domain.entity.Biz;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;

/**
 * <p>biz Create 请求类</p>
 */
public class BizCreateRequest extends Biz implements IApiCreateRequest {

    private static final long serialVersionUID = -3512866840130579457L;

}
