/*
 * Holds the result of a face comparison call as a plain data object that Gson fills from JSON,
 * with each field bound to its wire key by @SerializedName. Every value is a boxed type that
 * starts at null, so a key missing from the payload stays null rather than becoming 0 or false.
 * Apart from isSuccessful, each field has a getter, a void setter and a fluent method of the same
 * name that sets it and returns this for chaining. equals, hashCode and toString all walk the same
 * twenty-two fields in declaration order, so a new field must be added to all three to keep them
 * in step.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Declares no constructor, so Java supplies the public no-argument one, and a caller or
 * deserializer starts from an instance whose fields are all null.
 */
public class VerifyCallFaceCompareResponse {
  /**
   * The JSON key is "IsSuccessful" with a capital letter while the Java field is camelCase; only
   * this string decides which key is read or written, so the field can be renamed freely but
   * editing the string changes the wire format.
   */
  @SerializedName("IsSuccessful")
  private Boolean isSuccessful = null;

  /**
   * Result and Warning share the ResultInfo type, so the same nested shape is parsed for both
   * keys.
   */
  @SerializedName("Result")
  private ResultInfo result = null;

  @SerializedName("Warning")
  private ResultInfo warning = null;

  /**
   * Gson reads this key as a UUID from its standard hyphenated string form; a malformed string
   * makes parsing fail instead of leaving null.
   */
  @SerializedName("ReferenceId")
  private UUID referenceId = null;

  /**
   * The main and chip distances are Double, but the eye-close and smiling capture distances
   * further down are Float, so code that compares or copies them across needs an explicit
   * conversion.
   */
  @SerializedName("Distance")
  private Double distance = null;

  @SerializedName("ChipDistance")
  private Double chipDistance = null;

  /**
   * Validity levels are whole numbers held as Integer, and null means the key was absent.
   */
  @SerializedName("DistanceValidityLevel")
  private Integer distanceValidityLevel = null;

  @SerializedName("ChipDistanceValidityLevel")
  private Integer chipDistanceValidityLevel = null;

  /**
   * Confidence and chipConfidence are Integer, while the capture confidences below are Float; a
   * fractional JSON number such as 87.5 under this key would not parse into an Integer.
   */
  @SerializedName("Confidence")
  private Integer confidence = null;

  @SerializedName("ChipConfidence")
  private Integer chipConfidence = null;

  /**
   * Stored as Float, unlike the Double distances above, so a value read back may differ slightly
   * from the JSON text after rounding to single precision.
   */
  @SerializedName("AntiSpoofing")
  private Float antiSpoofing = null;

  @SerializedName("AntiSpoofingValidityLevel")
  private Integer antiSpoofingValidityLevel = null;

  /**
   * The six capture fields from here on come in eye-close and smiling pairs that use the same
   * types, and each pair has a matching Integer validity level declared after them.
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

  @SerializedName("EyeCloseCaptureAntispoofingValidityLevel")
  private Integer eyeCloseCaptureAntispoofingValidityLevel = null;

  @SerializedName("SmilingCaptureAntispoofingValidityLevel")
  private Integer smilingCaptureAntispoofingValidityLevel = null;

  @SerializedName("EyeCloseCaptureDistanceValidityLevel")
  private Integer eyeCloseCaptureDistanceValidityLevel = null;

  @SerializedName("SmilingCaptureDistanceValidityLevel")
  private Integer smilingCaptureDistanceValidityLevel = null;

   /**
   * True if response is successful.
   * @return isSuccessful
  **/
  @Schema(description = "True if response is successful.")
  public Boolean isIsSuccessful() {
    // Only a getter exists for this field, with the doubled "isIs" name that comes from the
    // Boolean field being called isSuccessful. Within this class its value can only arrive through
    // the "IsSuccessful" key. It returns a Boolean that may be null, so a test like if
    // (r.isIsSuccessful()) throws NullPointerException when the key was missing.
    return isSuccessful;
  }


  /**
   * Fluent form of setResult: it stores the argument and returns this. Calls can then be chained,
   * for example new VerifyCallFaceCompareResponse().result(r).warning(w).distance(0.4) sets three
   * fields in one expression.
   */
  public VerifyCallFaceCompareResponse result(ResultInfo result) {
    this.result = result;
    return this;
  }

