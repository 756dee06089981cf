/*
 * JPA entity for TB_AUTHN_ABNORMAL_LOG that holds one flagged authentication anomaly as four
 * columns: a type code, the subject it concerns, a time and a reason text. AuthnAbnormalDetailLog
 * carries an abnormalLogId string but no mapped relation, so callers keep any link between the two
 * tables.
 */
package com.mirario.institute.cas.sa.domain.abnormalLog.entity;

import com.mirario.institute.cas.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_AUTHN_ABNORMAL_LOG")
// 认证异常信息
public class AuthnAbnormalLog extends ABaseEntity {
	private static final long serialVersionUID = 5356277984735535999L;

	/**
	 * A free String column: the mapping does not restrict it to the codes defined in
	 * AbnormalValidator.
	 */
	@Column(name = "ABNORMAL_TYPE")
	private String abnormalType;// 异常类型
	@Column(name = "ABNORMAL_OBJ")
	private String abnormalObj;// 异常主体，如用户名/IP
	@Column(name = "ABNORMAL_TIME")
	private Date abnormalTime;
	@Column(name = "ABNORMAL_REASON")
	private String abnormalReason;// 异常原因

	public String getAbnormalType() {
		return abnormalType;
	}

	public void setAbnormalType(String abnormalType) {
		this.abnormalType = abnormalType;
	}

	public String getAbnormalObj() {
		return abnormalObj;
	}

	public void setAbnormalObj(String abnormalObj) {
		this.abnormalObj = abnormalObj;
	}

	public Date getAbnormalTime() {
		return abnormalTime;
	}

	public void setAbnormalTime(Date abnormalTime) {
		this.abnormalTime = abnormalTime;
	}

	public String getAbnormalReason() {
		return abnormalReason;
	}

	public void setAbnormalReason(String abnormalReason) {
		this.abnormalReason = abnormalReason;
	}

}
