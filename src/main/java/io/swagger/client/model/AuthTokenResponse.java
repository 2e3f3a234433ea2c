/*
 * Carries the reply to a token request as Gson reads it from JSON: the shared success flag,
 * result, warning and reference fields, plus the token and its lifetime. Result and warning are
 * ResultInfo objects, so toString prints them through their own toString and indents them one
 * level. The success flag has only a getter, while every other field has both a chained method and
 * a void setter. equals and hashCode cover all six fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Response of a token request: the bearer token and its lifetime in seconds.
 */
public class AuthTokenResponse {
  /**
   * No setter or chained method is declared for this field, so its value comes from
   * deserialization, where Gson writes fields directly. Being a Boolean, it stays null rather than
   * false when the reply has no IsSuccessful key.
   */
  @SerializedName("IsSuccessful")
  private Boolean isSuccessful = null;

  @SerializedName("Result")
  private ResultInfo result = null;

  @SerializedName("Warning")
  private ResultInfo warning = null;

  /**
   * Gson turns the ReferenceId text into a UUID, unlike the plain String reference in the request.
   */
  @SerializedName("ReferenceId")
  private UUID referenceId = null;

  @SerializedName("Token")
  private String token = null;

  /**
   * Null when the reply has no ExpiresIn key, so a caller must check before doing arithmetic with
   * it.
   */
  @SerializedName("ExpiresIn")
  private Integer expiresIn = null;

   /**
   * True if response is successful.
   * @return isSuccessful
  **/
  @Schema(description = "True if response is successful.")
  public Boolean isIsSuccessful() {
    // Returns the boxed value, so unboxing it in an if test throws NullPointerException when the
    // key was absent.
    return isSuccessful;
  }

  public AuthTokenResponse result(ResultInfo result) {
    this.result = result;
    return this;
  }

   /**
   * Get result
   * @return result
  **/
  @Schema(description = "")
  public ResultInfo getResult() {
    return result;
  }

  public void setResult(ResultInfo result) {
    this.result = result;
  }

  public AuthTokenResponse warning(ResultInfo warning) {
    this.warning = warning;
    return this;
  }

   /**
   * Get warning
   * @return warning
  **/
  @Schema(description = "")
  public ResultInfo getWarning() {
    return warning;
  }

  public void setWarning(ResultInfo warning) {
    this.warning = warning;
  }

  public AuthTokenResponse referenceId(UUID referenceId) {
    this.referenceId = referenceId;
    return this;
  }

   /**
   * Request Reference Id.
   * @return referenceId
  **/
  @Schema(description = "Request Reference Id.")
  public UUID getReferenceId() {
    return referenceId;
  }

  public void setReferenceId(UUID referenceId) {
    this.referenceId = referenceId;
  }

  public AuthTokenResponse token(String token) {
    this.token = token;
    return this;
  }

   /**
   * Get token
   * @return token
  **/
  @Schema(description = "")
  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public AuthTokenResponse expiresIn(Integer expiresIn) {
    this.expiresIn = expiresIn;
    return this;
  }

   /**
   * Get expiresIn
   * @return expiresIn
  **/
  @Schema(description = "")
  public Integer getExpiresIn() {
    return expiresIn;
  }

  public void setExpiresIn(Integer expiresIn) {
    this.expiresIn = expiresIn;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AuthTokenResponse authTokenResponse = (AuthTokenResponse) o;
    // ResultInfo compares by code and message, so two responses holding separately built but
    // matching results are equal.
    return Objects.equals(this.isSuccessful, authTokenResponse.isSuccessful) &&
        Objects.equals(this.result, authTokenResponse.result) &&
        Objects.equals(this.warning, authTokenResponse.warning) &&
        Objects.equals(this.referenceId, authTokenResponse.referenceId) &&
        Objects.equals(this.token, authTokenResponse.token) &&
        Objects.equals(this.expiresIn, authTokenResponse.expiresIn);
  }

  @Override
  public int hashCode() {
    return Objects.hash(isSuccessful, result, warning, referenceId, token, expiresIn);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class AuthTokenResponse {\n");
    
    sb.append("    isSuccessful: ").append(toIndentedString(isSuccessful)).append("\n");
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    // A warning with code W1 and no message prints as four lines. The first is warning: class
    // ResultInfo {, then code: W1 and message: null each indented eight spaces, then a closing
    // brace indented four.
    sb.append("    warning: ").append(toIndentedString(warning)).append("\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    token: ").append(toIndentedString(token)).append("\n");
    sb.append("    expiresIn: ").append(toIndentedString(expiresIn)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
