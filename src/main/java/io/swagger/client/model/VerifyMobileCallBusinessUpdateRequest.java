/*
 * Carries a business UUID, a license number string and a passport flag, which Gson maps to the
 * JSON keys CallBusinessUId, EntertainmentLicenseNumber and PassportVerified. Each value has a
 * fluent method returning the same object, so a request can be built in one chain such as
 * callBusinessUId(id).passportVerified(true), plus a getter and setter. equals, hashCode and
 * toString use all three fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Request body for updating a business.
 */
public class VerifyMobileCallBusinessUpdateRequest {
  /**
   * Starts as null; under Gson's default handling an unset value is left out of the JSON rather
   * than sent as null.
   */
  @SerializedName("CallBusinessUId")
  private UUID callBusinessUId = null;

  @SerializedName("EntertainmentLicenseNumber")
  private String entertainmentLicenseNumber = null;

  /**
   * Boxed, so the flag has three states: true, false, or null when never set.
   */
  @SerializedName("PassportVerified")
  private Boolean passportVerified = null;

  public VerifyMobileCallBusinessUpdateRequest callBusinessUId(UUID callBusinessUId) {
    this.callBusinessUId = callBusinessUId;
    return this;
  }

   /**
   * Get callBusinessUId
   * @return callBusinessUId
  **/
  @Schema(description = "")
  public UUID getCallBusinessUId() {
    return callBusinessUId;
  }

  public void setCallBusinessUId(UUID callBusinessUId) {
    this.callBusinessUId = callBusinessUId;
  }

  public VerifyMobileCallBusinessUpdateRequest entertainmentLicenseNumber(String entertainmentLicenseNumber) {
    this.entertainmentLicenseNumber = entertainmentLicenseNumber;
    return this;
  }

   /**
   * Get entertainmentLicenseNumber
   * @return entertainmentLicenseNumber
  **/
  @Schema(description = "")
  public String getEntertainmentLicenseNumber() {
    return entertainmentLicenseNumber;
  }

  public void setEntertainmentLicenseNumber(String entertainmentLicenseNumber) {
    this.entertainmentLicenseNumber = entertainmentLicenseNumber;
  }

  /**
   * Returns this so it can end or continue a chain; passing null clears the flag.
   */
  public VerifyMobileCallBusinessUpdateRequest passportVerified(Boolean passportVerified) {
    this.passportVerified = passportVerified;
    return this;
  }

   /**
   * Get passportVerified
   * @return passportVerified
  **/
  @Schema(description = "")
  public Boolean isPassportVerified() {
    // Returns the boxed value as is; a caller unboxing it when it is null gets a
    // NullPointerException.
    return passportVerified;
  }

  public void setPassportVerified(Boolean passportVerified) {
    this.passportVerified = passportVerified;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Checking the exact class keeps a subclass from comparing equal to this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyMobileCallBusinessUpdateRequest verifyMobileCallBusinessUpdateRequest = (VerifyMobileCallBusinessUpdateRequest) o;
    // Every field must match; two requests with the same UUID but different license numbers are
    // not equal.
    return Objects.equals(this.callBusinessUId, verifyMobileCallBusinessUpdateRequest.callBusinessUId) &&
        Objects.equals(this.entertainmentLicenseNumber, verifyMobileCallBusinessUpdateRequest.entertainmentLicenseNumber) &&
        Objects.equals(this.passportVerified, verifyMobileCallBusinessUpdateRequest.passportVerified);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, keeping equal requests in the same hash bucket.
    return Objects.hash(callBusinessUId, entertainmentLicenseNumber, passportVerified);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyMobileCallBusinessUpdateRequest {\n");
    
    sb.append("    callBusinessUId: ").append(toIndentedString(callBusinessUId)).append("\n");
    sb.append("    entertainmentLicenseNumber: ").append(toIndentedString(entertainmentLicenseNumber)).append("\n");
    // A null flag prints as null, so the printout tells an unset flag from false.
    sb.append("    passportVerified: ").append(toIndentedString(passportVerified)).append("\n");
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
    // Example: "p\nq" becomes "p\n    q"; the first line is left as is because the label already
    // precedes it.
    return o.toString().replace("\n", "\n    ");
  }

}
