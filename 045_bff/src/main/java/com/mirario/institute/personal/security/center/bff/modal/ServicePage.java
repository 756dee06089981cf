/*
 * Page of Service entities from the remote cas-server-sa-api entity package, with int page and
 * item counts, a long record count, and an items list that stays null until set.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.entity.Service;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 服务分页
 */
@Getter
@Setter
@ToString
public class ServicePage extends ABaseModal {

	private static final long serialVersionUID = 1556466645913992350L;

	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<Service> items;

}