   /**
   * Get result
   * @return result
  **/
  @Schema(description = "")
  public ResultInfo getResult() {
    return result;
  }

  /**
   * Same assignment as result(...) but returns void, as bean-style tools expect; a null argument
   * is stored as is and clears the value.
   */
  public void setResult(ResultInfo result) {
    this.result = result;
  }

  /**
   * Stores the warning and returns this for chaining; null is accepted and simply clears it.
   */
  public VerifyCallFaceCompareResponse warning(ResultInfo warning) {
    this.warning = warning;
    return this;
  }

   /**
   * Get warning
   * @return warning
  **/
  @Schema(description = "")
  public ResultInfo getWarning() {
    return warning;
  }

  public void setWarning(ResultInfo warning) {
    this.warning = warning;
  }

  /**
   * Stores the id and returns this; no format check happens here, because a UUID object is already
   * parsed.
   */
  public VerifyCallFaceCompareResponse referenceId(UUID referenceId) {
    this.referenceId = referenceId;
    return this;
  }

   /**
   * Request Reference Id.
   * @return referenceId
  **/
  @Schema(description = "Request Reference Id.")
  public UUID getReferenceId() {
    return referenceId;
  }

  public void setReferenceId(UUID referenceId) {
    this.referenceId = referenceId;
  }

  /**
   * Takes a boxed Double, so passing a literal like 0.35 autoboxes, and passing null is allowed
   * and marks the distance as absent.
   */
  public VerifyCallFaceCompareResponse distance(Double distance) {
    this.distance = distance;
    return this;
  }

   /**
   * Get distance
   * @return distance
  **/
  @Schema(description = "")
  public Double getDistance() {
    return distance;
  }

  public void setDistance(Double distance) {
    this.distance = distance;
  }

