/*
 * Carries the fields read from an identity document, all as strings, plus four image contents,
 * each mapped by Gson to the capitalised JSON key in its annotation. Nothing is parsed or checked:
 * dates, gender and nationality keep the exact text they were given. Every field has a getter, a
 * void setter and a fluent method returning this, so one chained expression can fill an instance.
 * equals, hashCode and toString all walk the same fourteen fields in the same order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * An identity document read by OCR, with its Base64 images.
 */
public class VerifyCallIDDocumentModel {
  /**
   * Free text; no enum limits which identity types may appear.
   */
  @SerializedName("IdentityType")
  private String identityType = null;

  /**
   * A string rather than a number, so leading zeros and letters survive unchanged; documentNo
   * below is a separate value stored the same way.
   */
  @SerializedName("IdentityNo")
  private String identityNo = null;

  @SerializedName("DocumentNo")
  private String documentNo = null;

  /**
   * Name and surname are separate strings and are compared separately, with case and spaces kept
   * as given.
   */
  @SerializedName("Name")
  private String name = null;

  @SerializedName("Surname")
  private String surname = null;

  /**
   * Gender is whatever text arrives; no set of allowed values is enforced in this class.
   */
  @SerializedName("Gender")
  private String gender = null;

  /**
   * Held as text and compared character by character in equals, so the same date written in two
   * formats counts as different.
   */
  @SerializedName("BirthDate")
  private String birthDate = null;

  /**
   * Nationality is kept as given text; no code list is checked.
   */
  @SerializedName("Nationality")
  private String nationality = null;

  /**
   * No date type is used, so any expiry comparison has to parse this string first.
   */
  @SerializedName("ExpireDate")
  private String expireDate = null;

  @SerializedName("IssuedBy")
  private String issuedBy = null;

  /**
   * The four content fields hold the image strings; toString prints each one in full, so its
   * output grows with the images.
   */
  @SerializedName("FaceDocumentContent")
  private String faceDocumentContent = null;

  /**
   * Front and back contents are independent; either may be set without the other.
   */
  @SerializedName("FrontDocumentContent")
  private String frontDocumentContent = null;

  @SerializedName("BackDocumentContent")
  private String backDocumentContent = null;

  /**
   * Hologram content is the fourth image field and, like the others, stays null when the JSON
   * omits it.
   */
  @SerializedName("HologramDocumentContent")
  private String hologramDocumentContent = null;

