/*
 * Holds internal and public test stage flags, both false on construction, with accessors from
 * Lombok's @Data.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import lombok.Data;

@Data
public class PublishStageSettings {
    private boolean internalTest;
    private boolean publicTest;

    public PublishStageSettings() {
        this.internalTest = false;
        this.publicTest = false;
    }
}
