/*
 * Two-field request holding a code and a free-text detail, both strings mapped by Gson to the keys
 * in their annotations, with fluent and void setters and value-based equals, hashCode and
 * toString.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Request body for one call log entry.
 */
public class VerifyCallLogAddRequest {
  @SerializedName("Code")
  private String code = null;

  /**
   * No length limit or check applies here; the text is sent as set, and stays null if never
   * assigned.
   */
  @SerializedName("Detail")
  private String detail = null;

  /**
   * Returns this so code(c).detail(d) builds an entry in one expression.
   */
  public VerifyCallLogAddRequest code(String code) {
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

  public VerifyCallLogAddRequest detail(String detail) {
    this.detail = detail;
    return this;
  }

   /**
   * Get detail
   * @return detail
  **/
  @Schema(description = "")
  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallLogAddRequest verifyCallLogAddRequest = (VerifyCallLogAddRequest) o;
    // Both fields must match, null matching null, for two entries to be equal.
    return Objects.equals(this.code, verifyCallLogAddRequest.code) &&
        Objects.equals(this.detail, verifyCallLogAddRequest.detail);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, detail);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallLogAddRequest {\n");
    
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    detail: ").append(toIndentedString(detail)).append("\n");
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
    // A detail with embedded newlines prints with four spaces after each break, so "e1\ne2" shows
    // as "e1\n    e2".
    return o.toString().replace("\n", "\n    ");
  }

}
