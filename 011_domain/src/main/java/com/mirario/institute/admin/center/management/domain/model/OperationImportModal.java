/*
 * Mutable holder for one operation entry to be imported, with Lombok accessors. It is shaped like
 * the menu import holder but has no icon, origin, url or target fields.
 */
package com.mirario.institute.admin.center.management.domain.model;

import com.mirario.institute.admin.center.common.modal.IModal;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OperationImportModal implements IModal{

	private static final long serialVersionUID = 1455632309258834142L;

	private String id;
	
	private String parentIdOrCode;
	
	private String code;
	
	private String name;
	
	private String memo;
    
    private String status;
    
    private Integer order;

	private List<String> resourceIdOrCodes;



}
