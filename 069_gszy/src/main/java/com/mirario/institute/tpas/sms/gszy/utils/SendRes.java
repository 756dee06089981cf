/*
 * Lombok data object holding a response code, message group and success flag.
 */
package com.mirario.institute.tpas.sms.gszy.utils;

import lombok.Data;

@Data
public class SendRes {

	private String rspcod;

	private String msgGroup;

	private boolean success;

}
