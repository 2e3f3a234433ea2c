/*
 * Models the response that gives the signing method and key for a document, alongside the status
 * fields "IsSuccessful", "Result", "Warning" and "ReferenceId" that the list responses in this
 * package also carry. Gson fills the fields from the JSON keys in the SerializedName annotations.
 * Every property except the status flag has a getter, a setter and a fluent method returning this;
 * the flag has only a getter. equals, hashCode and toString each walk all six fields in the same
 * order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Signing method (Sha256Hash or Sha512Hash) and key for the document to sign.
 */
public class VerifyDocumentSignGetMobileResponse {
  /**
   * Boxed Boolean so an absent key stays null instead of defaulting to false; unboxing a null
   * value throws NullPointerException.
   */
  @SerializedName("IsSuccessful")
  private Boolean isSuccessful = null;

  @SerializedName("Result")
  private ResultInfo result = null;

  @SerializedName("Warning")
  private ResultInfo warning = null;

  /**
   * Gson parses this from the standard UUID string form; a malformed value makes the whole parse
   * fail.
   */
  @SerializedName("ReferenceId")
  private UUID referenceId = null;

  /**
   * Kept as a free-form string; nothing in this class restricts it to particular values.
   */
  @SerializedName("Method")
  private String method = null;

  @SerializedName("Key")
  private String key = null;

   /**
   * True if response is successful.
   * @return isSuccessful
  **/
  @Schema(description = "True if response is successful.")
  public Boolean isIsSuccessful() {
    return isSuccessful;
  }

  public VerifyDocumentSignGetMobileResponse result(ResultInfo result) {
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

  public VerifyDocumentSignGetMobileResponse warning(ResultInfo warning) {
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

  public VerifyDocumentSignGetMobileResponse referenceId(UUID referenceId) {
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

  public VerifyDocumentSignGetMobileResponse method(String method) {
    this.method = method;
    return this;
  }

   /**
   * Get method
   * @return method
  **/
  @Schema(description = "")
  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  /**
   * Returns this so method and key can be set in one chain, e.g. new
   * VerifyDocumentSignGetMobileResponse().method(m).key(k).
   */
  public VerifyDocumentSignGetMobileResponse key(String key) {
    this.key = key;
    return this;
  }

   /**
   * Get key
   * @return key
  **/
  @Schema(description = "")
  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyDocumentSignGetMobileResponse verifyDocumentSignGetMobileResponse = (VerifyDocumentSignGetMobileResponse) o;
    // Compares all six fields; result and warning rely on ResultInfo's own equals.
    return Objects.equals(this.isSuccessful, verifyDocumentSignGetMobileResponse.isSuccessful) &&
        Objects.equals(this.result, verifyDocumentSignGetMobileResponse.result) &&
        Objects.equals(this.warning, verifyDocumentSignGetMobileResponse.warning) &&
        Objects.equals(this.referenceId, verifyDocumentSignGetMobileResponse.referenceId) &&
        Objects.equals(this.method, verifyDocumentSignGetMobileResponse.method) &&
        Objects.equals(this.key, verifyDocumentSignGetMobileResponse.key);
  }

  @Override
  public int hashCode() {
    // Takes the fields in the same order as equals; reordering them would change hash values but
    // not correctness.
    return Objects.hash(isSuccessful, result, warning, referenceId, method, key);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyDocumentSignGetMobileResponse {\n");
    
    sb.append("    isSuccessful: ").append(toIndentedString(isSuccessful)).append("\n");
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    sb.append("    warning: ").append(toIndentedString(warning)).append("\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    method: ").append(toIndentedString(method)).append("\n");
    // Prints the key in full, so logging this object logs the key.
    sb.append("    key: ").append(toIndentedString(key)).append("\n");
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
    // Nested ResultInfo text gets each following line indented four spaces, keeping it under its
    // label.
    return o.toString().replace("\n", "\n    ");
  }

}
