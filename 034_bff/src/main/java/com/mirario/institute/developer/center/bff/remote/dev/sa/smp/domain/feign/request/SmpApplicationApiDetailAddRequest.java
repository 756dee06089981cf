/*
 * Request body that carries a list of SMP API detail entries, so that several can be saved in one
 * call.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.feign.request;

import java.util.ArrayList;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.entity.SmpApiDetail;

import java.util.List;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 保存 SMP API 的说明
 */
@Getter
@Setter
public class SmpApplicationApiDetailAddRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here checks the list, so it may be null or empty.
	 */
	private List<SmpApiDetail> items;

}
