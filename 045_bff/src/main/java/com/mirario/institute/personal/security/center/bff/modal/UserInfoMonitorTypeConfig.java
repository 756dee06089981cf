/*
 * Two switches choosing which user checks run, profile completeness and password detection; both
 * are Booleans initialised to false that a setter may still set null.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 用户信息检测类型
 */
@Getter
@Setter
@ToString
public class UserInfoMonitorTypeConfig extends ABaseModal {

	private static final long serialVersionUID = 4719160881946278906L;

	private Boolean userCompletedCheckEnabled = false;
	private Boolean userPasswordDetectEnabled = false;

}
