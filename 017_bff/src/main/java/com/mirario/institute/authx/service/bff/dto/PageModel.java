/*
 * One page of items together with its counts and its neighbours' page numbers.
 */
package com.mirario.institute.authx.service.bff.dto;

import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

/**
 * 分页实体对象: one page of items and where it stands among the pages.
 */
@ApiModel(value = "PageModel", description = "分页实体对象")
@Getter
@Setter
public class PageModel<T> {

	@ApiModelProperty(value = "总条数")
	private int totalCount;

	/**
	 * The default of 20 applies until set.
	 */
	@ApiModelProperty(value = "每页行数")
	private int pageSize = 20;

	/**
	 * Stored, not derived from the other fields: with 45 items at 20 per page, a caller must set 3
	 * itself.
	 */
	@ApiModelProperty(value = "总共多少页")
	private int totalPages;

	@ApiModelProperty(value = "上一页")
	private int pre;

	@ApiModelProperty(value = "下一页")
	private int next;

	@ApiModelProperty(value = "当前页号")
	private int pageIndex;

	@ApiModelProperty(value = "结果集合")
	private List<T> items;
}
