/*
 * Holds one service response carrying a list of call types, which Gson maps to and from JSON
 * through the SerializedName keys on its fields. Callers fill an instance with the fluent methods,
 * which store a value and return the same object for chaining, or with the plain setters; both
 * write the same fields. The status flag has only a getter, so outside code it is filled by Gson
 * when a response is parsed. equals, hashCode and toString all read the same five fields, so a
 * field added later must be added to all three.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Call types.
 */
public class VerifyCallTypeNameListResponse {
  /**
   * Gson reads and writes this field under the JSON key "IsSuccessful"; it stays null when the key
   * is absent, so callers must check for null before unboxing.
   */
  @SerializedName("IsSuccessful")
  private Boolean isSuccessful = null;

  @SerializedName("Result")
  private ResultInfo result = null;

  @SerializedName("Warning")
  private ResultInfo warning = null;

  @SerializedName("ReferenceId")
  private UUID referenceId = null;

  /**
   * Stays null when the JSON has no "Data" key, which equals treats as different from an empty
   * list.
   */
  @SerializedName("Data")
  private List<VerifyCallTypeNameModel> data = null;

   /**
   * True if response is successful.
   * @return isSuccessful
  **/
  @Schema(description = "True if response is successful.")
  public Boolean isIsSuccessful() {
    return isSuccessful;
  }

  public VerifyCallTypeNameListResponse result(ResultInfo result) {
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

  public VerifyCallTypeNameListResponse warning(ResultInfo warning) {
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

  public VerifyCallTypeNameListResponse referenceId(UUID referenceId) {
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

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show through
   * getData and alter equals and hashCode.
   */
  public VerifyCallTypeNameListResponse data(List<VerifyCallTypeNameModel> data) {
    this.data = data;
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @Schema(description = "")
  public List<VerifyCallTypeNameModel> getData() {
    return data;
  }

  public void setData(List<VerifyCallTypeNameModel> data) {
    this.data = data;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof means a subclass instance never equals a plain instance,
    // which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallTypeNameListResponse verifyCallTypeNameListResponse = (VerifyCallTypeNameListResponse) o;
    // List equality goes element by element in order, using VerifyCallTypeNameModel.equals, so two
    // responses with the same call types in a different order are unequal.
    return Objects.equals(this.isSuccessful, verifyCallTypeNameListResponse.isSuccessful) &&
        Objects.equals(this.result, verifyCallTypeNameListResponse.result) &&
        Objects.equals(this.warning, verifyCallTypeNameListResponse.warning) &&
        Objects.equals(this.referenceId, verifyCallTypeNameListResponse.referenceId) &&
        Objects.equals(this.data, verifyCallTypeNameListResponse.data);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal objects give equal hashes as
    // HashMap and HashSet require.
    return Objects.hash(isSuccessful, result, warning, referenceId, data);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallTypeNameListResponse {\n");
    
    sb.append("    isSuccessful: ").append(toIndentedString(isSuccessful)).append("\n");
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    sb.append("    warning: ").append(toIndentedString(warning)).append("\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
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
    // Indents every line after the first by four spaces so a nested object's multi-line text sits
    // under its label; for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
