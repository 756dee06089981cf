/*
 * Serializable model type that exposes a string identifier.
 */
package com.mirario.institute.admin.center.poa.infrastructure.model;

import java.io.Serializable;

/**
 * 带标识的模型
 * 
 *
 */
public interface IModel extends Serializable {
	public String getId();
}
