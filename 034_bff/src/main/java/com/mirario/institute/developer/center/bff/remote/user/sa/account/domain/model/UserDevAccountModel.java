package com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * user-data-service 中的开发者账号
 */
@Getter
@Setter
public class UserDevAccountModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long accountExpiryDateMills;

	private String passWord;

}
