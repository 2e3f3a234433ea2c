/*
 * Holds a postal address as three free-text parts, address, district and city, mapped to the
 * Address, District and City JSON keys. Each part can be set by a setter or by a fluent method
 * that returns the same object, and equals, hashCode and toString all use the three parts.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Address registration record for an integration.
 */
public class VerifyCallAddressRegistrationModel {
  @SerializedName("Address")
  private String address = null;

  @SerializedName("District")
  private String district = null;

  @SerializedName("City")
  private String city = null;

  /**
   * Returns this so the parts chain: new
   * VerifyCallAddressRegistrationModel().address(a).district(d).city(c) fills all three in one
   * expression.
   */
  public VerifyCallAddressRegistrationModel address(String address) {
    this.address = address;
    return this;
  }

   /**
   * Get address
   * @return address
  **/
  @Schema(description = "")
  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public VerifyCallAddressRegistrationModel district(String district) {
    this.district = district;
    return this;
  }

   /**
   * Get district
   * @return district
  **/
  @Schema(description = "")
  public String getDistrict() {
    return district;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public VerifyCallAddressRegistrationModel city(String city) {
    this.city = city;
    return this;
  }

   /**
   * Get city
   * @return city
  **/
  @Schema(description = "")
  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() means a subclass instance is never equal to a plain one, which keeps
    // equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallAddressRegistrationModel verifyCallAddressRegistrationModel = (VerifyCallAddressRegistrationModel) o;
    // Text comparison is exact and case-sensitive, so "Main St" and "main st" count as different
    // addresses.
    return Objects.equals(this.address, verifyCallAddressRegistrationModel.address) &&
        Objects.equals(this.district, verifyCallAddressRegistrationModel.district) &&
        Objects.equals(this.city, verifyCallAddressRegistrationModel.city);
  }

  @Override
  public int hashCode() {
    return Objects.hash(address, district, city);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallAddressRegistrationModel {\n");
    
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    district: ").append(toIndentedString(district)).append("\n");
    // Every part prints even when unset, as the word null, so a dump always has three field lines.
    sb.append("    city: ").append(toIndentedString(city)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // The null check comes first because calling toString on a missing part would throw
    // NullPointerException.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
