/*
 * JPA entity for TB_MGT_APPLICATION with code, name, memo, status and url columns;
 * ApplicationRepository can filter on all of them except url.
 */
package com.mirario.institute.admin.center.management.domain.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用
 */
@Getter
@Setter
@Entity
@Table(name = "TB_MGT_APPLICATION")
public class Application extends ABaseEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Permission and Resource point to an application through their own applicationId strings.
	 */
	@Column(name = "CODE")
	private String code;

	@Column(name = "NAME")
	private String name;

	@Column(name = "MEMO")
	private String memo;

	@Column(name = "STATUS")
	private String status;

	@Column(name = "URL")
	private String url;
}
