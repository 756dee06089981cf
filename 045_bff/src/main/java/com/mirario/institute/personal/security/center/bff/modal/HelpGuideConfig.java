/*
 * Holds two text blocks of guidance, one for account activation and one for the user information
 * check page; both stay null until set.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 帮助指引：账号激活、用户信息检测页面的指引内容
 */
@Getter
@Setter
@ToString
public class HelpGuideConfig extends ABaseModal {

	private static final long serialVersionUID = 5473252640645178487L;

	private String helpGuideActivation;
	private String helpGuideInfoMonitor;

}
