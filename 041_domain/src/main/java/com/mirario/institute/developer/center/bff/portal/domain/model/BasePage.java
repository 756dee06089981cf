/*
 * Paging counters: total pages, total records as a long, and items on this page.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BasePage {
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
}
