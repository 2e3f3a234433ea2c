/*
 * Describes one appointment slot: an identifier, a call type, a day and a start time, as sent
 * under Data in requests and read from replies. It holds no other model, so its toString output is
 * the innermost text that the other appointment classes indent. The day is an OffsetDateTime,
 * while the start time stays a raw string, and nothing here checks that the two agree.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import org.threeten.bp.OffsetDateTime;

/**
 * An appointment (or a free slot): call type, day and start time.
 */
public class VerifyAppointmentModel {
  /**
   * Identifies the appointment, but equals compares it along with the other three fields, so two
   * models with the same uid and different times are unequal.
   */
  @SerializedName("UId")
  private UUID uid = null;

  /**
   * Free-form string; no allowed values are defined here.
   */
  @SerializedName("CallType")
  private String callType = null;

  /**
   * OffsetDateTime equals compares the date-time and the offset, so 10:00 at +03:00 and 07:00 at Z
   * are unequal here even though they are the same instant.
   */
  @SerializedName("Date")
  private OffsetDateTime date = null;

  /**
   * Kept as text exactly as received, so 09:00 and 9:00 compare unequal.
   */
  @SerializedName("StartTime")
  private String startTime = null;

  public VerifyAppointmentModel uid(UUID uid) {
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

  public VerifyAppointmentModel callType(String callType) {
    this.callType = callType;
    return this;
  }

   /**
   * Get callType
   * @return callType
  **/
  @Schema(description = "")
  public String getCallType() {
    return callType;
  }

  public void setCallType(String callType) {
    this.callType = callType;
  }

  public VerifyAppointmentModel date(OffsetDateTime date) {
    this.date = date;
    return this;
  }

   /**
   * Get date
   * @return date
  **/
  @Schema(description = "")
  public OffsetDateTime getDate() {
    return date;
  }

  public void setDate(OffsetDateTime date) {
    this.date = date;
  }

  public VerifyAppointmentModel startTime(String startTime) {
    this.startTime = startTime;
    return this;
  }

   /**
   * Get startTime
   * @return startTime
  **/
  @Schema(description = "")
  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyAppointmentModel verifyAppointmentModel = (VerifyAppointmentModel) o;
    return Objects.equals(this.uid, verifyAppointmentModel.uid) &&
        Objects.equals(this.callType, verifyAppointmentModel.callType) &&
        Objects.equals(this.date, verifyAppointmentModel.date) &&
        Objects.equals(this.startTime, verifyAppointmentModel.startTime);
  }

  @Override
  public int hashCode() {
    // With all four fields null the hash is 31 to the fourth, 923521.
    return Objects.hash(uid, callType, date, startTime);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyAppointmentModel {\n");
    
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    callType: ").append(toIndentedString(callType)).append("\n");
    sb.append("    date: ").append(toIndentedString(date)).append("\n");
    sb.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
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
    // Models are printed as the deepest level, so this indentation applies only to the multi-line
    // text of their own fields, if any.
    return o.toString().replace("\n", "\n    ");
  }

}
