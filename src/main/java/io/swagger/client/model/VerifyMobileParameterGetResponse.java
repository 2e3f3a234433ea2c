/*
 * Holds one response from a mobile verification settings call as a mutable bean that Gson fills
 * from a JSON object, with each PascalCase key mapped to a camelCase field through
 * @SerializedName. All 71 properties start as null and stay null when their key is absent, so
 * callers must null-check the boxed Boolean, Integer, Double, String, UUID and ResultInfo values
 * before use. Every property except isSuccessful has three writers and readers: a fluent method
 * that returns this for chaining, a void setter, and a getter named with is for Boolean properties
 * and get otherwise. equals, hashCode and toString each walk the full field list in declaration
 * order, and toString nests multi-line values through toIndentedString.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * No constructor is declared, so the implicit no-argument one is what Gson and callers use,
 * leaving every field at null. No method is synchronized, and each one reads or writes a field
 * directly, so an instance shared between threads needs locking by its users.
 */
public class VerifyMobileParameterGetResponse {
  /**
   * Gson sets this field by reflection from the IsSuccessful key. No method in this class writes
   * it, so on an instance built in code it stays null and isIsSuccessful returns null.
   */
  @SerializedName("IsSuccessful")
  private Boolean isSuccessful = null;

  /**
   * Gson builds the nested ResultInfo under the Result key with that type's own mapping. equals,
   * hashCode and toString below delegate to ResultInfo's versions of those methods for this field.
   */
  @SerializedName("Result")
  private ResultInfo result = null;

  /**
   * Same type as result but read from its own Warning key; it is null whenever the JSON carries no
   * Warning entry, independent of whether Result is present.
   */
  @SerializedName("Warning")
  private ResultInfo warning = null;

  /**
   * Gson's built-in UUID adapter parses the ReferenceId string with UUID.fromString, so a
   * malformed value makes the whole parse throw instead of leaving only this field null.
   */
  @SerializedName("ReferenceId")
  private UUID referenceId = null;

  /**
   * Double fields such as this one accept any JSON number; a whole number such as 1 is stored as
   * 1.0, and no range check is applied on the way in.
   */
  @SerializedName("LivenessScore")
  private Double livenessScore = null;

  @SerializedName("FaceRecognitionThreshold")
  private Double faceRecognitionThreshold = null;

  /**
   * Integer fields accept JSON whole numbers; a value with a fraction such as 2.5, or one outside
   * the int range, makes Gson throw during parsing rather than round or clip it.
   */
  @SerializedName("Timeout")
  private Integer timeout = null;

  /**
   * maxCallStartErrorTime and the following maxCallStartWaitTime are bare Integers; no unit is
   * stated anywhere in this class, and neither field is checked against the other.
   */
  @SerializedName("MaxCallStartErrorTime")
  private Integer maxCallStartErrorTime = null;

  @SerializedName("MaxCallStartWaitTime")
  private Integer maxCallStartWaitTime = null;

  /**
   * The five screenRecord fields form one group: a bitrate, an on/off flag, a String part value,
   * and an upload retry count and timeout. The class stores each one independently.
   */
  @SerializedName("ScreenRecordBitrate")
  private Integer screenRecordBitrate = null;

  @SerializedName("ScreenRecord")
  private Boolean screenRecord = null;

  /**
   * Kept as whatever string the ScreenRecordPart key held; nothing here restricts it to a fixed
   * set of values.
   */
  @SerializedName("ScreenRecordPart")
  private String screenRecordPart = null;

  @SerializedName("ScreenRecordUploadRetryCount")
  private Integer screenRecordUploadRetryCount = null;

  @SerializedName("ScreenRecordUploadTimeout")
  private Integer screenRecordUploadTimeout = null;

  /**
   * ocRMode is a free String rather than an enum, so any value, including an empty one, is stored
   * and compared as given.
   */
  @SerializedName("OCRMode")
  private String ocRMode = null;

  /**
   * The calibration block mixes types: livenessCalibration and headCalibration are Integer, while
   * smileCalibration and eyeCalibration below are Double. Changing a type here also changes the
   * JSON numbers Gson will accept for that key.
   */
  @SerializedName("OCRDifficultyLevel")
  private Integer ocRDifficultyLevel = null;

  @SerializedName("LivenessCalibration")
  private Integer livenessCalibration = null;

  @SerializedName("NoFaceFrameCount")
  private Integer noFaceFrameCount = null;

  @SerializedName("EyeDetectionTimeout")
  private Integer eyeDetectionTimeout = null;

  @SerializedName("HeadCalibration")
  private Integer headCalibration = null;

  @SerializedName("SmileCalibration")
  private Double smileCalibration = null;

  @SerializedName("EyeCalibration")
  private Double eyeCalibration = null;

  @SerializedName("LivenessTimeOut")
  private Integer livenessTimeOut = null;

  /**
   * distanceMin and distanceMax, and the chipDistance pair after them, are plain Doubles. This
   * class does not compare a Min with its Max; each is kept exactly as received.
   */
  @SerializedName("DistanceMin")
  private Double distanceMin = null;

  @SerializedName("DistanceMax")
  private Double distanceMax = null;

  @SerializedName("ChipDistanceMin")
  private Double chipDistanceMin = null;

  @SerializedName("ChipDistanceMax")
  private Double chipDistanceMax = null;

  /**
   * maxCallTime and the two fields after it are call timing Integers. The two whose names start
   * with set get fluent methods that also start with set, which is easy to confuse with the void
   * setters.
   */
  @SerializedName("MaxCallTime")
  private Integer maxCallTime = null;

  @SerializedName("SetIceCheckingTimeout")
  private Integer setIceCheckingTimeout = null;

  @SerializedName("SetCallWaitTimeout")
  private Integer setCallWaitTimeout = null;

  /**
   * The field name starts with get, so its fluent writer is getDG1Name(Boolean), its reader is
   * isGetDG1Name and its void setter is setGetDG1Name.
   */
  @SerializedName("GetDG1Name")
  private Boolean getDG1Name = null;

  /**
   * domainName and domainNameV2 are independent Strings mapped from separate keys; neither is
   * derived from the other.
   */
  @SerializedName("DomainName")
  private String domainName = null;

  @SerializedName("DomainNameV2")
  private String domainNameV2 = null;

  /**
   * aiUsername and aiPassword map from the AIUsername and AIPassword keys and are held as plain
   * Strings, returned unchanged by their getters.
   */
  @SerializedName("AIUsername")
  private String aiUsername = null;

  @SerializedName("AIPassword")
  private String aiPassword = null;

  /**
   * The server block holds signal, stun and turn server Strings plus turnServerUser and
   * turnServerKey; the Boolean mediaServer after them is a separate flag read through
   * isMediaServer.
   */
  @SerializedName("SignalServer")
  private String signalServer = null;

  @SerializedName("StunServer")
  private String stunServer = null;

  @SerializedName("TurnServer")
  private String turnServer = null;

  @SerializedName("TurnServerUser")
  private String turnServerUser = null;

  @SerializedName("TurnServerKey")
  private String turnServerKey = null;

  @SerializedName("MediaServer")
  private Boolean mediaServer = null;

  /**
   * ocRFrontReader, addressVerification and readBarcodeIdentityNo are Boolean flags. Each one can
   * be true, false or null, and null is distinct from false in equals and hashCode.
   */
  @SerializedName("OCRFrontReader")
  private Boolean ocRFrontReader = null;

  @SerializedName("AddressVerification")
  private Boolean addressVerification = null;

  @SerializedName("ReadBarcodeIdentityNo")
  private Boolean readBarcodeIdentityNo = null;

  /**
   * toleranceTime is a standalone Integer with no unit recorded in this class.
   */
  @SerializedName("ToleranceTime")
  private Integer toleranceTime = null;

  /**
   * The Max field is declared before the Min field here. That declaration order is also the order
   * used in equals, hashCode and toString.
   */
  @SerializedName("AntiSpoofingMax")
  private Double antiSpoofingMax = null;

  @SerializedName("AntiSpoofingMin")
  private Double antiSpoofingMin = null;

  /**
   * nfCReadTimeout maps from the NFCReadTimeout key. The Java name keeps its odd casing, which is
   * why the getter is getNfCReadTimeout.
   */
  @SerializedName("NFCReadTimeout")
  private Integer nfCReadTimeout = null;

  @SerializedName("IdentityNoSetFromOptionalData1")
  private Boolean identityNoSetFromOptionalData1 = null;

  /**
   * faceLeftAngle, faceRightAngle and faceUpAngle are whole-number Integers; a JSON angle with a
   * fraction would make parsing throw.
   */
  @SerializedName("FaceLeftAngle")
  private Integer faceLeftAngle = null;

  @SerializedName("FaceRightAngle")
  private Integer faceRightAngle = null;

  @SerializedName("FaceUpAngle")
  private Integer faceUpAngle = null;

  /**
   * The eight capture fields from here on pair an eye-close and a smiling capture with
   * antispoofing and distance Min/Max bounds. Each is a separate Double with no cross-check.
   */
  @SerializedName("EyeCloseCaptureAntispoofingMin")
  private Double eyeCloseCaptureAntispoofingMin = null;

  @SerializedName("EyeCloseCaptureAntispoofingMax")
  private Double eyeCloseCaptureAntispoofingMax = null;

  @SerializedName("SmilingCaptureAntispoofingMin")
  private Double smilingCaptureAntispoofingMin = null;

