/*
 * One row of a flow form: an API id and the approval comment for it.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 流程表单中的一行审批意见：接口与审批意见
 */
@Getter
@Setter
public class FlowFormDataModel implements Serializable {

	private static final long serialVersionUID = -2926410925541052311L;

	private String apiID;

	private String approvalComments;
}
