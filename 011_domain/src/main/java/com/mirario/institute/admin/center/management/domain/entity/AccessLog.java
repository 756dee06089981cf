/*
 * JPA entity for one row of TB_MGT_ACCESS_LOG: who acted, what was done, from which IP and user
 * agent, and when. The deleted flag that AccessLogRepository filters on is inherited from
 * ABaseEntity.
 */
package com.mirario.institute.admin.center.management.domain.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 访问日志
 */
@Getter
@Setter
@Entity
@Table(name = "TB_MGT_ACCESS_LOG")
public class AccessLog extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "ACCOUNT_NAME")
	private String accountName;

	/**
	 * Searched with buildLike in AccessLogRepository, while ip is matched by equality.
	 */
	@Column(name = "CONTENT")
	private String content;

	@Column(name = "IP")
	private String ip;

	@Column(name = "USER_AGENT")
	private String userAgent;

	@Column(name = "OPERATE_TIME")
	private Date operateTime;
}
