/*
 * One application in a flow. applyDetail is kept as a JSON string and left to the reader to parse.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 流程中一条申请的详情：申请记录与申请内容（JSON）
 */
@Getter
@Setter
public class FlowDetail implements Serializable {

	private static final long serialVersionUID = 4051216387210348271L;

	private ApplyRecord applyRecord;

	private String applyDetail;
}
