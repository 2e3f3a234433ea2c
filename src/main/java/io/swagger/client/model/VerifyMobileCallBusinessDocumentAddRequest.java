/*
 * Holds three values that Gson writes to and reads from JSON under the keys DocumentCategoryId,
 * CallBusinessUId and Documents, each starting as null so that an unset one is left out under
 * Gson's default null handling. Every value has a fluent method that sets it and returns the same
 * object, so calls chain, plus a plain getter and setter. equals, hashCode and toString all cover
 * the same three fields, so two requests built from equal values compare and hash alike.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Request body for adding business documents.
 */
public class VerifyMobileCallBusinessDocumentAddRequest {
  @SerializedName("DocumentCategoryId")
  private String documentCategoryId = null;

  @SerializedName("CallBusinessUId")
  private UUID callBusinessUId = null;

  /**
   * Each element is a VerifyMobileCallBusinessDocumentArray, so list equality and printing go
   * through that class's equals and toString.
   */
  @SerializedName("Documents")
  private List<VerifyMobileCallBusinessDocumentArray> documents = null;

  public VerifyMobileCallBusinessDocumentAddRequest documentCategoryId(String documentCategoryId) {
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

  public VerifyMobileCallBusinessDocumentAddRequest callBusinessUId(UUID callBusinessUId) {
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

  /**
   * The list is kept by reference, not copied, so later changes to the caller's list show up here,
   * in the JSON and in equals and hashCode.
   */
  public VerifyMobileCallBusinessDocumentAddRequest documents(List<VerifyMobileCallBusinessDocumentArray> documents) {
    this.documents = documents;
    return this;
  }

   /**
   * Get documents
   * @return documents
  **/
  @Schema(description = "")
  public List<VerifyMobileCallBusinessDocumentArray> getDocuments() {
    return documents;
  }

  public void setDocuments(List<VerifyMobileCallBusinessDocumentArray> documents) {
    this.documents = documents;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing classes instead of using instanceof means a subclass instance never equals an
    // instance of this class, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyMobileCallBusinessDocumentAddRequest verifyMobileCallBusinessDocumentAddRequest = (VerifyMobileCallBusinessDocumentAddRequest) o;
    // Objects.equals counts two nulls as equal, so two requests with nothing set compare equal;
    // the lists are compared element by element and in order.
    return Objects.equals(this.documentCategoryId, verifyMobileCallBusinessDocumentAddRequest.documentCategoryId) &&
        Objects.equals(this.callBusinessUId, verifyMobileCallBusinessDocumentAddRequest.callBusinessUId) &&
        Objects.equals(this.documents, verifyMobileCallBusinessDocumentAddRequest.documents);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal requests get equal hash codes; a null
    // field adds 0 to the mix.
    return Objects.hash(documentCategoryId, callBusinessUId, documents);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyMobileCallBusinessDocumentAddRequest {\n");
    
    sb.append("    documentCategoryId: ").append(toIndentedString(documentCategoryId)).append("\n");
    sb.append("    callBusinessUId: ").append(toIndentedString(callBusinessUId)).append("\n");
    sb.append("    documents: ").append(toIndentedString(documents)).append("\n");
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
    // Indents every line after the first, because the caller has already written the label before
    // the first line; "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
