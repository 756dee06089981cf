/*
 * Carries a nonce, a federated code and a forced-bind flag for binding Alipay. It is a bean with
 * plain getters and setters and does no checks of its own.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.alipay;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

import io.swagger.annotations.ApiModelProperty;

public class UserCompletedAlipayBindAlipayRequest implements IApiRequest {

    private static final long serialVersionUID = 5384336676316947108L;

    private String nonce;

    private String federatedCode;

    /**
     * 强制绑定
     * 为true 若支付宝已绑定其他用户，直接解除支付宝与原用户的绑定关系，与该用户建立新的绑定关系
     * 为false 检验唯一性
     */
    @ApiModelProperty(value = "强制绑定 为true 若支付宝已绑定其他用户，直接解除支付宝与原用户的绑定关系，与该用户建立新的绑定关系; 为false 检验唯一性")
    private Boolean forcedBind;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setFederatedCode(String federatedCode) {
        this.federatedCode = federatedCode;
    }

    public String getFederatedCode() {
        return this.federatedCode;
    }

    /**
     * The flag is a boxed Boolean, so besides true and false it can be null when the client omits
     * it. This class supplies no default for that case, so readers of the getter must handle null.
     */
    public void setForcedBind(Boolean forcedBind) {
        this.forcedBind = forcedBind;
    }

    public Boolean getForcedBind() {
        return this.forcedBind;
    }

}