  @SerializedName("SmilingCaptureAntispoofingMax")
  private Double smilingCaptureAntispoofingMax = null;

  @SerializedName("EyeCloseCaptureDistanceMin")
  private Double eyeCloseCaptureDistanceMin = null;

  @SerializedName("EyeCloseCaptureDistanceMax")
  private Double eyeCloseCaptureDistanceMax = null;

  @SerializedName("SmilingCaptureDistanceMin")
  private Double smilingCaptureDistanceMin = null;

  @SerializedName("SmilingCaptureDistanceMax")
  private Double smilingCaptureDistanceMax = null;

  /**
   * From here to the end, fields come in pairs: an Integer frame count and a Double confidence
   * threshold for hologram, front reading, id type front, id type back and back reading checks,
   * plus one ocRReadTimeout.
   */
  @SerializedName("HologramFrameCount")
  private Integer hologramFrameCount = null;

  @SerializedName("HologramConfidenceThreshold")
  private Double hologramConfidenceThreshold = null;

  @SerializedName("OCRFrontReadFrameCount")
  private Integer ocRFrontReadFrameCount = null;

  @SerializedName("OCRFrontReadConfidenceThreshold")
  private Double ocRFrontReadConfidenceThreshold = null;

  @SerializedName("OCRReadTimeout")
  private Integer ocRReadTimeout = null;

  @SerializedName("IdTypeCheckFrontFrameCount")
  private Integer idTypeCheckFrontFrameCount = null;

  @SerializedName("IdTypeCheckFrontConfidenceThreshold")
  private Double idTypeCheckFrontConfidenceThreshold = null;

  @SerializedName("IdTypeCheckBackFrameCount")
  private Integer idTypeCheckBackFrameCount = null;

  @SerializedName("IdTypeCheckBackConfidenceThreshold")
  private Double idTypeCheckBackConfidenceThreshold = null;

  @SerializedName("OCRBackReadFrameCount")
  private Integer ocRBackReadFrameCount = null;

  @SerializedName("OCRBackReadConfidenceThreshold")
  private Double ocRBackReadConfidenceThreshold = null;

  /**
   * True if response is successful.
   * @return isSuccessful
  */
  
  @Schema(description = "True if response is successful.")
  public Boolean isIsSuccessful() {
    // Returns the boxed value as stored. When the key was absent this is null, and code written as
    // if (r.isIsSuccessful()) then throws a NullPointerException from unboxing.
    return isSuccessful;
  }

  /**
   * Fluent form of setResult: stores the reference and returns this, so calls can chain as new
   * VerifyMobileParameterGetResponse().result(r).warning(w). The same object is held, so later
   * changes made through r show up in getResult and in equals.
   */
  public VerifyMobileParameterGetResponse result(ResultInfo result) {
    this.result = result;
    return this;
  }

  /**
   * Get result
   * @return result
  */
  
  @Schema(description = "")
  public ResultInfo getResult() {
    // Hands back the held ResultInfo reference itself. A caller that mutates it also changes this
    // response's equals, hashCode and toString results.
    return result;
  }

  /**
   * Same effect as result(ResultInfo) but returns void, in the plain JavaBeans setter shape.
   * Passing null clears the field.
   */
  public void setResult(ResultInfo result) {
    this.result = result;
  }

  /**
   * Passing null clears the warning. Chaining keeps working because this is returned in every
   * case.
   */
  public VerifyMobileParameterGetResponse warning(ResultInfo warning) {
    this.warning = warning;
    return this;
  }

  /**
   * Get warning
   * @return warning
  */
  
  @Schema(description = "")
  public ResultInfo getWarning() {
    // Null means the response carried no Warning key, or that a caller cleared it.
    return warning;
  }

  public void setWarning(ResultInfo warning) {
    this.warning = warning;
  }

  /**
   * Stores the UUID as given; there is no check that it matches any request.
   */
  public VerifyMobileParameterGetResponse referenceId(UUID referenceId) {
    this.referenceId = referenceId;
    return this;
  }

  /**
   * Request Reference Id.
   * @return referenceId
  */
  
  @Schema(description = "Request Reference Id.")
  public UUID getReferenceId() {
    // UUID is immutable, so the returned value cannot be used to change this response.
    return referenceId;
  }

  public void setReferenceId(UUID referenceId) {
    this.referenceId = referenceId;
  }

  /**
   * No range check is made: negative values, NaN or infinities are all stored as passed.
   */
  public VerifyMobileParameterGetResponse livenessScore(Double livenessScore) {
    this.livenessScore = livenessScore;
    return this;
  }

  /**
   * Get livenessScore
   * @return livenessScore
  */
  
  @Schema(description = "")
  public Double getLivenessScore() {
    // Returns null when LivenessScore was absent, so unboxing into a double must be guarded.
    return livenessScore;
  }

  public void setLivenessScore(Double livenessScore) {
    this.livenessScore = livenessScore;
  }

  /**
   * Like every fluent method here, this returns the same instance rather than a new one, so chains
   * modify one object.
   */
  public VerifyMobileParameterGetResponse faceRecognitionThreshold(Double faceRecognitionThreshold) {
    this.faceRecognitionThreshold = faceRecognitionThreshold;
    return this;
  }

  /**
   * Get faceRecognitionThreshold
   * @return faceRecognitionThreshold
  */
  
  @Schema(description = "")
  public Double getFaceRecognitionThreshold() {
    return faceRecognitionThreshold;
  }

  public void setFaceRecognitionThreshold(Double faceRecognitionThreshold) {
    this.faceRecognitionThreshold = faceRecognitionThreshold;
  }

  /**
   * Accepts null, which makes getTimeout return null again, matching the never-set state.
   */
  public VerifyMobileParameterGetResponse timeout(Integer timeout) {
    this.timeout = timeout;
    return this;
  }

  /**
   * Get timeout
   * @return timeout
  */
  
  @Schema(description = "")
  public Integer getTimeout() {
    // Unboxing a null Integer into int throws, so check the result first when the Timeout key may
    // be missing.
    return timeout;
  }

  public void setTimeout(Integer timeout) {
    this.timeout = timeout;
  }

  /**
   * Fluent writer for the first of the two call-start Integers; it performs no comparison with
   * maxCallStartWaitTime.
   */
  public VerifyMobileParameterGetResponse maxCallStartErrorTime(Integer maxCallStartErrorTime) {
    this.maxCallStartErrorTime = maxCallStartErrorTime;
    return this;
  }

  /**
   * Mobilden veri gelmemesi durumu ve agenta ataması yapılamayan kayıtların durumu kapalıya alınır.
   * @return maxCallStartErrorTime
  */
  
  @Schema(description = "Mobilden veri gelmemesi durumu ve agenta atamas\u0131 yap\u0131lamayan kay\u0131tlar\u0131n durumu kapal\u0131ya al\u0131n\u0131r.")
  public Integer getMaxCallStartErrorTime() {
    // Can return null; any arithmetic on the result needs a null check first.
    return maxCallStartErrorTime;
  }

  public void setMaxCallStartErrorTime(Integer maxCallStartErrorTime) {
    this.maxCallStartErrorTime = maxCallStartErrorTime;
  }

  /**
   * Fluent writer for maxCallStartWaitTime; nothing orders it against maxCallStartErrorTime.
   */
  public VerifyMobileParameterGetResponse maxCallStartWaitTime(Integer maxCallStartWaitTime) {
    this.maxCallStartWaitTime = maxCallStartWaitTime;
    return this;
  }

  /**
   * Atama otomatik olarak kaldırılır ve agent ataması yeniden yapılır.
   * @return maxCallStartWaitTime
  */
  
  @Schema(description = "Atama otomatik olarak kald\u0131r\u0131l\u0131r ve agent atamas\u0131 yeniden yap\u0131l\u0131r.")
  public Integer getMaxCallStartWaitTime() {
    // Returns the stored Integer, or null when the JSON had no MaxCallStartWaitTime key.
    return maxCallStartWaitTime;
  }

  public void setMaxCallStartWaitTime(Integer maxCallStartWaitTime) {
    this.maxCallStartWaitTime = maxCallStartWaitTime;
  }

  /**
   * Stores the bitrate as an Integer with no bounds, so zero or negative values are kept.
   */
  public VerifyMobileParameterGetResponse screenRecordBitrate(Integer screenRecordBitrate) {
    this.screenRecordBitrate = screenRecordBitrate;
    return this;
  }

  /**
   * Get screenRecordBitrate
   * @return screenRecordBitrate
  */
  
  @Schema(description = "")
  public Integer getScreenRecordBitrate() {
    return screenRecordBitrate;
  }

  public void setScreenRecordBitrate(Integer screenRecordBitrate) {
    this.screenRecordBitrate = screenRecordBitrate;
  }

  /**
   * Stores a Boolean; null is allowed and differs from false in equals and hashCode.
   */
  public VerifyMobileParameterGetResponse screenRecord(Boolean screenRecord) {
    this.screenRecord = screenRecord;
    return this;
  }

  /**
   * Get screenRecord
   * @return screenRecord
  */
  
  @Schema(description = "")
  public Boolean isScreenRecord() {
    // Boolean getters in this class use the is prefix but return the boxed Boolean, so null can
    // come back and unboxing it throws.
    return screenRecord;
  }

  public void setScreenRecord(Boolean screenRecord) {
    this.screenRecord = screenRecord;
  }

