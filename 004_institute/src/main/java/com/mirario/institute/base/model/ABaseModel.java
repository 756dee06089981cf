package com.mirario.institute.base.model;

import java.io.Serializable;

/**
 * Base of the models exchanged with other services: each has an id.
 */
public abstract class ABaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}
}
