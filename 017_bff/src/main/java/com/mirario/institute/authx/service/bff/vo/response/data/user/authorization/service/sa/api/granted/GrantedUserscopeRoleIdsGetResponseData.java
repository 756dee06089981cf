/*
 * Exposes GrantedUserscopeRoleIds unchanged as response data; all state and accessors come from
 * the superclass, and only the serialization id is added.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedUserscopeRoleIds;

public class GrantedUserscopeRoleIdsGetResponseData extends GrantedUserscopeRoleIds implements IApiResponseData {

    private static final long serialVersionUID = 7392325077608462957L;
    
}
