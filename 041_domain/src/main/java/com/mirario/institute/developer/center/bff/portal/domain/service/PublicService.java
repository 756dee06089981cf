/*
 * Lists the distinct organizations an account belongs to within the user group found by a post
 * code. The group is looked up first. Its id and the account name then select
 * group-organization-account records, and each record becomes an OrganizationModel.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.mirario.institute.developer.center.bff.poaapi.user.model.PoaUserGroupModel;
import com.mirario.institute.developer.center.bff.poaapi.user.model.PoaUserGroupOrganizationAccountModel;
import com.mirario.institute.developer.center.bff.poaapi.user.service.PoaUserGroupService;
import com.mirario.institute.developer.center.bff.portal.domain.model.OrganizationModel;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PublicService {
    @Autowired
    private PoaUserGroupService poaUserGroupService;

    public List<OrganizationModel> listOrganizations(String accountName, String postCode) {
        List<OrganizationModel> organizations = new ArrayList<>();
        PoaUserGroupModel groupModel = poaUserGroupService.getGroupByCode(postCode);
        // An unknown post code gives an empty list rather than null or an exception.
        if (groupModel == null) {
            return organizations;
        }
        String groupId = groupModel.getId();
        List<PoaUserGroupOrganizationAccountModel> poaUserGroupOrganizationAccountModels = poaUserGroupService.listOrganizationsByAccountGroupWithAccountName(groupId, accountName);
        for (PoaUserGroupOrganizationAccountModel poaUserGroupOrganizationAccountModel : poaUserGroupOrganizationAccountModels) {
            String organizationId = poaUserGroupOrganizationAccountModel.getOrganizationId();
            String organizationCode = poaUserGroupOrganizationAccountModel.getOrganizationCode();
            String organizationName = poaUserGroupOrganizationAccountModel.getOrganizationName();
            OrganizationModel org = new OrganizationModel(organizationId, organizationCode, organizationName);
            // Duplicates are dropped with contains, which relies on OrganizationModel's equals.
            // The first occurrence keeps its place, so the result follows the order of the
            // records.
            if (!organizations.contains(org)) {
                organizations.add(org);
            }
        }
        return organizations;
    }
}
