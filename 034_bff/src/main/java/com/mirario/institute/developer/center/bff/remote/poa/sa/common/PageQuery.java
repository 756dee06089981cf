/*
 * Paging parameters sent to poa-sa as query parameters. The no-args constructor keeps the defaults
 * of page 1 and size 10, while the all-args constructor replaces both.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.common;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * POA 的分页：页号（从 1 开始）与每页条数
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class PageQuery implements Serializable {

	private static final long serialVersionUID = 3587010223806473515L;

	private int pageNo = 1;

	private int pageSize = 10;
}
