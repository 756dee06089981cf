/*
 * Mutable record of an issued OAuth2 access token as the repository keeps it. It holds the owning
 * client, the granted scopes, only the hash of the token, a revocation flag, and creation and
 * expiry times in epoch milliseconds. Expiry and scope questions are answered from these fields
 * alone.
 */
package com.mirario.institute.poa.domain.accesstoken;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;

public class AccessToken {

  /** oauth2 客户端编号 */
  private String clientId;

  /** 当前 token 拥有权限的 scope 集合 */
  private Set<String> scopes = Collections.emptySet();

  /** token 的哈希值 */
  private String tokenHash;

  /** 过期时间 */
  private long expiresAt;

  /** 是否已吊销 */
  private boolean revoked;

  /** 该 token 创建时间 */
  private long createdAt;

  public String getTokenHash() {
    return tokenHash;
  }

  public String getClientId() {
    return clientId;
  }

  public Set<String> getScopes() {
    return scopes;
  }

  public long getExpiresAt() {
    return expiresAt;
  }

  public boolean isRevoked() {
    return revoked;
  }

  /**
   * The comparison is strictly greater, so a token whose expiresAt equals the current millisecond
   * still counts as unexpired. Revocation plays no part in this answer.
   */
  public boolean isExpired() {
    return System.currentTimeMillis() > this.expiresAt;
  }

  /**
   * Guards against a null set, which setScopes accepts in place of the empty default. A null scope
   * set answers false for every scope.
   */
  public boolean containsScope(String scope) {
    if (this.scopes == null) {
      return false;
    }
    return this.scopes.contains(scope);
  }

  public void setTokenHash(String tokenHash) {
    this.tokenHash = tokenHash;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public void setScopes(Set<String> scopes) {
    this.scopes = scopes;
  }

  public void setExpiresAt(long expiresAt) {
    this.expiresAt = expiresAt;
  }

  public void setRevoked(boolean revoked) {
    this.revoked = revoked;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(long createdAt) {
    this.createdAt = createdAt;
  }

  /**
   * Compares every field, including both timestamps, so two records with the same token hash
   * differ if they were created at different times.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    AccessToken that = (AccessToken) o;
    return expiresAt == that.expiresAt &&
            revoked == that.revoked &&
            createdAt == that.createdAt &&
            Objects.equals(clientId, that.clientId) &&
            Objects.equals(scopes, that.scopes) &&
            Objects.equals(tokenHash, that.tokenHash);
  }

  @Override
  public int hashCode() {
    return Objects.hash(clientId, scopes, tokenHash, expiresAt, revoked, createdAt);
  }

  @Override
  public String toString() {
    return new StringJoiner(", ", AccessToken.class.getSimpleName() + "[", "]")
            .add("clientId='" + clientId + "'")
            .add("scopes=" + scopes)
            .add("tokenHash='" + tokenHash + "'")
            .add("expiresAt=" + expiresAt)
            .add("revoked=" + revoked)
            .add("createdAt=" + createdAt)
            .toString();
  }
}
