/*
 * Wraps one ManGrantedAccount as a request body that implements IApiCreateRequest, with a plain
 * getter and setter and no validation.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiCreateRequest;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted.ManGrantedAccount;

public class ManGrantedAccountReplaceRequest implements IApiCreateRequest {

    /**
     * id：人工授权id
     * * accountId：账号id
     * * registerId：账号人员注册编号
     * * realName：账号人员名称
     * * titleId：任职类型ID
     * * titleName：任职类型名称
     * * organizationId：账号所在单位ID
     * * organizationCodes：账号所在单位code列表，逗号','分隔，可多个单位
     * * organizationNames：账号所在单位名称列表，逗号','分隔，可多个单位
     */

    private static final long serialVersionUID = -8971414425402483192L;

    /**
     * The whole account entity sits under this one property, so a JSON body nests its fields
     * inside an account object rather than at the top level.
     */
    private ManGrantedAccount account;

    public ManGrantedAccount getAccount() {
        return account;
    }

    public void setAccount(ManGrantedAccount account) {
        this.account = account;
    }
}
