/*
 * Holds four text fields for an identity registration, the identity number, first name, surname
 * and birth date, each mapped by Gson to the JSON key in its annotation. Values are stored exactly
 * as given, with no trimming, parsing or case change, and a fluent method per field returns this
 * so a record can be built in one chain. equals, hashCode and toString each use all four fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Identity registration record for an integration.
 */
public class VerifyCallIDRegistrationModel {
  /**
   * A string, not a number, so leading zeros and non-digit characters are kept exactly.
   */
  @SerializedName("IdentityNo")
  private String identityNo = null;

  @SerializedName("Name")
  private String name = null;

  @SerializedName("Surname")
  private String surname = null;

  /**
   * Plain text; no date parsing happens here, so its format is whatever the caller supplies.
   */
  @SerializedName("BirthDate")
  private String birthDate = null;

  /**
   * Overwrites any earlier value and returns this; calling it twice keeps only the second value.
   */
  public VerifyCallIDRegistrationModel identityNo(String identityNo) {
    this.identityNo = identityNo;
    return this;
  }

   /**
   * Get identityNo
   * @return identityNo
  **/
  @Schema(description = "")
  public String getIdentityNo() {
    return identityNo;
  }

  public void setIdentityNo(String identityNo) {
    this.identityNo = identityNo;
  }

  public VerifyCallIDRegistrationModel name(String name) {
    this.name = name;
    return this;
  }

   /**
   * Get name
   * @return name
  **/
  @Schema(description = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public VerifyCallIDRegistrationModel surname(String surname) {
    this.surname = surname;
    return this;
  }

   /**
   * Get surname
   * @return surname
  **/
  @Schema(description = "")
  public String getSurname() {
    return surname;
  }

  public void setSurname(String surname) {
    this.surname = surname;
  }

  public VerifyCallIDRegistrationModel birthDate(String birthDate) {
    this.birthDate = birthDate;
    return this;
  }

   /**
   * Get birthDate
   * @return birthDate
  **/
  @Schema(description = "")
  public String getBirthDate() {
    return birthDate;
  }

  public void setBirthDate(String birthDate) {
    this.birthDate = birthDate;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallIDRegistrationModel verifyCallIDRegistrationModel = (VerifyCallIDRegistrationModel) o;
    // String comparison is case-sensitive, so a surname "abc" does not equal "ABC", and a trailing
    // space also makes records differ.
    return Objects.equals(this.identityNo, verifyCallIDRegistrationModel.identityNo) &&
        Objects.equals(this.name, verifyCallIDRegistrationModel.name) &&
        Objects.equals(this.surname, verifyCallIDRegistrationModel.surname) &&
        Objects.equals(this.birthDate, verifyCallIDRegistrationModel.birthDate);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal records share a hash code and can serve as
    // HashMap keys.
    return Objects.hash(identityNo, name, surname, birthDate);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallIDRegistrationModel {\n");
    
    sb.append("    identityNo: ").append(toIndentedString(identityNo)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    surname: ").append(toIndentedString(surname)).append("\n");
    sb.append("    birthDate: ").append(toIndentedString(birthDate)).append("\n");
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