  /**
   * Any String, including an empty one, is stored as given.
   */
  public VerifyMobileParameterGetResponse screenRecordPart(String screenRecordPart) {
    this.screenRecordPart = screenRecordPart;
    return this;
  }

  /**
   * Get screenRecordPart
   * @return screenRecordPart
  */
  
  @Schema(description = "")
  public String getScreenRecordPart() {
    return screenRecordPart;
  }

  public void setScreenRecordPart(String screenRecordPart) {
    this.screenRecordPart = screenRecordPart;
  }

  /**
   * The retry count is not bounded here; zero or negative counts are stored as given.
   */
  public VerifyMobileParameterGetResponse screenRecordUploadRetryCount(Integer screenRecordUploadRetryCount) {
    this.screenRecordUploadRetryCount = screenRecordUploadRetryCount;
    return this;
  }

  /**
   * Get screenRecordUploadRetryCount
   * @return screenRecordUploadRetryCount
  */
  
  @Schema(description = "")
  public Integer getScreenRecordUploadRetryCount() {
    return screenRecordUploadRetryCount;
  }

  public void setScreenRecordUploadRetryCount(Integer screenRecordUploadRetryCount) {
    this.screenRecordUploadRetryCount = screenRecordUploadRetryCount;
  }

  /**
   * Stored as given; no unit or limit is enforced by this class.
   */
  public VerifyMobileParameterGetResponse screenRecordUploadTimeout(Integer screenRecordUploadTimeout) {
    this.screenRecordUploadTimeout = screenRecordUploadTimeout;
    return this;
  }

  /**
   * Get screenRecordUploadTimeout
   * @return screenRecordUploadTimeout
  */
  
  @Schema(description = "")
  public Integer getScreenRecordUploadTimeout() {
    return screenRecordUploadTimeout;
  }

  public void setScreenRecordUploadTimeout(Integer screenRecordUploadTimeout) {
    this.screenRecordUploadTimeout = screenRecordUploadTimeout;
  }

  /**
   * Stores any String, since this class defines no list of allowed modes.
   */
  public VerifyMobileParameterGetResponse ocRMode(String ocRMode) {
    this.ocRMode = ocRMode;
    return this;
  }

  /**
   * Get ocRMode
   * @return ocRMode
  */
  
  @Schema(description = "")
  public String getOcRMode() {
    return ocRMode;
  }

  public void setOcRMode(String ocRMode) {
    this.ocRMode = ocRMode;
  }

  /**
   * The difficulty level is an Integer with no range check in this class.
   */
  public VerifyMobileParameterGetResponse ocRDifficultyLevel(Integer ocRDifficultyLevel) {
    this.ocRDifficultyLevel = ocRDifficultyLevel;
    return this;
  }

  /**
   * Get ocRDifficultyLevel
   * @return ocRDifficultyLevel
  */
  
  @Schema(description = "")
  public Integer getOcRDifficultyLevel() {
    return ocRDifficultyLevel;
  }

  public void setOcRDifficultyLevel(Integer ocRDifficultyLevel) {
    this.ocRDifficultyLevel = ocRDifficultyLevel;
  }

  /**
   * livenessCalibration is an Integer while smileCalibration and eyeCalibration are Double, so
   * each fluent writer takes a different boxed type.
   */
  public VerifyMobileParameterGetResponse livenessCalibration(Integer livenessCalibration) {
    this.livenessCalibration = livenessCalibration;
    return this;
  }

  /**
   * Get livenessCalibration
   * @return livenessCalibration
  */
  
  @Schema(description = "")
  public Integer getLivenessCalibration() {
    return livenessCalibration;
  }

  public void setLivenessCalibration(Integer livenessCalibration) {
    this.livenessCalibration = livenessCalibration;
  }

  /**
   * Stores the count as given; zero and negatives are accepted.
   */
  public VerifyMobileParameterGetResponse noFaceFrameCount(Integer noFaceFrameCount) {
    this.noFaceFrameCount = noFaceFrameCount;
    return this;
  }

  /**
   * Get noFaceFrameCount
   * @return noFaceFrameCount
  */
  
  @Schema(description = "")
  public Integer getNoFaceFrameCount() {
    return noFaceFrameCount;
  }

  public void setNoFaceFrameCount(Integer noFaceFrameCount) {
    this.noFaceFrameCount = noFaceFrameCount;
  }

  public VerifyMobileParameterGetResponse eyeDetectionTimeout(Integer eyeDetectionTimeout) {
    this.eyeDetectionTimeout = eyeDetectionTimeout;
    return this;
  }

  /**
   * Get eyeDetectionTimeout
   * @return eyeDetectionTimeout
  */
  
  @Schema(description = "")
  public Integer getEyeDetectionTimeout() {
    return eyeDetectionTimeout;
  }

  public void setEyeDetectionTimeout(Integer eyeDetectionTimeout) {
    this.eyeDetectionTimeout = eyeDetectionTimeout;
  }

  public VerifyMobileParameterGetResponse headCalibration(Integer headCalibration) {
    this.headCalibration = headCalibration;
    return this;
  }

  /**
   * Get headCalibration
   * @return headCalibration
  */
  
  @Schema(description = "")
  public Integer getHeadCalibration() {
    return headCalibration;
  }

  public void setHeadCalibration(Integer headCalibration) {
    this.headCalibration = headCalibration;
  }

  /**
   * Takes a Double, so a literal must be written as 0.5 or 1.0; a plain int literal does not
   * autobox to Double.
   */
  public VerifyMobileParameterGetResponse smileCalibration(Double smileCalibration) {
    this.smileCalibration = smileCalibration;
    return this;
  }

  /**
   * Get smileCalibration
   * @return smileCalibration
  */
  
  @Schema(description = "")
  public Double getSmileCalibration() {
    return smileCalibration;
  }

  public void setSmileCalibration(Double smileCalibration) {
    this.smileCalibration = smileCalibration;
  }

  public VerifyMobileParameterGetResponse eyeCalibration(Double eyeCalibration) {
    this.eyeCalibration = eyeCalibration;
    return this;
  }

  /**
   * Get eyeCalibration
   * @return eyeCalibration
  */
  
  @Schema(description = "")
  public Double getEyeCalibration() {
    return eyeCalibration;
  }

  public void setEyeCalibration(Double eyeCalibration) {
    this.eyeCalibration = eyeCalibration;
  }

  public VerifyMobileParameterGetResponse livenessTimeOut(Integer livenessTimeOut) {
    this.livenessTimeOut = livenessTimeOut;
    return this;
  }

  /**
   * Get livenessTimeOut
   * @return livenessTimeOut
  */
  
  @Schema(description = "")
  public Integer getLivenessTimeOut() {
    return livenessTimeOut;
  }

  public void setLivenessTimeOut(Integer livenessTimeOut) {
    this.livenessTimeOut = livenessTimeOut;
  }

  /**
   * distanceMin and distanceMax are stored independently: distanceMin(0.8).distanceMax(0.3) leaves
   * min above max, and this class accepts that.
   */
  public VerifyMobileParameterGetResponse distanceMin(Double distanceMin) {
    this.distanceMin = distanceMin;
    return this;
  }

  /**
   * Get distanceMin
   * @return distanceMin
  */
  
  @Schema(description = "")
  public Double getDistanceMin() {
    return distanceMin;
  }

  public void setDistanceMin(Double distanceMin) {
    this.distanceMin = distanceMin;
  }

  /**
   * Fluent writer for the upper distance bound; it reads nothing from distanceMin.
   */
  public VerifyMobileParameterGetResponse distanceMax(Double distanceMax) {
    this.distanceMax = distanceMax;
    return this;
  }

  /**
   * Get distanceMax
   * @return distanceMax
  */
  
  @Schema(description = "")
  public Double getDistanceMax() {
    return distanceMax;
  }

  public void setDistanceMax(Double distanceMax) {
    this.distanceMax = distanceMax;
  }

  /**
   * Same unchecked Min/Max pattern as distanceMin, applied to the chip distance pair.
   */
  public VerifyMobileParameterGetResponse chipDistanceMin(Double chipDistanceMin) {
    this.chipDistanceMin = chipDistanceMin;
    return this;
  }

  /**
   * Get chipDistanceMin
   * @return chipDistanceMin
  */
  
  @Schema(description = "")
  public Double getChipDistanceMin() {
    return chipDistanceMin;
  }

  public void setChipDistanceMin(Double chipDistanceMin) {
    this.chipDistanceMin = chipDistanceMin;
  }

  public VerifyMobileParameterGetResponse chipDistanceMax(Double chipDistanceMax) {
    this.chipDistanceMax = chipDistanceMax;
    return this;
  }

  /**
   * Get chipDistanceMax
   * @return chipDistanceMax
  */
  
  @Schema(description = "")
  public Double getChipDistanceMax() {
    return chipDistanceMax;
  }

  public void setChipDistanceMax(Double chipDistanceMax) {
    this.chipDistanceMax = chipDistanceMax;
  }

  /**
   * Fluent writer for maxCallTime; it returns this like the others.
   */
  public VerifyMobileParameterGetResponse maxCallTime(Integer maxCallTime) {
    this.maxCallTime = maxCallTime;
    return this;
  }

  /**
   * Get maxCallTime
   * @return maxCallTime
  */
  
  @Schema(description = "")
  public Integer getMaxCallTime() {
    return maxCallTime;
  }

  public void setMaxCallTime(Integer maxCallTime) {
    this.maxCallTime = maxCallTime;
  }

