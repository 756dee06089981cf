/*
 * Batch request: an array of account ids and one freeze setting sent alongside them.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 批量操作的账号
 */
@Getter
@Setter
public class AccountBatchModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] ids;

	private AccountFreezeModel accountFreezeModel;

}
