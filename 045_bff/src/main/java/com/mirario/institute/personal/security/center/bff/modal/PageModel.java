/*
 * Generic page of results: a list of T plus the total count, page size, page count and current
 * index, all ints that default to 0.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 分页
 */
@Getter
@Setter
@ToString
public class PageModel<T> implements Serializable {

	private static final long serialVersionUID = 7677925908386398323L;

	private int totalCount;
	private int pageSize;
	private int totalPages;
	private int pageIndex;
	private List<T> items;

}
