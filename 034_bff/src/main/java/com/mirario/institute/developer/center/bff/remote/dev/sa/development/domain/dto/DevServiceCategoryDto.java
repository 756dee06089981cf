/*
 * Serializable bean, with Lombok accessors, for one service category sent when saving an API
 * version, holding a name and a pname.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 保存API版本时的一个服务分类
 */
@Getter
@Setter
public class DevServiceCategoryDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String pname;

}
