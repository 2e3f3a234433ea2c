/*
 * Holds the outcome of one identity-chip verification as a mutable bean that Gson reads from and
 * writes to JSON, using the capitalised key given in each @SerializedName. Every field starts
 * null, so after parsing a null means the key was absent or null in the payload. Each property has
 * a fluent method that sets it and returns this same instance, plus a getter and a void setter,
 * and all of them touch only that one field. equals, hashCode and toString each go through the
 * same thirty-four fields, so a new field has to be added to all three to keep them in step.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import org.threeten.bp.OffsetDateTime;

/**
 * VerifyCallIDChipModel
 */

public class VerifyCallIDChipModel {
  /**
   * The Java name differs from the JSON key "UId" only in case, and the annotation supplies the
   * key Gson uses in both directions.
   */
  @SerializedName("UId")
  private UUID uid = null;

  /**
   * Kept as a UUID, so Gson has to turn the JSON text into a UUID while parsing; no check in this
   * class links it to uid.
   */
  @SerializedName("SessionUId")
  private UUID sessionUId = null;

  /**
   * Uses the ThreeTen backport OffsetDateTime, not java.time, so whatever Gson instance parses
   * this model must be able to handle that backport type.
   */
  @SerializedName("DateTime")
  private OffsetDateTime dateTime = null;

  /**
   * Boxed Boolean rather than boolean, so there are three states: true, false, or null when the
   * payload leaves the key out.
   */
  @SerializedName("ActiveAuthSucceeded")
  private Boolean activeAuthSucceeded = null;

  /**
   * Same three-state rule as activeAuthSucceeded; nothing in this class derives it from the other
   * authentication flags.
   */
  @SerializedName("ChipAuthSucceeded")
  private Boolean chipAuthSucceeded = null;

  /**
   * Stored as sent; the class never combines the three authentication flags into isValid or any
   * other field.
   */
  @SerializedName("PassiveAuthSucceeded")
  private Boolean passiveAuthSucceeded = null;

  /**
   * Kept as an opaque String; no decoding or format check happens here.
   */
  @SerializedName("PublicKey")
  private String publicKey = null;

  /**
   * Overall validity flag, set independently of the per-field isValid* flags below; the class
   * never computes one from the others.
   */
  @SerializedName("IsValid")
  private Boolean isValid = null;

  /**
   * First of seven per-field check flags; each one pairs by name with a text field further down,
   * but no code here enforces that pairing.
   */
  @SerializedName("IsValidIdentityNo")
  private Boolean isValidIdentityNo = null;

  /**
   * One flag covers both name and surname, so there is no separate result for each.
   */
  @SerializedName("IsValidNameSurname")
  private Boolean isValidNameSurname = null;

  @SerializedName("IsValidGender")
  private Boolean isValidGender = null;

  @SerializedName("IsValidBirthDate")
  private Boolean isValidBirthDate = null;

  @SerializedName("IsValidDocumentNo")
  private Boolean isValidDocumentNo = null;

  @SerializedName("IsValidNationality")
  private Boolean isValidNationality = null;

  /**
   * Like the other check flags, null here means no result was reported, which is not the same as
   * false.
   */
  @SerializedName("IsValidExpireDate")
  private Boolean isValidExpireDate = null;

  /**
   * The face document shows up as three independent fields, an id, a content string and a nested
   * model, and this class never keeps them consistent with each other.
   */
  @SerializedName("FaceDocumentUId")
  private UUID faceDocumentUId = null;

  /**
   * Plain String; any encoding of the content is left to the caller, since nothing here decodes
   * it.
   */
  @SerializedName("FaceDocumentContent")
  private String faceDocumentContent = null;

  /**
   * A nested model that Gson parses recursively from the "FaceDocument" object; it stays null when
   * that key is missing.
   */
  @SerializedName("FaceDocument")
  private VerifyCallDocumentModel faceDocument = null;

  @SerializedName("Address")
  private String address = null;

