/*
 * Adds a string id with Lombok getter and setter to the IModal contract, without any column
 * mapping.
 */
package com.mirario.institute.common.modal;

import lombok.Getter;
import lombok.Setter;

/**
 * 非实体的模型（DTO）的基类，id 可选
 */
@Getter
@Setter
public abstract class ABaseModal implements IModal {

	private static final long serialVersionUID = 9125032070562431835L;

	private String id;

}