  /**
   * Despite the set prefix, this is the fluent writer for the setIceCheckingTimeout property and
   * returns this. The void form is setSetIceCheckingTimeout.
   */
  public VerifyMobileParameterGetResponse setIceCheckingTimeout(Integer setIceCheckingTimeout) {
    this.setIceCheckingTimeout = setIceCheckingTimeout;
    return this;
  }

  /**
   * Get setIceCheckingTimeout
   * @return setIceCheckingTimeout
  */
  
  @Schema(description = "")
  public Integer getSetIceCheckingTimeout() {
    return setIceCheckingTimeout;
  }

  /**
   * The doubled prefix comes from the property name already starting with set; this is the void
   * setter.
   */
  public void setSetIceCheckingTimeout(Integer setIceCheckingTimeout) {
    this.setIceCheckingTimeout = setIceCheckingTimeout;
  }

  /**
   * Fluent writer whose name starts with set because the property does; setSetCallWaitTimeout is
   * the void form.
   */
  public VerifyMobileParameterGetResponse setCallWaitTimeout(Integer setCallWaitTimeout) {
    this.setCallWaitTimeout = setCallWaitTimeout;
    return this;
  }

  /**
   * Get setCallWaitTimeout
   * @return setCallWaitTimeout
  */
  
  @Schema(description = "")
  public Integer getSetCallWaitTimeout() {
    return setCallWaitTimeout;
  }

  public void setSetCallWaitTimeout(Integer setCallWaitTimeout) {
    this.setCallWaitTimeout = setCallWaitTimeout;
  }

  /**
   * Although named like a getter, this writes the flag and returns this. No no-argument getDG1Name
   * exists, so reading must go through isGetDG1Name.
   */
  public VerifyMobileParameterGetResponse getDG1Name(Boolean getDG1Name) {
    this.getDG1Name = getDG1Name;
    return this;
  }

  /**
   * Get getDG1Name
   * @return getDG1Name
  */
  
  @Schema(description = "")
  public Boolean isGetDG1Name() {
    // Reader for the getDG1Name property; it may return null.
    return getDG1Name;
  }

  /**
   * Void setter for the getDG1Name property, with the property's own get prefix kept inside the
   * method name.
   */
  public void setGetDG1Name(Boolean getDG1Name) {
    this.getDG1Name = getDG1Name;
  }

  /**
   * Stores any String; there is no format check here.
   */
  public VerifyMobileParameterGetResponse domainName(String domainName) {
    this.domainName = domainName;
    return this;
  }

  /**
   * Get domainName
   * @return domainName
  */
  
  @Schema(description = "")
  public String getDomainName() {
    return domainName;
  }

  public void setDomainName(String domainName) {
    this.domainName = domainName;
  }

  /**
   * Independent of domainName: setting one never changes the other.
   */
  public VerifyMobileParameterGetResponse domainNameV2(String domainNameV2) {
    this.domainNameV2 = domainNameV2;
    return this;
  }

  /**
   * Get domainNameV2
   * @return domainNameV2
  */
  
  @Schema(description = "")
  public String getDomainNameV2() {
    return domainNameV2;
  }

  public void setDomainNameV2(String domainNameV2) {
    this.domainNameV2 = domainNameV2;
  }

  /**
   * Stores the String as passed; this class does no check on its content.
   */
  public VerifyMobileParameterGetResponse aiUsername(String aiUsername) {
    this.aiUsername = aiUsername;
    return this;
  }

  /**
   * Get aiUsername
   * @return aiUsername
  */
  
  @Schema(description = "")
  public String getAiUsername() {
    return aiUsername;
  }

  public void setAiUsername(String aiUsername) {
    this.aiUsername = aiUsername;
  }

  public VerifyMobileParameterGetResponse aiPassword(String aiPassword) {
    this.aiPassword = aiPassword;
    return this;
  }

  /**
   * Get aiPassword
   * @return aiPassword
  */
  
  @Schema(description = "")
  public String getAiPassword() {
    return aiPassword;
  }

  public void setAiPassword(String aiPassword) {
    this.aiPassword = aiPassword;
  }

  /**
   * Stored as given; this class never parses or validates the server string.
   */
  public VerifyMobileParameterGetResponse signalServer(String signalServer) {
    this.signalServer = signalServer;
    return this;
  }

  /**
   * Get signalServer
   * @return signalServer
  */
  
  @Schema(description = "")
  public String getSignalServer() {
    return signalServer;
  }

  public void setSignalServer(String signalServer) {
    this.signalServer = signalServer;
  }

  /**
   * Stored as given, with no validation in this class.
   */
  public VerifyMobileParameterGetResponse stunServer(String stunServer) {
    this.stunServer = stunServer;
    return this;
  }

  /**
   * Get stunServer
   * @return stunServer
  */
  
  @Schema(description = "")
  public String getStunServer() {
    return stunServer;
  }

  public void setStunServer(String stunServer) {
    this.stunServer = stunServer;
  }

  /**
   * turnServer, turnServerUser and turnServerKey are set separately; nothing here requires all
   * three together.
   */
  public VerifyMobileParameterGetResponse turnServer(String turnServer) {
    this.turnServer = turnServer;
    return this;
  }

  /**
   * Get turnServer
   * @return turnServer
  */
  
  @Schema(description = "")
  public String getTurnServer() {
    return turnServer;
  }

  public void setTurnServer(String turnServer) {
    this.turnServer = turnServer;
  }

  public VerifyMobileParameterGetResponse turnServerUser(String turnServerUser) {
    this.turnServerUser = turnServerUser;
    return this;
  }

  /**
   * Get turnServerUser
   * @return turnServerUser
  */
  
  @Schema(description = "")
  public String getTurnServerUser() {
    return turnServerUser;
  }

  public void setTurnServerUser(String turnServerUser) {
    this.turnServerUser = turnServerUser;
  }

  public VerifyMobileParameterGetResponse turnServerKey(String turnServerKey) {
    this.turnServerKey = turnServerKey;
    return this;
  }

  /**
   * Get turnServerKey
   * @return turnServerKey
  */
  
  @Schema(description = "")
  public String getTurnServerKey() {
    return turnServerKey;
  }

  public void setTurnServerKey(String turnServerKey) {
    this.turnServerKey = turnServerKey;
  }

  /**
   * Fluent writer for the Boolean mediaServer flag; its reader is isMediaServer.
   */
  public VerifyMobileParameterGetResponse mediaServer(Boolean mediaServer) {
    this.mediaServer = mediaServer;
    return this;
  }

  /**
   * Get mediaServer
   * @return mediaServer
  */
  
  @Schema(description = "")
  public Boolean isMediaServer() {
    return mediaServer;
  }

  public void setMediaServer(Boolean mediaServer) {
    this.mediaServer = mediaServer;
  }

  /**
   * Reader is isOcRFrontReader, following the is prefix used for Boolean properties in this class.
   */
  public VerifyMobileParameterGetResponse ocRFrontReader(Boolean ocRFrontReader) {
    this.ocRFrontReader = ocRFrontReader;
    return this;
  }

  /**
   * Get ocRFrontReader
   * @return ocRFrontReader
  */
  
  @Schema(description = "")
  public Boolean isOcRFrontReader() {
    return ocRFrontReader;
  }

  public void setOcRFrontReader(Boolean ocRFrontReader) {
    this.ocRFrontReader = ocRFrontReader;
  }

  public VerifyMobileParameterGetResponse addressVerification(Boolean addressVerification) {
    this.addressVerification = addressVerification;
    return this;
  }

  /**
   * Get addressVerification
   * @return addressVerification
  */
  
  @Schema(description = "")
  public Boolean isAddressVerification() {
    return addressVerification;
  }

  public void setAddressVerification(Boolean addressVerification) {
    this.addressVerification = addressVerification;
  }

  /**
   * Stores the flag; null means not provided and is distinct from false.
   */
  public VerifyMobileParameterGetResponse readBarcodeIdentityNo(Boolean readBarcodeIdentityNo) {
    this.readBarcodeIdentityNo = readBarcodeIdentityNo;
    return this;
  }

  /**
   * Get readBarcodeIdentityNo
   * @return readBarcodeIdentityNo
  */
  
  @Schema(description = "")
  public Boolean isReadBarcodeIdentityNo() {
    return readBarcodeIdentityNo;
  }

  public void setReadBarcodeIdentityNo(Boolean readBarcodeIdentityNo) {
    this.readBarcodeIdentityNo = readBarcodeIdentityNo;
  }

  /**
   * No bounds are applied to toleranceTime.
   */
  public VerifyMobileParameterGetResponse toleranceTime(Integer toleranceTime) {
    this.toleranceTime = toleranceTime;
    return this;
  }

  /**
   * Get toleranceTime
   * @return toleranceTime
  */
  
  @Schema(description = "")
  public Integer getToleranceTime() {
    return toleranceTime;
  }

  public void setToleranceTime(Integer toleranceTime) {
    this.toleranceTime = toleranceTime;
  }

  /**
   * No comparison is made with antiSpoofingMin, so a Max below the Min is stored as given.
   */
  public VerifyMobileParameterGetResponse antiSpoofingMax(Double antiSpoofingMax) {
    this.antiSpoofingMax = antiSpoofingMax;
    return this;
  }

  /**
   * Get antiSpoofingMax
   * @return antiSpoofingMax
  */
  
