/*
 * Holds a request's signature triple of hash, nonce and time, which Gson writes and reads under
 * the keys Hash, Nonce and Time. Nothing here computes or checks the hash. The object only stores
 * what callers set through the chained methods or the void setters.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import org.threeten.bp.OffsetDateTime;

/**
 * Signature block of a request: hash, nonce and time.
 */
public class MessageSignature {
  /**
   * Hash and nonce are opaque strings to this class: any value, empty or null included, is stored
   * as given.
   */
  @SerializedName("Hash")
  private String hash = null;

  @SerializedName("Nonce")
  private String nonce = null;

  /**
   * Uses the ThreeTen backport OffsetDateTime, whose equals compares the local date-time and the
   * offset. The same instant written once at +00:00 and once at +02:00 therefore makes two
   * signatures unequal.
   */
  @SerializedName("Time")
  private OffsetDateTime time = null;

  public MessageSignature hash(String hash) {
    this.hash = hash;
    return this;
  }

   /**
   * Get hash
   * @return hash
  **/
  @Schema(description = "")
  public String getHash() {
    return hash;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  public MessageSignature nonce(String nonce) {
    this.nonce = nonce;
    return this;
  }

   /**
   * Get nonce
   * @return nonce
  **/
  @Schema(description = "")
  public String getNonce() {
    return nonce;
  }

  public void setNonce(String nonce) {
    this.nonce = nonce;
  }

  public MessageSignature time(OffsetDateTime time) {
    this.time = time;
    return this;
  }

   /**
   * Get time
   * @return time
  **/
  @Schema(description = "")
  public OffsetDateTime getTime() {
    return time;
  }

  public void setTime(OffsetDateTime time) {
    this.time = time;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MessageSignature messageSignature = (MessageSignature) o;
    return Objects.equals(this.hash, messageSignature.hash) &&
        Objects.equals(this.nonce, messageSignature.nonce) &&
        Objects.equals(this.time, messageSignature.time);
  }

  @Override
  public int hashCode() {
    // With all three fields null this gives 31 cubed, 29791. A set time adds the OffsetDateTime
    // hash in the last step.
    return Objects.hash(hash, nonce, time);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MessageSignature {\n");
    
    sb.append("    hash: ").append(toIndentedString(hash)).append("\n");
    sb.append("    nonce: ").append(toIndentedString(nonce)).append("\n");
    sb.append("    time: ").append(toIndentedString(time)).append("\n");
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
