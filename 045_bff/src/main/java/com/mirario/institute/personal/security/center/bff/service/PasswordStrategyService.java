/*
 * Picks the default password strategy from user-data-service and uses it to build a tip text and
 * to check passwords. loadDefaultPasswordStrategy chooses the entry coded default, or else the
 * first entry, or else a new empty strategy. getPasswordStrategyTips and check both use types to
 * name the required character classes, in the same fixed order.
 */
package com.mirario.institute.personal.security.center.bff.service;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.PasswordStrategy;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.passwordstrategy.PasswordStrategyRemoteFeignClient;

/**
 * 密码策略：默认密码策略（编码为 default 的，没有时取第一个），其提示语及密码的校验
 */
@Service
public class PasswordStrategyService {

	private static final Logger log = LoggerFactory.getLogger(PasswordStrategyService.class);

	/**
	 * Compared with equals against each strategy's code. Case matters.
	 */
	public static final String DEFAULT_CODE = "default";

	@Autowired
	private PasswordStrategyRemoteFeignClient passwordStrategyRemote;

	/**
	 * 没有密码策略时为不作限制的策略
	 */
	public PasswordStrategy loadDefaultPasswordStrategy() {
		// Fetched again on every call. getPasswordStrategyTips therefore makes one remote call
		// each time it runs.
		JSONObject jsonObject = passwordStrategyRemote.query();
		PasswordStrategy passwordStrategy = null;
		if (jsonObject != null && jsonObject.getIntValue("code") == 0 && jsonObject.getJSONObject("data") != null) {
			log.debug(jsonObject.toJSONString());
			JSONArray items = jsonObject.getJSONObject("data").getJSONArray("items");
			for (PasswordStrategy item : items.toJavaList(PasswordStrategy.class)) {
				// The first item is always taken, and any later item coded default replaces it.
				// For example, [a, default, b] picks default. With two default items, the last one
				// wins.
				if (passwordStrategy == null || DEFAULT_CODE.equals(item.getCode())) {
					passwordStrategy = item;
				}
			}
		}
		// Never returns null, so the tips and check code can read fields without a null check.
		return passwordStrategy == null ? new PasswordStrategy() : passwordStrategy;
	}

	public String getPasswordStrategyTips() {
		PasswordStrategy passwordStrategy = loadDefaultPasswordStrategy();
		StringBuilder tips = new StringBuilder();
		// With min 8 and max 0 the text is 密码长度为8-不限位. With min 0 and max 0 no length part is
		// added.
		if (passwordStrategy.getMinCharacters() > 0 || passwordStrategy.getMaxCharacters() > 0) {
			tips.append("密码长度为").append(passwordStrategy.getMinCharacters()).append("-")
					.append(passwordStrategy.getMaxCharacters() > 0 ? String.valueOf(passwordStrategy.getMaxCharacters()) : "不限").append("位");
		}
		List<String> types = types(passwordStrategy);
		if (!types.isEmpty()) {
			// The Chinese comma goes in only when a length part came before. For example,
			// 密码长度为8-16位，须包含数字、字母.
			tips.append(tips.length() > 0 ? "，" : "").append("须包含").append(String.join("、", types));
		}
		// An empty string means the strategy imposes nothing that this method reports.
		return tips.toString();
	}

	/**
	 * @return 不符合策略的原因；符合时为 null
	 */
	public String check(PasswordStrategy passwordStrategy, String password) {
		// The checks run in a fixed order: empty, then length, then character types. Only the
		// first failure is reported.
		if (password == null || password.isEmpty()) {
			return "密码不能为空";
		}
		// A max of 0 or less means no upper bound. For example, with min 8 and max 0, a
		// 7-character password fails and a 40-character one passes.
		if (password.length() < passwordStrategy.getMinCharacters()
				|| (passwordStrategy.getMaxCharacters() > 0 && password.length() > passwordStrategy.getMaxCharacters())) {
			return "密码长度不符合密码策略";
		}
		// Special means any character that is not an ASCII digit or letter, so spaces and Chinese
		// characters count. A password may meet more than one rule with the same character.
		if ((passwordStrategy.isCharactorTypeNumber() && !password.matches(".*[0-9].*"))
				|| (passwordStrategy.isCharactorTypeLetter() && !password.matches(".*[a-zA-Z].*"))
				|| (passwordStrategy.isCharactorTypeLetterUppercase() && !password.matches(".*[A-Z].*"))
				|| (passwordStrategy.isCharactorTypeLetterLowercase() && !password.matches(".*[a-z].*"))
				|| (passwordStrategy.isCharactorTypeSpecial() && !password.matches(".*[^0-9a-zA-Z].*"))) {
			// The message names every required class, not only the ones missing. For example, abc
			// against number+letter gives 密码须包含数字、字母.
			return "密码须包含" + String.join("、", types(passwordStrategy));
		}
		// Null signals a password that passed, not an error.
		return null;
	}

	/**
	 * The order is number, letter, uppercase, lowercase, special. Both the tip text and the check
	 * message follow this order.
	 */
	private List<String> types(PasswordStrategy passwordStrategy) {
		List<String> types = new ArrayList<>();
		if (passwordStrategy.isCharactorTypeNumber()) {
			types.add("数字");
		}
		if (passwordStrategy.isCharactorTypeLetter()) {
			types.add("字母");
		}
		if (passwordStrategy.isCharactorTypeLetterUppercase()) {
			types.add("大写字母");
		}
		if (passwordStrategy.isCharactorTypeLetterLowercase()) {
			types.add("小写字母");
		}
		if (passwordStrategy.isCharactorTypeSpecial()) {
			types.add("特殊字符");
		}
		return types;
	}

}
