package com.mirario.institute.admin.center.common.modal;

/**
 * Base of the plain models exchanged with other services.
 */
public abstract class ABaseModal implements IModal {
	private static final long serialVersionUID = 1L;
}