  /**
   * Returns this, so identityType(t).identityNo(n).name(a) sets three fields on one instance and
   * leaves the rest null.
   */
  public VerifyCallIDDocumentModel identityType(String identityType) {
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

  /**
   * Setters return nothing; use the fluent form when chaining.
   */
  public void setIdentityType(String identityType) {
    this.identityType = identityType;
  }

  public VerifyCallIDDocumentModel identityNo(String identityNo) {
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

  public VerifyCallIDDocumentModel documentNo(String documentNo) {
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

  public VerifyCallIDDocumentModel name(String name) {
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

  public VerifyCallIDDocumentModel surname(String surname) {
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

  public VerifyCallIDDocumentModel gender(String gender) {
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

  public VerifyCallIDDocumentModel birthDate(String birthDate) {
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

  public VerifyCallIDDocumentModel nationality(String nationality) {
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

  public VerifyCallIDDocumentModel expireDate(String expireDate) {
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

  public VerifyCallIDDocumentModel issuedBy(String issuedBy) {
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

  public VerifyCallIDDocumentModel faceDocumentContent(String faceDocumentContent) {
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

  public VerifyCallIDDocumentModel frontDocumentContent(String frontDocumentContent) {
    this.frontDocumentContent = frontDocumentContent;
    return this;
  }

   /**
   * Get frontDocumentContent
   * @return frontDocumentContent
  **/
  @Schema(description = "")
  public String getFrontDocumentContent() {
    return frontDocumentContent;
  }

  public void setFrontDocumentContent(String frontDocumentContent) {
    this.frontDocumentContent = frontDocumentContent;
  }

  public VerifyCallIDDocumentModel backDocumentContent(String backDocumentContent) {
    this.backDocumentContent = backDocumentContent;
    return this;
  }

   /**
   * Get backDocumentContent
   * @return backDocumentContent
  **/
  @Schema(description = "")
  public String getBackDocumentContent() {
    return backDocumentContent;
  }

  public void setBackDocumentContent(String backDocumentContent) {
    this.backDocumentContent = backDocumentContent;
  }

  /**
   * Like every fluent method here, it overwrites any earlier value, so the last call in a chain
   * wins.
   */
  public VerifyCallIDDocumentModel hologramDocumentContent(String hologramDocumentContent) {
    this.hologramDocumentContent = hologramDocumentContent;
    return this;
  }

   /**
   * Get hologramDocumentContent
   * @return hologramDocumentContent
  **/
  @Schema(description = "")
  public String getHologramDocumentContent() {
    return hologramDocumentContent;
  }

  public void setHologramDocumentContent(String hologramDocumentContent) {
    this.hologramDocumentContent = hologramDocumentContent;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // A null argument or any other runtime class returns false before the cast below, so the cast
    // never fails.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyCallIDDocumentModel verifyCallIDDocumentModel = (VerifyCallIDDocumentModel) o;
    // Fourteen null-safe comparisons joined by &&; the first differing field ends the check, and a
    // null field only matches another null.
    return Objects.equals(this.identityType, verifyCallIDDocumentModel.identityType) &&
        Objects.equals(this.identityNo, verifyCallIDDocumentModel.identityNo) &&
        Objects.equals(this.documentNo, verifyCallIDDocumentModel.documentNo) &&
        Objects.equals(this.name, verifyCallIDDocumentModel.name) &&
        Objects.equals(this.surname, verifyCallIDDocumentModel.surname) &&
        Objects.equals(this.gender, verifyCallIDDocumentModel.gender) &&
        Objects.equals(this.birthDate, verifyCallIDDocumentModel.birthDate) &&
        Objects.equals(this.nationality, verifyCallIDDocumentModel.nationality) &&
        Objects.equals(this.expireDate, verifyCallIDDocumentModel.expireDate) &&
        Objects.equals(this.issuedBy, verifyCallIDDocumentModel.issuedBy) &&
        Objects.equals(this.faceDocumentContent, verifyCallIDDocumentModel.faceDocumentContent) &&
        Objects.equals(this.frontDocumentContent, verifyCallIDDocumentModel.frontDocumentContent) &&
        Objects.equals(this.backDocumentContent, verifyCallIDDocumentModel.backDocumentContent) &&
        Objects.equals(this.hologramDocumentContent, verifyCallIDDocumentModel.hologramDocumentContent);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares; a field added to one list and not the other would
    // let equal objects hash differently.
    return Objects.hash(identityType, identityNo, documentNo, name, surname, gender, birthDate, nationality, expireDate, issuedBy, faceDocumentContent, frontDocumentContent, backDocumentContent, hologramDocumentContent);
  }


  @Override
  public String toString()  {
    // Emits the class name, then one line per field in declaration order, then a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class VerifyCallIDDocumentModel {\n");
    
    sb.append("    identityType: ").append(toIndentedString(identityType)).append("\n");
    sb.append("    identityNo: ").append(toIndentedString(identityNo)).append("\n");
    sb.append("    documentNo: ").append(toIndentedString(documentNo)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    surname: ").append(toIndentedString(surname)).append("\n");
    sb.append("    gender: ").append(toIndentedString(gender)).append("\n");
    sb.append("    birthDate: ").append(toIndentedString(birthDate)).append("\n");
    sb.append("    nationality: ").append(toIndentedString(nationality)).append("\n");
    sb.append("    expireDate: ").append(toIndentedString(expireDate)).append("\n");
    sb.append("    issuedBy: ").append(toIndentedString(issuedBy)).append("\n");
    // An image string without newlines passes through toIndentedString unchanged, so it lands on
    // one long line.
    sb.append("    faceDocumentContent: ").append(toIndentedString(faceDocumentContent)).append("\n");
    sb.append("    frontDocumentContent: ").append(toIndentedString(frontDocumentContent)).append("\n");
    sb.append("    backDocumentContent: ").append(toIndentedString(backDocumentContent)).append("\n");
    sb.append("    hologramDocumentContent: ").append(toIndentedString(hologramDocumentContent)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as null rather than throwing, so a partly filled document still renders
    // all fourteen lines.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline: "x\ny" becomes "x\n    y", keeping continuation lines
    // indented under the field name.
    return o.toString().replace("\n", "\n    ");
  }

}
