/*
 * A serializable, read-only view of one application record for queries. It exposes the add, edit
 * and delete audit columns, the applicant and application names, and usageName.
 */
package com.mirario.institute.developer.center.backend.flow.domain.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 申请记录查询
 *
 */
public interface ApplyRecordQueryModel extends Serializable {

  String getId();
	String getCompanyId();
	String getDeleted();
	String getAddAccount();
	Date getAddTime();
	String getEditAccount();
	Date getEditTime();
	String getDeleteAccount();
	Date getDeleteTime();
	String getApplyNumber();
	String getApplyDataType();
	String getApplyDataPk();
	String getApplicantAccount();
	String getApplicationName();
	String getApplicantName();
	String getApplyTime();
	String getApplyNode();
	String getSummary();
	/**
	 * Status is the only field typed Integer. Apply time stays a String, while the add, edit and
	 * delete times are Date.
	 */
	Integer getStatus();
	String getRejectReason();
	String getApplyReason();
	String getTransactionName();
  String getUsageName();
}
