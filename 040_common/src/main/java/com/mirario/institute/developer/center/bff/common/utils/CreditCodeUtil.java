/*
 * Checks an 18-character code by weighting its first 17 characters and comparing the last one with
 * the computed check character.
 */
package com.mirario.institute.developer.center.bff.common.utils;

/**
 * 统一社会信用代码校验：18位，末位为按GB 32100规则计算的校验码
 */
public class CreditCodeUtil {

	private static final String CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY";

	private static final int[] WEIGHTS = { 1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28 };

	private CreditCodeUtil() {
	}

	public static boolean isCreditCode(String code) {
		if (code == null || code.length() != 18) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Any character not in CHARS, lowercase letters included, rejects the code at once.
			int value = CHARS.indexOf(code.charAt(i));
			if (value < 0) {
				return false;
			}
			sum += value * WEIGHTS[i];
		}
		// The outer % 31 maps a remainder of 0 to check 0 instead of 31. For example, sum 62 gives
		// 0 and expects '0'. Sum 65 gives (31 - 3) % 31 = 28, which expects 'W'.
		int check = (31 - sum % 31) % 31;
		return code.charAt(17) == CHARS.charAt(check);
	}
}
