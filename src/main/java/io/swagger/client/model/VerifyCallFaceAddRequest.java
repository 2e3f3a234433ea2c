/*
 * Carries the payload of a face-add request as a Gson-mapped bean: eight capture-hash strings, an
 * id, a uid, a code and a nested VerifyCallFaceModel, each bound to a JSON key by @SerializedName.
 * Every field starts null. Each field is set either by a void setter or by a fluent method that
 * returns this, so a request can be assembled in one chained expression before it is serialized.
 * Only data is marked required in the schema annotation, yet nothing in this class checks it, so a
 * request with null data still builds, compares and prints. equals, hashCode and toString each
 * walk all twelve fields in the same order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

public class VerifyCallFaceAddRequest {
  /**
   * The eight content-hash fields are plain strings with no format or length check in this class;
   * whatever value a setter receives is stored and serialized unchanged.
   */
  @SerializedName("FaceDocumentContentHash")
  private String faceDocumentContentHash = null;

  @SerializedName("SmilingCaptureContentHash")
  private String smilingCaptureContentHash = null;

  @SerializedName("EyeCloseCaptureContentHash")
  private String eyeCloseCaptureContentHash = null;

  @SerializedName("EyeCloseIntervalCaptureContentHash")
  private String eyeCloseIntervalCaptureContentHash = null;

  @SerializedName("EyeOpenIntervalCaptureContentHash")
  private String eyeOpenIntervalCaptureContentHash = null;

  @SerializedName("FaceRightCaptureContentHash")
  private String faceRightCaptureContentHash = null;

  @SerializedName("FaceLeftCaptureContentHash")
  private String faceLeftCaptureContentHash = null;

  @SerializedName("FaceUpCaptureContentHash")
  private String faceUpCaptureContentHash = null;

  /**
   * A boxed Long, so an id that was never set stays null instead of defaulting to 0, which lets a
   * null id be told apart from a real zero.
   */
  @SerializedName("Id")
  private Long id = null;

  /**
   * The field uid maps to the key "UId"; the key's exact case must be kept, or Gson will not match
   * it to this field.
   */
  @SerializedName("UId")
  private UUID uid = null;

  @SerializedName("Code")
  private String code = null;

  @SerializedName("Data")
  private VerifyCallFaceModel data = null;

  /**
   * Assigns and returns this, so new VerifyCallFaceAddRequest().faceDocumentContentHash(h).data(m)
   * sets two fields in one expression; setFaceDocumentContentHash performs the same assignment
   * without returning anything.
   */
  public VerifyCallFaceAddRequest faceDocumentContentHash(String faceDocumentContentHash) {
    this.faceDocumentContentHash = faceDocumentContentHash;
    return this;
  }

   /**
   * Get faceDocumentContentHash
   * @return faceDocumentContentHash
  **/
  @Schema(description = "")
  public String getFaceDocumentContentHash() {
    return faceDocumentContentHash;
  }

  public void setFaceDocumentContentHash(String faceDocumentContentHash) {
    this.faceDocumentContentHash = faceDocumentContentHash;
  }

  public VerifyCallFaceAddRequest smilingCaptureContentHash(String smilingCaptureContentHash) {
    this.smilingCaptureContentHash = smilingCaptureContentHash;
    return this;
  }

   /**
   * Get smilingCaptureContentHash
   * @return smilingCaptureContentHash
  **/
  @Schema(description = "")
  public String getSmilingCaptureContentHash() {
    return smilingCaptureContentHash;
  }

  public void setSmilingCaptureContentHash(String smilingCaptureContentHash) {
    this.smilingCaptureContentHash = smilingCaptureContentHash;
  }

  public VerifyCallFaceAddRequest eyeCloseCaptureContentHash(String eyeCloseCaptureContentHash) {
    this.eyeCloseCaptureContentHash = eyeCloseCaptureContentHash;
    return this;
  }

   /**
   * Get eyeCloseCaptureContentHash
   * @return eyeCloseCaptureContentHash
  **/
  @Schema(description = "")
  public String getEyeCloseCaptureContentHash() {
    return eyeCloseCaptureContentHash;
  }

  public void setEyeCloseCaptureContentHash(String eyeCloseCaptureContentHash) {
    this.eyeCloseCaptureContentHash = eyeCloseCaptureContentHash;
  }

  public VerifyCallFaceAddRequest eyeCloseIntervalCaptureContentHash(String eyeCloseIntervalCaptureContentHash) {
    this.eyeCloseIntervalCaptureContentHash = eyeCloseIntervalCaptureContentHash;
    return this;
  }

   /**
   * Get eyeCloseIntervalCaptureContentHash
   * @return eyeCloseIntervalCaptureContentHash
  **/
  @Schema(description = "")
  public String getEyeCloseIntervalCaptureContentHash() {
    return eyeCloseIntervalCaptureContentHash;
  }

  public void setEyeCloseIntervalCaptureContentHash(String eyeCloseIntervalCaptureContentHash) {
    this.eyeCloseIntervalCaptureContentHash = eyeCloseIntervalCaptureContentHash;
  }

  public VerifyCallFaceAddRequest eyeOpenIntervalCaptureContentHash(String eyeOpenIntervalCaptureContentHash) {
    this.eyeOpenIntervalCaptureContentHash = eyeOpenIntervalCaptureContentHash;
    return this;
  }

   /**
   * Get eyeOpenIntervalCaptureContentHash
   * @return eyeOpenIntervalCaptureContentHash
  **/
  @Schema(description = "")
  public String getEyeOpenIntervalCaptureContentHash() {
    return eyeOpenIntervalCaptureContentHash;
  }

  public void setEyeOpenIntervalCaptureContentHash(String eyeOpenIntervalCaptureContentHash) {
    this.eyeOpenIntervalCaptureContentHash = eyeOpenIntervalCaptureContentHash;
  }

  public VerifyCallFaceAddRequest faceRightCaptureContentHash(String faceRightCaptureContentHash) {
    this.faceRightCaptureContentHash = faceRightCaptureContentHash;
    return this;
  }

   /**
   * Get faceRightCaptureContentHash
   * @return faceRightCaptureContentHash
  **/
  @Schema(description = "")
  public String getFaceRightCaptureContentHash() {
    return faceRightCaptureContentHash;
  }

  public void setFaceRightCaptureContentHash(String faceRightCaptureContentHash) {
    this.faceRightCaptureContentHash = faceRightCaptureContentHash;
  }

  public VerifyCallFaceAddRequest faceLeftCaptureContentHash(String faceLeftCaptureContentHash) {
    this.faceLeftCaptureContentHash = faceLeftCaptureContentHash;
    return this;
  }

   /**
   * Get faceLeftCaptureContentHash
   * @return faceLeftCaptureContentHash
  **/
  @Schema(description = "")
  public String getFaceLeftCaptureContentHash() {
    return faceLeftCaptureContentHash;
  }

  public void setFaceLeftCaptureContentHash(String faceLeftCaptureContentHash) {
    this.faceLeftCaptureContentHash = faceLeftCaptureContentHash;
  }

  public VerifyCallFaceAddRequest faceUpCaptureContentHash(String faceUpCaptureContentHash) {
    this.faceUpCaptureContentHash = faceUpCaptureContentHash;
    return this;
  }

   /**
   * Get faceUpCaptureContentHash
   * @return faceUpCaptureContentHash
  **/
  @Schema(description = "")
  public String getFaceUpCaptureContentHash() {
    return faceUpCaptureContentHash;
  }

  public void setFaceUpCaptureContentHash(String faceUpCaptureContentHash) {
    this.faceUpCaptureContentHash = faceUpCaptureContentHash;
  }

  /**
   * Accepts null, which clears a previously set id rather than being ignored; the same holds for
   * every fluent method and setter here.
   */
  public VerifyCallFaceAddRequest id(Long id) {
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

  public VerifyCallFaceAddRequest uid(UUID uid) {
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

  public VerifyCallFaceAddRequest code(String code) {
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

  /**
   * data is the only field marked required, but this method and setData accept null without
   * complaint, so the caller must supply a model before the request is sent.
   */
  public VerifyCallFaceAddRequest data(VerifyCallFaceModel data) {
    this.data = data;
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @Schema(required = true, description = "")
  public VerifyCallFaceModel getData() {
    return data;
  }

  public void setData(VerifyCallFaceModel data) {
    this.data = data;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Using getClass instead of instanceof means a subclass instance never equals a
    // VerifyCallFaceAddRequest, keeping equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallFaceAddRequest verifyCallFaceAddRequest = (VerifyCallFaceAddRequest) o;
    // Compares all twelve fields with Objects.equals, which treats two nulls as equal and defers
    // to VerifyCallFaceModel's own equals for data; two requests that differ in a single hash are
    // unequal.
    return Objects.equals(this.faceDocumentContentHash, verifyCallFaceAddRequest.faceDocumentContentHash) &&
        Objects.equals(this.smilingCaptureContentHash, verifyCallFaceAddRequest.smilingCaptureContentHash) &&
        Objects.equals(this.eyeCloseCaptureContentHash, verifyCallFaceAddRequest.eyeCloseCaptureContentHash) &&
        Objects.equals(this.eyeCloseIntervalCaptureContentHash, verifyCallFaceAddRequest.eyeCloseIntervalCaptureContentHash) &&
        Objects.equals(this.eyeOpenIntervalCaptureContentHash, verifyCallFaceAddRequest.eyeOpenIntervalCaptureContentHash) &&
        Objects.equals(this.faceRightCaptureContentHash, verifyCallFaceAddRequest.faceRightCaptureContentHash) &&
        Objects.equals(this.faceLeftCaptureContentHash, verifyCallFaceAddRequest.faceLeftCaptureContentHash) &&
        Objects.equals(this.faceUpCaptureContentHash, verifyCallFaceAddRequest.faceUpCaptureContentHash) &&
        Objects.equals(this.id, verifyCallFaceAddRequest.id) &&
        Objects.equals(this.uid, verifyCallFaceAddRequest.uid) &&
        Objects.equals(this.code, verifyCallFaceAddRequest.code) &&
        Objects.equals(this.data, verifyCallFaceAddRequest.data);
  }

  @Override
  public int hashCode() {
    // Hashes the same twelve fields that equals compares, keeping equal objects at equal hash
    // codes; any field added to one method must go in the other. Because every field is mutable,
    // changing one after the request is used as a HashMap key or HashSet element changes its hash,
    // and the entry can no longer be found.
    return Objects.hash(faceDocumentContentHash, smilingCaptureContentHash, eyeCloseCaptureContentHash, eyeCloseIntervalCaptureContentHash, eyeOpenIntervalCaptureContentHash, faceRightCaptureContentHash, faceLeftCaptureContentHash, faceUpCaptureContentHash, id, uid, code, data);
  }


  @Override
  public String toString()  {
    // Builds a multi-line dump: a header line, one four-space-indented "name: value" line per
    // field, then a closing brace with no trailing newline.
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallFaceAddRequest {\n");
    
    sb.append("    faceDocumentContentHash: ").append(toIndentedString(faceDocumentContentHash)).append("\n");
    sb.append("    smilingCaptureContentHash: ").append(toIndentedString(smilingCaptureContentHash)).append("\n");
    sb.append("    eyeCloseCaptureContentHash: ").append(toIndentedString(eyeCloseCaptureContentHash)).append("\n");
    sb.append("    eyeCloseIntervalCaptureContentHash: ").append(toIndentedString(eyeCloseIntervalCaptureContentHash)).append("\n");
    sb.append("    eyeOpenIntervalCaptureContentHash: ").append(toIndentedString(eyeOpenIntervalCaptureContentHash)).append("\n");
    sb.append("    faceRightCaptureContentHash: ").append(toIndentedString(faceRightCaptureContentHash)).append("\n");
    sb.append("    faceLeftCaptureContentHash: ").append(toIndentedString(faceLeftCaptureContentHash)).append("\n");
    sb.append("    faceUpCaptureContentHash: ").append(toIndentedString(faceUpCaptureContentHash)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    // data's own toString may span several lines; toIndentedString shifts its inner lines four
    // spaces so they sit under the data label. For example, "class X {\n    a: 1\n}" becomes
    // "class X {\n        a: 1\n    }".
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text null instead of throwing on the toString call below, so a
    // half-filled request can still be logged.
    if (o == null) {
      return "null";
    }
    // The first line is left unindented because it follows the label on the same output line; only
    // the characters after each "\n" are shifted.
    return o.toString().replace("\n", "\n    ");
  }

}
