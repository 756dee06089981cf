/*
 * Mutable holder for one menu entry to be imported, with Lombok generating a getter and setter for
 * each field. The parent and linked resources are plain strings rather than loaded entities.
 */
package com.mirario.institute.admin.center.management.domain.model;

import com.mirario.institute.admin.center.common.modal.IModal;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MenuImportModal implements IModal{

	private static final long serialVersionUID = 7718057013647903556L;

	private String id;
	
	private String parentIdOrCode;
	
	private String code;
	
	private String name;
	
	private String memo;
    
    private String status;
    
    private String icon;

    private String origin;

    private String url;

    private String target;

    /**
     * Boxed Integer, so an unset order stays null instead of 0.
     */
    private Integer order;

	private List<String> resourceIdOrCodes;



}
