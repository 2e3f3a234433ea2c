/*
 * Pairs a file name with a content string, which Gson maps to the JSON keys FileName and Content.
 * Objects of this class are the elements of the documents list in
 * VerifyMobileCallBusinessDocumentAddRequest, so that request's equality and printing rely on the
 * equals and toString here.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * One business document: its file name and Base64 content.
 */
public class VerifyMobileCallBusinessDocumentArray {
  @SerializedName("FileName")
  private String fileName = null;

  @SerializedName("Content")
  private String content = null;

  public VerifyMobileCallBusinessDocumentArray fileName(String fileName) {
    this.fileName = fileName;
    return this;
  }

   /**
   * Get fileName
   * @return fileName
  **/
  @Schema(description = "")
  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * The string is stored as given; nothing here checks its format or length.
   */
  public VerifyMobileCallBusinessDocumentArray content(String content) {
    this.content = content;
    return this;
  }

   /**
   * Get content
   * @return content
  **/
  @Schema(description = "")
  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyMobileCallBusinessDocumentArray verifyMobileCallBusinessDocumentArray = (VerifyMobileCallBusinessDocumentArray) o;
    // Both fields must match, and a null only matches another null.
    return Objects.equals(this.fileName, verifyMobileCallBusinessDocumentArray.fileName) &&
        Objects.equals(this.content, verifyMobileCallBusinessDocumentArray.content);
  }

  @Override
  public int hashCode() {
    // Built from the same two fields as equals, so a list of equal documents hashes the same.
    return Objects.hash(fileName, content);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyMobileCallBusinessDocumentArray {\n");
    
    sb.append("    fileName: ").append(toIndentedString(fileName)).append("\n");
    // Prints the content in full, so a long content string makes the whole printout just as long.
    sb.append("    content: ").append(toIndentedString(content)).append("\n");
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
