/*
 * Carries two strings, BarcodeType and BarcodeData, which Gson maps to JSON keys of the same
 * names. Each has a fluent method returning the same object, so both can be set in one chain, plus
 * a getter and setter. equals, hashCode and toString cover both fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Request body for a document barcode: the document type and the identity number.
 */
public class VerifyMobileDocumentBarcodeReadRequest {
  /**
   * Starts as null; under Gson's default handling it is left out of the JSON until set.
   */
  @SerializedName("BarcodeType")
  private String barcodeType = null;

  /**
   * Stored as given; no decoding or checking of the data happens in this class.
   */
  @SerializedName("BarcodeData")
  private String barcodeData = null;

  public VerifyMobileDocumentBarcodeReadRequest barcodeType(String barcodeType) {
    this.barcodeType = barcodeType;
    return this;
  }

   /**
   * Get barcodeType
   * @return barcodeType
  **/
  @Schema(description = "")
  public String getBarcodeType() {
    return barcodeType;
  }

  public void setBarcodeType(String barcodeType) {
    this.barcodeType = barcodeType;
  }

  /**
   * Returns this so it chains after barcodeType.
   */
  public VerifyMobileDocumentBarcodeReadRequest barcodeData(String barcodeData) {
    this.barcodeData = barcodeData;
    return this;
  }

   /**
   * Get barcodeData
   * @return barcodeData
  **/
  @Schema(description = "")
  public String getBarcodeData() {
    return barcodeData;
  }

  public void setBarcodeData(String barcodeData) {
    this.barcodeData = barcodeData;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyMobileDocumentBarcodeReadRequest verifyMobileDocumentBarcodeReadRequest = (VerifyMobileDocumentBarcodeReadRequest) o;
    // Both strings must match, and two requests with nothing set compare equal.
    return Objects.equals(this.barcodeType, verifyMobileDocumentBarcodeReadRequest.barcodeType) &&
        Objects.equals(this.barcodeData, verifyMobileDocumentBarcodeReadRequest.barcodeData);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals.
    return Objects.hash(barcodeType, barcodeData);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyMobileDocumentBarcodeReadRequest {\n");
    
    sb.append("    barcodeType: ").append(toIndentedString(barcodeType)).append("\n");
    // Printed in full, so a long barcodeData string makes the printout just as long.
    sb.append("    barcodeData: ").append(toIndentedString(barcodeData)).append("\n");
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
    // Example: "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }

}
