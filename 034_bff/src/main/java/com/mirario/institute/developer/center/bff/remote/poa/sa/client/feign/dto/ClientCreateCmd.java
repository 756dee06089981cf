/*
 * Immutable command for creating a client, with an optional client id, a required name and an
 * optional IP whitelist. When Jackson reads it from JSON, only the single-argument @JsonCreator
 * constructor is used, so a deserialized command carries clientName alone and the other two fields
 * are null. The longer constructors exist for code that builds the command directly. equals
 * compares all three fields; hashCode hashes them joined into one string.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;
import java.util.StringJoiner;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

public class ClientCreateCmd {
    private final String clientId;
    @NotNull
    @NotEmpty
    private final String clientName;
    private final String ipWhiteList;

    @JsonCreator
    public ClientCreateCmd(@JsonProperty("clientName") String clientName) {
        this.clientId = null;
        this.clientName = clientName;
        this.ipWhiteList = null;
    }

    public ClientCreateCmd(String clientId, @JsonProperty("clientName") String clientName) {
        this.clientId = clientId;
        this.clientName = clientName;
        this.ipWhiteList = null;
    }

    public ClientCreateCmd(String clientId, @JsonProperty("clientName") String clientName, String ipWhiteList) {
        this.clientId = clientId;
        this.clientName = clientName;
        this.ipWhiteList = ipWhiteList;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getIpWhiteList() {
        return ipWhiteList;
    }

    @Override
    public String toString() {
        // All three fields go in through one add call, so the ", " delimiter never appears and the
        // text ends in a comma before the bracket, e.g.
        // ClientCreateCmd[clientId='null',clientName='a',ipWhiteList='null',].
        return new StringJoiner(", ", ClientCreateCmd.class.getSimpleName() + "[", "]")
                .add("clientId='" + clientId + "'" + ","
                        + "clientName='" + clientName + "'" + ","
                        + "ipWhiteList='" + ipWhiteList + "'" + ","
                )
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClientCreateCmd that = (ClientCreateCmd) o;
        return Objects.equals(this.clientId, that.clientId) &&
                Objects.equals(this.clientName, that.clientName) &&
                Objects.equals(this.ipWhiteList, that.ipWhiteList)
                ;
    }

    @Override
    public int hashCode() {
        // The three fields are joined into one string before hashing, with nulls written as
        // "null". Equal commands therefore always hash alike, while ("a","bc",null) and
        // ("ab","c",null) both hash "abcnull" yet equals still tells them apart.
        return Objects.hash(
                this.clientId +
                        this.clientName +
                        this.ipWhiteList
        );
    }
}