  /**
   * Dates in this block are kept as raw Strings, so their format is whatever the payload sends and
   * nothing parses or validates them.
   */
  @SerializedName("IssueDate")
  private String issueDate = null;

  @SerializedName("IssueBody")
  private String issueBody = null;

  @SerializedName("LocalName")
  private String localName = null;

  @SerializedName("LocalNationality")
  private String localNationality = null;

  @SerializedName("IdentityType")
  private String identityType = null;

  @SerializedName("IdentityNo")
  private String identityNo = null;

  @SerializedName("DocumentNo")
  private String documentNo = null;

  @SerializedName("Name")
  private String name = null;

  @SerializedName("Surname")
  private String surname = null;

  @SerializedName("Gender")
  private String gender = null;

  @SerializedName("BirthDate")
  private String birthDate = null;

  @SerializedName("Nationality")
  private String nationality = null;

  @SerializedName("IssuedBy")
  private String issuedBy = null;

  /**
   * Separate from issueDate above: the two map to different JSON keys, and both can be set at the
   * same time.
   */
  @SerializedName("IssuedDate")
  private String issuedDate = null;

  /**
   * Kept as text even though isValidExpireDate reports a check on it; the class does not compare
   * the two.
   */
  @SerializedName("ExpireDate")
  private String expireDate = null;

  /**
   * Sets the field and returns this, so calls chain, as in new
   * VerifyCallIDChipModel().uid(u).sessionUId(s), leaving the unchained fields null.
   */
  public VerifyCallIDChipModel uid(UUID uid) {
    this.uid = uid;
    return this;
  }

   /**
   * Get uid
   * @return uid
  **/
  @Schema(description = "")
  public UUID getUid() {
    // Returns the stored reference with no copy and no default, so the result is null until uid is
    // set or parsed.
    return uid;
  }

  /**
   * Void counterpart of the fluent uid method; writes the same field and accepts null.
   */
  public void setUid(UUID uid) {
    this.uid = uid;
  }

