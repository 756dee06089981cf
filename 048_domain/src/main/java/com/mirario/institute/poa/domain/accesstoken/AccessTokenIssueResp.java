/*
 * Immutable answer to a successful token request. It holds the raw access token, its type and its
 * lifetime in seconds.
 */
package com.mirario.institute.poa.domain.accesstoken;

import java.util.Objects;
import java.util.StringJoiner;

public class AccessTokenIssueResp {

  private final String accessToken;
  /**
   * Always bearer; the field takes part in equals and hashCode but cannot differ between
   * instances.
   */
  private final String tokenType = "bearer";
  private final long expiresIn;

  public AccessTokenIssueResp(String accessToken, long expiresIn) {
    this.accessToken = accessToken;
    this.expiresIn = expiresIn;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public String getTokenType() {
    return tokenType;
  }

  public long getExpiresIn() {
    return expiresIn;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    AccessTokenIssueResp that = (AccessTokenIssueResp) o;
    return expiresIn == that.expiresIn &&
            Objects.equals(accessToken, that.accessToken) &&
            Objects.equals(tokenType, that.tokenType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(accessToken, tokenType, expiresIn);
  }

  @Override
  public String toString() {
    // Labels use the snake_case names of the OAuth2 token response (access_token, token_type,
    // expires_in) rather than the Java field names.
    return new StringJoiner(", ", AccessTokenIssueResp.class.getSimpleName() + "[", "]")
            .add("access_token='" + accessToken + "'")
            .add("token_type='" + tokenType + "'")
            .add("expires_in=" + expiresIn)
            .toString();
  }


}
