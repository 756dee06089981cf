/*
 * Holds one page of ApplyRecord results, using this package's BasePage counters and the records on
 * that page.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class ApplyRecordPage extends BasePage {
	private List<ApplyRecord> items;
}
