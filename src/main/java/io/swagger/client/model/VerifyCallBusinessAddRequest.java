/*
 * Forms the request body for adding a business: a registration number and a call-type identifier,
 * both sent as strings under their capitalised JSON keys. Callers fill it with setters or chained
 * fluent calls, and equals, hashCode and toString cover both fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Request body for adding a business.
 */
public class VerifyCallBusinessAddRequest {
  @SerializedName("BusinessRegistrationNumber")
  private String businessRegistrationNumber = null;

  /**
   * Held as a String, not a UUID, so any text is accepted and no UUID format check happens when it
   * is set.
   */
  @SerializedName("CallTypeUId")
  private String callTypeUId = null;

  /**
   * Stores the value unchecked, null included, and returns this for chaining, e.g.
   * .businessRegistrationNumber(n).callTypeUId(t).
   */
  public VerifyCallBusinessAddRequest businessRegistrationNumber(String businessRegistrationNumber) {
    this.businessRegistrationNumber = businessRegistrationNumber;
    return this;
  }

   /**
   * Get businessRegistrationNumber
   * @return businessRegistrationNumber
  **/
  @Schema(description = "")
  public String getBusinessRegistrationNumber() {
    return businessRegistrationNumber;
  }

  public void setBusinessRegistrationNumber(String businessRegistrationNumber) {
    this.businessRegistrationNumber = businessRegistrationNumber;
  }

  public VerifyCallBusinessAddRequest callTypeUId(String callTypeUId) {
    this.callTypeUId = callTypeUId;
    return this;
  }

   /**
   * Get callTypeUId
   * @return callTypeUId
  **/
  @Schema(description = "")
  public String getCallTypeUId() {
    return callTypeUId;
  }

  public void setCallTypeUId(String callTypeUId) {
    this.callTypeUId = callTypeUId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallBusinessAddRequest verifyCallBusinessAddRequest = (VerifyCallBusinessAddRequest) o;
    // Two requests match only when both fields match, and a null field equals only another null.
    return Objects.equals(this.businessRegistrationNumber, verifyCallBusinessAddRequest.businessRegistrationNumber) &&
        Objects.equals(this.callTypeUId, verifyCallBusinessAddRequest.callTypeUId);
  }

  @Override
  public int hashCode() {
    // Objects.hash over the same two fields keeps hashCode consistent with equals. Mutating a
    // field after the object is used as a HashMap key makes later lookups miss it.
    return Objects.hash(businessRegistrationNumber, callTypeUId);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallBusinessAddRequest {\n");
    
    sb.append("    businessRegistrationNumber: ").append(toIndentedString(businessRegistrationNumber)).append("\n");
    sb.append("    callTypeUId: ").append(toIndentedString(callTypeUId)).append("\n");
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