  @Schema(description = "")
  public Double getAntiSpoofingMax() {
    return antiSpoofingMax;
  }

  public void setAntiSpoofingMax(Double antiSpoofingMax) {
    this.antiSpoofingMax = antiSpoofingMax;
  }

  /**
   * Lower bound of the antiSpoofing pair; it is stored without reading antiSpoofingMax.
   */
  public VerifyMobileParameterGetResponse antiSpoofingMin(Double antiSpoofingMin) {
    this.antiSpoofingMin = antiSpoofingMin;
    return this;
  }

  /**
   * Get antiSpoofingMin
   * @return antiSpoofingMin
  */
  
  @Schema(description = "")
  public Double getAntiSpoofingMin() {
    return antiSpoofingMin;
  }

  public void setAntiSpoofingMin(Double antiSpoofingMin) {
    this.antiSpoofingMin = antiSpoofingMin;
  }

  /**
   * Fluent writer for nfCReadTimeout; the casing matches the field, not the NFCReadTimeout JSON
   * key.
   */
  public VerifyMobileParameterGetResponse nfCReadTimeout(Integer nfCReadTimeout) {
    this.nfCReadTimeout = nfCReadTimeout;
    return this;
  }

  /**
   * Get nfCReadTimeout
   * @return nfCReadTimeout
  */
  
  @Schema(description = "")
  public Integer getNfCReadTimeout() {
    return nfCReadTimeout;
  }

  public void setNfCReadTimeout(Integer nfCReadTimeout) {
    this.nfCReadTimeout = nfCReadTimeout;
  }

  /**
   * Stores the Boolean as given; the reader is isIdentityNoSetFromOptionalData1.
   */
  public VerifyMobileParameterGetResponse identityNoSetFromOptionalData1(Boolean identityNoSetFromOptionalData1) {
    this.identityNoSetFromOptionalData1 = identityNoSetFromOptionalData1;
    return this;
  }

  /**
   * Get identityNoSetFromOptionalData1
   * @return identityNoSetFromOptionalData1
  */
  
  @Schema(description = "")
  public Boolean isIdentityNoSetFromOptionalData1() {
    return identityNoSetFromOptionalData1;
  }

  public void setIdentityNoSetFromOptionalData1(Boolean identityNoSetFromOptionalData1) {
    this.identityNoSetFromOptionalData1 = identityNoSetFromOptionalData1;
  }

  /**
   * Angles are Integers here, so a value like 12.5 cannot be stored through this method.
   */
  public VerifyMobileParameterGetResponse faceLeftAngle(Integer faceLeftAngle) {
    this.faceLeftAngle = faceLeftAngle;
    return this;
  }

  /**
   * Get faceLeftAngle
   * @return faceLeftAngle
  */
  
  @Schema(description = "")
  public Integer getFaceLeftAngle() {
    return faceLeftAngle;
  }

  public void setFaceLeftAngle(Integer faceLeftAngle) {
    this.faceLeftAngle = faceLeftAngle;
  }

  public VerifyMobileParameterGetResponse faceRightAngle(Integer faceRightAngle) {
    this.faceRightAngle = faceRightAngle;
    return this;
  }

  /**
   * Get faceRightAngle
   * @return faceRightAngle
  */
  
  @Schema(description = "")
  public Integer getFaceRightAngle() {
    return faceRightAngle;
  }

  public void setFaceRightAngle(Integer faceRightAngle) {
    this.faceRightAngle = faceRightAngle;
  }

  public VerifyMobileParameterGetResponse faceUpAngle(Integer faceUpAngle) {
    this.faceUpAngle = faceUpAngle;
    return this;
  }

  /**
   * Get faceUpAngle
   * @return faceUpAngle
  */
  
  @Schema(description = "")
  public Integer getFaceUpAngle() {
    return faceUpAngle;
  }

  public void setFaceUpAngle(Integer faceUpAngle) {
    this.faceUpAngle = faceUpAngle;
  }

  /**
   * The eight capture methods from here work the same way: each sets one Double bound and returns
   * this, with no check against its partner bound.
   */
  public VerifyMobileParameterGetResponse eyeCloseCaptureAntispoofingMin(Double eyeCloseCaptureAntispoofingMin) {
    this.eyeCloseCaptureAntispoofingMin = eyeCloseCaptureAntispoofingMin;
    return this;
  }

  /**
   * Get eyeCloseCaptureAntispoofingMin
   * @return eyeCloseCaptureAntispoofingMin
  */
  
  @Schema(description = "")
  public Double getEyeCloseCaptureAntispoofingMin() {
    return eyeCloseCaptureAntispoofingMin;
  }

  public void setEyeCloseCaptureAntispoofingMin(Double eyeCloseCaptureAntispoofingMin) {
    this.eyeCloseCaptureAntispoofingMin = eyeCloseCaptureAntispoofingMin;
  }

  public VerifyMobileParameterGetResponse eyeCloseCaptureAntispoofingMax(Double eyeCloseCaptureAntispoofingMax) {
    this.eyeCloseCaptureAntispoofingMax = eyeCloseCaptureAntispoofingMax;
    return this;
  }

  /**
   * Get eyeCloseCaptureAntispoofingMax
   * @return eyeCloseCaptureAntispoofingMax
  */
  
  @Schema(description = "")
  public Double getEyeCloseCaptureAntispoofingMax() {
    return eyeCloseCaptureAntispoofingMax;
  }

  public void setEyeCloseCaptureAntispoofingMax(Double eyeCloseCaptureAntispoofingMax) {
    this.eyeCloseCaptureAntispoofingMax = eyeCloseCaptureAntispoofingMax;
  }

  public VerifyMobileParameterGetResponse smilingCaptureAntispoofingMin(Double smilingCaptureAntispoofingMin) {
    this.smilingCaptureAntispoofingMin = smilingCaptureAntispoofingMin;
    return this;
  }

  /**
   * Get smilingCaptureAntispoofingMin
   * @return smilingCaptureAntispoofingMin
  */
  
  @Schema(description = "")
  public Double getSmilingCaptureAntispoofingMin() {
    return smilingCaptureAntispoofingMin;
  }

  public void setSmilingCaptureAntispoofingMin(Double smilingCaptureAntispoofingMin) {
    this.smilingCaptureAntispoofingMin = smilingCaptureAntispoofingMin;
  }

  public VerifyMobileParameterGetResponse smilingCaptureAntispoofingMax(Double smilingCaptureAntispoofingMax) {
    this.smilingCaptureAntispoofingMax = smilingCaptureAntispoofingMax;
    return this;
  }

  /**
   * Get smilingCaptureAntispoofingMax
   * @return smilingCaptureAntispoofingMax
  */
  
  @Schema(description = "")
  public Double getSmilingCaptureAntispoofingMax() {
    return smilingCaptureAntispoofingMax;
  }

  public void setSmilingCaptureAntispoofingMax(Double smilingCaptureAntispoofingMax) {
    this.smilingCaptureAntispoofingMax = smilingCaptureAntispoofingMax;
  }

  /**
   * Distance bound for the eye-close capture; it is separate from distanceMin and from the smiling
   * capture bounds.
   */
  public VerifyMobileParameterGetResponse eyeCloseCaptureDistanceMin(Double eyeCloseCaptureDistanceMin) {
    this.eyeCloseCaptureDistanceMin = eyeCloseCaptureDistanceMin;
    return this;
  }

  /**
   * Get eyeCloseCaptureDistanceMin
   * @return eyeCloseCaptureDistanceMin
  */
  
  @Schema(description = "")
  public Double getEyeCloseCaptureDistanceMin() {
    return eyeCloseCaptureDistanceMin;
  }

  public void setEyeCloseCaptureDistanceMin(Double eyeCloseCaptureDistanceMin) {
    this.eyeCloseCaptureDistanceMin = eyeCloseCaptureDistanceMin;
  }

  public VerifyMobileParameterGetResponse eyeCloseCaptureDistanceMax(Double eyeCloseCaptureDistanceMax) {
    this.eyeCloseCaptureDistanceMax = eyeCloseCaptureDistanceMax;
    return this;
  }

  /**
   * Get eyeCloseCaptureDistanceMax
   * @return eyeCloseCaptureDistanceMax
  */
  
  @Schema(description = "")
  public Double getEyeCloseCaptureDistanceMax() {
    return eyeCloseCaptureDistanceMax;
  }

  public void setEyeCloseCaptureDistanceMax(Double eyeCloseCaptureDistanceMax) {
    this.eyeCloseCaptureDistanceMax = eyeCloseCaptureDistanceMax;
  }

  public VerifyMobileParameterGetResponse smilingCaptureDistanceMin(Double smilingCaptureDistanceMin) {
    this.smilingCaptureDistanceMin = smilingCaptureDistanceMin;
    return this;
  }

  /**
   * Get smilingCaptureDistanceMin
   * @return smilingCaptureDistanceMin
  */
  
  @Schema(description = "")
  public Double getSmilingCaptureDistanceMin() {
    return smilingCaptureDistanceMin;
  }

  public void setSmilingCaptureDistanceMin(Double smilingCaptureDistanceMin) {
    this.smilingCaptureDistanceMin = smilingCaptureDistanceMin;
  }

  public VerifyMobileParameterGetResponse smilingCaptureDistanceMax(Double smilingCaptureDistanceMax) {
    this.smilingCaptureDistanceMax = smilingCaptureDistanceMax;
    return this;
  }

