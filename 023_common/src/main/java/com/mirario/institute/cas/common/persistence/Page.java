/*
 * One page of query results: a 1-based page number (default 1), a page size (default 20), the
 * total row count across all pages, and the rows on this page. Nothing ties the list length to
 * pageSize or count; callers must keep them consistent.
 */
package com.mirario.institute.cas.common.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: its number (from 1), its size, the total count and the rows.
 */
public class Page<T> implements Serializable {

	private static final long serialVersionUID = 3460409658722939263L;

	private int pageNo = 1;

	private int pageSize = 20;

	private long count;

	/**
	 * The list starts empty, so a page that was never filled has no rows rather than null. setList
	 * can still set it to null.
	 */
	private List<T> list = new ArrayList<>();

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
