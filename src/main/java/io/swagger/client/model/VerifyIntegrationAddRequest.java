/*
 * Builds the body for an integration add call: a type, a request reference, an extra string, and
 * two nested registration models for identity and address data. Gson serializes each field under
 * its SerializedName key, and with Gson's default settings a field left null is omitted from the
 * JSON it writes. Each property has a getter, a setter and a fluent method returning this, so a
 * request can be assembled in one chained expression. equals, hashCode and toString cover all five
 * fields, and they compare and print the two nested models through those models' own methods.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Request body for an integration add.
 */
public class VerifyIntegrationAddRequest {
  @SerializedName("Type")
  private String type = null;

  @SerializedName("RequestReference")
  private String requestReference = null;

  /**
   * Free-form text with no checks in this class.
   */
  @SerializedName("Extra")
  private String extra = null;

  /**
   * The Java name idRegistration differs from the JSON key "IDRegistration"; only this annotation
   * links them.
   */
  @SerializedName("IDRegistration")
  private VerifyCallIDRegistrationModel idRegistration = null;

  @SerializedName("AddressRegistration")
  private VerifyCallAddressRegistrationModel addressRegistration = null;

  public VerifyIntegrationAddRequest type(String type) {
    this.type = type;
    return this;
  }

   /**
   * Get type
   * @return type
  **/
  @Schema(description = "")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public VerifyIntegrationAddRequest requestReference(String requestReference) {
    this.requestReference = requestReference;
    return this;
  }

   /**
   * Get requestReference
   * @return requestReference
  **/
  @Schema(description = "")
  public String getRequestReference() {
    return requestReference;
  }

  public void setRequestReference(String requestReference) {
    this.requestReference = requestReference;
  }

  public VerifyIntegrationAddRequest extra(String extra) {
    this.extra = extra;
    return this;
  }

   /**
   * Get extra
   * @return extra
  **/
  @Schema(description = "")
  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  /**
   * Stores the nested model by reference, so later changes to that model also show through this
   * request.
   */
  public VerifyIntegrationAddRequest idRegistration(VerifyCallIDRegistrationModel idRegistration) {
    this.idRegistration = idRegistration;
    return this;
  }

   /**
   * Get idRegistration
   * @return idRegistration
  **/
  @Schema(description = "")
  public VerifyCallIDRegistrationModel getIdRegistration() {
    return idRegistration;
  }

  public void setIdRegistration(VerifyCallIDRegistrationModel idRegistration) {
    this.idRegistration = idRegistration;
  }

  /**
   * Both registration models can be set together; nothing here requires one or forbids both.
   */
  public VerifyIntegrationAddRequest addressRegistration(VerifyCallAddressRegistrationModel addressRegistration) {
    this.addressRegistration = addressRegistration;
    return this;
  }

   /**
   * Get addressRegistration
   * @return addressRegistration
  **/
  @Schema(description = "")
  public VerifyCallAddressRegistrationModel getAddressRegistration() {
    return addressRegistration;
  }

  public void setAddressRegistration(VerifyCallAddressRegistrationModel addressRegistration) {
    this.addressRegistration = addressRegistration;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyIntegrationAddRequest verifyIntegrationAddRequest = (VerifyIntegrationAddRequest) o;
    // Nested models are compared with their own equals methods.
    return Objects.equals(this.type, verifyIntegrationAddRequest.type) &&
        Objects.equals(this.requestReference, verifyIntegrationAddRequest.requestReference) &&
        Objects.equals(this.extra, verifyIntegrationAddRequest.extra) &&
        Objects.equals(this.idRegistration, verifyIntegrationAddRequest.idRegistration) &&
        Objects.equals(this.addressRegistration, verifyIntegrationAddRequest.addressRegistration);
  }

  @Override
  public int hashCode() {
    // Same five fields as equals, in the same order.
    return Objects.hash(type, requestReference, extra, idRegistration, addressRegistration);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyIntegrationAddRequest {\n");
    
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    requestReference: ").append(toIndentedString(requestReference)).append("\n");
    sb.append("    extra: ").append(toIndentedString(extra)).append("\n");
    sb.append("    idRegistration: ").append(toIndentedString(idRegistration)).append("\n");
    // Nested models print multi-line text, which toIndentedString shifts right by four spaces so
    // it nests under this label.
    sb.append("    addressRegistration: ").append(toIndentedString(addressRegistration)).append("\n");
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
    // Only the text after each newline is indented; the first line follows the label directly.
    return o.toString().replace("\n", "\n    ");
  }

}
