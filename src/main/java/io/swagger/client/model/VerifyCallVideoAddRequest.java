/*
 * Carries a request identifier and a content string for the video add call, serialized by Gson
 * under the keys "RequestId" and "Content". Values are set through fluent methods or setters and
 * read through getters, with no checks on either.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Request body for the session's screen recording (Base64).
 */
public class VerifyCallVideoAddRequest {
  @SerializedName("RequestId")
  private String requestId = null;

  /**
   * Holds the whole payload as one string, so toString below prints it in full.
   */
  @SerializedName("Content")
  private String content = null;

  public VerifyCallVideoAddRequest requestId(String requestId) {
    this.requestId = requestId;
    return this;
  }

   /**
   * Get requestId
   * @return requestId
  **/
  @Schema(description = "")
  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  /**
   * Returns this so a request can be built in one expression, e.g. new
   * VerifyCallVideoAddRequest().requestId(id).content(body).
   */
  public VerifyCallVideoAddRequest content(String content) {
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
    VerifyCallVideoAddRequest verifyCallVideoAddRequest = (VerifyCallVideoAddRequest) o;
    return Objects.equals(this.requestId, verifyCallVideoAddRequest.requestId) &&
        Objects.equals(this.content, verifyCallVideoAddRequest.content);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals; when both are null the hash is the same fixed value for
    // every such request.
    return Objects.hash(requestId, content);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallVideoAddRequest {\n");
    
    sb.append("    requestId: ").append(toIndentedString(requestId)).append("\n");
    // Appends the content verbatim, so a large payload makes this string just as large.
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
