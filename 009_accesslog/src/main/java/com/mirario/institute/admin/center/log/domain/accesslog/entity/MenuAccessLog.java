/*
 * JPA entity mapped to table TB_LOG_MENU_ACCESS_LOG, with one row per menu visit. Each row records
 * the account, identity type, organization, menu, client details, time and source of the access.
 */
package com.mirario.institute.admin.center.log.domain.accesslog.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 菜单访问日志: who opened which menu, from where and with what.
 */
@Getter
@Setter
@Entity
@Table(name = "TB_LOG_MENU_ACCESS_LOG")
public class MenuAccessLog extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Names and codes are plain string columns, not entity relations, so each row keeps the values
	 * as they were when it was logged.
	 */
	@Column(name = "ACCOUNT_NAME")
	private String accountName;

	@Column(name = "USER_NAME")
	private String userName;

	@Column(name = "IDENTITY_TYPE_CODE")
	private String identityTypeCode;

	@Column(name = "IDENTITY_TYPE_NAME")
	private String identityTypeName;

	@Column(name = "ORGANIZATION_CODE")
	private String organizationCode;

	@Column(name = "ORGANIZATION_NAME")
	private String organizationName;

	@Column(name = "MENU_CODE")
	private String menuCode;

	@Column(name = "MENU_NAME")
	private String menuName;

	@Column(name = "MENU_URL")
	private String menuUrl;

	@Column(name = "CONTENT")
	private String content;

	/**
	 * Mapped as a large object, so a long user-agent string isn't bound by the default string
	 * column length the other fields use.
	 */
	@Lob
	@Column(name = "USER_AGENT")
	private String userAgent;

	/**
	 * browser, ip, ipArea, machineType and os sit in their own columns beside the raw userAgent.
	 */
	@Column(name = "BROWSER")
	private String browser;

	@Column(name = "IP")
	private String ip;

	@Column(name = "IP_AREA")
	private String ipArea;

	@Column(name = "MACHINE_TYPE")
	private String machineType;

	@Column(name = "OS")
	private String os;

	@Column(name = "REMARK")
	private String remark;

	@Column(name = "OPERATE_TIME")
	private Date operateTime;

	@Column(name = "UID")
	private String uid;

	@Column(name = "SOURCE")
	private String source;
}
