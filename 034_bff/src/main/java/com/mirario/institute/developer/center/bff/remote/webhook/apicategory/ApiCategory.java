/*
 * Serializable Lombok bean for one API category read from the webhook, holding a subset code and
 * name plus a class code and name.
 */
package com.mirario.institute.developer.center.bff.remote.webhook.apicategory;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * webhook 返回的接口分类
 */
@Getter
@Setter
public class ApiCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subsetCode;

	private String subsetName;

	private String classCode;

	private String className;

}
