/*
 * Groups three strings, a barcode type, an identity number and a barcode, which Gson maps to the
 * JSON keys BarcodeType, IdentityNo and Barcode. It is the type of the Data value in
 * VerifyMobileDocumentBarcodeReadResponse, so that response's equality and printing go through the
 * methods here. Each value has a fluent method returning the same object, plus a getter and
 * setter.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * A document barcode issued for an identity number.
 */
public class VerifyMobileDocumentBarcodeModel {
  /**
   * Plain string; nothing here restricts it to particular values.
   */
  @SerializedName("BarcodeType")
  private String barcodeType = null;

  @SerializedName("IdentityNo")
  private String identityNo = null;

  @SerializedName("Barcode")
  private String barcode = null;

  public VerifyMobileDocumentBarcodeModel barcodeType(String barcodeType) {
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
   * Stored exactly as given, with no trimming or format check.
   */
  public VerifyMobileDocumentBarcodeModel identityNo(String identityNo) {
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

  /**
   * Returns this, so all three values can be set in one chain.
   */
  public VerifyMobileDocumentBarcodeModel barcode(String barcode) {
    this.barcode = barcode;
    return this;
  }

   /**
   * Get barcode
   * @return barcode
  **/
  @Schema(description = "")
  public String getBarcode() {
    return barcode;
  }

  public void setBarcode(String barcode) {
    this.barcode = barcode;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyMobileDocumentBarcodeModel verifyMobileDocumentBarcodeModel = (VerifyMobileDocumentBarcodeModel) o;
    // All three strings must match; a null only matches a null.
    return Objects.equals(this.barcodeType, verifyMobileDocumentBarcodeModel.barcodeType) &&
        Objects.equals(this.identityNo, verifyMobileDocumentBarcodeModel.identityNo) &&
        Objects.equals(this.barcode, verifyMobileDocumentBarcodeModel.barcode);
  }

  @Override
  public int hashCode() {
    // Same fields as equals, so equal models hash alike.
    return Objects.hash(barcodeType, identityNo, barcode);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyMobileDocumentBarcodeModel {\n");
    
    sb.append("    barcodeType: ").append(toIndentedString(barcodeType)).append("\n");
    // Printed in full, so this model's toString exposes the identity number wherever it is logged.
    sb.append("    identityNo: ").append(toIndentedString(identityNo)).append("\n");
    sb.append("    barcode: ").append(toIndentedString(barcode)).append("\n");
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
    // Example: "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
