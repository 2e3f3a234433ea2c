/*
 * Carries the two strings sent to finish a document signing, under the JSON keys "Data" and
 * "Signature", with fluent methods, setters and getters that store and return them unchanged.
 * equals and hashCode compare both fields, and toString prints both.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Request body for finishing a document signing: the signed data and its signature.
 */
public class VerifyDocumentSignFinishRequest {
  @SerializedName("Data")
  private String data = null;

  /**
   * No format is enforced here; whatever string is set is serialized as is.
   */
  @SerializedName("Signature")
  private String signature = null;

  public VerifyDocumentSignFinishRequest data(String data) {
    this.data = data;
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @Schema(description = "")
  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }

  /**
   * Fluent form of setSignature, returning this so data and signature can be set in one chain.
   */
  public VerifyDocumentSignFinishRequest signature(String signature) {
    this.signature = signature;
    return this;
  }

   /**
   * Get signature
   * @return signature
  **/
  @Schema(description = "")
  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyDocumentSignFinishRequest verifyDocumentSignFinishRequest = (VerifyDocumentSignFinishRequest) o;
    // Both strings must match exactly, case included, for two requests to be equal.
    return Objects.equals(this.data, verifyDocumentSignFinishRequest.data) &&
        Objects.equals(this.signature, verifyDocumentSignFinishRequest.signature);
  }

  @Override
  public int hashCode() {
    return Objects.hash(data, signature);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyDocumentSignFinishRequest {\n");
    
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
    // The signature text is printed in full alongside the data.
    sb.append("    signature: ").append(toIndentedString(signature)).append("\n");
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
