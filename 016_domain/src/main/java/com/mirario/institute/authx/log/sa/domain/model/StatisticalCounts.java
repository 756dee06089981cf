/*
 * Carries the dashboard login and online figures as one serializable value object. Lombok builds
 * its getters, setters, toString, empty constructor and full constructor, and the fields use
 * wrapper types so that any figure can be null when it is not set.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class StatisticalCounts implements Serializable {

	private static final long serialVersionUID = 2752704054206575950L;

	@ApiModelProperty(value = "今日登录人数")
	private Integer loginCount;

	/**
	 * The daily ratios are Doubles, separate from the Integer counts, and no value range is
	 * enforced.
	 */
	@ApiModelProperty(value = "登录人数日环比")
	private Double loginDaysFrom;

	@ApiModelProperty(value = "上线率")
	private Double loginRate;


	@ApiModelProperty(value = "成功率")
	private Double successRate;

	@ApiModelProperty(value = "当前在线人数")
	private Integer onlineCount;

	@ApiModelProperty(value = "在线人数日环比")
	private Double onlineDaysFrom;

	@ApiModelProperty(value = "在线率")
	private Double onlineRate;

	@ApiModelProperty(value = "今日Web端登录人数")
	private Integer webLoginCount;

	@ApiModelProperty(value = "Web端登录人数日环比")
	private Double webLoginDaysFrom;


	@ApiModelProperty(value = "今日App端登录人数")
	private Integer appLoginCount;

	@ApiModelProperty(value = "App端登录人数日环比")
	private Double appLoginDaysFrom;

	@ApiModelProperty(value = "近三天登录异常人次")
	private Integer loginFailTimesCount;

}
