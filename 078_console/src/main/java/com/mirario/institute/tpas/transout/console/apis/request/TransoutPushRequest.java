/*
 * Mutable request body for the push endpoint, holding an operation string and the account,
 * organization and group records. The controller reads it through the getters, and Lombok's
 * toString prints all four fields.
 */
package com.mirario.institute.tpas.transout.console.apis.request;

import com.mirario.institute.tpas.core.apis.request.IApiRequest;
import com.mirario.institute.tpas.transout.console.dto.AccountDTO;
import com.mirario.institute.tpas.transout.console.dto.GroupDTO;
import com.mirario.institute.tpas.transout.console.dto.OrganizationDTO;

import lombok.ToString;

@ToString
public class TransoutPushRequest implements IApiRequest {
    private static final long serialVersionUID = 7602863216694333173L;

    /**
     * Free-form text: no set of allowed operations is enforced here or in the controller, which
     * only logs it.
     */
    private String operation;
    private AccountDTO account;
    private OrganizationDTO organization;
    private GroupDTO group;

    public String getOperation() {
        return operation;
    }

    public AccountDTO getAccount() {
        return account;
    }

    public OrganizationDTO getOrganization() {
        return organization;
    }

    public GroupDTO getGroup() {
        return group;
    }

    public void setOperation(final String operation) {
        this.operation = operation;
    }

    public void setAccount(final AccountDTO account) {
        this.account = account;
    }

    public void setOrganization(final OrganizationDTO organization) {
        this.organization = organization;
    }

    public void setGroup(final GroupDTO group) {
        this.group = group;
    }
}
