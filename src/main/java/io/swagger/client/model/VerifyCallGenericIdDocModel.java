/*
 * Holds a document category identifier and the front and back page contents as plain strings, with
 * Gson mapping each field to and from the capitalised JSON key named in its annotation. Each field
 * has a getter, a setter and a fluent method that sets it and returns this, so a caller can build
 * an instance in one chained expression. equals, hashCode and toString all cover the same three
 * fields, so two instances with the same values compare equal, hash alike and print the same.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * A generic (non-ICAO) identity document: its category and the Base64 pages.
 */
public class VerifyCallGenericIdDocModel {
  /**
   * Starts null and stays null when the JSON has no such key; Gson without serializeNulls leaves a
   * null field out of the output.
   */
  @SerializedName("DocumentCategoryId")
  private String documentCategoryId = null;

  /**
   * Kept as the raw string; nothing in this class decodes or checks it.
   */
  @SerializedName("FrontDocumentContent")
  private String frontDocumentContent = null;

  @SerializedName("BackDocumentContent")
  private String backDocumentContent = null;

  /**
   * Returns this, so documentCategoryId(c).frontDocumentContent(f).backDocumentContent(b) fills
   * all three fields on one object.
   */
  public VerifyCallGenericIdDocModel documentCategoryId(String documentCategoryId) {
    this.documentCategoryId = documentCategoryId;
    return this;
  }

   /**
   * Get documentCategoryId
   * @return documentCategoryId
  **/
  @Schema(description = "")
  public String getDocumentCategoryId() {
    return documentCategoryId;
  }

  public void setDocumentCategoryId(String documentCategoryId) {
    this.documentCategoryId = documentCategoryId;
  }

  public VerifyCallGenericIdDocModel frontDocumentContent(String frontDocumentContent) {
    this.frontDocumentContent = frontDocumentContent;
    return this;
  }

   /**
   * Get frontDocumentContent
   * @return frontDocumentContent
  **/
  @Schema(description = "")
  public String getFrontDocumentContent() {
    return frontDocumentContent;
  }

  public void setFrontDocumentContent(String frontDocumentContent) {
    this.frontDocumentContent = frontDocumentContent;
  }

  public VerifyCallGenericIdDocModel backDocumentContent(String backDocumentContent) {
    this.backDocumentContent = backDocumentContent;
    return this;
  }

   /**
   * Get backDocumentContent
   * @return backDocumentContent
  **/
  @Schema(description = "")
  public String getBackDocumentContent() {
    return backDocumentContent;
  }

  public void setBackDocumentContent(String backDocumentContent) {
    this.backDocumentContent = backDocumentContent;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means an instance of a subclass never equals one of this class, even with
    // equal fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallGenericIdDocModel verifyCallGenericIdDocModel = (VerifyCallGenericIdDocModel) o;
    // Objects.equals treats two null fields as equal, so two newly built instances with nothing
    // set compare equal.
    return Objects.equals(this.documentCategoryId, verifyCallGenericIdDocModel.documentCategoryId) &&
        Objects.equals(this.frontDocumentContent, verifyCallGenericIdDocModel.frontDocumentContent) &&
        Objects.equals(this.backDocumentContent, verifyCallGenericIdDocModel.backDocumentContent);
  }

  @Override
  public int hashCode() {
    return Objects.hash(documentCategoryId, frontDocumentContent, backDocumentContent);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallGenericIdDocModel {\n");
    
    sb.append("    documentCategoryId: ").append(toIndentedString(documentCategoryId)).append("\n");
    sb.append("    frontDocumentContent: ").append(toIndentedString(frontDocumentContent)).append("\n");
    sb.append("    backDocumentContent: ").append(toIndentedString(backDocumentContent)).append("\n");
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
    // Puts four spaces after each newline, so a value "a\nb" prints as "a\n    b" and its later
    // lines line up under the field lines.
    return o.toString().replace("\n", "\n    ");
  }

}