  /**
   * Get smilingCaptureDistanceMax
   * @return smilingCaptureDistanceMax
  */
  
  @Schema(description = "")
  public Double getSmilingCaptureDistanceMax() {
    return smilingCaptureDistanceMax;
  }

  public void setSmilingCaptureDistanceMax(Double smilingCaptureDistanceMax) {
    this.smilingCaptureDistanceMax = smilingCaptureDistanceMax;
  }

  /**
   * Frame counts are Integers with no lower limit applied here.
   */
  public VerifyMobileParameterGetResponse hologramFrameCount(Integer hologramFrameCount) {
    this.hologramFrameCount = hologramFrameCount;
    return this;
  }

  /**
   * Get hologramFrameCount
   * @return hologramFrameCount
  */
  
  @Schema(description = "")
  public Integer getHologramFrameCount() {
    return hologramFrameCount;
  }

  public void setHologramFrameCount(Integer hologramFrameCount) {
    this.hologramFrameCount = hologramFrameCount;
  }

  /**
   * The threshold is stored as any Double; nothing limits it to a 0 to 1 range.
   */
  public VerifyMobileParameterGetResponse hologramConfidenceThreshold(Double hologramConfidenceThreshold) {
    this.hologramConfidenceThreshold = hologramConfidenceThreshold;
    return this;
  }

  /**
   * Get hologramConfidenceThreshold
   * @return hologramConfidenceThreshold
  */
  
  @Schema(description = "")
  public Double getHologramConfidenceThreshold() {
    return hologramConfidenceThreshold;
  }

  public void setHologramConfidenceThreshold(Double hologramConfidenceThreshold) {
    this.hologramConfidenceThreshold = hologramConfidenceThreshold;
  }

  public VerifyMobileParameterGetResponse ocRFrontReadFrameCount(Integer ocRFrontReadFrameCount) {
    this.ocRFrontReadFrameCount = ocRFrontReadFrameCount;
    return this;
  }

  /**
   * Get ocRFrontReadFrameCount
   * @return ocRFrontReadFrameCount
  */
  
  @Schema(description = "")
  public Integer getOcRFrontReadFrameCount() {
    return ocRFrontReadFrameCount;
  }

  public void setOcRFrontReadFrameCount(Integer ocRFrontReadFrameCount) {
    this.ocRFrontReadFrameCount = ocRFrontReadFrameCount;
  }

  public VerifyMobileParameterGetResponse ocRFrontReadConfidenceThreshold(Double ocRFrontReadConfidenceThreshold) {
    this.ocRFrontReadConfidenceThreshold = ocRFrontReadConfidenceThreshold;
    return this;
  }

  /**
   * Get ocRFrontReadConfidenceThreshold
   * @return ocRFrontReadConfidenceThreshold
  */
  
  @Schema(description = "")
  public Double getOcRFrontReadConfidenceThreshold() {
    return ocRFrontReadConfidenceThreshold;
  }

  public void setOcRFrontReadConfidenceThreshold(Double ocRFrontReadConfidenceThreshold) {
    this.ocRFrontReadConfidenceThreshold = ocRFrontReadConfidenceThreshold;
  }

  public VerifyMobileParameterGetResponse ocRReadTimeout(Integer ocRReadTimeout) {
    this.ocRReadTimeout = ocRReadTimeout;
    return this;
  }

  /**
   * Get ocRReadTimeout
   * @return ocRReadTimeout
  */
  
  @Schema(description = "")
  public Integer getOcRReadTimeout() {
    return ocRReadTimeout;
  }

  public void setOcRReadTimeout(Integer ocRReadTimeout) {
    this.ocRReadTimeout = ocRReadTimeout;
  }

  /**
   * The front and back id type checks use separate count and threshold fields; setting one side
   * never affects the other.
   */
  public VerifyMobileParameterGetResponse idTypeCheckFrontFrameCount(Integer idTypeCheckFrontFrameCount) {
    this.idTypeCheckFrontFrameCount = idTypeCheckFrontFrameCount;
    return this;
  }

  /**
   * Get idTypeCheckFrontFrameCount
   * @return idTypeCheckFrontFrameCount
  */
  
  @Schema(description = "")
  public Integer getIdTypeCheckFrontFrameCount() {
    return idTypeCheckFrontFrameCount;
  }

  public void setIdTypeCheckFrontFrameCount(Integer idTypeCheckFrontFrameCount) {
    this.idTypeCheckFrontFrameCount = idTypeCheckFrontFrameCount;
  }

  public VerifyMobileParameterGetResponse idTypeCheckFrontConfidenceThreshold(Double idTypeCheckFrontConfidenceThreshold) {
    this.idTypeCheckFrontConfidenceThreshold = idTypeCheckFrontConfidenceThreshold;
    return this;
  }

  /**
   * Get idTypeCheckFrontConfidenceThreshold
   * @return idTypeCheckFrontConfidenceThreshold
  */
  
  @Schema(description = "")
  public Double getIdTypeCheckFrontConfidenceThreshold() {
    return idTypeCheckFrontConfidenceThreshold;
  }

  public void setIdTypeCheckFrontConfidenceThreshold(Double idTypeCheckFrontConfidenceThreshold) {
    this.idTypeCheckFrontConfidenceThreshold = idTypeCheckFrontConfidenceThreshold;
  }

  public VerifyMobileParameterGetResponse idTypeCheckBackFrameCount(Integer idTypeCheckBackFrameCount) {
    this.idTypeCheckBackFrameCount = idTypeCheckBackFrameCount;
    return this;
  }

  /**
   * Get idTypeCheckBackFrameCount
   * @return idTypeCheckBackFrameCount
  */
  
  @Schema(description = "")
  public Integer getIdTypeCheckBackFrameCount() {
    return idTypeCheckBackFrameCount;
  }

  public void setIdTypeCheckBackFrameCount(Integer idTypeCheckBackFrameCount) {
    this.idTypeCheckBackFrameCount = idTypeCheckBackFrameCount;
  }

  public VerifyMobileParameterGetResponse idTypeCheckBackConfidenceThreshold(Double idTypeCheckBackConfidenceThreshold) {
    this.idTypeCheckBackConfidenceThreshold = idTypeCheckBackConfidenceThreshold;
    return this;
  }

  /**
   * Get idTypeCheckBackConfidenceThreshold
   * @return idTypeCheckBackConfidenceThreshold
  */
  
  @Schema(description = "")
  public Double getIdTypeCheckBackConfidenceThreshold() {
    return idTypeCheckBackConfidenceThreshold;
  }

  public void setIdTypeCheckBackConfidenceThreshold(Double idTypeCheckBackConfidenceThreshold) {
    this.idTypeCheckBackConfidenceThreshold = idTypeCheckBackConfidenceThreshold;
  }

  public VerifyMobileParameterGetResponse ocRBackReadFrameCount(Integer ocRBackReadFrameCount) {
    this.ocRBackReadFrameCount = ocRBackReadFrameCount;
    return this;
  }

  /**
   * Get ocRBackReadFrameCount
   * @return ocRBackReadFrameCount
  */
  
  @Schema(description = "")
  public Integer getOcRBackReadFrameCount() {
    return ocRBackReadFrameCount;
  }

  public void setOcRBackReadFrameCount(Integer ocRBackReadFrameCount) {
    this.ocRBackReadFrameCount = ocRBackReadFrameCount;
  }

  /**
   * Last fluent writer; like all of them, it mutates this instance and returns it.
   */
  public VerifyMobileParameterGetResponse ocRBackReadConfidenceThreshold(Double ocRBackReadConfidenceThreshold) {
    this.ocRBackReadConfidenceThreshold = ocRBackReadConfidenceThreshold;
    return this;
  }

  /**
   * Get ocRBackReadConfidenceThreshold
   * @return ocRBackReadConfidenceThreshold
  */
  
  @Schema(description = "")
  public Double getOcRBackReadConfidenceThreshold() {
    return ocRBackReadConfidenceThreshold;
  }

  /**
   * Last void setter; it mirrors ocRBackReadConfidenceThreshold(Double) without the return value.
   */
  public void setOcRBackReadConfidenceThreshold(Double ocRBackReadConfidenceThreshold) {
    this.ocRBackReadConfidenceThreshold = ocRBackReadConfidenceThreshold;
  }


