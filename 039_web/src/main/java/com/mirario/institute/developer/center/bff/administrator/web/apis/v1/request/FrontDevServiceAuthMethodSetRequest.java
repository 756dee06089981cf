/*
 * Binds an authentication method's fields onto a subclass of DevServiceAuthMethodModel.
 * convertAuthMethod builds a fresh instance of the base model from those values.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceAuthMethodModel;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;

/**
 *
 *  设置认证策略
 */

public class FrontDevServiceAuthMethodSetRequest extends DevServiceAuthMethodModel implements IApiRequest {

    private static final long serialVersionUID = 2514422072194028585L;


    public FrontDevServiceAuthMethodSetRequest() {
        super();
    }

    /*** 转换成 model 的认证策略 */
    public DevServiceAuthMethodModel convertAuthMethod(){
        // Passes exactly four values, in, key, value and extInfo, to the factory. Anything else
        // this request holds does not reach the result through this call.
        return DevServiceAuthMethodModel.newDevServcieAuthMethod(this.getIn(), this.getKey(), this.getValue(), this.getExtInfo());
    }

}
