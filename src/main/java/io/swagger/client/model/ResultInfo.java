/*
 * Pairs a code with a message and is nested as the result or warning of every response class in
 * this package, so its equals, hashCode and toString feed into theirs.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Code and message of a response's result or warning.
 */
public class ResultInfo {
  /**
   * Both fields are free-form strings; no set of allowed codes is defined here.
   */
  @SerializedName("Code")
  private String code = null;

  @SerializedName("Message")
  private String message = null;

  public ResultInfo code(String code) {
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

  public ResultInfo message(String message) {
    this.message = message;
    return this;
  }

   /**
   * Get message
   * @return message
  **/
  @Schema(description = "")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResultInfo resultInfo = (ResultInfo) o;
    // Compares code and message exactly, case included, with two nulls matching.
    return Objects.equals(this.code, resultInfo.code) &&
        Objects.equals(this.message, resultInfo.message);
  }

  @Override
  public int hashCode() {
    // With both fields null this is 31 squared, 961.
    return Objects.hash(code, message);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResultInfo {\n");
    
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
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