  /**
   * Value equality over all 71 fields, in the same order hashCode uses, so two instances parsed
   * from identical JSON compare equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // The identity check returns true at once and skips the 71 field comparisons when both
    // references are the same object.
    if (this == o) {
      return true;
    }
    // Null returns false. Using getClass rather than instanceof means an instance of any subclass
    // is never equal to a plain instance, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail here, because the class check above already matched the exact class.
    VerifyMobileParameterGetResponse verifyMobileParameterGetResponse = (VerifyMobileParameterGetResponse) o;
    // Objects.equals treats two nulls as equal. Double uses Double.equals, so NaN equals NaN but
    // 0.0 differs from -0.0. result and warning defer to ResultInfo.equals, and the && chain stops
    // at the first mismatch.
    return Objects.equals(this.isSuccessful, verifyMobileParameterGetResponse.isSuccessful) &&
        Objects.equals(this.result, verifyMobileParameterGetResponse.result) &&
        Objects.equals(this.warning, verifyMobileParameterGetResponse.warning) &&
        Objects.equals(this.referenceId, verifyMobileParameterGetResponse.referenceId) &&
        Objects.equals(this.livenessScore, verifyMobileParameterGetResponse.livenessScore) &&
        Objects.equals(this.faceRecognitionThreshold, verifyMobileParameterGetResponse.faceRecognitionThreshold) &&
        Objects.equals(this.timeout, verifyMobileParameterGetResponse.timeout) &&
        Objects.equals(this.maxCallStartErrorTime, verifyMobileParameterGetResponse.maxCallStartErrorTime) &&
        Objects.equals(this.maxCallStartWaitTime, verifyMobileParameterGetResponse.maxCallStartWaitTime) &&
        Objects.equals(this.screenRecordBitrate, verifyMobileParameterGetResponse.screenRecordBitrate) &&
        Objects.equals(this.screenRecord, verifyMobileParameterGetResponse.screenRecord) &&
        Objects.equals(this.screenRecordPart, verifyMobileParameterGetResponse.screenRecordPart) &&
        Objects.equals(this.screenRecordUploadRetryCount, verifyMobileParameterGetResponse.screenRecordUploadRetryCount) &&
        Objects.equals(this.screenRecordUploadTimeout, verifyMobileParameterGetResponse.screenRecordUploadTimeout) &&
        Objects.equals(this.ocRMode, verifyMobileParameterGetResponse.ocRMode) &&
        Objects.equals(this.ocRDifficultyLevel, verifyMobileParameterGetResponse.ocRDifficultyLevel) &&
        Objects.equals(this.livenessCalibration, verifyMobileParameterGetResponse.livenessCalibration) &&
        Objects.equals(this.noFaceFrameCount, verifyMobileParameterGetResponse.noFaceFrameCount) &&
        Objects.equals(this.eyeDetectionTimeout, verifyMobileParameterGetResponse.eyeDetectionTimeout) &&
        Objects.equals(this.headCalibration, verifyMobileParameterGetResponse.headCalibration) &&
        Objects.equals(this.smileCalibration, verifyMobileParameterGetResponse.smileCalibration) &&
        Objects.equals(this.eyeCalibration, verifyMobileParameterGetResponse.eyeCalibration) &&
        Objects.equals(this.livenessTimeOut, verifyMobileParameterGetResponse.livenessTimeOut) &&
        Objects.equals(this.distanceMin, verifyMobileParameterGetResponse.distanceMin) &&
        Objects.equals(this.distanceMax, verifyMobileParameterGetResponse.distanceMax) &&
        Objects.equals(this.chipDistanceMin, verifyMobileParameterGetResponse.chipDistanceMin) &&
        Objects.equals(this.chipDistanceMax, verifyMobileParameterGetResponse.chipDistanceMax) &&
        Objects.equals(this.maxCallTime, verifyMobileParameterGetResponse.maxCallTime) &&
        Objects.equals(this.setIceCheckingTimeout, verifyMobileParameterGetResponse.setIceCheckingTimeout) &&
        Objects.equals(this.setCallWaitTimeout, verifyMobileParameterGetResponse.setCallWaitTimeout) &&
        Objects.equals(this.getDG1Name, verifyMobileParameterGetResponse.getDG1Name) &&
        Objects.equals(this.domainName, verifyMobileParameterGetResponse.domainName) &&
        Objects.equals(this.domainNameV2, verifyMobileParameterGetResponse.domainNameV2) &&
        Objects.equals(this.aiUsername, verifyMobileParameterGetResponse.aiUsername) &&
        Objects.equals(this.aiPassword, verifyMobileParameterGetResponse.aiPassword) &&
        Objects.equals(this.signalServer, verifyMobileParameterGetResponse.signalServer) &&
        Objects.equals(this.stunServer, verifyMobileParameterGetResponse.stunServer) &&
        Objects.equals(this.turnServer, verifyMobileParameterGetResponse.turnServer) &&
        Objects.equals(this.turnServerUser, verifyMobileParameterGetResponse.turnServerUser) &&
        Objects.equals(this.turnServerKey, verifyMobileParameterGetResponse.turnServerKey) &&
        Objects.equals(this.mediaServer, verifyMobileParameterGetResponse.mediaServer) &&
        Objects.equals(this.ocRFrontReader, verifyMobileParameterGetResponse.ocRFrontReader) &&
        Objects.equals(this.addressVerification, verifyMobileParameterGetResponse.addressVerification) &&
        Objects.equals(this.readBarcodeIdentityNo, verifyMobileParameterGetResponse.readBarcodeIdentityNo) &&
        Objects.equals(this.toleranceTime, verifyMobileParameterGetResponse.toleranceTime) &&
        Objects.equals(this.antiSpoofingMax, verifyMobileParameterGetResponse.antiSpoofingMax) &&
        Objects.equals(this.antiSpoofingMin, verifyMobileParameterGetResponse.antiSpoofingMin) &&
        Objects.equals(this.nfCReadTimeout, verifyMobileParameterGetResponse.nfCReadTimeout) &&
        Objects.equals(this.identityNoSetFromOptionalData1, verifyMobileParameterGetResponse.identityNoSetFromOptionalData1) &&
        Objects.equals(this.faceLeftAngle, verifyMobileParameterGetResponse.faceLeftAngle) &&
        Objects.equals(this.faceRightAngle, verifyMobileParameterGetResponse.faceRightAngle) &&
        Objects.equals(this.faceUpAngle, verifyMobileParameterGetResponse.faceUpAngle) &&
        Objects.equals(this.eyeCloseCaptureAntispoofingMin, verifyMobileParameterGetResponse.eyeCloseCaptureAntispoofingMin) &&
        Objects.equals(this.eyeCloseCaptureAntispoofingMax, verifyMobileParameterGetResponse.eyeCloseCaptureAntispoofingMax) &&
        Objects.equals(this.smilingCaptureAntispoofingMin, verifyMobileParameterGetResponse.smilingCaptureAntispoofingMin) &&
        Objects.equals(this.smilingCaptureAntispoofingMax, verifyMobileParameterGetResponse.smilingCaptureAntispoofingMax) &&
        Objects.equals(this.eyeCloseCaptureDistanceMin, verifyMobileParameterGetResponse.eyeCloseCaptureDistanceMin) &&
        Objects.equals(this.eyeCloseCaptureDistanceMax, verifyMobileParameterGetResponse.eyeCloseCaptureDistanceMax) &&
        Objects.equals(this.smilingCaptureDistanceMin, verifyMobileParameterGetResponse.smilingCaptureDistanceMin) &&
        Objects.equals(this.smilingCaptureDistanceMax, verifyMobileParameterGetResponse.smilingCaptureDistanceMax) &&
        Objects.equals(this.hologramFrameCount, verifyMobileParameterGetResponse.hologramFrameCount) &&
        Objects.equals(this.hologramConfidenceThreshold, verifyMobileParameterGetResponse.hologramConfidenceThreshold) &&
        Objects.equals(this.ocRFrontReadFrameCount, verifyMobileParameterGetResponse.ocRFrontReadFrameCount) &&
        Objects.equals(this.ocRFrontReadConfidenceThreshold, verifyMobileParameterGetResponse.ocRFrontReadConfidenceThreshold) &&
        Objects.equals(this.ocRReadTimeout, verifyMobileParameterGetResponse.ocRReadTimeout) &&
        Objects.equals(this.idTypeCheckFrontFrameCount, verifyMobileParameterGetResponse.idTypeCheckFrontFrameCount) &&
        Objects.equals(this.idTypeCheckFrontConfidenceThreshold, verifyMobileParameterGetResponse.idTypeCheckFrontConfidenceThreshold) &&
        Objects.equals(this.idTypeCheckBackFrameCount, verifyMobileParameterGetResponse.idTypeCheckBackFrameCount) &&
        Objects.equals(this.idTypeCheckBackConfidenceThreshold, verifyMobileParameterGetResponse.idTypeCheckBackConfidenceThreshold) &&
        Objects.equals(this.ocRBackReadFrameCount, verifyMobileParameterGetResponse.ocRBackReadFrameCount) &&
        Objects.equals(this.ocRBackReadConfidenceThreshold, verifyMobileParameterGetResponse.ocRBackReadConfidenceThreshold);
  }

  /**
   * Hashes the same 71 fields that equals compares, so equal instances always get equal hashes.
   * Any field added to equals must also be added here.
   */
  @Override
  public int hashCode() {
    // Objects.hash starts at 1 and folds each value as 31 * h + hash, with null adding 0. For two
    // values a and b this gives 961 + 31*hash(a) + hash(b), so swapping the order changes the
    // result, and overflow simply wraps in int.
    return Objects.hash(isSuccessful, result, warning, referenceId, livenessScore, faceRecognitionThreshold, timeout, maxCallStartErrorTime, maxCallStartWaitTime, screenRecordBitrate, screenRecord, screenRecordPart, screenRecordUploadRetryCount, screenRecordUploadTimeout, ocRMode, ocRDifficultyLevel, livenessCalibration, noFaceFrameCount, eyeDetectionTimeout, headCalibration, smileCalibration, eyeCalibration, livenessTimeOut, distanceMin, distanceMax, chipDistanceMin, chipDistanceMax, maxCallTime, setIceCheckingTimeout, setCallWaitTimeout, getDG1Name, domainName, domainNameV2, aiUsername, aiPassword, signalServer, stunServer, turnServer, turnServerUser, turnServerKey, mediaServer, ocRFrontReader, addressVerification, readBarcodeIdentityNo, toleranceTime, antiSpoofingMax, antiSpoofingMin, nfCReadTimeout, identityNoSetFromOptionalData1, faceLeftAngle, faceRightAngle, faceUpAngle, eyeCloseCaptureAntispoofingMin, eyeCloseCaptureAntispoofingMax, smilingCaptureAntispoofingMin, smilingCaptureAntispoofingMax, eyeCloseCaptureDistanceMin, eyeCloseCaptureDistanceMax, smilingCaptureDistanceMin, smilingCaptureDistanceMax, hologramFrameCount, hologramConfidenceThreshold, ocRFrontReadFrameCount, ocRFrontReadConfidenceThreshold, ocRReadTimeout, idTypeCheckFrontFrameCount, idTypeCheckFrontConfidenceThreshold, idTypeCheckBackFrameCount, idTypeCheckBackConfidenceThreshold, ocRBackReadFrameCount, ocRBackReadConfidenceThreshold);
  }


