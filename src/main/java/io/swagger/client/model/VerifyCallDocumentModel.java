/*
 * Describes one stored document by its UUID, name and extension, mapped to the UId, Name and
 * Extension JSON keys. Values are set by setters or chained fluent calls, and equals, hashCode and
 * toString use all three fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * A document (image) stored for a call.
 */
public class VerifyCallDocumentModel {
  /**
   * The JSON key UId maps to a field named uid, so the accessors are getUid, setUid and uid, and
   * the key's text must parse as a UUID.
   */
  @SerializedName("UId")
  private UUID uid = null;

  @SerializedName("Name")
  private String name = null;

  /**
   * Stored apart from name and never joined to it here, so whether it carries a leading dot
   * depends on the data.
   */
  @SerializedName("Extension")
  private String extension = null;

  public VerifyCallDocumentModel uid(UUID uid) {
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

  public VerifyCallDocumentModel name(String name) {
    this.name = name;
    return this;
  }

   /**
   * Get name
   * @return name
  **/
  @Schema(description = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public VerifyCallDocumentModel extension(String extension) {
    this.extension = extension;
    return this;
  }

   /**
   * Get extension
   * @return extension
  **/
  @Schema(description = "")
  public String getExtension() {
    return extension;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallDocumentModel verifyCallDocumentModel = (VerifyCallDocumentModel) o;
    // Documents match only when identifier, name and extension all match, so the same UUID with a
    // different name is a different document for equals.
    return Objects.equals(this.uid, verifyCallDocumentModel.uid) &&
        Objects.equals(this.name, verifyCallDocumentModel.name) &&
        Objects.equals(this.extension, verifyCallDocumentModel.extension);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the three fields equals compares, so mutating one while the object sits in a
    // HashSet leaves it unreachable by lookup.
    return Objects.hash(uid, name, extension);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallDocumentModel {\n");
    
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    extension: ").append(toIndentedString(extension)).append("\n");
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
