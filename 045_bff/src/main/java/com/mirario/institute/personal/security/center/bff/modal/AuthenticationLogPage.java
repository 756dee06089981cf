/*
 * One page of authentication logs: the total page count, the total record count, the number of
 * items on this page, and those items. recordCount is a long, so totals above the int range still
 * fit.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;
import com.mirario.institute.personal.security.center.bff.entity.AuthenticationLog;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 认证日志分页
 */
@Getter
@Setter
@ToString
public class AuthenticationLogPage extends ABaseModal {

	private static final long serialVersionUID = 6497025138474951588L;

	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<AuthenticationLog> items;

}
