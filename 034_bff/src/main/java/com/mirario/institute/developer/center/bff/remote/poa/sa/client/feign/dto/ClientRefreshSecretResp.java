/*
 * Immutable holder for a client secret as returned by a secret refresh; two instances are equal,
 * and hash alike, exactly when their secrets are equal, nulls included.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto;

import java.util.Objects;
import java.util.StringJoiner;

public class ClientRefreshSecretResp {
    private final String clientSecret;

    public ClientRefreshSecretResp(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClientRefreshSecretResp that = (ClientRefreshSecretResp) o;
        return Objects.equals(this.clientSecret, that.clientSecret);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.clientSecret);
    }

    @Override
    public String toString() {
        // The output holds the secret value itself, in the form
        // ClientRefreshSecretResp[clientSecret='...'], so anything that logs this object also logs
        // the secret.
        return new StringJoiner(", ", ClientRefreshSecretResp.class.getSimpleName() + "[", "]")
                .add("clientSecret='" + clientSecret + "'")
                .toString();
    }
}
