/*
 * Request body for starting a session: a reference string, a call type string and an NFC
 * capability flag, each mapped by Gson to the JSON key in its annotation. Fluent methods return
 * this for chaining and void setters do the same without a return. equals, hashCode and toString
 * cover all three fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Request body for starting a call session.
 */
public class VerifyCallSessionStartRequest {
  /**
   * Typed as String here, while VerifyCallSessionStartResponse maps the same ReferenceId key to a
   * UUID, which parses only from UUID-formatted text.
   */
  @SerializedName("ReferenceId")
  private String referenceId = null;

  /**
   * Call type is free text; no allowed values are checked in this class.
   */
  @SerializedName("CallType")
  private String callType = null;

  /**
   * Boxed Boolean with three states: true, false, or null when never set.
   */
  @SerializedName("DeviceHasNfc")
  private Boolean deviceHasNfc = null;

  public VerifyCallSessionStartRequest referenceId(String referenceId) {
    this.referenceId = referenceId;
    return this;
  }

   /**
   * Request Reference Id.
   * @return referenceId
  **/
  @Schema(description = "Request Reference Id.")
  public String getReferenceId() {
    return referenceId;
  }

  public void setReferenceId(String referenceId) {
    this.referenceId = referenceId;
  }

  public VerifyCallSessionStartRequest callType(String callType) {
    this.callType = callType;
    return this;
  }

   /**
   * Get callType
   * @return callType
  **/
  @Schema(description = "")
  public String getCallType() {
    return callType;
  }

  public void setCallType(String callType) {
    this.callType = callType;
  }

  public VerifyCallSessionStartRequest deviceHasNfc(Boolean deviceHasNfc) {
    this.deviceHasNfc = deviceHasNfc;
    return this;
  }

   /**
   * Get deviceHasNfc
   * @return deviceHasNfc
  **/
  @Schema(description = "")
  public Boolean isDeviceHasNfc() {
    // Returns the wrapper; unboxing it into a primitive boolean throws NullPointerException when
    // the field is null.
    return deviceHasNfc;
  }

  public void setDeviceHasNfc(Boolean deviceHasNfc) {
    this.deviceHasNfc = deviceHasNfc;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallSessionStartRequest verifyCallSessionStartRequest = (VerifyCallSessionStartRequest) o;
    // Objects.equals compares Boolean values, so Boolean.TRUE and another true instance are equal,
    // and null only matches null.
    return Objects.equals(this.referenceId, verifyCallSessionStartRequest.referenceId) &&
        Objects.equals(this.callType, verifyCallSessionStartRequest.callType) &&
        Objects.equals(this.deviceHasNfc, verifyCallSessionStartRequest.deviceHasNfc);
  }

  @Override
  public int hashCode() {
    return Objects.hash(referenceId, callType, deviceHasNfc);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallSessionStartRequest {\n");
    
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    callType: ").append(toIndentedString(callType)).append("\n");
    sb.append("    deviceHasNfc: ").append(toIndentedString(deviceHasNfc)).append("\n");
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
