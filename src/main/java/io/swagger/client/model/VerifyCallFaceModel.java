/*
 * Holds one face-verification result record as a plain mutable data object that Gson maps to and
 * from JSON, with each field bound to a capitalised key by @SerializedName. Every field is a
 * nullable boxed number, UUID, OffsetDateTime, String or nested VerifyCallDocumentModel that
 * starts as null. Each field is read through a getter and written either through a void setter or
 * a same-named fluent method that returns this, so writes can be chained in any order. No method
 * here validates, converts or relates one value to another. equals, hashCode and toString each
 * cover every field, and toString routes each value through toIndentedString so that nested
 * document output stays aligned.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import org.threeten.bp.OffsetDateTime;

/**
 * VerifyCallFaceModel
 */
public class VerifyCallFaceModel {
  /**
   * The "UId" JSON key binds to this field. Gson matches the annotated name exactly, so input
   * keyed "uid" or "Uid" is not mapped here, and the field keeps its null initialiser.
   */
  @SerializedName("UId")
  private UUID uid = null;

  /**
   * Held as java.util.UUID, so a "SessionUId" value must parse as UUID text. Malformed text makes
   * Gson reject the whole object rather than leaving only this field null.
   */
  @SerializedName("SessionUId")
  private UUID sessionUId = null;

  /**
   * Gson has no built-in mapping for org.threeten.bp.OffsetDateTime. Turning a "DateTime" string
   * into this value therefore depends on an adapter registered on whichever Gson instance reads or
   * writes the model.
   */
  @SerializedName("DateTime")
  private OffsetDateTime dateTime = null;

  /**
   * A boxed Double rather than a double, so an absent "Distance" stays null instead of becoming
   * 0.0. Code that unboxes getDistance() into a primitive throws NullPointerException in that
   * case.
   */
  @SerializedName("Distance")
  private Double distance = null;

  /**
   * Integer rather than Double. A "Confidence" of 87 reads fine, but 87.5 cannot be narrowed and
   * makes Gson reject the input, unlike distance, which accepts either.
   */
  @SerializedName("Confidence")
  private Integer confidence = null;

  /**
   * Set and read independently of distance. Nothing in this class derives one from the other, so a
   * caller that wants them to agree must update both.
   */
  @SerializedName("ChipDistance")
  private Double chipDistance = null;

  /**
   * The same Integer narrowing rule as confidence applies to the "ChipConfidence" key: whole
   * numbers read, fractional ones are rejected.
   */
  @SerializedName("ChipConfidence")
  private Integer chipConfidence = null;

  /**
   * Paired by name with rightEyeCloseConfidence, but each is stored and compared on its own.
   * Swapping the two values produces an object that equals treats as different.
   */
  @SerializedName("LeftEyeCloseConfidence")
  private Double leftEyeCloseConfidence = null;

  @SerializedName("RightEyeCloseConfidence")
  private Double rightEyeCloseConfidence = null;

  /**
   * Under key "SmilingConfidence" and separate from smilingCaptureConfidence, which is a Float
   * with its own key, so the two can hold unrelated values.
   */
  @SerializedName("SmilingConfidence")
  private Double smilingConfidence = null;

  /**
   * livenessScore and livenessScoreValue are two distinct Double fields with distinct keys.
   * Neither setter touches the other field.
   */
  @SerializedName("LivenessScore")
  private Double livenessScore = null;

  /**
   * Stored exactly as given. No method here checks that distanceMin is not above distanceMax, or
   * that distance lies between them, so any such comparison belongs to the caller.
   */
  @SerializedName("DistanceMin")
  private Double distanceMin = null;

  @SerializedName("DistanceMax")
  private Double distanceMax = null;

  /**
   * This and every other ValidityLevel field is a bare Integer with no mapping or range check
   * here. Any value, including a negative one, is kept, compared and printed as received.
   */
  @SerializedName("DistanceValidityLevel")
  private Integer distanceValidityLevel = null;

  @SerializedName("ChipDistanceMin")
  private Double chipDistanceMin = null;

  @SerializedName("ChipDistanceMax")
  private Double chipDistanceMax = null;

  @SerializedName("ChipDistanceValidityLevel")
  private Integer chipDistanceValidityLevel = null;

  /**
   * A Double under its own key "LivenessScoreValue". It is not computed from livenessScore, and
   * livenessScore is not computed from it.
   */
  @SerializedName("LivenessScoreValue")
  private Double livenessScoreValue = null;

  @SerializedName("LivenessScoreValidityLevel")
  private Integer livenessScoreValidityLevel = null;

  /**
   * validityLevel is its own JSON key and is not computed from distanceValidityLevel,
   * chipDistanceValidityLevel or any other level field. Setting those leaves this one unchanged.
   */
  @SerializedName("ValidityLevel")
  private Integer validityLevel = null;

  /**
   * A Float, while antiSpoofingMin and antiSpoofingMax are Double. Comparing them widens the
   * float: for example 0.7f becomes 0.699999988079071, which is below a Double bound of 0.7 even
   * though both were written as 0.7.
   */
  @SerializedName("AntiSpoofing")
  private Float antiSpoofing = null;

  @SerializedName("AntiSpoofingValidityLevel")
  private Integer antiSpoofingValidityLevel = null;

  /**
   * A Double bound beside the Float antiSpoofing. It is stored and compared on its own, with no
   * link to antiSpoofingMax or antiSpoofingValidityLevel.
   */
  @SerializedName("AntiSpoofingMin")
  private Double antiSpoofingMin = null;

  @SerializedName("AntiSpoofingMax")
  private Double antiSpoofingMax = null;

  /**
   * The three DegreeFace fields are independent Doubles. No unit conversion or sign handling
   * happens here, so whatever scale the JSON uses is exactly what the getters return.
   */
  @SerializedName("DegreeFaceRight")
  private Double degreeFaceRight = null;

  @SerializedName("DegreeFaceLeft")
  private Double degreeFaceLeft = null;

  @SerializedName("DegreeFaceUp")
  private Double degreeFaceUp = null;

  /**
   * A Double, unlike the Integer confidence field, so a value such as 0.93 is kept whole here but
   * could not be read into confidence.
   */
  @SerializedName("FaceRightConfidence")
  private Double faceRightConfidence = null;

  @SerializedName("FaceLeftConfidence")
  private Double faceLeftConfidence = null;

  @SerializedName("FaceUpConfidence")
  private Double faceUpConfidence = null;

  /**
   * The six Capture measurement fields starting here are Float. JSON numbers more precise than a
   * float can hold are rounded on read: 0.123456789 is stored as about 0.12345679.
   */
  @SerializedName("EyeCloseCaptureAntispoofing")
  private Float eyeCloseCaptureAntispoofing = null;

  @SerializedName("EyeCloseCaptureConfidence")
  private Float eyeCloseCaptureConfidence = null;

  @SerializedName("EyeCloseCaptureDistance")
  private Float eyeCloseCaptureDistance = null;

  @SerializedName("SmilingCaptureAntispoofing")
  private Float smilingCaptureAntispoofing = null;

  @SerializedName("SmilingCaptureConfidence")
  private Float smilingCaptureConfidence = null;

  @SerializedName("SmilingCaptureDistance")
  private Float smilingCaptureDistance = null;

  /**
   * The Capture Min and Max bounds from here on are Double while the measurements above are Float.
   * The same widening caveat as antiSpoofing applies when a caller compares a measurement with its
   * bound.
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
   * One Integer level per Capture measurement, each under its own key and independent of the
   * top-level validityLevel.
   */
  @SerializedName("EyeCloseCaptureAntispoofingValidityLevel")
  private Integer eyeCloseCaptureAntispoofingValidityLevel = null;

  @SerializedName("SmilingCaptureAntispoofingValidityLevel")
  private Integer smilingCaptureAntispoofingValidityLevel = null;

  @SerializedName("EyeCloseCaptureDistanceValidityLevel")
  private Integer eyeCloseCaptureDistanceValidityLevel = null;

  @SerializedName("SmilingCaptureDistanceValidityLevel")
  private Integer smilingCaptureDistanceValidityLevel = null;

  /**
   * faceDocumentUId and faceDocument are separate fields. Setting the nested document does not
   * change this UUID, and setting this UUID does not load, replace or clear faceDocument.
   */
  @SerializedName("FaceDocumentUId")
  private UUID faceDocumentUId = null;

  @SerializedName("SmilingCaptureDocumentUId")
  private UUID smilingCaptureDocumentUId = null;

  @SerializedName("EyeCloseCaptureDocumentUId")
  private UUID eyeCloseCaptureDocumentUId = null;

  /**
   * The two Interval identifiers have no matching measurement fields in this class. Only these
   * UUIDs, their nested documents and their content strings exist for the interval captures.
   */
  @SerializedName("EyeCloseIntervalCaptureDocumentUId")
  private UUID eyeCloseIntervalCaptureDocumentUId = null;

  @SerializedName("EyeOpenIntervalCaptureDocumentUId")
  private UUID eyeOpenIntervalCaptureDocumentUId = null;

  @SerializedName("FaceRightCaptureDocumentUId")
  private UUID faceRightCaptureDocumentUId = null;

  @SerializedName("FaceLeftCaptureDocumentUId")
  private UUID faceLeftCaptureDocumentUId = null;

  @SerializedName("FaceUpCaptureDocumentUId")
  private UUID faceUpCaptureDocumentUId = null;

  /**
   * Same adapter dependency as dateTime. It is never updated automatically: setting any other
   * field leaves modifyDate as it was.
   */
  @SerializedName("ModifyDate")
  private OffsetDateTime modifyDate = null;

  /**
   * A nested VerifyCallDocumentModel. Gson reads it recursively from the "FaceDocument" object,
   * and equals, hashCode and toString here call that type's own methods for it.
   */
  @SerializedName("FaceDocument")
  private VerifyCallDocumentModel faceDocument = null;

  /**
   * A plain String, with no decoding or size limit applied here. toString prints it in full, so a
   * large value makes the whole dump equally large.
   */
  @SerializedName("FaceDocumentContent")
  private String faceDocumentContent = null;

  /**
   * Each Capture document has a sibling content string whose key drops the word Document, such as
   * "SmilingCaptureContent", whereas the face pair keeps it in "FaceDocumentContent". The two
   * members of each pair are not linked by any code here.
   */
  @SerializedName("SmilingCaptureDocument")
  private VerifyCallDocumentModel smilingCaptureDocument = null;

