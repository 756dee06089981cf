/*
 * Deprecated class whose only member is an autowired GrantOperateLogService field; it declares no
 * methods.
 */
package com.mirario.institute.user.authorization.service.sa.rabbitmq.receiver;

import com.mirario.institute.user.authorization.service.sa.log.service.GrantOperateLogService;

import org.springframework.beans.factory.annotation.Autowired;

@Deprecated
public class GrantOperateLogEventReceiver {
	
	@Autowired 
	private GrantOperateLogService grantOperateLogService;
	
}
