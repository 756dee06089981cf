/*
 * Logs exactly as the SA callback does, except that each entry is tagged with source poa.
 */
package com.mirario.institute.common.authx.log.callback;

/**
 * 开放接口（POA）日志回调：与管理端相同，来源记为 poa
 */
public class AuthxLogCallbackPoa extends AuthxLogCallbackSa {

	@Override
	protected String source() {
		return "poa";
	}

}
