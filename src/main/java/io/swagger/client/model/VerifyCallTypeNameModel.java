/*
 * Represents one call type as three nullable strings keyed "UId", "Name" and "Category" in JSON,
 * and is the element type of the call-type list response. Each property has a getter, a setter and
 * a fluent method that returns this for chaining, and equals, hashCode and toString all cover the
 * same three fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * A call type: its id, name and category.
 */
public class VerifyCallTypeNameModel {
  /**
   * The Java name is lowercase uid while the JSON key keeps the "UId" casing; only this annotation
   * links the two.
   */
  @SerializedName("UId")
  private String uid = null;

  @SerializedName("Name")
  private String name = null;

  @SerializedName("Category")
  private String category = null;

  public VerifyCallTypeNameModel uid(String uid) {
    this.uid = uid;
    return this;
  }

   /**
   * UId
   * @return uid
  **/
  @Schema(description = "UId")
  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public VerifyCallTypeNameModel name(String name) {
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

  public VerifyCallTypeNameModel category(String category) {
    this.category = category;
    return this;
  }

   /**
   * Get category
   * @return category
  **/
  @Schema(description = "")
  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallTypeNameModel verifyCallTypeNameModel = (VerifyCallTypeNameModel) o;
    // All three fields must match, with two nulls counting as equal through Objects.equals.
    return Objects.equals(this.uid, verifyCallTypeNameModel.uid) &&
        Objects.equals(this.name, verifyCallTypeNameModel.name) &&
        Objects.equals(this.category, verifyCallTypeNameModel.category);
  }

  @Override
  public int hashCode() {
    // Kept in step with equals so equal call types land in the same hash bucket.
    return Objects.hash(uid, name, category);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallTypeNameModel {\n");
    
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    category: ").append(toIndentedString(category)).append("\n");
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
    // Strings with no newline come back unchanged; a null field prints as the text null rather
    // than throwing.
    return o.toString().replace("\n", "\n    ");
  }

}
