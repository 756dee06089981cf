package com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin;

/*
 * 删除应用信息的返回结果
 */
public class SmpAdminDeleteApplicationModel extends SmpAdminResponseModel {
}