  public VerifyCallFaceCompareResponse chipDistance(Double chipDistance) {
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
   * Fluent setter that returns this, like the others; no range is enforced for the level, so any
   * Integer, including negatives or null, is stored unchanged.
   */
  public VerifyCallFaceCompareResponse distanceValidityLevel(Integer distanceValidityLevel) {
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

  public VerifyCallFaceCompareResponse chipDistanceValidityLevel(Integer chipDistanceValidityLevel) {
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

  public VerifyCallFaceCompareResponse confidence(Integer confidence) {
    this.confidence = confidence;
    return this;
  }

   /**
   * Get confidence
   * @return confidence
  **/
  @Schema(description = "")
  public Integer getConfidence() {
    return confidence;
  }

  public void setConfidence(Integer confidence) {
    this.confidence = confidence;
  }

  public VerifyCallFaceCompareResponse chipConfidence(Integer chipConfidence) {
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
   * Takes Float, so a double literal has to be written as 0.9f or cast, unlike the Double-typed
   * distance methods.
   */
  public VerifyCallFaceCompareResponse antiSpoofing(Float antiSpoofing) {
    this.antiSpoofing = antiSpoofing;
    return this;
  }

   /**
   * Get antiSpoofing
   * @return antiSpoofing
  **/
  @Schema(description = "")
  public Float getAntiSpoofing() {
    return antiSpoofing;
  }

  public void setAntiSpoofing(Float antiSpoofing) {
    this.antiSpoofing = antiSpoofing;
  }

  public VerifyCallFaceCompareResponse antiSpoofingValidityLevel(Integer antiSpoofingValidityLevel) {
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

  public VerifyCallFaceCompareResponse eyeCloseCaptureAntispoofing(Float eyeCloseCaptureAntispoofing) {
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

  public VerifyCallFaceCompareResponse eyeCloseCaptureConfidence(Float eyeCloseCaptureConfidence) {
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

  public VerifyCallFaceCompareResponse eyeCloseCaptureDistance(Float eyeCloseCaptureDistance) {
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

  public VerifyCallFaceCompareResponse smilingCaptureAntispoofing(Float smilingCaptureAntispoofing) {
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

  public VerifyCallFaceCompareResponse smilingCaptureConfidence(Float smilingCaptureConfidence) {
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

  public VerifyCallFaceCompareResponse smilingCaptureDistance(Float smilingCaptureDistance) {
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
   * Each capture validity-level method only assigns and returns this; nothing cross-checks it
   * against the capture value it belongs to.
   */
  public VerifyCallFaceCompareResponse eyeCloseCaptureAntispoofingValidityLevel(Integer eyeCloseCaptureAntispoofingValidityLevel) {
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

  public VerifyCallFaceCompareResponse smilingCaptureAntispoofingValidityLevel(Integer smilingCaptureAntispoofingValidityLevel) {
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

  public VerifyCallFaceCompareResponse eyeCloseCaptureDistanceValidityLevel(Integer eyeCloseCaptureDistanceValidityLevel) {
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

  public VerifyCallFaceCompareResponse smilingCaptureDistanceValidityLevel(Integer smilingCaptureDistanceValidityLevel) {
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
   * Value equality over all twenty-two fields; two instances filled from the same JSON compare
   * equal even though they are different objects.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Checks for the same reference first and returns true without comparing any fields.
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass is never equal to an
    // instance of this class, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallFaceCompareResponse verifyCallFaceCompareResponse = (VerifyCallFaceCompareResponse) o;
    // Objects.equals treats two nulls as equal and a null against a non-null as unequal. The boxed
    // Double and Float equals compare bit patterns, so NaN equals NaN but 0.0 and -0.0 differ.
    // Nested ResultInfo values are compared through their own equals.
    return Objects.equals(this.isSuccessful, verifyCallFaceCompareResponse.isSuccessful) &&
        Objects.equals(this.result, verifyCallFaceCompareResponse.result) &&
        Objects.equals(this.warning, verifyCallFaceCompareResponse.warning) &&
        Objects.equals(this.referenceId, verifyCallFaceCompareResponse.referenceId) &&
        Objects.equals(this.distance, verifyCallFaceCompareResponse.distance) &&
        Objects.equals(this.chipDistance, verifyCallFaceCompareResponse.chipDistance) &&
        Objects.equals(this.distanceValidityLevel, verifyCallFaceCompareResponse.distanceValidityLevel) &&
        Objects.equals(this.chipDistanceValidityLevel, verifyCallFaceCompareResponse.chipDistanceValidityLevel) &&
        Objects.equals(this.confidence, verifyCallFaceCompareResponse.confidence) &&
        Objects.equals(this.chipConfidence, verifyCallFaceCompareResponse.chipConfidence) &&
        Objects.equals(this.antiSpoofing, verifyCallFaceCompareResponse.antiSpoofing) &&
        Objects.equals(this.antiSpoofingValidityLevel, verifyCallFaceCompareResponse.antiSpoofingValidityLevel) &&
        Objects.equals(this.eyeCloseCaptureAntispoofing, verifyCallFaceCompareResponse.eyeCloseCaptureAntispoofing) &&
        Objects.equals(this.eyeCloseCaptureConfidence, verifyCallFaceCompareResponse.eyeCloseCaptureConfidence) &&
        Objects.equals(this.eyeCloseCaptureDistance, verifyCallFaceCompareResponse.eyeCloseCaptureDistance) &&
        Objects.equals(this.smilingCaptureAntispoofing, verifyCallFaceCompareResponse.smilingCaptureAntispoofing) &&
        Objects.equals(this.smilingCaptureConfidence, verifyCallFaceCompareResponse.smilingCaptureConfidence) &&
        Objects.equals(this.smilingCaptureDistance, verifyCallFaceCompareResponse.smilingCaptureDistance) &&
        Objects.equals(this.eyeCloseCaptureAntispoofingValidityLevel, verifyCallFaceCompareResponse.eyeCloseCaptureAntispoofingValidityLevel) &&
        Objects.equals(this.smilingCaptureAntispoofingValidityLevel, verifyCallFaceCompareResponse.smilingCaptureAntispoofingValidityLevel) &&
        Objects.equals(this.eyeCloseCaptureDistanceValidityLevel, verifyCallFaceCompareResponse.eyeCloseCaptureDistanceValidityLevel) &&
        Objects.equals(this.smilingCaptureDistanceValidityLevel, verifyCallFaceCompareResponse.smilingCaptureDistanceValidityLevel);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields in the same order as equals, so equal objects get equal hashes. Null
    // fields contribute 0, so an instance with every field null still hashes without error.
    return Objects.hash(isSuccessful, result, warning, referenceId, distance, chipDistance, distanceValidityLevel, chipDistanceValidityLevel, confidence, chipConfidence, antiSpoofing, antiSpoofingValidityLevel, eyeCloseCaptureAntispoofing, eyeCloseCaptureConfidence, eyeCloseCaptureDistance, smilingCaptureAntispoofing, smilingCaptureConfidence, smilingCaptureDistance, eyeCloseCaptureAntispoofingValidityLevel, smilingCaptureAntispoofingValidityLevel, eyeCloseCaptureDistanceValidityLevel, smilingCaptureDistanceValidityLevel);
  }


  @Override
  public String toString()  {
    // Builds a multi-line dump that opens with the class name and lists each field on its own
    // four-space-indented line. The output is meant for logs and debugging, not for parsing back.
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallFaceCompareResponse {\n");
    
    // Every value passes through toIndentedString, so a null prints as the word null and a nested
    // object's own multi-line text stays indented under its field name.
    sb.append("    isSuccessful: ").append(toIndentedString(isSuccessful)).append("\n");
    // Nested ResultInfo objects are printed with their own toString, and any line breaks in it are
    // indented one more level.
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    sb.append("    warning: ").append(toIndentedString(warning)).append("\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    distance: ").append(toIndentedString(distance)).append("\n");
    sb.append("    chipDistance: ").append(toIndentedString(chipDistance)).append("\n");
    sb.append("    distanceValidityLevel: ").append(toIndentedString(distanceValidityLevel)).append("\n");
    sb.append("    chipDistanceValidityLevel: ").append(toIndentedString(chipDistanceValidityLevel)).append("\n");
    sb.append("    confidence: ").append(toIndentedString(confidence)).append("\n");
    sb.append("    chipConfidence: ").append(toIndentedString(chipConfidence)).append("\n");
    sb.append("    antiSpoofing: ").append(toIndentedString(antiSpoofing)).append("\n");
    sb.append("    antiSpoofingValidityLevel: ").append(toIndentedString(antiSpoofingValidityLevel)).append("\n");
    sb.append("    eyeCloseCaptureAntispoofing: ").append(toIndentedString(eyeCloseCaptureAntispoofing)).append("\n");
    sb.append("    eyeCloseCaptureConfidence: ").append(toIndentedString(eyeCloseCaptureConfidence)).append("\n");
    sb.append("    eyeCloseCaptureDistance: ").append(toIndentedString(eyeCloseCaptureDistance)).append("\n");
    sb.append("    smilingCaptureAntispoofing: ").append(toIndentedString(smilingCaptureAntispoofing)).append("\n");
    sb.append("    smilingCaptureConfidence: ").append(toIndentedString(smilingCaptureConfidence)).append("\n");
    sb.append("    smilingCaptureDistance: ").append(toIndentedString(smilingCaptureDistance)).append("\n");
    sb.append("    eyeCloseCaptureAntispoofingValidityLevel: ").append(toIndentedString(eyeCloseCaptureAntispoofingValidityLevel)).append("\n");
    sb.append("    smilingCaptureAntispoofingValidityLevel: ").append(toIndentedString(smilingCaptureAntispoofingValidityLevel)).append("\n");
    sb.append("    eyeCloseCaptureDistanceValidityLevel: ").append(toIndentedString(eyeCloseCaptureDistanceValidityLevel)).append("\n");
    sb.append("    smilingCaptureDistanceValidityLevel: ").append(toIndentedString(smilingCaptureDistanceValidityLevel)).append("\n");
    // The closing brace sits on its own line with no indent, so nesting this dump inside another
    // one lines the brace up with the parent's field lines.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Avoids calling toString on null and prints the literal text null instead, which keeps
    // toString from throwing when fields are unset.
    if (o == null) {
      return "null";
    }
    // Puts four spaces after each newline so nested output moves right one level; for example
    // "a\nb" becomes "a\n    b". The first line is left alone because it follows the field label.
    return o.toString().replace("\n", "\n    ");
  }

}
