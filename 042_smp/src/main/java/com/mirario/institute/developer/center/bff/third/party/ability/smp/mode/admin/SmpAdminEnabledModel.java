package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin;

/*
 * 启用/停用应用信息的返回结果
 */
public class SmpAdminEnabledModel extends SmpAdminResponseModel {

}