  /**
   * Builds a multi-line text form labelled with Java field names rather than JSON keys. It is
   * meant for logs and debugging, not for parsing back.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The header line names the class; every field line after it begins with four spaces.
    sb.append("class VerifyMobileParameterGetResponse {\n");
    
    // Each value passes through toIndentedString, so null fields print as null and multi-line
    // values stay indented under their label.
    sb.append("    isSuccessful: ").append(toIndentedString(isSuccessful)).append("\n");
    // ResultInfo's own toString may span several lines; toIndentedString shifts those lines right
    // so they stay inside this object's braces.
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    sb.append("    warning: ").append(toIndentedString(warning)).append("\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    livenessScore: ").append(toIndentedString(livenessScore)).append("\n");
    sb.append("    faceRecognitionThreshold: ").append(toIndentedString(faceRecognitionThreshold)).append("\n");
    sb.append("    timeout: ").append(toIndentedString(timeout)).append("\n");
    sb.append("    maxCallStartErrorTime: ").append(toIndentedString(maxCallStartErrorTime)).append("\n");
    sb.append("    maxCallStartWaitTime: ").append(toIndentedString(maxCallStartWaitTime)).append("\n");
    sb.append("    screenRecordBitrate: ").append(toIndentedString(screenRecordBitrate)).append("\n");
    sb.append("    screenRecord: ").append(toIndentedString(screenRecord)).append("\n");
    sb.append("    screenRecordPart: ").append(toIndentedString(screenRecordPart)).append("\n");
    sb.append("    screenRecordUploadRetryCount: ").append(toIndentedString(screenRecordUploadRetryCount)).append("\n");
    sb.append("    screenRecordUploadTimeout: ").append(toIndentedString(screenRecordUploadTimeout)).append("\n");
    sb.append("    ocRMode: ").append(toIndentedString(ocRMode)).append("\n");
    sb.append("    ocRDifficultyLevel: ").append(toIndentedString(ocRDifficultyLevel)).append("\n");
    sb.append("    livenessCalibration: ").append(toIndentedString(livenessCalibration)).append("\n");
    sb.append("    noFaceFrameCount: ").append(toIndentedString(noFaceFrameCount)).append("\n");
    sb.append("    eyeDetectionTimeout: ").append(toIndentedString(eyeDetectionTimeout)).append("\n");
    sb.append("    headCalibration: ").append(toIndentedString(headCalibration)).append("\n");
    sb.append("    smileCalibration: ").append(toIndentedString(smileCalibration)).append("\n");
    sb.append("    eyeCalibration: ").append(toIndentedString(eyeCalibration)).append("\n");
    sb.append("    livenessTimeOut: ").append(toIndentedString(livenessTimeOut)).append("\n");
    sb.append("    distanceMin: ").append(toIndentedString(distanceMin)).append("\n");
    sb.append("    distanceMax: ").append(toIndentedString(distanceMax)).append("\n");
    sb.append("    chipDistanceMin: ").append(toIndentedString(chipDistanceMin)).append("\n");
    sb.append("    chipDistanceMax: ").append(toIndentedString(chipDistanceMax)).append("\n");
    sb.append("    maxCallTime: ").append(toIndentedString(maxCallTime)).append("\n");
    sb.append("    setIceCheckingTimeout: ").append(toIndentedString(setIceCheckingTimeout)).append("\n");
    sb.append("    setCallWaitTimeout: ").append(toIndentedString(setCallWaitTimeout)).append("\n");
    sb.append("    getDG1Name: ").append(toIndentedString(getDG1Name)).append("\n");
    sb.append("    domainName: ").append(toIndentedString(domainName)).append("\n");
    sb.append("    domainNameV2: ").append(toIndentedString(domainNameV2)).append("\n");
    sb.append("    aiUsername: ").append(toIndentedString(aiUsername)).append("\n");
    sb.append("    aiPassword: ").append(toIndentedString(aiPassword)).append("\n");
    sb.append("    signalServer: ").append(toIndentedString(signalServer)).append("\n");
    sb.append("    stunServer: ").append(toIndentedString(stunServer)).append("\n");
    sb.append("    turnServer: ").append(toIndentedString(turnServer)).append("\n");
    sb.append("    turnServerUser: ").append(toIndentedString(turnServerUser)).append("\n");
    sb.append("    turnServerKey: ").append(toIndentedString(turnServerKey)).append("\n");
    sb.append("    mediaServer: ").append(toIndentedString(mediaServer)).append("\n");
    sb.append("    ocRFrontReader: ").append(toIndentedString(ocRFrontReader)).append("\n");
    sb.append("    addressVerification: ").append(toIndentedString(addressVerification)).append("\n");
    sb.append("    readBarcodeIdentityNo: ").append(toIndentedString(readBarcodeIdentityNo)).append("\n");
    sb.append("    toleranceTime: ").append(toIndentedString(toleranceTime)).append("\n");
    sb.append("    antiSpoofingMax: ").append(toIndentedString(antiSpoofingMax)).append("\n");
    sb.append("    antiSpoofingMin: ").append(toIndentedString(antiSpoofingMin)).append("\n");
    sb.append("    nfCReadTimeout: ").append(toIndentedString(nfCReadTimeout)).append("\n");
    sb.append("    identityNoSetFromOptionalData1: ").append(toIndentedString(identityNoSetFromOptionalData1)).append("\n");
    sb.append("    faceLeftAngle: ").append(toIndentedString(faceLeftAngle)).append("\n");
    sb.append("    faceRightAngle: ").append(toIndentedString(faceRightAngle)).append("\n");
    sb.append("    faceUpAngle: ").append(toIndentedString(faceUpAngle)).append("\n");
    sb.append("    eyeCloseCaptureAntispoofingMin: ").append(toIndentedString(eyeCloseCaptureAntispoofingMin)).append("\n");
    sb.append("    eyeCloseCaptureAntispoofingMax: ").append(toIndentedString(eyeCloseCaptureAntispoofingMax)).append("\n");
    sb.append("    smilingCaptureAntispoofingMin: ").append(toIndentedString(smilingCaptureAntispoofingMin)).append("\n");
    sb.append("    smilingCaptureAntispoofingMax: ").append(toIndentedString(smilingCaptureAntispoofingMax)).append("\n");
    sb.append("    eyeCloseCaptureDistanceMin: ").append(toIndentedString(eyeCloseCaptureDistanceMin)).append("\n");
    sb.append("    eyeCloseCaptureDistanceMax: ").append(toIndentedString(eyeCloseCaptureDistanceMax)).append("\n");
    sb.append("    smilingCaptureDistanceMin: ").append(toIndentedString(smilingCaptureDistanceMin)).append("\n");
    sb.append("    smilingCaptureDistanceMax: ").append(toIndentedString(smilingCaptureDistanceMax)).append("\n");
    sb.append("    hologramFrameCount: ").append(toIndentedString(hologramFrameCount)).append("\n");
    sb.append("    hologramConfidenceThreshold: ").append(toIndentedString(hologramConfidenceThreshold)).append("\n");
    sb.append("    ocRFrontReadFrameCount: ").append(toIndentedString(ocRFrontReadFrameCount)).append("\n");
    sb.append("    ocRFrontReadConfidenceThreshold: ").append(toIndentedString(ocRFrontReadConfidenceThreshold)).append("\n");
    sb.append("    ocRReadTimeout: ").append(toIndentedString(ocRReadTimeout)).append("\n");
    sb.append("    idTypeCheckFrontFrameCount: ").append(toIndentedString(idTypeCheckFrontFrameCount)).append("\n");
    sb.append("    idTypeCheckFrontConfidenceThreshold: ").append(toIndentedString(idTypeCheckFrontConfidenceThreshold)).append("\n");
    sb.append("    idTypeCheckBackFrameCount: ").append(toIndentedString(idTypeCheckBackFrameCount)).append("\n");
    sb.append("    idTypeCheckBackConfidenceThreshold: ").append(toIndentedString(idTypeCheckBackConfidenceThreshold)).append("\n");
    sb.append("    ocRBackReadFrameCount: ").append(toIndentedString(ocRBackReadFrameCount)).append("\n");
    sb.append("    ocRBackReadConfidenceThreshold: ").append(toIndentedString(ocRBackReadConfidenceThreshold)).append("\n");
    // The closing brace has no trailing newline, so an enclosing toIndentedString call adds no
    // extra blank line.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text null instead of calling toString on a null reference, which would
    // throw.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline but not before the first line, so "a\nb" becomes "a\n
    // b" and nested blocks indent one level deeper.
    return o.toString().replace("\n", "\n    ");
  }
}
