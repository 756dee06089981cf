/*
 * Carries a password policy's settings as plain data: length bounds, history and expiry limits,
 * required character classes, a minimum score, and switches for each kind of check. It holds no
 * checking logic. Lombok generates the accessors and toString, and the Swagger annotations
 * describe each field in the generated API docs.
 */
package com.mirario.institute.personal.security.center.bff.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 密码安全策略
 */
@Getter
@Setter
@ToString
@ApiModel(value = "PasswordStrategy", description = "密码策略")
public class PasswordStrategy extends ABaseEntity {

	private static final long serialVersionUID = -5917091365658168564L;
	
	/**
	 * Code, name and description identify the policy; nothing here validates them.
	 */
	@ApiModelProperty("代码")
	private String code;
	
	@ApiModelProperty("名称")
	private String name;
	
	@ApiModelProperty("描述")
	private String description;

	/** 历史密码不可重复次数（0 表示不控制） */
	@ApiModelProperty("历史密码不可重复次数（0 表示不控制）")
	private int nonRepeatTimes;
    /** 密码字符数 - 最小（0 表示不控制） */
    @ApiModelProperty("密码字符数 - 最小（0 表示不控制）")
    private int minCharacters;
    /** 密码字符数 - 最大（0 表示不控制） */
    @ApiModelProperty("密码字符数 - 最大（0 表示不控制）")
    private int maxCharacters;
    /** 密码失效天数（0 表示不控制） */
    @ApiModelProperty("密码失效天数（0 表示不控制）")
    private int expireDays;
    /** 密码失效提醒天数（0 表示不控制） */
    @ApiModelProperty("密码失效提醒天数（0 表示不控制）")
    private int expireRemindDays;

    /** 密码组合 - 数字 */
    @ApiModelProperty("密码组合 - 数字")
    private boolean charactorTypeNumber;
    /** 密码组合 - 字母（不区分大小写） */
    @ApiModelProperty("密码组合 - 字母（不区分大小写）")
    private boolean charactorTypeLetter;
    /** 密码组合 - 大写字母 */
    @ApiModelProperty("密码组合 - 大写字母")
    private boolean charactorTypeLetterUppercase;
    /** 密码组合 - 小写字母 */
    @ApiModelProperty("密码组合 - 小写字母")
    private boolean charactorTypeLetterLowercase;
    /** 密码组合 - 特殊字符 */
    @ApiModelProperty("密码组合 - 特殊字符")
    private boolean charactorTypeSpecial;

    /** 最低密码分数 */
    @ApiModelProperty("最低密码分数")
    private Integer lowestScore;
    
    /** 是否开启密码分数检测 */
    @ApiModelProperty("是否开启密码分数检测")
    private boolean detectScoreEnabled;
    
    /**
     * Primitive booleans default to false, so this check is off unless it is set. For a primitive
     * boolean, Lombok names the getter isDetectStrategyEnabled.
     */
    @ApiModelProperty("是否开启密码策略检测")
    private boolean detectStrategyEnabled;
    
    /**
     * Off by default like the other switches; expireDays and expireRemindDays hold the actual
     * limits, with 0 meaning no control.
     */
    @ApiModelProperty("是否开启密码期限检测")
    private boolean detectExpireDaysEnabled;
    
    /** 是否开启弱密码库检测 */
    @ApiModelProperty("是否开启弱密码库检测")
    private boolean detectWeakPasswordsEnabled;

}
