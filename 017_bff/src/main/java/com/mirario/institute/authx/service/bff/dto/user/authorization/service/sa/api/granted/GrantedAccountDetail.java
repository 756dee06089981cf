/*
 * Describes one role granted to an account, with the grant's expiry date, creation date and
 * granting account; ApiModelProperty hides the last two from the Swagger model.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class GrantedAccountDetail extends ABaseModal {

	private static final long serialVersionUID = 2732016580964376061L;

	private String accountId;
    private String roleName;
    private Date grantExpiredDate;

    @ApiModelProperty(value = "创建时间", hidden = true)
    private Date grantDate;

    @ApiModelProperty(value = "创建人", hidden = true)
    private String grantAccount;


}