  public VerifyCallIDChipModel sessionUId(UUID sessionUId) {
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
   * Takes the value as given; null clears the field, and no time-zone adjustment is done here.
   */
  public VerifyCallIDChipModel dateTime(OffsetDateTime dateTime) {
    this.dateTime = dateTime;
    return this;
  }

   /**
   * Get dateTime
   * @return dateTime
  **/
  @Schema(description = "")
  public OffsetDateTime getDateTime() {
    return dateTime;
  }

  public void setDateTime(OffsetDateTime dateTime) {
    this.dateTime = dateTime;
  }

  public VerifyCallIDChipModel activeAuthSucceeded(Boolean activeAuthSucceeded) {
    this.activeAuthSucceeded = activeAuthSucceeded;
    return this;
  }

   /**
   * Get activeAuthSucceeded
   * @return activeAuthSucceeded
  **/
  @Schema(description = "")
  public Boolean isActiveAuthSucceeded() {
    // May return null, so using it directly in an if or in a boolean expression will throw
    // NullPointerException on auto-unboxing; compare with Boolean.TRUE.equals instead.
    return activeAuthSucceeded;
  }

  public void setActiveAuthSucceeded(Boolean activeAuthSucceeded) {
    this.activeAuthSucceeded = activeAuthSucceeded;
  }

  public VerifyCallIDChipModel chipAuthSucceeded(Boolean chipAuthSucceeded) {
    this.chipAuthSucceeded = chipAuthSucceeded;
    return this;
  }

   /**
   * Get chipAuthSucceeded
   * @return chipAuthSucceeded
  **/
  @Schema(description = "")
  public Boolean isChipAuthSucceeded() {
    return chipAuthSucceeded;
  }

  public void setChipAuthSucceeded(Boolean chipAuthSucceeded) {
    this.chipAuthSucceeded = chipAuthSucceeded;
  }

  public VerifyCallIDChipModel passiveAuthSucceeded(Boolean passiveAuthSucceeded) {
    this.passiveAuthSucceeded = passiveAuthSucceeded;
    return this;
  }

   /**
   * Get passiveAuthSucceeded
   * @return passiveAuthSucceeded
  **/
  @Schema(description = "")
  public Boolean isPassiveAuthSucceeded() {
    return passiveAuthSucceeded;
  }

  public void setPassiveAuthSucceeded(Boolean passiveAuthSucceeded) {
    this.passiveAuthSucceeded = passiveAuthSucceeded;
  }

  public VerifyCallIDChipModel publicKey(String publicKey) {
    this.publicKey = publicKey;
    return this;
  }

   /**
   * Get publicKey
   * @return publicKey
  **/
  @Schema(description = "")
  public String getPublicKey() {
    return publicKey;
  }

  public void setPublicKey(String publicKey) {
    this.publicKey = publicKey;
  }

  /**
   * This fluent method has the same name as the field, while the getter is isIsValid, so the
   * Boolean getters follow an is-plus-property naming pattern.
   */
  public VerifyCallIDChipModel isValid(Boolean isValid) {
    this.isValid = isValid;
    return this;
  }

   /**
   * Get isValid
   * @return isValid
  **/
  @Schema(description = "")
  public Boolean isIsValid() {
    // Returns the boxed value, and null means no overall result was reported; the same unboxing
    // caution applies as for the other Boolean getters.
    return isValid;
  }

  public void setIsValid(Boolean isValid) {
    this.isValid = isValid;
  }

  /**
   * Only sets this flag; it does not change identityNo or the overall isValid.
   */
  public VerifyCallIDChipModel isValidIdentityNo(Boolean isValidIdentityNo) {
    this.isValidIdentityNo = isValidIdentityNo;
    return this;
  }

   /**
   * Get isValidIdentityNo
   * @return isValidIdentityNo
  **/
  @Schema(description = "")
  public Boolean isIsValidIdentityNo() {
    return isValidIdentityNo;
  }

  public void setIsValidIdentityNo(Boolean isValidIdentityNo) {
    this.isValidIdentityNo = isValidIdentityNo;
  }

  public VerifyCallIDChipModel isValidNameSurname(Boolean isValidNameSurname) {
    this.isValidNameSurname = isValidNameSurname;
    return this;
  }

   /**
   * Get isValidNameSurname
   * @return isValidNameSurname
  **/
  @Schema(description = "")
  public Boolean isIsValidNameSurname() {
    return isValidNameSurname;
  }

  public void setIsValidNameSurname(Boolean isValidNameSurname) {
    this.isValidNameSurname = isValidNameSurname;
  }

  public VerifyCallIDChipModel isValidGender(Boolean isValidGender) {
    this.isValidGender = isValidGender;
    return this;
  }

   /**
   * Get isValidGender
   * @return isValidGender
  **/
  @Schema(description = "")
  public Boolean isIsValidGender() {
    return isValidGender;
  }

  public void setIsValidGender(Boolean isValidGender) {
    this.isValidGender = isValidGender;
  }

  public VerifyCallIDChipModel isValidBirthDate(Boolean isValidBirthDate) {
    this.isValidBirthDate = isValidBirthDate;
    return this;
  }

   /**
   * Get isValidBirthDate
   * @return isValidBirthDate
  **/
  @Schema(description = "")
  public Boolean isIsValidBirthDate() {
    return isValidBirthDate;
  }

  public void setIsValidBirthDate(Boolean isValidBirthDate) {
    this.isValidBirthDate = isValidBirthDate;
  }

  public VerifyCallIDChipModel isValidDocumentNo(Boolean isValidDocumentNo) {
    this.isValidDocumentNo = isValidDocumentNo;
    return this;
  }

   /**
   * Get isValidDocumentNo
   * @return isValidDocumentNo
  **/
  @Schema(description = "")
  public Boolean isIsValidDocumentNo() {
    return isValidDocumentNo;
  }

  public void setIsValidDocumentNo(Boolean isValidDocumentNo) {
    this.isValidDocumentNo = isValidDocumentNo;
  }

  public VerifyCallIDChipModel isValidNationality(Boolean isValidNationality) {
    this.isValidNationality = isValidNationality;
    return this;
  }

   /**
   * Get isValidNationality
   * @return isValidNationality
  **/
  @Schema(description = "")
  public Boolean isIsValidNationality() {
    return isValidNationality;
  }

  public void setIsValidNationality(Boolean isValidNationality) {
    this.isValidNationality = isValidNationality;
  }

  public VerifyCallIDChipModel isValidExpireDate(Boolean isValidExpireDate) {
    this.isValidExpireDate = isValidExpireDate;
    return this;
  }

   /**
   * Get isValidExpireDate
   * @return isValidExpireDate
  **/
  @Schema(description = "")
  public Boolean isIsValidExpireDate() {
    // Can be null even when expireDate holds text, because the two fields are set separately.
    return isValidExpireDate;
  }

  public void setIsValidExpireDate(Boolean isValidExpireDate) {
    this.isValidExpireDate = isValidExpireDate;
  }

  public VerifyCallIDChipModel faceDocumentUId(UUID faceDocumentUId) {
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

  public VerifyCallIDChipModel faceDocumentContent(String faceDocumentContent) {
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
   * Stores the given object itself, so later changes made through that reference also show up in
   * this model and in its equals and hashCode.
   */
  public VerifyCallIDChipModel faceDocument(VerifyCallDocumentModel faceDocument) {
    this.faceDocument = faceDocument;
    return this;
  }

   /**
   * Get faceDocument
   * @return faceDocument
  **/
  @Schema(description = "")
  public VerifyCallDocumentModel getFaceDocument() {
    // Returns the shared nested instance rather than a copy, so changes made through it change
    // this model too.
    return faceDocument;
  }

  /**
   * Null is accepted and clears the nested document; faceDocumentUId and faceDocumentContent are
   * left as they were.
   */
  public void setFaceDocument(VerifyCallDocumentModel faceDocument) {
    this.faceDocument = faceDocument;
  }

  public VerifyCallIDChipModel address(String address) {
    this.address = address;
    return this;
  }

   /**
   * Get address
   * @return address
  **/
  @Schema(description = "")
  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public VerifyCallIDChipModel issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

   /**
   * Get issueDate
   * @return issueDate
  **/
  @Schema(description = "")
  public String getIssueDate() {
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public VerifyCallIDChipModel issueBody(String issueBody) {
    this.issueBody = issueBody;
    return this;
  }

   /**
   * Get issueBody
   * @return issueBody
  **/
  @Schema(description = "")
  public String getIssueBody() {
    return issueBody;
  }

  public void setIssueBody(String issueBody) {
    this.issueBody = issueBody;
  }

  public VerifyCallIDChipModel localName(String localName) {
    this.localName = localName;
    return this;
  }

   /**
   * Get localName
   * @return localName
  **/
  @Schema(description = "")
  public String getLocalName() {
    return localName;
  }

  public void setLocalName(String localName) {
    this.localName = localName;
  }

  public VerifyCallIDChipModel localNationality(String localNationality) {
    this.localNationality = localNationality;
    return this;
  }

   /**
   * Get localNationality
   * @return localNationality
  **/
  @Schema(description = "")
  public String getLocalNationality() {
    return localNationality;
  }

  public void setLocalNationality(String localNationality) {
    this.localNationality = localNationality;
  }

  public VerifyCallIDChipModel identityType(String identityType) {
    this.identityType = identityType;
    return this;
  }

   /**
   * Get identityType
   * @return identityType
  **/
  @Schema(description = "")
  public String getIdentityType() {
    return identityType;
  }

  public void setIdentityType(String identityType) {
    this.identityType = identityType;
  }

  public VerifyCallIDChipModel identityNo(String identityNo) {
    this.identityNo = identityNo;
    return this;
  }

   /**
   * Get identityNo
   * @return identityNo
  **/
  @Schema(description = "")
  public String getIdentityNo() {
    return identityNo;
  }

  public void setIdentityNo(String identityNo) {
    this.identityNo = identityNo;
  }

  public VerifyCallIDChipModel documentNo(String documentNo) {
    this.documentNo = documentNo;
    return this;
  }

   /**
   * Get documentNo
   * @return documentNo
  **/
  @Schema(description = "")
  public String getDocumentNo() {
    return documentNo;
  }

  public void setDocumentNo(String documentNo) {
    this.documentNo = documentNo;
  }

  /**
   * Sets name only; surname is separate, even though isValidNameSurname covers both.
   */
  public VerifyCallIDChipModel name(String name) {
    this.name = name;
    return this;
  }

   /**
   * Get name
   * @return name
  **/
  @Schema(description = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public VerifyCallIDChipModel surname(String surname) {
    this.surname = surname;
    return this;
  }

   /**
   * Get surname
   * @return surname
  **/
  @Schema(description = "")
  public String getSurname() {
    return surname;
  }

  public void setSurname(String surname) {
    this.surname = surname;
  }

  public VerifyCallIDChipModel gender(String gender) {
    this.gender = gender;
    return this;
  }

   /**
   * Get gender
   * @return gender
  **/
  @Schema(description = "")
  public String getGender() {
    return gender;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public VerifyCallIDChipModel birthDate(String birthDate) {
    this.birthDate = birthDate;
    return this;
  }

   /**
   * Get birthDate
   * @return birthDate
  **/
  @Schema(description = "")
  public String getBirthDate() {
    return birthDate;
  }

  public void setBirthDate(String birthDate) {
    this.birthDate = birthDate;
  }

  public VerifyCallIDChipModel nationality(String nationality) {
    this.nationality = nationality;
    return this;
  }

   /**
   * Get nationality
   * @return nationality
  **/
  @Schema(description = "")
  public String getNationality() {
    return nationality;
  }

  public void setNationality(String nationality) {
    this.nationality = nationality;
  }

  public VerifyCallIDChipModel issuedBy(String issuedBy) {
    this.issuedBy = issuedBy;
    return this;
  }

   /**
   * Get issuedBy
   * @return issuedBy
  **/
  @Schema(description = "")
  public String getIssuedBy() {
    return issuedBy;
  }

  public void setIssuedBy(String issuedBy) {
    this.issuedBy = issuedBy;
  }

  public VerifyCallIDChipModel issuedDate(String issuedDate) {
    this.issuedDate = issuedDate;
    return this;
  }

   /**
   * Get issuedDate
   * @return issuedDate
  **/
  @Schema(description = "")
  public String getIssuedDate() {
    return issuedDate;
  }

  public void setIssuedDate(String issuedDate) {
    this.issuedDate = issuedDate;
  }

  public VerifyCallIDChipModel expireDate(String expireDate) {
    this.expireDate = expireDate;
    return this;
  }

   /**
   * Get expireDate
   * @return expireDate
  **/
  @Schema(description = "")
  public String getExpireDate() {
    return expireDate;
  }

  public void setExpireDate(String expireDate) {
    this.expireDate = expireDate;
  }


  /**
   * Value equality over all thirty-four fields, so two separately parsed responses with identical
   * content compare equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Same-reference shortcut that skips the field-by-field comparison.
    if (this == o) {
      return true;
    }
    // Uses exact class equality rather than instanceof, so a subclass instance is never equal to a
    // plain VerifyCallIDChipModel, which keeps the relation symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallIDChipModel verifyCallIDChipModel = (VerifyCallIDChipModel) o;
    // Objects.equals treats two nulls as equal and a null against a non-null as unequal, so for
    // example both uid values being null counts as a match; faceDocument is compared through its
    // own equals.
    return Objects.equals(this.uid, verifyCallIDChipModel.uid) &&
        Objects.equals(this.sessionUId, verifyCallIDChipModel.sessionUId) &&
        Objects.equals(this.dateTime, verifyCallIDChipModel.dateTime) &&
        Objects.equals(this.activeAuthSucceeded, verifyCallIDChipModel.activeAuthSucceeded) &&
        Objects.equals(this.chipAuthSucceeded, verifyCallIDChipModel.chipAuthSucceeded) &&
        Objects.equals(this.passiveAuthSucceeded, verifyCallIDChipModel.passiveAuthSucceeded) &&
        Objects.equals(this.publicKey, verifyCallIDChipModel.publicKey) &&
        Objects.equals(this.isValid, verifyCallIDChipModel.isValid) &&
        Objects.equals(this.isValidIdentityNo, verifyCallIDChipModel.isValidIdentityNo) &&
        Objects.equals(this.isValidNameSurname, verifyCallIDChipModel.isValidNameSurname) &&
        Objects.equals(this.isValidGender, verifyCallIDChipModel.isValidGender) &&
        Objects.equals(this.isValidBirthDate, verifyCallIDChipModel.isValidBirthDate) &&
        Objects.equals(this.isValidDocumentNo, verifyCallIDChipModel.isValidDocumentNo) &&
        Objects.equals(this.isValidNationality, verifyCallIDChipModel.isValidNationality) &&
        Objects.equals(this.isValidExpireDate, verifyCallIDChipModel.isValidExpireDate) &&
        Objects.equals(this.faceDocumentUId, verifyCallIDChipModel.faceDocumentUId) &&
        Objects.equals(this.faceDocumentContent, verifyCallIDChipModel.faceDocumentContent) &&
        Objects.equals(this.faceDocument, verifyCallIDChipModel.faceDocument) &&
        Objects.equals(this.address, verifyCallIDChipModel.address) &&
        Objects.equals(this.issueDate, verifyCallIDChipModel.issueDate) &&
        Objects.equals(this.issueBody, verifyCallIDChipModel.issueBody) &&
        Objects.equals(this.localName, verifyCallIDChipModel.localName) &&
        Objects.equals(this.localNationality, verifyCallIDChipModel.localNationality) &&
        Objects.equals(this.identityType, verifyCallIDChipModel.identityType) &&
        Objects.equals(this.identityNo, verifyCallIDChipModel.identityNo) &&
        Objects.equals(this.documentNo, verifyCallIDChipModel.documentNo) &&
        Objects.equals(this.name, verifyCallIDChipModel.name) &&
        Objects.equals(this.surname, verifyCallIDChipModel.surname) &&
        Objects.equals(this.gender, verifyCallIDChipModel.gender) &&
        Objects.equals(this.birthDate, verifyCallIDChipModel.birthDate) &&
        Objects.equals(this.nationality, verifyCallIDChipModel.nationality) &&
        Objects.equals(this.issuedBy, verifyCallIDChipModel.issuedBy) &&
        Objects.equals(this.issuedDate, verifyCallIDChipModel.issuedDate) &&
        Objects.equals(this.expireDate, verifyCallIDChipModel.expireDate);
  }

  /**
   * Consistent with equals because it hashes exactly the same fields; since every field is
   * mutable, changing one while the object is a key in a HashMap or HashSet makes later lookups
   * miss it.
   */
  @Override
  public int hashCode() {
    // Objects.hash handles null elements and mixes the values in the order listed, so the same
    // field values in a different order would give a different hash.
    return Objects.hash(uid, sessionUId, dateTime, activeAuthSucceeded, chipAuthSucceeded, passiveAuthSucceeded, publicKey, isValid, isValidIdentityNo, isValidNameSurname, isValidGender, isValidBirthDate, isValidDocumentNo, isValidNationality, isValidExpireDate, faceDocumentUId, faceDocumentContent, faceDocument, address, issueDate, issueBody, localName, localNationality, identityType, identityNo, documentNo, name, surname, gender, birthDate, nationality, issuedBy, issuedDate, expireDate);
  }


  /**
   * Builds a multi-line debug view, one field per line, indented four spaces inside braces, and
   * prints nulls as the word null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallIDChipModel {\n");
    
    // Every value goes through toIndentedString, so a null prints as "null" instead of throwing,
    // and multi-line values keep the indentation.
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    sessionUId: ").append(toIndentedString(sessionUId)).append("\n");
    sb.append("    dateTime: ").append(toIndentedString(dateTime)).append("\n");
    sb.append("    activeAuthSucceeded: ").append(toIndentedString(activeAuthSucceeded)).append("\n");
    sb.append("    chipAuthSucceeded: ").append(toIndentedString(chipAuthSucceeded)).append("\n");
    sb.append("    passiveAuthSucceeded: ").append(toIndentedString(passiveAuthSucceeded)).append("\n");
    // The key text is printed as is, so this output carries the full value of this field.
    sb.append("    publicKey: ").append(toIndentedString(publicKey)).append("\n");
    sb.append("    isValid: ").append(toIndentedString(isValid)).append("\n");
    sb.append("    isValidIdentityNo: ").append(toIndentedString(isValidIdentityNo)).append("\n");
    sb.append("    isValidNameSurname: ").append(toIndentedString(isValidNameSurname)).append("\n");
    sb.append("    isValidGender: ").append(toIndentedString(isValidGender)).append("\n");
    sb.append("    isValidBirthDate: ").append(toIndentedString(isValidBirthDate)).append("\n");
    sb.append("    isValidDocumentNo: ").append(toIndentedString(isValidDocumentNo)).append("\n");
    sb.append("    isValidNationality: ").append(toIndentedString(isValidNationality)).append("\n");
    sb.append("    isValidExpireDate: ").append(toIndentedString(isValidExpireDate)).append("\n");
    sb.append("    faceDocumentUId: ").append(toIndentedString(faceDocumentUId)).append("\n");
    sb.append("    faceDocumentContent: ").append(toIndentedString(faceDocumentContent)).append("\n");
    // The nested document's own toString may span several lines, and toIndentedString indents each
    // following line so the nesting stays readable.
    sb.append("    faceDocument: ").append(toIndentedString(faceDocument)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
    sb.append("    issueBody: ").append(toIndentedString(issueBody)).append("\n");
    sb.append("    localName: ").append(toIndentedString(localName)).append("\n");
    sb.append("    localNationality: ").append(toIndentedString(localNationality)).append("\n");
    sb.append("    identityType: ").append(toIndentedString(identityType)).append("\n");
    sb.append("    identityNo: ").append(toIndentedString(identityNo)).append("\n");
    sb.append("    documentNo: ").append(toIndentedString(documentNo)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    surname: ").append(toIndentedString(surname)).append("\n");
    sb.append("    gender: ").append(toIndentedString(gender)).append("\n");
    sb.append("    birthDate: ").append(toIndentedString(birthDate)).append("\n");
    sb.append("    nationality: ").append(toIndentedString(nationality)).append("\n");
    sb.append("    issuedBy: ").append(toIndentedString(issuedBy)).append("\n");
    sb.append("    issuedDate: ").append(toIndentedString(issuedDate)).append("\n");
    // Last field line, which ends in a newline so the closing brace below starts on its own line.
    sb.append("    expireDate: ").append(toIndentedString(expireDate)).append("\n");
    // Closes the block with no trailing newline, so the caller decides what comes after.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text null for a missing value, matching what string concatenation would
    // print.
    if (o == null) {
      return "null";
    }
    // Puts four spaces after each newline, so "a\nb" becomes "a\n    b"; the first line is not
    // indented because the caller has already written the label before it.
    return o.toString().replace("\n", "\n    ");
  }

}
