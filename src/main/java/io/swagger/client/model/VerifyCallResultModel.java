/*
 * Holds a session UUID with a result string and a description string, each mapped by Gson to the
 * JSON key in its annotation. Fields are set through fluent methods that return this or through
 * void setters, and read through getters. equals, hashCode and toString use all three fields, so
 * two results match only when the session, result and description all match.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Result of a call session.
 */
public class VerifyCallResultModel {
  /**
   * Gson parses this from UUID text; a value that is not in that form makes parsing fail.
   */
  @SerializedName("SessionUId")
  private UUID sessionUId = null;

  /**
   * Free text; no set of allowed results is defined here, so callers compare the string
   * themselves, case-sensitively.
   */
  @SerializedName("Result")
  private String result = null;

  @SerializedName("Description")
  private String description = null;

  public VerifyCallResultModel sessionUId(UUID sessionUId) {
    this.sessionUId = sessionUId;
    return this;
  }

   /**
   * Get sessionUId
   * @return sessionUId
  **/
  @Schema(description = "")
  public UUID getSessionUId() {
    return sessionUId;
  }

  public void setSessionUId(UUID sessionUId) {
    this.sessionUId = sessionUId;
  }

  public VerifyCallResultModel result(String result) {
    this.result = result;
    return this;
  }

   /**
   * Get result
   * @return result
  **/
  @Schema(description = "")
  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public VerifyCallResultModel description(String description) {
    this.description = description;
    return this;
  }

   /**
   * Get description
   * @return description
  **/
  @Schema(description = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallResultModel verifyCallResultModel = (VerifyCallResultModel) o;
    return Objects.equals(this.sessionUId, verifyCallResultModel.sessionUId) &&
        Objects.equals(this.result, verifyCallResultModel.result) &&
        Objects.equals(this.description, verifyCallResultModel.description);
  }

  @Override
  public int hashCode() {
    // Null fields count as 0 inside Objects.hash, so an empty result still hashes without error.
    return Objects.hash(sessionUId, result, description);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallResultModel {\n");
    
    // A UUID prints through its toString in the standard 36-character hyphenated form.
    sb.append("    sessionUId: ").append(toIndentedString(sessionUId)).append("\n");
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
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
