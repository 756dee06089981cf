/*
 * Adds a settable dataType string to the auth application entity, with create and sync declared as
 * its two constant values.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthApplication;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthApplicationModel extends AuthApplication {
    
    private static final long serialVersionUID = -4429225100312705707L;

    public static final String DATA_TYPE_CREATE = "create";
    
    public static final String DATA_TYPE_SYNC = "sync";

    /**
     * Any string is accepted here; nothing checks it against the constants.
     */
    private String dataType;
    
}
