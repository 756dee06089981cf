/*
 * Reserves the /api/v2/init/userDataService prefix for user-service initialization as a documented
 * REST controller; its class body declares no handler methods.
 */
package com.mirario.institute.authx.service.bff.initialization.controller;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "部署初始化接口 - 用户服务", tags = { "部署初始化接口 - 用户服务" })
@RestController
@RequestMapping("/api/v2/init/userDataService")
public class UserDataInitializationController {


}
