package com.mirario.institute.tpas.transout.console.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A group as pushed; the generated toString is what the push endpoint logs.
 */
@Getter
@Setter
@ToString
public class GroupDTO implements Serializable {
    private static final long serialVersionUID = 3064939287520370785L;

    private String id;

    private String code;

    private String name;
}
