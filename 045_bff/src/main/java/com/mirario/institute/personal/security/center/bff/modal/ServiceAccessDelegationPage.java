/*
 * Page of delegation records: pageCount and currentItemCount are ints while recordCount is a long;
 * items is null until set, not an empty list.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 服务访问委托分页
 */
@Getter
@Setter
@ToString
public class ServiceAccessDelegationPage extends ABaseModal {

	private static final long serialVersionUID = 8523682762571000283L;

	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<ServiceAccessDelegationModel> items;

}
