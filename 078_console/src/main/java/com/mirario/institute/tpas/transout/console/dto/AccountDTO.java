package com.mirario.institute.tpas.transout.console.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An account as pushed; the generated toString is what the push endpoint logs.
 */
@Getter
@Setter
@ToString
public class AccountDTO implements Serializable {
    private static final long serialVersionUID = -4174381218829364361L;

    private String id;

    private String accountName;

    private String name;
}