  @SerializedName("SmilingCaptureContent")
  private String smilingCaptureContent = null;

  @SerializedName("EyeCloseCaptureDocument")
  private VerifyCallDocumentModel eyeCloseCaptureDocument = null;

  @SerializedName("EyeCloseCaptureContent")
  private String eyeCloseCaptureContent = null;

  /**
   * A nested document for the eye-close interval capture. Like the other documents, it is held by
   * reference, so Gson-built or caller-supplied instances are stored as they are.
   */
  @SerializedName("EyeCloseIntervalCaptureDocument")
  private VerifyCallDocumentModel eyeCloseIntervalCaptureDocument = null;

  @SerializedName("EyeCloseIntervalCaptureContent")
  private String eyeCloseIntervalCaptureContent = null;

  @SerializedName("EyeOpenIntervalCaptureDocument")
  private VerifyCallDocumentModel eyeOpenIntervalCaptureDocument = null;

  @SerializedName("EyeOpenIntervalCaptureContent")
  private String eyeOpenIntervalCaptureContent = null;

  /**
   * The right, left and up face capture documents follow the same document-plus-content pattern as
   * the smiling and eye-close captures, each independent of its UUID field above.
   */
  @SerializedName("FaceRightCaptureDocument")
  private VerifyCallDocumentModel faceRightCaptureDocument = null;

  @SerializedName("FaceRightCaptureContent")
  private String faceRightCaptureContent = null;

  @SerializedName("FaceLeftCaptureDocument")
  private VerifyCallDocumentModel faceLeftCaptureDocument = null;

  @SerializedName("FaceLeftCaptureContent")
  private String faceLeftCaptureContent = null;

  @SerializedName("FaceUpCaptureDocument")
  private VerifyCallDocumentModel faceUpCaptureDocument = null;

  /**
   * The last declared field. equals, hashCode and toString all list it too, so any field added
   * after it must also be added to those three methods to take part in comparison and printing.
   */
  @SerializedName("FaceUpCaptureContent")
  private String faceUpCaptureContent = null;

  /**
   * Fluent form of setUid: it assigns the value and returns this same instance, so writes chain,
   * as in new VerifyCallFaceModel().uid(a).sessionUId(b).distance(0.4). Passing null clears the
   * field rather than being ignored.
   */
  public VerifyCallFaceModel uid(UUID uid) {
    this.uid = uid;
    return this;
  }

   /**
   * Get uid
   * @return uid
  **/
  @Schema(description = "")
  public UUID getUid() {
    // Returns the stored reference unchanged, or null when neither Gson nor a setter supplied
    // "UId".
    return uid;
  }

  /**
   * Performs the same assignment as uid(UUID) but returns void, the JavaBean setter shape. The two
   * forms can be mixed freely, since neither has any effect beyond this field.
   */
  public void setUid(UUID uid) {
    this.uid = uid;
  }

