/*
 * Holds one page of API version publish applications; it extends this package's own BasePage, not
 * the common one.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApiVersionPublish;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class ApplyApiVersionPublishPage extends BasePage {
	private List<ApplyApiVersionPublish> items;
}
