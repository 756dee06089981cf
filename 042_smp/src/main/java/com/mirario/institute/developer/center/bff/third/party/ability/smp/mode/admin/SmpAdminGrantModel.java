package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin;

/*
 * 授权接口的返回结果
 */
public class SmpAdminGrantModel extends SmpAdminResponseModel {

}
