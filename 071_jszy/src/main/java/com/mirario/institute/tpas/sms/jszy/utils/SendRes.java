/*
 * A Lombok @Data holder with two string fields and a boolean success flag.
 */
package com.mirario.institute.tpas.sms.jszy.utils;

import lombok.Data;

@Data
public class SendRes {
    private String rspcod;
    private String msgGroup;
    private boolean success;
}
