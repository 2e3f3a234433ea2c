/*
 * Reads a list of appointments along with the four shared response fields. Gson builds the List of
 * VerifyAppointmentModel under Data from a JSON array. The list then drives equals, hashCode and
 * toString through the standard List contract. The chained data method and setData store the
 * caller's list as given, not a copy.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * The user's appointments.
 */
public class VerifyAppointmentListMobileResponse {
  @SerializedName("IsSuccessful")
  private Boolean isSuccessful = null;

  @SerializedName("Result")
  private ResultInfo result = null;

  @SerializedName("Warning")
  private ResultInfo warning = null;

  @SerializedName("ReferenceId")
  private UUID referenceId = null;

  /**
   * Null and an empty list are different states: a missing Data key leaves null, an empty array
   * gives an empty list, and the two do not compare equal.
   */
  @SerializedName("Data")
  private List<VerifyAppointmentModel> data = null;

   /**
   * True if response is successful.
   * @return isSuccessful
  **/
  @Schema(description = "True if response is successful.")
  public Boolean isIsSuccessful() {
    return isSuccessful;
  }

  public VerifyAppointmentListMobileResponse result(ResultInfo result) {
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

  public VerifyAppointmentListMobileResponse warning(ResultInfo warning) {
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

  public VerifyAppointmentListMobileResponse referenceId(UUID referenceId) {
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

  public VerifyAppointmentListMobileResponse data(List<VerifyAppointmentModel> data) {
    // Keeps the reference, so adding to the caller's list afterwards adds to this response too.
    this.data = data;
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @Schema(description = "")
  public List<VerifyAppointmentModel> getData() {
    return data;
  }

  public void setData(List<VerifyAppointmentModel> data) {
    this.data = data;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyAppointmentListMobileResponse verifyAppointmentListMobileResponse = (VerifyAppointmentListMobileResponse) o;
    // List equality depends on order: the same two appointments in swapped order make the
    // responses unequal.
    return Objects.equals(this.isSuccessful, verifyAppointmentListMobileResponse.isSuccessful) &&
        Objects.equals(this.result, verifyAppointmentListMobileResponse.result) &&
        Objects.equals(this.warning, verifyAppointmentListMobileResponse.warning) &&
        Objects.equals(this.referenceId, verifyAppointmentListMobileResponse.referenceId) &&
        Objects.equals(this.data, verifyAppointmentListMobileResponse.data);
  }

  @Override
  public int hashCode() {
    // The list hash folds in its elements in order, so reordering the appointments generally
    // changes this value too.
    return Objects.hash(isSuccessful, result, warning, referenceId, data);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyAppointmentListMobileResponse {\n");
    
    sb.append("    isSuccessful: ").append(toIndentedString(isSuccessful)).append("\n");
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    sb.append("    warning: ").append(toIndentedString(warning)).append("\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    // The list prints in brackets with elements separated by a comma and a space. Each element's
    // newlines get four extra spaces, so the appointments' fields nest under data.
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
    return o.toString().replace("\n", "\n    ");
  }

}
