/*
 * Maps one row of TB_L_ARCHIVE_LOG, which records a single log-archiving run, as a JPA entity with
 * plain accessors on top of ABaseDomain. Each columnDefinition string is MySQL-style DDL that
 * Hibernate uses only when it generates the schema. The NOT NULL and DEFAULT rules are therefore
 * applied by the database when a row is inserted, not checked by this class.
 */
package com.mirario.institute.authx.log.sa.domain.entity;

import com.mirario.institute.authx.log.common.domain.ABaseDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@org.hibernate.annotations.Table(appliesTo = "TB_L_ARCHIVE_LOG", comment = "日志归档记录")
@Table(name = "TB_L_ARCHIVE_LOG")
@ApiModel(value = "ArchiveLog", description = "日志归档记录")
public class ArchiveLog extends ABaseDomain {

	 private static final long serialVersionUID = 8650772224914663697L;

	/**
	 * The default of 180 is applied only when an insert leaves the column out; a null set here is
	 * written as null by an ordinary Hibernate insert.
	 */
	@Column(name = "PRESERVE_DAYS", columnDefinition = "INT(11) DEFAULT 180 COMMENT '日志归档，日志保留天数'")
	@ApiModelProperty(value = "日志归档，日志保留天数")
	private Integer preserveDays;

	@Column(name = "NAME", columnDefinition = "VARCHAR(100) NOT NULL COMMENT '归档日志种类'")
	@ApiModelProperty(value = "归档日志种类")
	private String name;

	@Column(name = "COUNT", columnDefinition = "INT(11) NOT NULL COMMENT '日志归档数量'")
	@ApiModelProperty(value = "日志归档数量")
	private Long count;

	/**
	 * This column is stored as DATE, so any time of day on the Date is dropped and the value reads
	 * back as midnight of that day.
	 */
	@Column(name = "PROCESS_DATE", columnDefinition = "DATE NOT NULL COMMENT '日志归档日期'")
	@ApiModelProperty(value = "日志归档日期")
	private Date processDate;

	@Column(name = "START_TIME", columnDefinition = "DATETIME NOT NULL COMMENT '日志归档记录开始时间'")
	@ApiModelProperty(value = "日志归档记录开始时间")
	private Date startTime;


	@Column(name = "END_TIME", columnDefinition = "DATETIME NOT NULL COMMENT '日志归档记录结束时间'")
	@ApiModelProperty(value = "日志归档记录结束时间")
	private Date endTime;


	public Integer getPreserveDays() {
		return preserveDays;
	}


	public void setPreserveDays(Integer preserveDays) {
		this.preserveDays = preserveDays;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public Long getCount() {
		return count;
	}


	public void setCount(Long count) {
		this.count = count;
	}


	public Date getProcessDate() {
		return processDate;
	}


	public void setProcessDate(Date processDate) {
		this.processDate = processDate;
	}


	public Date getStartTime() {
		return startTime;
	}


	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}


	public Date getEndTime() {
		return endTime;
	}


	/**
	 * startTime and endTime are set independently, and nothing here checks that the end is not
	 * before the start.
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}


}
