/*
 * Carries the body for adding a generic ID document: a content hash, a numeric id, a UUID, a code,
 * and a nested VerifyCallGenericIdDocModel under "Data". The fields start null and map to JSON
 * keys through @SerializedName. Each field has a getter, a void setter and a chaining method that
 * returns this, and equals, hashCode and toString all cover the same five fields in the same
 * order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

public class VerifyCallGenericIdDocAddRequest {
  @SerializedName("DocumentContentHash")
  private String documentContentHash = null;

  /**
   * Two separate identifiers travel together: a Long id and a UUID uid under the key "UId";
   * neither is derived from the other here.
   */
  @SerializedName("Id")
  private Long id = null;

  @SerializedName("UId")
  private UUID uid = null;

  @SerializedName("Code")
  private String code = null;

  /**
   * The schema marks Data as required, but this class does not check it, so a request built
   * without calling data(...) still serializes, with Data left null.
   */
  @SerializedName("Data")
  private VerifyCallGenericIdDocModel data = null;

  /**
   * Stores the hash string as given; the class computes nothing and does not check the hash's
   * format or length.
   */
  public VerifyCallGenericIdDocAddRequest documentContentHash(String documentContentHash) {
    this.documentContentHash = documentContentHash;
    return this;
  }

   /**
   * Get documentContentHash
   * @return documentContentHash
  **/
  @Schema(description = "")
  public String getDocumentContentHash() {
    return documentContentHash;
  }

  public void setDocumentContentHash(String documentContentHash) {
    this.documentContentHash = documentContentHash;
  }

  public VerifyCallGenericIdDocAddRequest id(Long id) {
    this.id = id;
    return this;
  }

   /**
   * Id
   * @return id
  **/
  @Schema(description = "Id")
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public VerifyCallGenericIdDocAddRequest uid(UUID uid) {
    this.uid = uid;
    return this;
  }

   /**
   * UId
   * @return uid
  **/
  @Schema(description = "UId")
  public UUID getUid() {
    return uid;
  }

  public void setUid(UUID uid) {
    this.uid = uid;
  }

  public VerifyCallGenericIdDocAddRequest code(String code) {
    this.code = code;
    return this;
  }

   /**
   * Code
   * @return code
  **/
  @Schema(description = "Code")
  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public VerifyCallGenericIdDocAddRequest data(VerifyCallGenericIdDocModel data) {
    this.data = data;
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @Schema(required = true, description = "")
  public VerifyCallGenericIdDocModel getData() {
    return data;
  }

  public void setData(VerifyCallGenericIdDocModel data) {
    this.data = data;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallGenericIdDocAddRequest verifyCallGenericIdDocAddRequest = (VerifyCallGenericIdDocAddRequest) o;
    // The nested data object is compared through VerifyCallGenericIdDocModel's own equals, and two
    // null values count as equal.
    return Objects.equals(this.documentContentHash, verifyCallGenericIdDocAddRequest.documentContentHash) &&
        Objects.equals(this.id, verifyCallGenericIdDocAddRequest.id) &&
        Objects.equals(this.uid, verifyCallGenericIdDocAddRequest.uid) &&
        Objects.equals(this.code, verifyCallGenericIdDocAddRequest.code) &&
        Objects.equals(this.data, verifyCallGenericIdDocAddRequest.data);
  }

  @Override
  public int hashCode() {
    // Uses the same five fields as equals, so equal requests hash alike, and null fields
    // contribute 0.
    return Objects.hash(documentContentHash, id, uid, code, data);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallGenericIdDocAddRequest {\n");
    
    sb.append("    documentContentHash: ").append(toIndentedString(documentContentHash)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    // The nested model's multi-line toString is indented through toIndentedString so it reads as a
    // block under "data:".
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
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
    // Every newline becomes a newline plus four spaces; for example a nested "x\ny" prints as "x\n
    // y".
    return o.toString().replace("\n", "\n    ");
  }

}
