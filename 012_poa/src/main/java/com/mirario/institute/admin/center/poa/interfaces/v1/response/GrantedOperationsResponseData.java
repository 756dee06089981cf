/*
 * Carries the list of operation interfaces a caller may access, as an API response payload under
 * IApiResponseData. The static of factory creates an empty instance and fills its one field
 * through the setter, and the getter and setter expose that field as a bean property.
 */
package com.mirario.institute.admin.center.poa.interfaces.v1.response;

import com.mirario.institute.admin.center.poa.infrastructure.vo.response.IApiResponseData;
import com.mirario.institute.admin.center.poa.interfaces.dto.GrantedOperation;

import java.util.List;

/**
 * 操作接口列表的请求返回数据
 *
 */
public class GrantedOperationsResponseData implements IApiResponseData {

    /**
     * 属性序列化
     */
    private static final long serialVersionUID = 5984737765295416224L;

    /**
     * 可访问操作接口列表
     */
    private List<GrantedOperation> operations;

    /**
     * Get GrantedOperationsResponseData
     *
     * @param grantedOperations 操作接口列表
     * @return 操作接口列表的请求返回数据
     */
    public static GrantedOperationsResponseData of(List<GrantedOperation> grantedOperations) {
        final GrantedOperationsResponseData data = new GrantedOperationsResponseData();
        // The list reference is stored as given, with no copy or null check, so a null argument
        // leaves the operations field null.
        data.setOperations(grantedOperations);
        return data;
    }

    /**
     * @return the operations
     */
    public List<GrantedOperation> getOperations() {
        return operations;
    }

    /**
     * @param operations the operations to set
     */
    public void setOperations(final List<GrantedOperation> operations) {
        this.operations = operations;
    }

}
