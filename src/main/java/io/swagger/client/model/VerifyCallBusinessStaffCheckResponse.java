/*
 * Holds the outcome of a business staff check call as a Gson-mapped data object. Each field is
 * bound to a capitalized JSON key by @SerializedName. Fields are read through getters and set
 * either through a void setter or through a fluent method that returns this for chaining.
 * isSuccessful has only a getter here, so its value comes from Gson filling the field during
 * deserialization, or it stays null. equals, hashCode and toString all cover the same five fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

public class VerifyCallBusinessStaffCheckResponse {
  /**
   * The JSON keys differ in case from the field names, so Gson depends on these annotations: a
   * field can be renamed freely, but changing the string changes which key is read and written.
   */
  @SerializedName("IsSuccessful")
  private Boolean isSuccessful = null;

  @SerializedName("Result")
  private ResultInfo result = null;

  @SerializedName("Warning")
  private ResultInfo warning = null;

  @SerializedName("ReferenceId")
  private UUID referenceId = null;

  @SerializedName("CheckRecord")
  private Boolean checkRecord = null;

   /**
   * True if response is successful.
   * @return isSuccessful
  **/
  @Schema(description = "True if response is successful.")
  public Boolean isIsSuccessful() {
    return isSuccessful;
  }

  /**
   * Fluent form of setResult; returning this lets calls such as new
   * VerifyCallBusinessStaffCheckResponse().result(r).warning(w) chain in one expression.
   */
  public VerifyCallBusinessStaffCheckResponse result(ResultInfo result) {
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

  public VerifyCallBusinessStaffCheckResponse warning(ResultInfo warning) {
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

  public VerifyCallBusinessStaffCheckResponse referenceId(UUID referenceId) {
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

  public VerifyCallBusinessStaffCheckResponse checkRecord(Boolean checkRecord) {
    this.checkRecord = checkRecord;
    return this;
  }

   /**
   * Get checkRecord
   * @return checkRecord
  **/
  @Schema(description = "")
  public Boolean isCheckRecord() {
    return checkRecord;
  }

  public void setCheckRecord(Boolean checkRecord) {
    this.checkRecord = checkRecord;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass is never
    // equal to an instance of this class, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallBusinessStaffCheckResponse verifyCallBusinessStaffCheckResponse = (VerifyCallBusinessStaffCheckResponse) o;
    // Objects.equals counts two null fields as equal, so two freshly built instances with nothing
    // set compare equal.
    return Objects.equals(this.isSuccessful, verifyCallBusinessStaffCheckResponse.isSuccessful) &&
        Objects.equals(this.result, verifyCallBusinessStaffCheckResponse.result) &&
        Objects.equals(this.warning, verifyCallBusinessStaffCheckResponse.warning) &&
        Objects.equals(this.referenceId, verifyCallBusinessStaffCheckResponse.referenceId) &&
        Objects.equals(this.checkRecord, verifyCallBusinessStaffCheckResponse.checkRecord);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the five fields equals compares, so equal objects get equal hash codes; a new
    // field must be added to both methods.
    return Objects.hash(isSuccessful, result, warning, referenceId, checkRecord);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallBusinessStaffCheckResponse {\n");
    
    sb.append("    isSuccessful: ").append(toIndentedString(isSuccessful)).append("\n");
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    sb.append("    warning: ").append(toIndentedString(warning)).append("\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    checkRecord: ").append(toIndentedString(checkRecord)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text null rather than failing on o.toString().
    if (o == null) {
      return "null";
    }
    // Indents every line after the first so a multi-line nested value stays under its label, e.g.
    // "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