  /**
   * Changes only sessionUId. uid and the other identifiers are left as they are, so setting a new
   * session does not reset any measurement.
   */
  public VerifyCallFaceModel sessionUId(UUID sessionUId) {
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

  /**
   * OffsetDateTime is immutable, so keeping the caller's reference means the stored value cannot
   * later change through that reference.
   */
  public VerifyCallFaceModel dateTime(OffsetDateTime dateTime) {
    this.dateTime = dateTime;
    return this;
  }

   /**
   * Get dateTime
   * @return dateTime
  **/
  @Schema(description = "")
  public OffsetDateTime getDateTime() {
    // Returns the value with its original offset. Converting it to another zone is left to the
    // caller.
    return dateTime;
  }

  public void setDateTime(OffsetDateTime dateTime) {
    this.dateTime = dateTime;
  }

  /**
   * Autoboxing lets a primitive be passed here: distance(0.42) stores Double.valueOf(0.42). NaN
   * and the infinities are kept as given, with no check.
   */
  public VerifyCallFaceModel distance(Double distance) {
    this.distance = distance;
    return this;
  }

   /**
   * Get distance
   * @return distance
  **/
  @Schema(description = "")
  public Double getDistance() {
    // Returns the boxed value. Compare it with equals, not ==, because two Double objects that
    // both hold 0.42 are in general different objects.
    return distance;
  }

  public void setDistance(Double distance) {
    this.distance = distance;
  }

  /**
   * An int literal autoboxes to Integer here, but a long or double argument does not compile
   * without an explicit cast.
   */
  public VerifyCallFaceModel confidence(Integer confidence) {
    this.confidence = confidence;
    return this;
  }

   /**
   * Get confidence
   * @return confidence
  **/
  @Schema(description = "")
  public Integer getConfidence() {
    // Compare the result with equals. == between two autoboxed Integer objects holds for small
    // cached values such as 87 but not for values such as 1000.
    return confidence;
  }

  public void setConfidence(Integer confidence) {
    this.confidence = confidence;
  }

  public VerifyCallFaceModel chipDistance(Double chipDistance) {
    this.chipDistance = chipDistance;
    return this;
  }

   /**
   * Get chipDistance
   * @return chipDistance
  **/
  @Schema(description = "")
  public Double getChipDistance() {
    return chipDistance;
  }

  public void setChipDistance(Double chipDistance) {
    this.chipDistance = chipDistance;
  }

  /**
   * Stores chipConfidence only. confidence, chipDistance and the chip bounds are untouched.
   */
  public VerifyCallFaceModel chipConfidence(Integer chipConfidence) {
    this.chipConfidence = chipConfidence;
    return this;
  }

   /**
   * Get chipConfidence
   * @return chipConfidence
  **/
  @Schema(description = "")
  public Integer getChipConfidence() {
    return chipConfidence;
  }

  public void setChipConfidence(Integer chipConfidence) {
    this.chipConfidence = chipConfidence;
  }

  /**
   * Writes only the left-eye value. The right-eye value keeps whatever it held before.
   */
  public VerifyCallFaceModel leftEyeCloseConfidence(Double leftEyeCloseConfidence) {
    this.leftEyeCloseConfidence = leftEyeCloseConfidence;
    return this;
  }

   /**
   * Get leftEyeCloseConfidence
   * @return leftEyeCloseConfidence
  **/
  @Schema(description = "")
  public Double getLeftEyeCloseConfidence() {
    return leftEyeCloseConfidence;
  }

  public void setLeftEyeCloseConfidence(Double leftEyeCloseConfidence) {
    this.leftEyeCloseConfidence = leftEyeCloseConfidence;
  }

  public VerifyCallFaceModel rightEyeCloseConfidence(Double rightEyeCloseConfidence) {
    this.rightEyeCloseConfidence = rightEyeCloseConfidence;
    return this;
  }

   /**
   * Get rightEyeCloseConfidence
   * @return rightEyeCloseConfidence
  **/
  @Schema(description = "")
  public Double getRightEyeCloseConfidence() {
    return rightEyeCloseConfidence;
  }

  public void setRightEyeCloseConfidence(Double rightEyeCloseConfidence) {
    this.rightEyeCloseConfidence = rightEyeCloseConfidence;
  }

  public VerifyCallFaceModel smilingConfidence(Double smilingConfidence) {
    this.smilingConfidence = smilingConfidence;
    return this;
  }

   /**
   * Get smilingConfidence
   * @return smilingConfidence
  **/
  @Schema(description = "")
  public Double getSmilingConfidence() {
    return smilingConfidence;
  }

  public void setSmilingConfidence(Double smilingConfidence) {
    this.smilingConfidence = smilingConfidence;
  }

  /**
   * Stores livenessScore only. livenessScoreValue and livenessScoreValidityLevel stay unchanged.
   */
  public VerifyCallFaceModel livenessScore(Double livenessScore) {
    this.livenessScore = livenessScore;
    return this;
  }

   /**
   * Get livenessScore
   * @return livenessScore
  **/
  @Schema(description = "")
  public Double getLivenessScore() {
    return livenessScore;
  }

  public void setLivenessScore(Double livenessScore) {
    this.livenessScore = livenessScore;
  }

  /**
   * No ordering check is made: distanceMin(0.9).distanceMax(0.1) stores both values as given.
   */
  public VerifyCallFaceModel distanceMin(Double distanceMin) {
    this.distanceMin = distanceMin;
    return this;
  }

   /**
   * Get distanceMin
   * @return distanceMin
  **/
  @Schema(description = "")
  public Double getDistanceMin() {
    return distanceMin;
  }

  public void setDistanceMin(Double distanceMin) {
    this.distanceMin = distanceMin;
  }

  public VerifyCallFaceModel distanceMax(Double distanceMax) {
    this.distanceMax = distanceMax;
    return this;
  }

   /**
   * Get distanceMax
   * @return distanceMax
  **/
  @Schema(description = "")
  public Double getDistanceMax() {
    return distanceMax;
  }

  public void setDistanceMax(Double distanceMax) {
    this.distanceMax = distanceMax;
  }

  /**
   * Accepts any Integer, including null, which makes the level read back as null and print as
   * "null".
   */
  public VerifyCallFaceModel distanceValidityLevel(Integer distanceValidityLevel) {
    this.distanceValidityLevel = distanceValidityLevel;
    return this;
  }

   /**
   * Get distanceValidityLevel
   * @return distanceValidityLevel
  **/
  @Schema(description = "")
  public Integer getDistanceValidityLevel() {
    return distanceValidityLevel;
  }

  public void setDistanceValidityLevel(Integer distanceValidityLevel) {
    this.distanceValidityLevel = distanceValidityLevel;
  }

  /**
   * chipDistanceMin and chipDistanceMax are independent of distanceMin and distanceMax. Setting
   * one pair leaves the other pair alone.
   */
  public VerifyCallFaceModel chipDistanceMin(Double chipDistanceMin) {
    this.chipDistanceMin = chipDistanceMin;
    return this;
  }

   /**
   * Get chipDistanceMin
   * @return chipDistanceMin
  **/
  @Schema(description = "")
  public Double getChipDistanceMin() {
    return chipDistanceMin;
  }

  public void setChipDistanceMin(Double chipDistanceMin) {
    this.chipDistanceMin = chipDistanceMin;
  }

  public VerifyCallFaceModel chipDistanceMax(Double chipDistanceMax) {
    this.chipDistanceMax = chipDistanceMax;
    return this;
  }

   /**
   * Get chipDistanceMax
   * @return chipDistanceMax
  **/
  @Schema(description = "")
  public Double getChipDistanceMax() {
    return chipDistanceMax;
  }

  public void setChipDistanceMax(Double chipDistanceMax) {
    this.chipDistanceMax = chipDistanceMax;
  }

  public VerifyCallFaceModel chipDistanceValidityLevel(Integer chipDistanceValidityLevel) {
    this.chipDistanceValidityLevel = chipDistanceValidityLevel;
    return this;
  }

   /**
   * Get chipDistanceValidityLevel
   * @return chipDistanceValidityLevel
  **/
  @Schema(description = "")
  public Integer getChipDistanceValidityLevel() {
    return chipDistanceValidityLevel;
  }

  public void setChipDistanceValidityLevel(Integer chipDistanceValidityLevel) {
    this.chipDistanceValidityLevel = chipDistanceValidityLevel;
  }

  /**
   * Touches only livenessScoreValue. livenessScore keeps its own value.
   */
  public VerifyCallFaceModel livenessScoreValue(Double livenessScoreValue) {
    this.livenessScoreValue = livenessScoreValue;
    return this;
  }

   /**
   * Get livenessScoreValue
   * @return livenessScoreValue
  **/
  @Schema(description = "")
  public Double getLivenessScoreValue() {
    return livenessScoreValue;
  }

  public void setLivenessScoreValue(Double livenessScoreValue) {
    this.livenessScoreValue = livenessScoreValue;
  }

  public VerifyCallFaceModel livenessScoreValidityLevel(Integer livenessScoreValidityLevel) {
    this.livenessScoreValidityLevel = livenessScoreValidityLevel;
    return this;
  }

   /**
   * Get livenessScoreValidityLevel
   * @return livenessScoreValidityLevel
  **/
  @Schema(description = "")
  public Integer getLivenessScoreValidityLevel() {
    return livenessScoreValidityLevel;
  }

  public void setLivenessScoreValidityLevel(Integer livenessScoreValidityLevel) {
    this.livenessScoreValidityLevel = livenessScoreValidityLevel;
  }

  /**
   * Sets the top-level level directly. No per-measure level is consulted or changed.
   */
  public VerifyCallFaceModel validityLevel(Integer validityLevel) {
    this.validityLevel = validityLevel;
    return this;
  }

   /**
   * Get validityLevel
   * @return validityLevel
  **/
  @Schema(description = "")
  public Integer getValidityLevel() {
    return validityLevel;
  }

  public void setValidityLevel(Integer validityLevel) {
    this.validityLevel = validityLevel;
  }

  /**
   * Takes a Float, so a literal 0.7 (a double) does not compile here, while 0.7f does.
   */
  public VerifyCallFaceModel antiSpoofing(Float antiSpoofing) {
    this.antiSpoofing = antiSpoofing;
    return this;
  }

   /**
   * Get antiSpoofing
   * @return antiSpoofing
  **/
  @Schema(description = "")
  public Float getAntiSpoofing() {
    // Returns a Float. Assigning it to a double widens it, with the precision effect noted on the
    // field.
    return antiSpoofing;
  }

  public void setAntiSpoofing(Float antiSpoofing) {
    this.antiSpoofing = antiSpoofing;
  }

  public VerifyCallFaceModel antiSpoofingValidityLevel(Integer antiSpoofingValidityLevel) {
    this.antiSpoofingValidityLevel = antiSpoofingValidityLevel;
    return this;
  }

   /**
   * Get antiSpoofingValidityLevel
   * @return antiSpoofingValidityLevel
  **/
  @Schema(description = "")
  public Integer getAntiSpoofingValidityLevel() {
    return antiSpoofingValidityLevel;
  }

  public void setAntiSpoofingValidityLevel(Integer antiSpoofingValidityLevel) {
    this.antiSpoofingValidityLevel = antiSpoofingValidityLevel;
  }

  /**
   * Takes a Double, so a float argument such as 0.7f does not compile, which is the reverse of
   * antiSpoofing(Float).
   */
  public VerifyCallFaceModel antiSpoofingMin(Double antiSpoofingMin) {
    this.antiSpoofingMin = antiSpoofingMin;
    return this;
  }

   /**
   * Get antiSpoofingMin
   * @return antiSpoofingMin
  **/
  @Schema(description = "")
  public Double getAntiSpoofingMin() {
    return antiSpoofingMin;
  }

  public void setAntiSpoofingMin(Double antiSpoofingMin) {
    this.antiSpoofingMin = antiSpoofingMin;
  }

  public VerifyCallFaceModel antiSpoofingMax(Double antiSpoofingMax) {
    this.antiSpoofingMax = antiSpoofingMax;
    return this;
  }

   /**
   * Get antiSpoofingMax
   * @return antiSpoofingMax
  **/
  @Schema(description = "")
  public Double getAntiSpoofingMax() {
    return antiSpoofingMax;
  }

  public void setAntiSpoofingMax(Double antiSpoofingMax) {
    this.antiSpoofingMax = antiSpoofingMax;
  }

  /**
   * Stores the raw degree value with no normalisation, so 370 and 10 remain distinct values.
   */
  public VerifyCallFaceModel degreeFaceRight(Double degreeFaceRight) {
    this.degreeFaceRight = degreeFaceRight;
    return this;
  }

   /**
   * Get degreeFaceRight
   * @return degreeFaceRight
  **/
  @Schema(description = "")
  public Double getDegreeFaceRight() {
    return degreeFaceRight;
  }

  public void setDegreeFaceRight(Double degreeFaceRight) {
    this.degreeFaceRight = degreeFaceRight;
  }

  public VerifyCallFaceModel degreeFaceLeft(Double degreeFaceLeft) {
    this.degreeFaceLeft = degreeFaceLeft;
    return this;
  }

   /**
   * Get degreeFaceLeft
   * @return degreeFaceLeft
  **/
  @Schema(description = "")
  public Double getDegreeFaceLeft() {
    return degreeFaceLeft;
  }

  public void setDegreeFaceLeft(Double degreeFaceLeft) {
    this.degreeFaceLeft = degreeFaceLeft;
  }

  public VerifyCallFaceModel degreeFaceUp(Double degreeFaceUp) {
    this.degreeFaceUp = degreeFaceUp;
    return this;
  }

   /**
   * Get degreeFaceUp
   * @return degreeFaceUp
  **/
  @Schema(description = "")
  public Double getDegreeFaceUp() {
    return degreeFaceUp;
  }

  public void setDegreeFaceUp(Double degreeFaceUp) {
    this.degreeFaceUp = degreeFaceUp;
  }

  /**
   * Writes faceRightConfidence only. degreeFaceRight is separate and unchanged.
   */
  public VerifyCallFaceModel faceRightConfidence(Double faceRightConfidence) {
    this.faceRightConfidence = faceRightConfidence;
    return this;
  }

   /**
   * Get faceRightConfidence
   * @return faceRightConfidence
  **/
  @Schema(description = "")
  public Double getFaceRightConfidence() {
    return faceRightConfidence;
  }

  public void setFaceRightConfidence(Double faceRightConfidence) {
    this.faceRightConfidence = faceRightConfidence;
  }

  public VerifyCallFaceModel faceLeftConfidence(Double faceLeftConfidence) {
    this.faceLeftConfidence = faceLeftConfidence;
    return this;
  }

   /**
   * Get faceLeftConfidence
   * @return faceLeftConfidence
  **/
  @Schema(description = "")
  public Double getFaceLeftConfidence() {
    return faceLeftConfidence;
  }

  public void setFaceLeftConfidence(Double faceLeftConfidence) {
    this.faceLeftConfidence = faceLeftConfidence;
  }

  public VerifyCallFaceModel faceUpConfidence(Double faceUpConfidence) {
    this.faceUpConfidence = faceUpConfidence;
    return this;
  }

   /**
   * Get faceUpConfidence
   * @return faceUpConfidence
  **/
  @Schema(description = "")
  public Double getFaceUpConfidence() {
    return faceUpConfidence;
  }

  public void setFaceUpConfidence(Double faceUpConfidence) {
    this.faceUpConfidence = faceUpConfidence;
  }

  /**
   * Takes a Float like the other Capture measurements, so callers holding a double must cast, e.g.
   * eyeCloseCaptureAntispoofing((float) x).
   */
  public VerifyCallFaceModel eyeCloseCaptureAntispoofing(Float eyeCloseCaptureAntispoofing) {
    this.eyeCloseCaptureAntispoofing = eyeCloseCaptureAntispoofing;
    return this;
  }

   /**
   * Get eyeCloseCaptureAntispoofing
   * @return eyeCloseCaptureAntispoofing
  **/
  @Schema(description = "")
  public Float getEyeCloseCaptureAntispoofing() {
    return eyeCloseCaptureAntispoofing;
  }

  public void setEyeCloseCaptureAntispoofing(Float eyeCloseCaptureAntispoofing) {
    this.eyeCloseCaptureAntispoofing = eyeCloseCaptureAntispoofing;
  }

  /**
   * eyeCloseCaptureConfidence is a Float, unlike the Integer confidence, so fractional values are
   * allowed here.
   */
  public VerifyCallFaceModel eyeCloseCaptureConfidence(Float eyeCloseCaptureConfidence) {
    this.eyeCloseCaptureConfidence = eyeCloseCaptureConfidence;
    return this;
  }

   /**
   * Get eyeCloseCaptureConfidence
   * @return eyeCloseCaptureConfidence
  **/
  @Schema(description = "")
  public Float getEyeCloseCaptureConfidence() {
    return eyeCloseCaptureConfidence;
  }

  public void setEyeCloseCaptureConfidence(Float eyeCloseCaptureConfidence) {
    this.eyeCloseCaptureConfidence = eyeCloseCaptureConfidence;
  }

  public VerifyCallFaceModel eyeCloseCaptureDistance(Float eyeCloseCaptureDistance) {
    this.eyeCloseCaptureDistance = eyeCloseCaptureDistance;
    return this;
  }

   /**
   * Get eyeCloseCaptureDistance
   * @return eyeCloseCaptureDistance
  **/
  @Schema(description = "")
  public Float getEyeCloseCaptureDistance() {
    return eyeCloseCaptureDistance;
  }

  public void setEyeCloseCaptureDistance(Float eyeCloseCaptureDistance) {
    this.eyeCloseCaptureDistance = eyeCloseCaptureDistance;
  }

  /**
   * Stores the smiling-capture value only. smilingConfidence, the Double field above, is
   * untouched.
   */
  public VerifyCallFaceModel smilingCaptureAntispoofing(Float smilingCaptureAntispoofing) {
    this.smilingCaptureAntispoofing = smilingCaptureAntispoofing;
    return this;
  }

   /**
   * Get smilingCaptureAntispoofing
   * @return smilingCaptureAntispoofing
  **/
  @Schema(description = "")
  public Float getSmilingCaptureAntispoofing() {
    return smilingCaptureAntispoofing;
  }

  public void setSmilingCaptureAntispoofing(Float smilingCaptureAntispoofing) {
    this.smilingCaptureAntispoofing = smilingCaptureAntispoofing;
  }

  public VerifyCallFaceModel smilingCaptureConfidence(Float smilingCaptureConfidence) {
    this.smilingCaptureConfidence = smilingCaptureConfidence;
    return this;
  }

   /**
   * Get smilingCaptureConfidence
   * @return smilingCaptureConfidence
  **/
  @Schema(description = "")
  public Float getSmilingCaptureConfidence() {
    return smilingCaptureConfidence;
  }

  public void setSmilingCaptureConfidence(Float smilingCaptureConfidence) {
    this.smilingCaptureConfidence = smilingCaptureConfidence;
  }

  /**
   * A Float measurement. Its Double bounds are set through smilingCaptureDistanceMin and
   * smilingCaptureDistanceMax.
   */
  public VerifyCallFaceModel smilingCaptureDistance(Float smilingCaptureDistance) {
    this.smilingCaptureDistance = smilingCaptureDistance;
    return this;
  }

   /**
   * Get smilingCaptureDistance
   * @return smilingCaptureDistance
  **/
  @Schema(description = "")
  public Float getSmilingCaptureDistance() {
    return smilingCaptureDistance;
  }

  public void setSmilingCaptureDistance(Float smilingCaptureDistance) {
    this.smilingCaptureDistance = smilingCaptureDistance;
  }

  /**
   * A Double bound. Setting it does not compare against or adjust eyeCloseCaptureAntispoofingMax.
   */
  public VerifyCallFaceModel eyeCloseCaptureAntispoofingMin(Double eyeCloseCaptureAntispoofingMin) {
    this.eyeCloseCaptureAntispoofingMin = eyeCloseCaptureAntispoofingMin;
    return this;
  }

   /**
   * Get eyeCloseCaptureAntispoofingMin
   * @return eyeCloseCaptureAntispoofingMin
  **/
  @Schema(description = "")
  public Double getEyeCloseCaptureAntispoofingMin() {
    return eyeCloseCaptureAntispoofingMin;
  }

  public void setEyeCloseCaptureAntispoofingMin(Double eyeCloseCaptureAntispoofingMin) {
    this.eyeCloseCaptureAntispoofingMin = eyeCloseCaptureAntispoofingMin;
  }

  public VerifyCallFaceModel eyeCloseCaptureAntispoofingMax(Double eyeCloseCaptureAntispoofingMax) {
    this.eyeCloseCaptureAntispoofingMax = eyeCloseCaptureAntispoofingMax;
    return this;
  }

   /**
   * Get eyeCloseCaptureAntispoofingMax
   * @return eyeCloseCaptureAntispoofingMax
  **/
  @Schema(description = "")
  public Double getEyeCloseCaptureAntispoofingMax() {
    return eyeCloseCaptureAntispoofingMax;
  }

  public void setEyeCloseCaptureAntispoofingMax(Double eyeCloseCaptureAntispoofingMax) {
    this.eyeCloseCaptureAntispoofingMax = eyeCloseCaptureAntispoofingMax;
  }

  public VerifyCallFaceModel smilingCaptureAntispoofingMin(Double smilingCaptureAntispoofingMin) {
    this.smilingCaptureAntispoofingMin = smilingCaptureAntispoofingMin;
    return this;
  }

   /**
   * Get smilingCaptureAntispoofingMin
   * @return smilingCaptureAntispoofingMin
  **/
  @Schema(description = "")
  public Double getSmilingCaptureAntispoofingMin() {
    return smilingCaptureAntispoofingMin;
  }

  public void setSmilingCaptureAntispoofingMin(Double smilingCaptureAntispoofingMin) {
    this.smilingCaptureAntispoofingMin = smilingCaptureAntispoofingMin;
  }

  public VerifyCallFaceModel smilingCaptureAntispoofingMax(Double smilingCaptureAntispoofingMax) {
    this.smilingCaptureAntispoofingMax = smilingCaptureAntispoofingMax;
    return this;
  }

   /**
   * Get smilingCaptureAntispoofingMax
   * @return smilingCaptureAntispoofingMax
  **/
  @Schema(description = "")
  public Double getSmilingCaptureAntispoofingMax() {
    return smilingCaptureAntispoofingMax;
  }

  public void setSmilingCaptureAntispoofingMax(Double smilingCaptureAntispoofingMax) {
    this.smilingCaptureAntispoofingMax = smilingCaptureAntispoofingMax;
  }

  /**
   * Like every bound setter, this stores the value without checking it against the matching Max or
   * the measured distance.
   */
  public VerifyCallFaceModel eyeCloseCaptureDistanceMin(Double eyeCloseCaptureDistanceMin) {
    this.eyeCloseCaptureDistanceMin = eyeCloseCaptureDistanceMin;
    return this;
  }

   /**
   * Get eyeCloseCaptureDistanceMin
   * @return eyeCloseCaptureDistanceMin
  **/
  @Schema(description = "")
  public Double getEyeCloseCaptureDistanceMin() {
    return eyeCloseCaptureDistanceMin;
  }

  public void setEyeCloseCaptureDistanceMin(Double eyeCloseCaptureDistanceMin) {
    this.eyeCloseCaptureDistanceMin = eyeCloseCaptureDistanceMin;
  }

  public VerifyCallFaceModel eyeCloseCaptureDistanceMax(Double eyeCloseCaptureDistanceMax) {
    this.eyeCloseCaptureDistanceMax = eyeCloseCaptureDistanceMax;
    return this;
  }

   /**
   * Get eyeCloseCaptureDistanceMax
   * @return eyeCloseCaptureDistanceMax
  **/
  @Schema(description = "")
  public Double getEyeCloseCaptureDistanceMax() {
    return eyeCloseCaptureDistanceMax;
  }

  public void setEyeCloseCaptureDistanceMax(Double eyeCloseCaptureDistanceMax) {
    this.eyeCloseCaptureDistanceMax = eyeCloseCaptureDistanceMax;
  }

  public VerifyCallFaceModel smilingCaptureDistanceMin(Double smilingCaptureDistanceMin) {
    this.smilingCaptureDistanceMin = smilingCaptureDistanceMin;
    return this;
  }

   /**
   * Get smilingCaptureDistanceMin
   * @return smilingCaptureDistanceMin
  **/
  @Schema(description = "")
  public Double getSmilingCaptureDistanceMin() {
    return smilingCaptureDistanceMin;
  }

  public void setSmilingCaptureDistanceMin(Double smilingCaptureDistanceMin) {
    this.smilingCaptureDistanceMin = smilingCaptureDistanceMin;
  }

  public VerifyCallFaceModel smilingCaptureDistanceMax(Double smilingCaptureDistanceMax) {
    this.smilingCaptureDistanceMax = smilingCaptureDistanceMax;
    return this;
  }

   /**
   * Get smilingCaptureDistanceMax
   * @return smilingCaptureDistanceMax
  **/
  @Schema(description = "")
  public Double getSmilingCaptureDistanceMax() {
    return smilingCaptureDistanceMax;
  }

  public void setSmilingCaptureDistanceMax(Double smilingCaptureDistanceMax) {
    this.smilingCaptureDistanceMax = smilingCaptureDistanceMax;
  }

  /**
   * Sets one capture's level only. validityLevel and the other capture levels keep their values.
   */
  public VerifyCallFaceModel eyeCloseCaptureAntispoofingValidityLevel(Integer eyeCloseCaptureAntispoofingValidityLevel) {
    this.eyeCloseCaptureAntispoofingValidityLevel = eyeCloseCaptureAntispoofingValidityLevel;
    return this;
  }

   /**
   * Get eyeCloseCaptureAntispoofingValidityLevel
   * @return eyeCloseCaptureAntispoofingValidityLevel
  **/
  @Schema(description = "")
  public Integer getEyeCloseCaptureAntispoofingValidityLevel() {
    return eyeCloseCaptureAntispoofingValidityLevel;
  }

  public void setEyeCloseCaptureAntispoofingValidityLevel(Integer eyeCloseCaptureAntispoofingValidityLevel) {
    this.eyeCloseCaptureAntispoofingValidityLevel = eyeCloseCaptureAntispoofingValidityLevel;
  }

  public VerifyCallFaceModel smilingCaptureAntispoofingValidityLevel(Integer smilingCaptureAntispoofingValidityLevel) {
    this.smilingCaptureAntispoofingValidityLevel = smilingCaptureAntispoofingValidityLevel;
    return this;
  }

   /**
   * Get smilingCaptureAntispoofingValidityLevel
   * @return smilingCaptureAntispoofingValidityLevel
  **/
  @Schema(description = "")
  public Integer getSmilingCaptureAntispoofingValidityLevel() {
    return smilingCaptureAntispoofingValidityLevel;
  }

  public void setSmilingCaptureAntispoofingValidityLevel(Integer smilingCaptureAntispoofingValidityLevel) {
    this.smilingCaptureAntispoofingValidityLevel = smilingCaptureAntispoofingValidityLevel;
  }

  public VerifyCallFaceModel eyeCloseCaptureDistanceValidityLevel(Integer eyeCloseCaptureDistanceValidityLevel) {
    this.eyeCloseCaptureDistanceValidityLevel = eyeCloseCaptureDistanceValidityLevel;
    return this;
  }

   /**
   * Get eyeCloseCaptureDistanceValidityLevel
   * @return eyeCloseCaptureDistanceValidityLevel
  **/
  @Schema(description = "")
  public Integer getEyeCloseCaptureDistanceValidityLevel() {
    return eyeCloseCaptureDistanceValidityLevel;
  }

  public void setEyeCloseCaptureDistanceValidityLevel(Integer eyeCloseCaptureDistanceValidityLevel) {
    this.eyeCloseCaptureDistanceValidityLevel = eyeCloseCaptureDistanceValidityLevel;
  }

  public VerifyCallFaceModel smilingCaptureDistanceValidityLevel(Integer smilingCaptureDistanceValidityLevel) {
    this.smilingCaptureDistanceValidityLevel = smilingCaptureDistanceValidityLevel;
    return this;
  }

   /**
   * Get smilingCaptureDistanceValidityLevel
   * @return smilingCaptureDistanceValidityLevel
  **/
  @Schema(description = "")
  public Integer getSmilingCaptureDistanceValidityLevel() {
    return smilingCaptureDistanceValidityLevel;
  }

  public void setSmilingCaptureDistanceValidityLevel(Integer smilingCaptureDistanceValidityLevel) {
    this.smilingCaptureDistanceValidityLevel = smilingCaptureDistanceValidityLevel;
  }

  /**
   * Changes only the UUID. The nested faceDocument and faceDocumentContent are left as they were.
   */
  public VerifyCallFaceModel faceDocumentUId(UUID faceDocumentUId) {
    this.faceDocumentUId = faceDocumentUId;
    return this;
  }

   /**
   * Get faceDocumentUId
   * @return faceDocumentUId
  **/
  @Schema(description = "")
  public UUID getFaceDocumentUId() {
    return faceDocumentUId;
  }

  public void setFaceDocumentUId(UUID faceDocumentUId) {
    this.faceDocumentUId = faceDocumentUId;
  }

  /**
   * The smiling capture identifier is independent of smilingCaptureDocument. Keeping the two
   * consistent is up to the caller.
   */
  public VerifyCallFaceModel smilingCaptureDocumentUId(UUID smilingCaptureDocumentUId) {
    this.smilingCaptureDocumentUId = smilingCaptureDocumentUId;
    return this;
  }

   /**
   * Get smilingCaptureDocumentUId
   * @return smilingCaptureDocumentUId
  **/
  @Schema(description = "")
  public UUID getSmilingCaptureDocumentUId() {
    return smilingCaptureDocumentUId;
  }

  public void setSmilingCaptureDocumentUId(UUID smilingCaptureDocumentUId) {
    this.smilingCaptureDocumentUId = smilingCaptureDocumentUId;
  }

  public VerifyCallFaceModel eyeCloseCaptureDocumentUId(UUID eyeCloseCaptureDocumentUId) {
    this.eyeCloseCaptureDocumentUId = eyeCloseCaptureDocumentUId;
    return this;
  }

   /**
   * Get eyeCloseCaptureDocumentUId
   * @return eyeCloseCaptureDocumentUId
  **/
  @Schema(description = "")
  public UUID getEyeCloseCaptureDocumentUId() {
    return eyeCloseCaptureDocumentUId;
  }

  public void setEyeCloseCaptureDocumentUId(UUID eyeCloseCaptureDocumentUId) {
    this.eyeCloseCaptureDocumentUId = eyeCloseCaptureDocumentUId;
  }

  /**
   * An identifier with no matching measurement field. It is the only per-capture data for the
   * eye-close interval apart from the document and content fields.
   */
  public VerifyCallFaceModel eyeCloseIntervalCaptureDocumentUId(UUID eyeCloseIntervalCaptureDocumentUId) {
    this.eyeCloseIntervalCaptureDocumentUId = eyeCloseIntervalCaptureDocumentUId;
    return this;
  }

   /**
   * Get eyeCloseIntervalCaptureDocumentUId
   * @return eyeCloseIntervalCaptureDocumentUId
  **/
  @Schema(description = "")
  public UUID getEyeCloseIntervalCaptureDocumentUId() {
    return eyeCloseIntervalCaptureDocumentUId;
  }

  public void setEyeCloseIntervalCaptureDocumentUId(UUID eyeCloseIntervalCaptureDocumentUId) {
    this.eyeCloseIntervalCaptureDocumentUId = eyeCloseIntervalCaptureDocumentUId;
  }

  public VerifyCallFaceModel eyeOpenIntervalCaptureDocumentUId(UUID eyeOpenIntervalCaptureDocumentUId) {
    this.eyeOpenIntervalCaptureDocumentUId = eyeOpenIntervalCaptureDocumentUId;
    return this;
  }

   /**
   * Get eyeOpenIntervalCaptureDocumentUId
   * @return eyeOpenIntervalCaptureDocumentUId
  **/
  @Schema(description = "")
  public UUID getEyeOpenIntervalCaptureDocumentUId() {
    return eyeOpenIntervalCaptureDocumentUId;
  }

  public void setEyeOpenIntervalCaptureDocumentUId(UUID eyeOpenIntervalCaptureDocumentUId) {
    this.eyeOpenIntervalCaptureDocumentUId = eyeOpenIntervalCaptureDocumentUId;
  }

  public VerifyCallFaceModel faceRightCaptureDocumentUId(UUID faceRightCaptureDocumentUId) {
    this.faceRightCaptureDocumentUId = faceRightCaptureDocumentUId;
    return this;
  }

   /**
   * Get faceRightCaptureDocumentUId
   * @return faceRightCaptureDocumentUId
  **/
  @Schema(description = "")
  public UUID getFaceRightCaptureDocumentUId() {
    return faceRightCaptureDocumentUId;
  }

  public void setFaceRightCaptureDocumentUId(UUID faceRightCaptureDocumentUId) {
    this.faceRightCaptureDocumentUId = faceRightCaptureDocumentUId;
  }

  public VerifyCallFaceModel faceLeftCaptureDocumentUId(UUID faceLeftCaptureDocumentUId) {
    this.faceLeftCaptureDocumentUId = faceLeftCaptureDocumentUId;
    return this;
  }

   /**
   * Get faceLeftCaptureDocumentUId
   * @return faceLeftCaptureDocumentUId
  **/
  @Schema(description = "")
  public UUID getFaceLeftCaptureDocumentUId() {
    return faceLeftCaptureDocumentUId;
  }

  public void setFaceLeftCaptureDocumentUId(UUID faceLeftCaptureDocumentUId) {
    this.faceLeftCaptureDocumentUId = faceLeftCaptureDocumentUId;
  }

  public VerifyCallFaceModel faceUpCaptureDocumentUId(UUID faceUpCaptureDocumentUId) {
    this.faceUpCaptureDocumentUId = faceUpCaptureDocumentUId;
    return this;
  }

   /**
   * Get faceUpCaptureDocumentUId
   * @return faceUpCaptureDocumentUId
  **/
  @Schema(description = "")
  public UUID getFaceUpCaptureDocumentUId() {
    return faceUpCaptureDocumentUId;
  }

  public void setFaceUpCaptureDocumentUId(UUID faceUpCaptureDocumentUId) {
    this.faceUpCaptureDocumentUId = faceUpCaptureDocumentUId;
  }

  /**
   * Must be set explicitly when wanted. No other setter updates it.
   */
  public VerifyCallFaceModel modifyDate(OffsetDateTime modifyDate) {
    this.modifyDate = modifyDate;
    return this;
  }

   /**
   * Get modifyDate
   * @return modifyDate
  **/
  @Schema(description = "")
  public OffsetDateTime getModifyDate() {
    // Returns null unless "ModifyDate" was present or a setter supplied it.
    return modifyDate;
  }

  public void setModifyDate(OffsetDateTime modifyDate) {
    this.modifyDate = modifyDate;
  }

  /**
   * Stores the caller's reference, not a copy. Later changes to that document object show through
   * this model and change its equals and hashCode results.
   */
  public VerifyCallFaceModel faceDocument(VerifyCallDocumentModel faceDocument) {
    this.faceDocument = faceDocument;
    return this;
  }

   /**
   * Get faceDocument
   * @return faceDocument
  **/
  @Schema(description = "")
  public VerifyCallDocumentModel getFaceDocument() {
    // Returns the same nested instance that is held, so editing it edits this model's state as
    // well.
    return faceDocument;
  }

  public void setFaceDocument(VerifyCallDocumentModel faceDocument) {
    this.faceDocument = faceDocument;
  }

  /**
   * Empty string and null are different values here: equals treats them as unequal, and toString
   * prints "null" for one and nothing after the colon for the other.
   */
  public VerifyCallFaceModel faceDocumentContent(String faceDocumentContent) {
    this.faceDocumentContent = faceDocumentContent;
    return this;
  }

   /**
   * Get faceDocumentContent
   * @return faceDocumentContent
  **/
  @Schema(description = "")
  public String getFaceDocumentContent() {
    return faceDocumentContent;
  }

  public void setFaceDocumentContent(String faceDocumentContent) {
    this.faceDocumentContent = faceDocumentContent;
  }

  /**
   * Stores the nested document by reference, as faceDocument does. smilingCaptureContent is a
   * separate field and is not filled from it.
   */
  public VerifyCallFaceModel smilingCaptureDocument(VerifyCallDocumentModel smilingCaptureDocument) {
    this.smilingCaptureDocument = smilingCaptureDocument;
    return this;
  }

   /**
   * Get smilingCaptureDocument
   * @return smilingCaptureDocument
  **/
  @Schema(description = "")
  public VerifyCallDocumentModel getSmilingCaptureDocument() {
    return smilingCaptureDocument;
  }

  public void setSmilingCaptureDocument(VerifyCallDocumentModel smilingCaptureDocument) {
    this.smilingCaptureDocument = smilingCaptureDocument;
  }

  /**
   * Writes the content string only. smilingCaptureDocument and smilingCaptureDocumentUId stay as
   * they were.
   */
  public VerifyCallFaceModel smilingCaptureContent(String smilingCaptureContent) {
    this.smilingCaptureContent = smilingCaptureContent;
    return this;
  }

   /**
   * Get smilingCaptureContent
   * @return smilingCaptureContent
  **/
  @Schema(description = "")
  public String getSmilingCaptureContent() {
    return smilingCaptureContent;
  }

  public void setSmilingCaptureContent(String smilingCaptureContent) {
    this.smilingCaptureContent = smilingCaptureContent;
  }

  /**
   * Held by reference. Replacing it with null clears only this field, not the matching UUID or
   * content.
   */
  public VerifyCallFaceModel eyeCloseCaptureDocument(VerifyCallDocumentModel eyeCloseCaptureDocument) {
    this.eyeCloseCaptureDocument = eyeCloseCaptureDocument;
    return this;
  }

   /**
   * Get eyeCloseCaptureDocument
   * @return eyeCloseCaptureDocument
  **/
  @Schema(description = "")
  public VerifyCallDocumentModel getEyeCloseCaptureDocument() {
    return eyeCloseCaptureDocument;
  }

  public void setEyeCloseCaptureDocument(VerifyCallDocumentModel eyeCloseCaptureDocument) {
    this.eyeCloseCaptureDocument = eyeCloseCaptureDocument;
  }

  public VerifyCallFaceModel eyeCloseCaptureContent(String eyeCloseCaptureContent) {
    this.eyeCloseCaptureContent = eyeCloseCaptureContent;
    return this;
  }

   /**
   * Get eyeCloseCaptureContent
   * @return eyeCloseCaptureContent
  **/
  @Schema(description = "")
  public String getEyeCloseCaptureContent() {
    return eyeCloseCaptureContent;
  }

  public void setEyeCloseCaptureContent(String eyeCloseCaptureContent) {
    this.eyeCloseCaptureContent = eyeCloseCaptureContent;
  }

  public VerifyCallFaceModel eyeCloseIntervalCaptureDocument(VerifyCallDocumentModel eyeCloseIntervalCaptureDocument) {
    this.eyeCloseIntervalCaptureDocument = eyeCloseIntervalCaptureDocument;
    return this;
  }

   /**
   * Get eyeCloseIntervalCaptureDocument
   * @return eyeCloseIntervalCaptureDocument
  **/
  @Schema(description = "")
  public VerifyCallDocumentModel getEyeCloseIntervalCaptureDocument() {
    return eyeCloseIntervalCaptureDocument;
  }

  public void setEyeCloseIntervalCaptureDocument(VerifyCallDocumentModel eyeCloseIntervalCaptureDocument) {
    this.eyeCloseIntervalCaptureDocument = eyeCloseIntervalCaptureDocument;
  }

  /**
   * Content for the eye-close interval. It is stored as the exact String given, with no trimming.
   */
  public VerifyCallFaceModel eyeCloseIntervalCaptureContent(String eyeCloseIntervalCaptureContent) {
    this.eyeCloseIntervalCaptureContent = eyeCloseIntervalCaptureContent;
    return this;
  }

   /**
   * Get eyeCloseIntervalCaptureContent
   * @return eyeCloseIntervalCaptureContent
  **/
  @Schema(description = "")
  public String getEyeCloseIntervalCaptureContent() {
    return eyeCloseIntervalCaptureContent;
  }

  public void setEyeCloseIntervalCaptureContent(String eyeCloseIntervalCaptureContent) {
    this.eyeCloseIntervalCaptureContent = eyeCloseIntervalCaptureContent;
  }

  /**
   * Nested document for the eye-open interval, independent of eyeOpenIntervalCaptureDocumentUId.
   */
  public VerifyCallFaceModel eyeOpenIntervalCaptureDocument(VerifyCallDocumentModel eyeOpenIntervalCaptureDocument) {
    this.eyeOpenIntervalCaptureDocument = eyeOpenIntervalCaptureDocument;
    return this;
  }

   /**
   * Get eyeOpenIntervalCaptureDocument
   * @return eyeOpenIntervalCaptureDocument
  **/
  @Schema(description = "")
  public VerifyCallDocumentModel getEyeOpenIntervalCaptureDocument() {
    return eyeOpenIntervalCaptureDocument;
  }

  public void setEyeOpenIntervalCaptureDocument(VerifyCallDocumentModel eyeOpenIntervalCaptureDocument) {
    this.eyeOpenIntervalCaptureDocument = eyeOpenIntervalCaptureDocument;
  }

  public VerifyCallFaceModel eyeOpenIntervalCaptureContent(String eyeOpenIntervalCaptureContent) {
    this.eyeOpenIntervalCaptureContent = eyeOpenIntervalCaptureContent;
    return this;
  }

   /**
   * Get eyeOpenIntervalCaptureContent
   * @return eyeOpenIntervalCaptureContent
  **/
  @Schema(description = "")
  public String getEyeOpenIntervalCaptureContent() {
    return eyeOpenIntervalCaptureContent;
  }

  public void setEyeOpenIntervalCaptureContent(String eyeOpenIntervalCaptureContent) {
    this.eyeOpenIntervalCaptureContent = eyeOpenIntervalCaptureContent;
  }

  /**
   * Right-face capture document, stored by reference like every other document field.
   */
  public VerifyCallFaceModel faceRightCaptureDocument(VerifyCallDocumentModel faceRightCaptureDocument) {
    this.faceRightCaptureDocument = faceRightCaptureDocument;
    return this;
  }

   /**
   * Get faceRightCaptureDocument
   * @return faceRightCaptureDocument
  **/
  @Schema(description = "")
  public VerifyCallDocumentModel getFaceRightCaptureDocument() {
    return faceRightCaptureDocument;
  }

  public void setFaceRightCaptureDocument(VerifyCallDocumentModel faceRightCaptureDocument) {
    this.faceRightCaptureDocument = faceRightCaptureDocument;
  }

  public VerifyCallFaceModel faceRightCaptureContent(String faceRightCaptureContent) {
    this.faceRightCaptureContent = faceRightCaptureContent;
    return this;
  }

   /**
   * Get faceRightCaptureContent
   * @return faceRightCaptureContent
  **/
  @Schema(description = "")
  public String getFaceRightCaptureContent() {
    return faceRightCaptureContent;
  }

  public void setFaceRightCaptureContent(String faceRightCaptureContent) {
    this.faceRightCaptureContent = faceRightCaptureContent;
  }

  /**
   * Left-face capture document. Setting it does not touch faceLeftCaptureContent.
   */
  public VerifyCallFaceModel faceLeftCaptureDocument(VerifyCallDocumentModel faceLeftCaptureDocument) {
    this.faceLeftCaptureDocument = faceLeftCaptureDocument;
    return this;
  }

   /**
   * Get faceLeftCaptureDocument
   * @return faceLeftCaptureDocument
  **/
  @Schema(description = "")
  public VerifyCallDocumentModel getFaceLeftCaptureDocument() {
    return faceLeftCaptureDocument;
  }

  public void setFaceLeftCaptureDocument(VerifyCallDocumentModel faceLeftCaptureDocument) {
    this.faceLeftCaptureDocument = faceLeftCaptureDocument;
  }

  public VerifyCallFaceModel faceLeftCaptureContent(String faceLeftCaptureContent) {
    this.faceLeftCaptureContent = faceLeftCaptureContent;
    return this;
  }

   /**
   * Get faceLeftCaptureContent
   * @return faceLeftCaptureContent
  **/
  @Schema(description = "")
  public String getFaceLeftCaptureContent() {
    return faceLeftCaptureContent;
  }

  public void setFaceLeftCaptureContent(String faceLeftCaptureContent) {
    this.faceLeftCaptureContent = faceLeftCaptureContent;
  }

  /**
   * Up-face capture document, independent of faceUpCaptureDocumentUId and faceUpCaptureContent.
   */
  public VerifyCallFaceModel faceUpCaptureDocument(VerifyCallDocumentModel faceUpCaptureDocument) {
    this.faceUpCaptureDocument = faceUpCaptureDocument;
    return this;
  }

   /**
   * Get faceUpCaptureDocument
   * @return faceUpCaptureDocument
  **/
  @Schema(description = "")
  public VerifyCallDocumentModel getFaceUpCaptureDocument() {
    return faceUpCaptureDocument;
  }

  public void setFaceUpCaptureDocument(VerifyCallDocumentModel faceUpCaptureDocument) {
    this.faceUpCaptureDocument = faceUpCaptureDocument;
  }

  /**
   * The last fluent writer. Like the others, it returns this so that it can end a chain.
   */
  public VerifyCallFaceModel faceUpCaptureContent(String faceUpCaptureContent) {
    this.faceUpCaptureContent = faceUpCaptureContent;
    return this;
  }

   /**
   * Get faceUpCaptureContent
   * @return faceUpCaptureContent
  **/
  @Schema(description = "")
  public String getFaceUpCaptureContent() {
    return faceUpCaptureContent;
  }

  /**
   * The last setter. It assigns without returning, consistent with every other setX method here.
   */
  public void setFaceUpCaptureContent(String faceUpCaptureContent) {
    this.faceUpCaptureContent = faceUpCaptureContent;
  }


  /**
   * Value equality over every field, so two instances built from identical JSON are equal even
   * though they are distinct objects.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // A shortcut for comparing an object with itself. It skips the field-by-field comparison that
    // would reach the same answer.
    if (this == o) {
      return true;
    }
    // Requires the exact same runtime class rather than using instanceof, so an instance of a
    // subclass never equals a plain VerifyCallFaceModel, which keeps equals symmetric. A null
    // argument returns false.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail, because the class check above has already passed.
    VerifyCallFaceModel verifyCallFaceModel = (VerifyCallFaceModel) o;
    // Short-circuits at the first differing field. Objects.equals treats two nulls as equal.
    // Double and Float compare by bits, so NaN equals NaN while 0.0 and -0.0 differ.
    // OffsetDateTime also compares offsets, so 10:00+01:00 and 09:00Z are unequal despite naming
    // the same instant. Nested documents use VerifyCallDocumentModel.equals.
    return Objects.equals(this.uid, verifyCallFaceModel.uid) &&
        Objects.equals(this.sessionUId, verifyCallFaceModel.sessionUId) &&
        Objects.equals(this.dateTime, verifyCallFaceModel.dateTime) &&
        Objects.equals(this.distance, verifyCallFaceModel.distance) &&
        Objects.equals(this.confidence, verifyCallFaceModel.confidence) &&
        Objects.equals(this.chipDistance, verifyCallFaceModel.chipDistance) &&
        Objects.equals(this.chipConfidence, verifyCallFaceModel.chipConfidence) &&
        Objects.equals(this.leftEyeCloseConfidence, verifyCallFaceModel.leftEyeCloseConfidence) &&
        Objects.equals(this.rightEyeCloseConfidence, verifyCallFaceModel.rightEyeCloseConfidence) &&
        Objects.equals(this.smilingConfidence, verifyCallFaceModel.smilingConfidence) &&
        Objects.equals(this.livenessScore, verifyCallFaceModel.livenessScore) &&
        Objects.equals(this.distanceMin, verifyCallFaceModel.distanceMin) &&
        Objects.equals(this.distanceMax, verifyCallFaceModel.distanceMax) &&
        Objects.equals(this.distanceValidityLevel, verifyCallFaceModel.distanceValidityLevel) &&
        Objects.equals(this.chipDistanceMin, verifyCallFaceModel.chipDistanceMin) &&
        Objects.equals(this.chipDistanceMax, verifyCallFaceModel.chipDistanceMax) &&
        Objects.equals(this.chipDistanceValidityLevel, verifyCallFaceModel.chipDistanceValidityLevel) &&
        Objects.equals(this.livenessScoreValue, verifyCallFaceModel.livenessScoreValue) &&
        Objects.equals(this.livenessScoreValidityLevel, verifyCallFaceModel.livenessScoreValidityLevel) &&
        Objects.equals(this.validityLevel, verifyCallFaceModel.validityLevel) &&
        Objects.equals(this.antiSpoofing, verifyCallFaceModel.antiSpoofing) &&
        Objects.equals(this.antiSpoofingValidityLevel, verifyCallFaceModel.antiSpoofingValidityLevel) &&
        Objects.equals(this.antiSpoofingMin, verifyCallFaceModel.antiSpoofingMin) &&
        Objects.equals(this.antiSpoofingMax, verifyCallFaceModel.antiSpoofingMax) &&
        Objects.equals(this.degreeFaceRight, verifyCallFaceModel.degreeFaceRight) &&
        Objects.equals(this.degreeFaceLeft, verifyCallFaceModel.degreeFaceLeft) &&
        Objects.equals(this.degreeFaceUp, verifyCallFaceModel.degreeFaceUp) &&
        Objects.equals(this.faceRightConfidence, verifyCallFaceModel.faceRightConfidence) &&
        Objects.equals(this.faceLeftConfidence, verifyCallFaceModel.faceLeftConfidence) &&
        Objects.equals(this.faceUpConfidence, verifyCallFaceModel.faceUpConfidence) &&
        Objects.equals(this.eyeCloseCaptureAntispoofing, verifyCallFaceModel.eyeCloseCaptureAntispoofing) &&
        Objects.equals(this.eyeCloseCaptureConfidence, verifyCallFaceModel.eyeCloseCaptureConfidence) &&
        Objects.equals(this.eyeCloseCaptureDistance, verifyCallFaceModel.eyeCloseCaptureDistance) &&
        Objects.equals(this.smilingCaptureAntispoofing, verifyCallFaceModel.smilingCaptureAntispoofing) &&
        Objects.equals(this.smilingCaptureConfidence, verifyCallFaceModel.smilingCaptureConfidence) &&
        Objects.equals(this.smilingCaptureDistance, verifyCallFaceModel.smilingCaptureDistance) &&
        Objects.equals(this.eyeCloseCaptureAntispoofingMin, verifyCallFaceModel.eyeCloseCaptureAntispoofingMin) &&
        Objects.equals(this.eyeCloseCaptureAntispoofingMax, verifyCallFaceModel.eyeCloseCaptureAntispoofingMax) &&
        Objects.equals(this.smilingCaptureAntispoofingMin, verifyCallFaceModel.smilingCaptureAntispoofingMin) &&
        Objects.equals(this.smilingCaptureAntispoofingMax, verifyCallFaceModel.smilingCaptureAntispoofingMax) &&
        Objects.equals(this.eyeCloseCaptureDistanceMin, verifyCallFaceModel.eyeCloseCaptureDistanceMin) &&
        Objects.equals(this.eyeCloseCaptureDistanceMax, verifyCallFaceModel.eyeCloseCaptureDistanceMax) &&
        Objects.equals(this.smilingCaptureDistanceMin, verifyCallFaceModel.smilingCaptureDistanceMin) &&
        Objects.equals(this.smilingCaptureDistanceMax, verifyCallFaceModel.smilingCaptureDistanceMax) &&
        Objects.equals(this.eyeCloseCaptureAntispoofingValidityLevel, verifyCallFaceModel.eyeCloseCaptureAntispoofingValidityLevel) &&
        Objects.equals(this.smilingCaptureAntispoofingValidityLevel, verifyCallFaceModel.smilingCaptureAntispoofingValidityLevel) &&
        Objects.equals(this.eyeCloseCaptureDistanceValidityLevel, verifyCallFaceModel.eyeCloseCaptureDistanceValidityLevel) &&
        Objects.equals(this.smilingCaptureDistanceValidityLevel, verifyCallFaceModel.smilingCaptureDistanceValidityLevel) &&
        Objects.equals(this.faceDocumentUId, verifyCallFaceModel.faceDocumentUId) &&
        Objects.equals(this.smilingCaptureDocumentUId, verifyCallFaceModel.smilingCaptureDocumentUId) &&
        Objects.equals(this.eyeCloseCaptureDocumentUId, verifyCallFaceModel.eyeCloseCaptureDocumentUId) &&
        Objects.equals(this.eyeCloseIntervalCaptureDocumentUId, verifyCallFaceModel.eyeCloseIntervalCaptureDocumentUId) &&
        Objects.equals(this.eyeOpenIntervalCaptureDocumentUId, verifyCallFaceModel.eyeOpenIntervalCaptureDocumentUId) &&
        Objects.equals(this.faceRightCaptureDocumentUId, verifyCallFaceModel.faceRightCaptureDocumentUId) &&
        Objects.equals(this.faceLeftCaptureDocumentUId, verifyCallFaceModel.faceLeftCaptureDocumentUId) &&
        Objects.equals(this.faceUpCaptureDocumentUId, verifyCallFaceModel.faceUpCaptureDocumentUId) &&
        Objects.equals(this.modifyDate, verifyCallFaceModel.modifyDate) &&
        Objects.equals(this.faceDocument, verifyCallFaceModel.faceDocument) &&
        Objects.equals(this.faceDocumentContent, verifyCallFaceModel.faceDocumentContent) &&
        Objects.equals(this.smilingCaptureDocument, verifyCallFaceModel.smilingCaptureDocument) &&
        Objects.equals(this.smilingCaptureContent, verifyCallFaceModel.smilingCaptureContent) &&
        Objects.equals(this.eyeCloseCaptureDocument, verifyCallFaceModel.eyeCloseCaptureDocument) &&
        Objects.equals(this.eyeCloseCaptureContent, verifyCallFaceModel.eyeCloseCaptureContent) &&
        Objects.equals(this.eyeCloseIntervalCaptureDocument, verifyCallFaceModel.eyeCloseIntervalCaptureDocument) &&
        Objects.equals(this.eyeCloseIntervalCaptureContent, verifyCallFaceModel.eyeCloseIntervalCaptureContent) &&
        Objects.equals(this.eyeOpenIntervalCaptureDocument, verifyCallFaceModel.eyeOpenIntervalCaptureDocument) &&
        Objects.equals(this.eyeOpenIntervalCaptureContent, verifyCallFaceModel.eyeOpenIntervalCaptureContent) &&
        Objects.equals(this.faceRightCaptureDocument, verifyCallFaceModel.faceRightCaptureDocument) &&
        Objects.equals(this.faceRightCaptureContent, verifyCallFaceModel.faceRightCaptureContent) &&
        Objects.equals(this.faceLeftCaptureDocument, verifyCallFaceModel.faceLeftCaptureDocument) &&
        Objects.equals(this.faceLeftCaptureContent, verifyCallFaceModel.faceLeftCaptureContent) &&
        Objects.equals(this.faceUpCaptureDocument, verifyCallFaceModel.faceUpCaptureDocument) &&
        Objects.equals(this.faceUpCaptureContent, verifyCallFaceModel.faceUpCaptureContent);
  }

  /**
   * Must hash exactly the fields that equals compares. Equal objects then get equal hashes, which
   * HashMap and HashSet depend on.
   */
  @Override
  public int hashCode() {
    // Objects.hash folds the values left to right as 31*h + hash(value), starting from 1, with 0
    // for null and silent int overflow. For two values a and b this gives 31*(31+hash(a))+hash(b),
    // so argument order matters. Because every field is mutable, changing one after the object is
    // stored as a key moves it to a different bucket.
    return Objects.hash(uid, sessionUId, dateTime, distance, confidence, chipDistance, chipConfidence, leftEyeCloseConfidence, rightEyeCloseConfidence, smilingConfidence, livenessScore, distanceMin, distanceMax, distanceValidityLevel, chipDistanceMin, chipDistanceMax, chipDistanceValidityLevel, livenessScoreValue, livenessScoreValidityLevel, validityLevel, antiSpoofing, antiSpoofingValidityLevel, antiSpoofingMin, antiSpoofingMax, degreeFaceRight, degreeFaceLeft, degreeFaceUp, faceRightConfidence, faceLeftConfidence, faceUpConfidence, eyeCloseCaptureAntispoofing, eyeCloseCaptureConfidence, eyeCloseCaptureDistance, smilingCaptureAntispoofing, smilingCaptureConfidence, smilingCaptureDistance, eyeCloseCaptureAntispoofingMin, eyeCloseCaptureAntispoofingMax, smilingCaptureAntispoofingMin, smilingCaptureAntispoofingMax, eyeCloseCaptureDistanceMin, eyeCloseCaptureDistanceMax, smilingCaptureDistanceMin, smilingCaptureDistanceMax, eyeCloseCaptureAntispoofingValidityLevel, smilingCaptureAntispoofingValidityLevel, eyeCloseCaptureDistanceValidityLevel, smilingCaptureDistanceValidityLevel, faceDocumentUId, smilingCaptureDocumentUId, eyeCloseCaptureDocumentUId, eyeCloseIntervalCaptureDocumentUId, eyeOpenIntervalCaptureDocumentUId, faceRightCaptureDocumentUId, faceLeftCaptureDocumentUId, faceUpCaptureDocumentUId, modifyDate, faceDocument, faceDocumentContent, smilingCaptureDocument, smilingCaptureContent, eyeCloseCaptureDocument, eyeCloseCaptureContent, eyeCloseIntervalCaptureDocument, eyeCloseIntervalCaptureContent, eyeOpenIntervalCaptureDocument, eyeOpenIntervalCaptureContent, faceRightCaptureDocument, faceRightCaptureContent, faceLeftCaptureDocument, faceLeftCaptureContent, faceUpCaptureDocument, faceUpCaptureContent);
  }


  /**
   * A multi-line debugging dump that uses Java field names, not JSON keys: it prints "uid", not
   * "UId". String contents and nested documents are printed in full.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The header line. Every following field line begins with four spaces, and the dump closes
    // with a bare "}" and no trailing newline.
    sb.append("class VerifyCallFaceModel {\n");
    
    // Each line has the form "    name: value" plus a newline. A null field prints as the text
    // null.
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    sessionUId: ").append(toIndentedString(sessionUId)).append("\n");
    sb.append("    dateTime: ").append(toIndentedString(dateTime)).append("\n");
    sb.append("    distance: ").append(toIndentedString(distance)).append("\n");
    sb.append("    confidence: ").append(toIndentedString(confidence)).append("\n");
    sb.append("    chipDistance: ").append(toIndentedString(chipDistance)).append("\n");
    sb.append("    chipConfidence: ").append(toIndentedString(chipConfidence)).append("\n");
    sb.append("    leftEyeCloseConfidence: ").append(toIndentedString(leftEyeCloseConfidence)).append("\n");
    sb.append("    rightEyeCloseConfidence: ").append(toIndentedString(rightEyeCloseConfidence)).append("\n");
    sb.append("    smilingConfidence: ").append(toIndentedString(smilingConfidence)).append("\n");
    sb.append("    livenessScore: ").append(toIndentedString(livenessScore)).append("\n");
    sb.append("    distanceMin: ").append(toIndentedString(distanceMin)).append("\n");
    sb.append("    distanceMax: ").append(toIndentedString(distanceMax)).append("\n");
    sb.append("    distanceValidityLevel: ").append(toIndentedString(distanceValidityLevel)).append("\n");
    sb.append("    chipDistanceMin: ").append(toIndentedString(chipDistanceMin)).append("\n");
    sb.append("    chipDistanceMax: ").append(toIndentedString(chipDistanceMax)).append("\n");
    sb.append("    chipDistanceValidityLevel: ").append(toIndentedString(chipDistanceValidityLevel)).append("\n");
    sb.append("    livenessScoreValue: ").append(toIndentedString(livenessScoreValue)).append("\n");
    sb.append("    livenessScoreValidityLevel: ").append(toIndentedString(livenessScoreValidityLevel)).append("\n");
    sb.append("    validityLevel: ").append(toIndentedString(validityLevel)).append("\n");
    sb.append("    antiSpoofing: ").append(toIndentedString(antiSpoofing)).append("\n");
    sb.append("    antiSpoofingValidityLevel: ").append(toIndentedString(antiSpoofingValidityLevel)).append("\n");
    sb.append("    antiSpoofingMin: ").append(toIndentedString(antiSpoofingMin)).append("\n");
    sb.append("    antiSpoofingMax: ").append(toIndentedString(antiSpoofingMax)).append("\n");
    sb.append("    degreeFaceRight: ").append(toIndentedString(degreeFaceRight)).append("\n");
    sb.append("    degreeFaceLeft: ").append(toIndentedString(degreeFaceLeft)).append("\n");
    sb.append("    degreeFaceUp: ").append(toIndentedString(degreeFaceUp)).append("\n");
    sb.append("    faceRightConfidence: ").append(toIndentedString(faceRightConfidence)).append("\n");
    sb.append("    faceLeftConfidence: ").append(toIndentedString(faceLeftConfidence)).append("\n");
    sb.append("    faceUpConfidence: ").append(toIndentedString(faceUpConfidence)).append("\n");
    sb.append("    eyeCloseCaptureAntispoofing: ").append(toIndentedString(eyeCloseCaptureAntispoofing)).append("\n");
    sb.append("    eyeCloseCaptureConfidence: ").append(toIndentedString(eyeCloseCaptureConfidence)).append("\n");
    sb.append("    eyeCloseCaptureDistance: ").append(toIndentedString(eyeCloseCaptureDistance)).append("\n");
    sb.append("    smilingCaptureAntispoofing: ").append(toIndentedString(smilingCaptureAntispoofing)).append("\n");
    sb.append("    smilingCaptureConfidence: ").append(toIndentedString(smilingCaptureConfidence)).append("\n");
    sb.append("    smilingCaptureDistance: ").append(toIndentedString(smilingCaptureDistance)).append("\n");
    sb.append("    eyeCloseCaptureAntispoofingMin: ").append(toIndentedString(eyeCloseCaptureAntispoofingMin)).append("\n");
    sb.append("    eyeCloseCaptureAntispoofingMax: ").append(toIndentedString(eyeCloseCaptureAntispoofingMax)).append("\n");
    sb.append("    smilingCaptureAntispoofingMin: ").append(toIndentedString(smilingCaptureAntispoofingMin)).append("\n");
    sb.append("    smilingCaptureAntispoofingMax: ").append(toIndentedString(smilingCaptureAntispoofingMax)).append("\n");
    sb.append("    eyeCloseCaptureDistanceMin: ").append(toIndentedString(eyeCloseCaptureDistanceMin)).append("\n");
    sb.append("    eyeCloseCaptureDistanceMax: ").append(toIndentedString(eyeCloseCaptureDistanceMax)).append("\n");
    sb.append("    smilingCaptureDistanceMin: ").append(toIndentedString(smilingCaptureDistanceMin)).append("\n");
    sb.append("    smilingCaptureDistanceMax: ").append(toIndentedString(smilingCaptureDistanceMax)).append("\n");
    sb.append("    eyeCloseCaptureAntispoofingValidityLevel: ").append(toIndentedString(eyeCloseCaptureAntispoofingValidityLevel)).append("\n");
    sb.append("    smilingCaptureAntispoofingValidityLevel: ").append(toIndentedString(smilingCaptureAntispoofingValidityLevel)).append("\n");
    sb.append("    eyeCloseCaptureDistanceValidityLevel: ").append(toIndentedString(eyeCloseCaptureDistanceValidityLevel)).append("\n");
    sb.append("    smilingCaptureDistanceValidityLevel: ").append(toIndentedString(smilingCaptureDistanceValidityLevel)).append("\n");
    sb.append("    faceDocumentUId: ").append(toIndentedString(faceDocumentUId)).append("\n");
    sb.append("    smilingCaptureDocumentUId: ").append(toIndentedString(smilingCaptureDocumentUId)).append("\n");
    sb.append("    eyeCloseCaptureDocumentUId: ").append(toIndentedString(eyeCloseCaptureDocumentUId)).append("\n");
    sb.append("    eyeCloseIntervalCaptureDocumentUId: ").append(toIndentedString(eyeCloseIntervalCaptureDocumentUId)).append("\n");
    sb.append("    eyeOpenIntervalCaptureDocumentUId: ").append(toIndentedString(eyeOpenIntervalCaptureDocumentUId)).append("\n");
    sb.append("    faceRightCaptureDocumentUId: ").append(toIndentedString(faceRightCaptureDocumentUId)).append("\n");
    sb.append("    faceLeftCaptureDocumentUId: ").append(toIndentedString(faceLeftCaptureDocumentUId)).append("\n");
    sb.append("    faceUpCaptureDocumentUId: ").append(toIndentedString(faceUpCaptureDocumentUId)).append("\n");
    sb.append("    modifyDate: ").append(toIndentedString(modifyDate)).append("\n");
    // The first nested document. toIndentedString shifts its continuation lines four spaces right
    // so that they sit under this entry.
    sb.append("    faceDocument: ").append(toIndentedString(faceDocument)).append("\n");
    sb.append("    faceDocumentContent: ").append(toIndentedString(faceDocumentContent)).append("\n");
    sb.append("    smilingCaptureDocument: ").append(toIndentedString(smilingCaptureDocument)).append("\n");
    sb.append("    smilingCaptureContent: ").append(toIndentedString(smilingCaptureContent)).append("\n");
    sb.append("    eyeCloseCaptureDocument: ").append(toIndentedString(eyeCloseCaptureDocument)).append("\n");
    sb.append("    eyeCloseCaptureContent: ").append(toIndentedString(eyeCloseCaptureContent)).append("\n");
    sb.append("    eyeCloseIntervalCaptureDocument: ").append(toIndentedString(eyeCloseIntervalCaptureDocument)).append("\n");
    sb.append("    eyeCloseIntervalCaptureContent: ").append(toIndentedString(eyeCloseIntervalCaptureContent)).append("\n");
    sb.append("    eyeOpenIntervalCaptureDocument: ").append(toIndentedString(eyeOpenIntervalCaptureDocument)).append("\n");
    sb.append("    eyeOpenIntervalCaptureContent: ").append(toIndentedString(eyeOpenIntervalCaptureContent)).append("\n");
    sb.append("    faceRightCaptureDocument: ").append(toIndentedString(faceRightCaptureDocument)).append("\n");
    sb.append("    faceRightCaptureContent: ").append(toIndentedString(faceRightCaptureContent)).append("\n");
    sb.append("    faceLeftCaptureDocument: ").append(toIndentedString(faceLeftCaptureDocument)).append("\n");
    sb.append("    faceLeftCaptureContent: ").append(toIndentedString(faceLeftCaptureContent)).append("\n");
    sb.append("    faceUpCaptureDocument: ").append(toIndentedString(faceUpCaptureDocument)).append("\n");
    sb.append("    faceUpCaptureContent: ").append(toIndentedString(faceUpCaptureContent)).append("\n");
    // The closing brace has no trailing newline. An enclosing dump that indents this output
    // therefore indents it correctly without a blank line.
    sb.append("}");
    // Builds a new string on every call, with no caching. The result reflects the field values at
    // the moment of the call.
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text "null", so a null field and a String field holding "null" print
    // identically.
    if (o == null) {
      return "null";
    }
    // Only "\n" is replaced, so the first line stays where the caller placed it. For example,
    // "class Doc {\n    x: 1\n}" becomes "class Doc {\n        x: 1\n    }", which nests one level
    // deeper after "    faceDocument: ".
    return o.toString().replace("\n", "\n    ");
  }

}
