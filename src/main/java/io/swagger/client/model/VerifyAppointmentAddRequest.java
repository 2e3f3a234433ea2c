/*
 * Wraps one appointment for sending: an Id, a UId, a code, and the appointment itself under the
 * key Data. The nested VerifyAppointmentModel is held by reference, so changing it after calling
 * data or setData changes what this request later compares and prints. equals and hashCode descend
 * into that model, and toString indents its lines one level.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Request body for saving an appointment.
 */
public class VerifyAppointmentAddRequest {
  /**
   * A Long, so an absent Id reads as null rather than 0.
   */
  @SerializedName("Id")
  private Long id = null;

  /**
   * The key UId and the field uid differ in case. Gson goes by the annotation string, so the key
   * must stay exactly as written.
   */
  @SerializedName("UId")
  private UUID uid = null;

  @SerializedName("Code")
  private String code = null;

  /**
   * The schema marks Data as required, but nothing in this class rejects a null. A request built
   * without data still compares and prints, with data shown as null.
   */
  @SerializedName("Data")
  private VerifyAppointmentModel data = null;

  public VerifyAppointmentAddRequest id(Long id) {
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

  public VerifyAppointmentAddRequest uid(UUID uid) {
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

  public VerifyAppointmentAddRequest code(String code) {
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

  public VerifyAppointmentAddRequest data(VerifyAppointmentModel data) {
    this.data = data;
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @Schema(required = true, description = "")
  public VerifyAppointmentModel getData() {
    return data;
  }

  public void setData(VerifyAppointmentModel data) {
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
    VerifyAppointmentAddRequest verifyAppointmentAddRequest = (VerifyAppointmentAddRequest) o;
    // data is compared through VerifyAppointmentModel.equals, so the nested appointments must
    // match on all four of their fields.
    return Objects.equals(this.id, verifyAppointmentAddRequest.id) &&
        Objects.equals(this.uid, verifyAppointmentAddRequest.uid) &&
        Objects.equals(this.code, verifyAppointmentAddRequest.code) &&
        Objects.equals(this.data, verifyAppointmentAddRequest.data);
  }

  @Override
  public int hashCode() {
    // data is hashed through VerifyAppointmentModel.hashCode. Mutating the model after putting
    // this request in a HashSet changes its hash, and the set can no longer find it.
    return Objects.hash(id, uid, code, data);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyAppointmentAddRequest {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }

}
