/*
 * Holds the fields sent to ask for a token, and Gson turns them into JSON and back. Gson matches
 * each field to the capitalised key in its @SerializedName, so renaming a Java field leaves the
 * wire format alone, while changing the annotation string changes it. Callers fill the object with
 * either the chained methods, which set a field and return the same instance, or the void setters.
 * Both write the same field, so the last call wins. equals, hashCode and toString all read every
 * field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Request body for a token: the user name, the request reference and the client.
 */
public class AuthTokenRequest {
  /**
   * Every field starts null, so a field that is never set stays null in equals, hashCode and
   * toString.
   */
  @SerializedName("UserName")
  private String userName = null;

  /**
   * Kept as a plain String with no format check, while the response classes hold their reference
   * as a UUID.
   */
  @SerializedName("ReferenceId")
  private String referenceId = null;

  @SerializedName("ClientId")
  private String clientId = null;

  @SerializedName("DeviceModel")
  private String deviceModel = null;

  @SerializedName("OsVersion")
  private String osVersion = null;

  /**
   * Returns this, so calls chain, for example new AuthTokenRequest().userName(u).clientId(c), and
   * each call fills one more field of the same object.
   */
  public AuthTokenRequest userName(String userName) {
    this.userName = userName;
    return this;
  }

   /**
   * Get userName
   * @return userName
  **/
  @Schema(description = "")
  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public AuthTokenRequest referenceId(String referenceId) {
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

  public AuthTokenRequest clientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

   /**
   * Get clientId
   * @return clientId
  **/
  @Schema(description = "")
  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public AuthTokenRequest deviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
    return this;
  }

   /**
   * Get deviceModel
   * @return deviceModel
  **/
  @Schema(description = "")
  public String getDeviceModel() {
    return deviceModel;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public AuthTokenRequest osVersion(String osVersion) {
    this.osVersion = osVersion;
    return this;
  }

   /**
   * Get osVersion
   * @return osVersion
  **/
  @Schema(description = "")
  public String getOsVersion() {
    return osVersion;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass() rather than instanceof means an instance of a subclass never equals one of this
    // class, even with the same field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AuthTokenRequest authTokenRequest = (AuthTokenRequest) o;
    // Objects.equals treats two nulls as equal, so two freshly built requests with nothing set
    // compare equal.
    return Objects.equals(this.userName, authTokenRequest.userName) &&
        Objects.equals(this.referenceId, authTokenRequest.referenceId) &&
        Objects.equals(this.clientId, authTokenRequest.clientId) &&
        Objects.equals(this.deviceModel, authTokenRequest.deviceModel) &&
        Objects.equals(this.osVersion, authTokenRequest.osVersion);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal requests share a hash; with all five fields null
    // the result is 31 to the fifth, 28629151.
    return Objects.hash(userName, referenceId, clientId, deviceModel, osVersion);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class AuthTokenRequest {\n");
    
    sb.append("    userName: ").append(toIndentedString(userName)).append("\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    clientId: ").append(toIndentedString(clientId)).append("\n");
    sb.append("    deviceModel: ").append(toIndentedString(deviceModel)).append("\n");
    sb.append("    osVersion: ").append(toIndentedString(osVersion)).append("\n");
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
    // A null prints as the word null instead of throwing. Otherwise each newline in the value's
    // text gets four spaces after it, so a value spanning several lines stays indented under its
    // field name.
    return o.toString().replace("\n", "\n    ");
  }

}
