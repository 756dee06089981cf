package com.mirario.institute.authx.service.bff.base.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Base of the models (DTOs) that are not records of their own; the id is optional.
 *
 */
@Getter
@Setter
public abstract class ABaseModal implements Serializable {

	private static final long serialVersionUID = 9125032070562431835L;

	private String id;
}
