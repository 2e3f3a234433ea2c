/*
 * Forms the request body for adding a staff member to a business: the business's UUID plus name,
 * role, email, secondary mobile and ID number as strings, each under its capitalised JSON key.
 * Callers fill it with setters or a chain of fluent calls. This class neither checks nor requires
 * any field, so null or malformed values are passed on unchanged. equals, hashCode and toString
 * all cover all six fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Request body for adding a staff member to a business.
 */
public class VerifyCallBusinessStaffAddRequest {
  /**
   * Typed UUID, unlike the String callBusinessUId in the business add and check replies. Gson
   * writes a UUID as its hyphenated text, so the JSON still carries a string.
   */
  @SerializedName("CallBusinessUId")
  private UUID callBusinessUId = null;

  @SerializedName("StaffName")
  private String staffName = null;

  @SerializedName("StaffRole")
  private String staffRole = null;

  /**
   * Email, mobile and ID number are plain strings, and this class checks none of their formats.
   */
  @SerializedName("StaffEmail")
  private String staffEmail = null;

  @SerializedName("StaffSecondaryMobile")
  private String staffSecondaryMobile = null;

  @SerializedName("StaffIdNumber")
  private String staffIdNumber = null;

  /**
   * Chains with the other fluent methods, e.g. new
   * VerifyCallBusinessStaffAddRequest().callBusinessUId(id).staffName(n).staffRole(r), leaving
   * unset fields null.
   */
  public VerifyCallBusinessStaffAddRequest callBusinessUId(UUID callBusinessUId) {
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

  public VerifyCallBusinessStaffAddRequest staffName(String staffName) {
    this.staffName = staffName;
    return this;
  }

   /**
   * Get staffName
   * @return staffName
  **/
  @Schema(description = "")
  public String getStaffName() {
    return staffName;
  }

  public void setStaffName(String staffName) {
    this.staffName = staffName;
  }

  public VerifyCallBusinessStaffAddRequest staffRole(String staffRole) {
    this.staffRole = staffRole;
    return this;
  }

   /**
   * Get staffRole
   * @return staffRole
  **/
  @Schema(description = "")
  public String getStaffRole() {
    return staffRole;
  }

  public void setStaffRole(String staffRole) {
    this.staffRole = staffRole;
  }

  public VerifyCallBusinessStaffAddRequest staffEmail(String staffEmail) {
    this.staffEmail = staffEmail;
    return this;
  }

   /**
   * Get staffEmail
   * @return staffEmail
  **/
  @Schema(description = "")
  public String getStaffEmail() {
    return staffEmail;
  }

  public void setStaffEmail(String staffEmail) {
    this.staffEmail = staffEmail;
  }

  public VerifyCallBusinessStaffAddRequest staffSecondaryMobile(String staffSecondaryMobile) {
    this.staffSecondaryMobile = staffSecondaryMobile;
    return this;
  }

   /**
   * Get staffSecondaryMobile
   * @return staffSecondaryMobile
  **/
  @Schema(description = "")
  public String getStaffSecondaryMobile() {
    return staffSecondaryMobile;
  }

  public void setStaffSecondaryMobile(String staffSecondaryMobile) {
    this.staffSecondaryMobile = staffSecondaryMobile;
  }

  public VerifyCallBusinessStaffAddRequest staffIdNumber(String staffIdNumber) {
    this.staffIdNumber = staffIdNumber;
    return this;
  }

   /**
   * Get staffIdNumber
   * @return staffIdNumber
  **/
  @Schema(description = "")
  public String getStaffIdNumber() {
    return staffIdNumber;
  }

  public void setStaffIdNumber(String staffIdNumber) {
    this.staffIdNumber = staffIdNumber;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // An exact class match is required, so instances of a subclass never equal plain ones.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallBusinessStaffAddRequest verifyCallBusinessStaffAddRequest = (VerifyCallBusinessStaffAddRequest) o;
    // All six fields must match. Two requests that differ only in staffName case, such as "Ann"
    // and "ann", are unequal because String.equals is case-sensitive.
    return Objects.equals(this.callBusinessUId, verifyCallBusinessStaffAddRequest.callBusinessUId) &&
        Objects.equals(this.staffName, verifyCallBusinessStaffAddRequest.staffName) &&
        Objects.equals(this.staffRole, verifyCallBusinessStaffAddRequest.staffRole) &&
        Objects.equals(this.staffEmail, verifyCallBusinessStaffAddRequest.staffEmail) &&
        Objects.equals(this.staffSecondaryMobile, verifyCallBusinessStaffAddRequest.staffSecondaryMobile) &&
        Objects.equals(this.staffIdNumber, verifyCallBusinessStaffAddRequest.staffIdNumber);
  }

  @Override
  public int hashCode() {
    // Covers the same six fields as equals, so equal requests hash alike. A field added later must
    // join both methods and toString.
    return Objects.hash(callBusinessUId, staffName, staffRole, staffEmail, staffSecondaryMobile, staffIdNumber);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallBusinessStaffAddRequest {\n");
    
    // Prints the UUID in its hyphenated form via UUID.toString, or null for an unset value.
    sb.append("    callBusinessUId: ").append(toIndentedString(callBusinessUId)).append("\n");
    sb.append("    staffName: ").append(toIndentedString(staffName)).append("\n");
    sb.append("    staffRole: ").append(toIndentedString(staffRole)).append("\n");
    sb.append("    staffEmail: ").append(toIndentedString(staffEmail)).append("\n");
    sb.append("    staffSecondaryMobile: ").append(toIndentedString(staffSecondaryMobile)).append("\n");
    sb.append("    staffIdNumber: ").append(toIndentedString(staffIdNumber)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Guards null so an unset field prints null instead of throwing NullPointerException from
    // toString.
    if (o == null) {
      return "null";
    }
    // Indenting continuation lines keeps a multi-line value inside this block's braces;
    // single-line strings pass through unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
