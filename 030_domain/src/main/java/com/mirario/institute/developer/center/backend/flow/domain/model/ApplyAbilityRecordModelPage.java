/*
 * A serializable, read-only view of one ability application that returns every field, including
 * apply time and status, as a String.
 */
package com.mirario.institute.developer.center.backend.flow.domain.model;

import java.io.Serializable;

public interface ApplyAbilityRecordModelPage extends Serializable {

	String getApplicationId();

	String getAbilityId();// 能力ID

	String getFormData();// 申请表单数据

	String getApplyTime();

	String getRejectReason();

	String getApplyReason();

	String getStatus();
}
