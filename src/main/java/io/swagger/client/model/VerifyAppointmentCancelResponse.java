/*
 * Reads the reply to an appointment cancel, which carries only the four shared response fields and
 * no appointment data. It has the same fields, keys and method shapes as BaseResponse but is a
 * separate class. Under the class check in equals, the two therefore never compare equal, even
 * when every field matches. The outcome is read from the success flag and the result and warning
 * blocks.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Response of an appointment cancel.
 */
public class VerifyAppointmentCancelResponse {
  /**
   * No setter exists, so the flag is filled only from the IsSuccessful key; a missing key leaves
   * null, which is neither true nor false.
   */
  @SerializedName("IsSuccessful")
  private Boolean isSuccessful = null;

  /**
   * Result and warning are separate ResultInfo objects, and either or both may be null.
   */
  @SerializedName("Result")
  private ResultInfo result = null;

  @SerializedName("Warning")
  private ResultInfo warning = null;

  /**
   * Parsed into a UUID, matching the reference type in the other responses.
   */
  @SerializedName("ReferenceId")
  private UUID referenceId = null;

   /**
   * True if response is successful.
   * @return isSuccessful
  **/
  @Schema(description = "True if response is successful.")
  public Boolean isIsSuccessful() {
    return isSuccessful;
  }

  public VerifyAppointmentCancelResponse result(ResultInfo result) {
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

  public VerifyAppointmentCancelResponse warning(ResultInfo warning) {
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

  public VerifyAppointmentCancelResponse referenceId(UUID referenceId) {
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


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyAppointmentCancelResponse verifyAppointmentCancelResponse = (VerifyAppointmentCancelResponse) o;
    return Objects.equals(this.isSuccessful, verifyAppointmentCancelResponse.isSuccessful) &&
        Objects.equals(this.result, verifyAppointmentCancelResponse.result) &&
        Objects.equals(this.warning, verifyAppointmentCancelResponse.warning) &&
        Objects.equals(this.referenceId, verifyAppointmentCancelResponse.referenceId);
  }

  @Override
  public int hashCode() {
    // Four null fields give 923521, the same number a BaseResponse with four nulls gives, yet the
    // two are not equal. Equal hashes alone never prove equality.
    return Objects.hash(isSuccessful, result, warning, referenceId);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyAppointmentCancelResponse {\n");
    
    sb.append("    isSuccessful: ").append(toIndentedString(isSuccessful)).append("\n");
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    sb.append("    warning: ").append(toIndentedString(warning)).append("\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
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
    // A nested ResultInfo's lines gain four spaces here, so its code and message print eight
    // spaces in, under result or warning.
    return o.toString().replace("\n", "\n    ");
  }

}
