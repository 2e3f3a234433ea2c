/*
 * Keeps one shared record of the fields read from an identity card, passport or TD2 document's
 * machine-readable zone, and checks each OCR text fragment before storing it. Callers pass
 * fragments to the check* methods. Most of them accept a value only while its field is still null,
 * test it with check characters, O/0 swaps, filler stripping or a string-resource lookup, and then
 * store it, so the first valid read stays until initialize clears the record. Names are voted
 * character by character over repeated reads held in per-format buffers that share nameLineCount
 * and nameMinLength, and parseNameSurname then splits the result. The *Completed and is*Loaded
 * predicates report which groups of fields are filled.
 */
package com.torletor.idverify.models;

import android.content.Context;
import android.util.Log;

import com.valrevia.enverify.R;
import com.torletor.idverify.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public class CustomerIdentityDoc {

    private static final String TAG = CustomerIdentityDoc.class.getSimpleName();

    /**
     * These flags change only through their setters and initialize; nothing else in this class
     * sets them.
     */
    public boolean firstLineCompleted, secondLineCompleted, thirdLineCompleted;

    /**
     * nameLineCount is the row the next name read is written to, and all three formats share it.
     * nameMinLength is the length of the shortest read so far, and voting looks only at columns
     * below it so that every stored read has a character there.
     */
    public int nameLineCount, nameMinLength;
    /**
     * In each result buffer a '\0' marks a column not yet decided. Decided columns persist across
     * calls until a reset allocates a fresh buffer.
     */
    public char[] idNameResult, passNameResult, td2NameResult;
    /**
     * Each row holds one OCR read. The statistics methods replace a row with toCharArray of the
     * read, so a row's length is the read's length, not the width allocated here.
     */
    public char[][] idNameLines, passNameLines, td2NameLines;

    /**
     * Each check character is stored as read from the text after an 'O' has been turned into '0'.
     */
    public char checkDigitDocumentNo, checkDigitBirthDay, checkDigitExpiryDate, checkDigitID;
    public String idType, idIssuer, identityNo, documentNo, name, surname, gender,
            birthday, nationality, customerID, expiryDate;
    /**
     * Raw image bytes, set directly or routed by key through updateImage.
     */
    public byte[] face, backPage, frontPage, holoPage;
    public String frontIdentityNo, holoIdentityNo, barcodeValue, frontBirthDay, frontDocumentNo, frontExpiryDate, idDocumentType;

    /**
     * Filled once by init; later init calls leave it unchanged.
     */
    public Context appContext;

    /**
     * Single shared record used through getInstance. checkExpiryDay reads the document type
     * through this instance rather than through this.
     */
    public static final CustomerIdentityDoc INSTANCE = new CustomerIdentityDoc();
    /**
     * Second name for the same object, so both fields refer to one record.
     */
    public static final CustomerIdentityDoc instance = INSTANCE;

    public static CustomerIdentityDoc getInstance() {
        return INSTANCE;
    }

    /**
     * The optional-data fields hold the text that getMRZLinesForCheckDigit joins between the
     * document number and the dates.
     */
    public String country, optionalData1, optionalData2;

    /*
     * initialize method reinitializes the CustomerIdentityDoc instance
     * to be used for an identity or passort document of second time use.
     * */
    public void initialize() {
        // Must run before any name statistics method, because the name buffers are allocated only
        // here. The new arrays also discard every earlier vote.
        Log.d(TAG, "CustomerIdentityDoc initialized");

        // Declaration & initialization
        setIdType(null);
        // Nulling through the setters takes the null branch in setIdentityNo and setNationality,
        // so no filler stripping runs.
        setIdIssuer(null);
        setIdentityNo(null);
        setDocumentNo(null);
        setName(null);
        setSurname(null);
        setGender(null);
        setBirthday(null);
        setNationality(null);
        setCustomerID(null);
        setFace(null);
        setBackPage(null);
        setFrontPage(null);
        setHoloPage(null);
        setExpiryDate(null);
        setOptionalData1(null);
        setOptionalData2(null);
        setCountry(null);
        setHoloIdentityNo(null);
        setFrontIdentityNo(null);
        setBarcodeValue(null);
        setFrontBirthDay(null);
        setFrontDocumentNo(null);
        setFrontExpiryDate(null);
        setIdDocumentType(null);

        nameLineCount = 0;
        // 99 is larger than every buffer width, so the first read always lowers it to that read's
        // length.
        nameMinLength = 99;

        // ID: up to 10 reads of 30 chars
        idNameLines = new char[10][30];
        idNameResult = new char[30];

        // Passport: up to 10 reads of 39 chars
        passNameLines = new char[10][39];
        passNameResult = new char[39];

        // TD2: up to 10 reads of 31 chars
        td2NameLines = new char[10][31];
        td2NameResult = new char[31];

        firstLineCompleted = false;
        secondLineCompleted = false;
        thirdLineCompleted = false;
    }

    public byte[] getFace() {
        return face;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNationality() {
        return nationality;
    }

    public String getIdIssuer() {
        return idIssuer;
    }

    public String getFrontIdentityNo() {
        return frontIdentityNo;
    }

    public String getFrontBirthDay() {
        return frontBirthDay;
    }

    public String getFrontDocumentNo() {
        return frontDocumentNo;
    }

    public String getFrontExpiryDate() {
        return frontExpiryDate;
    }

    public String getHoloIdentityNo() {
        return holoIdentityNo;
    }

    public byte[] getBackPage() {
        return backPage;
    }

    /**
     * Keeps the application context rather than the given one. Only the first non-null call has
     * any effect.
     */
    public void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setFace(byte[] face) {
        this.face = face;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public byte[] getHoloPage() {
        return holoPage;
    }

    public byte[] getFrontPage() {
        return frontPage;
    }

    public void setHoloPage(byte[] holoPage) {
        this.holoPage = holoPage;
    }

    public void setFrontPage(byte[] frontPage) {
        this.frontPage = frontPage;
    }

    public void setBackPage(byte[] backPage) {
        this.backPage = backPage;
    }

    /**
     * Routes image bytes to a field by key. An unknown key throws IllegalStateException, and a
     * null key throws NullPointerException, because Java's switch on a String dereferences it.
     */
    public void updateImage(byte[] image, String imageType) {
        switch (imageType) {
            case "holopage":
                setHoloPage(image);
                break;
            case "face":
                setFace(image);
                break;
            case "frontpage":
                setFrontPage(image);
                break;
            case "backpage":
                setBackPage(image);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + imageType);
        }
    }

    public char getCheckDigitID() {
        return checkDigitID;
    }

    // returns first two MRZ Lines for check digit
    public String getMRZLinesForCheckDigit() {
        // Joins the filler-padded document number, its check character, optional data 1, birthday
        // and its check, expiry and its check, and optional data 2. All of these should be filled
        // first, because string concatenation renders a null field as the text "null".
        return StringUtil.padFiller(getDocumentNo())
                + getCheckDigitDocumentNo()
                + getOptionalData1()
                + getBirthday()
                + getCheckDigitBirthDay()
                + getExpiryDate()
                + getCheckDigitExpiryDate()
                + getOptionalData2();
    }

    public char getCheckDigitDocumentNo() {
        return checkDigitDocumentNo;
    }

    public char getCheckDigitBirthDay() {
        return checkDigitBirthDay;
    }

    public char getCheckDigitExpiryDate() {
        return checkDigitExpiryDate;
    }

    public void setCheckDigitID(char checkDigitID) {
        this.checkDigitID = checkDigitID;
    }

    public void setCheckDigitDocumentNo(char checkDigitDocumentNo) {
        this.checkDigitDocumentNo = checkDigitDocumentNo;
    }

    public void setCheckDigitBirthDay(char checkDigitBirthDay) {
        this.checkDigitBirthDay = checkDigitBirthDay;
    }

    public void setCheckDigitExpiryDate(char checkDigitExpiryDate) {
        this.checkDigitExpiryDate = checkDigitExpiryDate;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        // Filler characters are dropped, so "12345<<<" is stored as "12345".
        this.identityNo = identityNo != null ? identityNo.replace("<", "") : null;
    }

    public String getOptionalData1() {
        return optionalData1;
    }

    public void setOptionalData1(String optionalData1) {
        this.optionalData1 = optionalData1;
    }

    public String getOptionalData2() {
        return optionalData2;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getCountry() {
        return country;
    }

    public void setOptionalData2(String optionalData2) {
        this.optionalData2 = optionalData2;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdIssuer(String idIssuer) {
        this.idIssuer = idIssuer;
    }

    public void setNationality(String nationality) {
        // Fillers are stripped the same way as in setIdentityNo. checkNationality strips them too,
        // so input from there is already clean.
        this.nationality = nationality != null ? nationality.replace("<", "") : null;
    }

    public String getIdDocumentType() {
        return idDocumentType;
    }

    public boolean isFirstLineCompleted() {
        return firstLineCompleted;
    }

    public boolean isSecondLineCompleted() {
        return secondLineCompleted;
    }

    public boolean isThirdLineCompleted() {
        return thirdLineCompleted;
    }

    public void setFirstLineCompleted(boolean firstLineCompleted) {
        this.firstLineCompleted = firstLineCompleted;
    }

    public void setSecondLineCompleted(boolean secondLineCompleted) {
        this.secondLineCompleted = secondLineCompleted;
    }

    public void setThirdLineCompleted(boolean thirdLineCompleted) {
        this.thirdLineCompleted = thirdLineCompleted;
    }

    public void setIdDocumentType(String idDocumentType) {
        this.idDocumentType = idDocumentType;
    }

    public void setFrontExpiryDate(String frontExpiryDate) {
        this.frontExpiryDate = frontExpiryDate;
    }

    public void setFrontIdentityNo(String frontIdentityNo) {
        this.frontIdentityNo = frontIdentityNo;
    }

    public void setFrontBirthDay(String frontBirthDay) {
        this.frontBirthDay = frontBirthDay;
    }

    public void setFrontDocumentNo(String frontDocumentNo) {
        this.frontDocumentNo = frontDocumentNo;
    }

    public void setHoloIdentityNo(String holoIdentityNo) {
        this.holoIdentityNo = holoIdentityNo;
    }

    public String getBarcodeValue() {
        return barcodeValue;
    }

    public void setBarcodeValue(String barcodeValue) {
        this.barcodeValue = barcodeValue;
    }

    @Override
    public String toString() {

        // An idType starting with "I" gets the ID card layout, with names last. Any other idType
        // gets the passport layout, with names after the issuer. idType must be set, because
        // startsWith is called on it.
        if (getIdType().startsWith("I")) {
            return getIdType() + " "
                    + getIdIssuer() + " "
                    + getDocumentNo() + " "
                    + getOptionalData1() + " "
                    + getBirthday() + " "
                    + getGender() + " "
                    + getExpiryDate() + " "
                    + getCountry() + " "
                    + getOptionalData2() + " "
                    + getName() + " "
                    + getSurname();
        } else {
            return getIdType() + " "
                    + getIdIssuer() + " "
                    + getName() + " "
                    + getSurname() + " "
                    + getDocumentNo() + " "
                    + getBirthday() + " "
                    + getGender() + " "
                    + getExpiryDate() + " "
                    + getCountry() + " "
                    + getOptionalData1();
        }
    }


    public boolean checkIdMrzFirstLineCompleted() {
        // Reports the fields that the ID card path reads from its first MRZ line.
        return (getDocumentNo() != null
                && getOptionalData1() != null
                && getIdType() != null
                && getIdIssuer() != null);
    }


    public boolean checkIdMrzSecondLineCompleted() {
        // Reports the second-line group on the ID card path. The names are checked separately by
        // isIdLoaded.
        return (getBirthday() != null
                && getGender() != null
                && getExpiryDate() != null
                && getCountry() != null
                && getOptionalData2() != null);
    }


    /**
     * Method to find name and surname from a string
     *
     * @param nameSurname separated by '<<' The string which has characters of name and surname
     * @return true if name and surname is found
     */
    public boolean parseNameSurname(String nameSurname) {
        // Trace for "DOE<<JOHN<PAUL<<<<": the "<<" sits at index 3, so the surname is "DOE". The
        // rest, "JOHN<PAUL<<<<", has its next "<<" at 9, which cuts it to "JOHN<PAUL" and yields
        // the name "JOHN PAUL". The input must not be empty, because charAt on the last index is
        // read when no "<<" exists.
        int separatorIndex;
        String namePart = "";
        String buff;
        separatorIndex = nameSurname.indexOf("<<");
        // Get Surname
        if (separatorIndex != -1) {
            buff = nameSurname.substring(0, separatorIndex);
        } else if (nameSurname.charAt(nameSurname.length() - 1) == '<') {
            buff = nameSurname.substring(0, nameSurname.length() - 1);
        } else {
            buff = nameSurname;
        }

        String surnamePart = buff.replace("<", " ");
        setSurname(surnamePart);

        // Get Name
        if (separatorIndex != -1 && separatorIndex < nameSurname.length() - 2) {
            buff = nameSurname.substring(separatorIndex + 2);
            separatorIndex = buff.indexOf("<<");
            if (separatorIndex != -1) {
                buff = buff.substring(0, separatorIndex);
            } else if (buff.charAt(buff.length() - 1) == '<') {
                buff = buff.substring(0, buff.length() - 1);
            }
            // Trailing and then leading fillers are trimmed around the space replacement, so inner
            // single fillers become spaces while the edges are removed.
            buff = StringUtil.removeEndFillers(buff);
            buff = buff.replace("<", " ");
            namePart = StringUtil.removeStartFillers(buff);
        }

        setName(namePart);
        // Issuers "MYS" and "IND" pass even with an empty part. Every other issuer needs both
        // parts non-empty.
        if ((Objects.equals(getIdIssuer(), "MYS") || Objects.equals(getIdIssuer(), "IND"))
                || (!namePart.equals("") && !surnamePart.equals(""))) {
            Log.d(TAG, "Name Found (surname<<name) : (" + surnamePart + " << " + namePart + ")");
            return true;
        } else {
            Log.d(TAG, "Name Not Found (surname<<name) : (" + surnamePart + "<<" + namePart + ")");
            // On failure both fields go back to null, so the loaded and completed predicates keep
            // reporting the name as missing.
            setName(null);
            setSurname(null);
            return false;
        }
    }


    /*
     * ID OCR check functions
     * */

    public boolean isIdLoaded() {
        // Requires eleven fields. identityNo and nationality are not part of this test.
        return (getIdType() != null
                && getIdIssuer() != null
                && getDocumentNo() != null
                && getOptionalData1() != null
                && getBirthday() != null
                && getGender() != null
                && getExpiryDate() != null
                && getCountry() != null
                && getOptionalData2() != null
                && getName() != null
                && getSurname() != null
        );
    }

    /**
     * Returns true only once a voted name parses. Each call stores one read. From the second read
     * onward, undecided columns take the newest character seen twice, or '<' at once. For reads
     * "ABC", "ABX", "AYX", column 1 is scanned newest first as Y, B, B, and 'B' wins. Inconsistent
     * fillers, two undecided columns or a failed parse reset the votes. Ten reads force a result.
     */
    public boolean checkNameSurnameStatistics(String nameSurname) {

        // Assign nameLines from string
        this.idNameLines[this.nameLineCount] = nameSurname.replaceAll("0", "O").toCharArray();
        Log.d(TAG, "Name Array : " + Arrays.toString(this.idNameLines[this.nameLineCount])
                + " Length :" + this.idNameLines[this.nameLineCount].length
                + " Index :" + this.nameLineCount);
        // The count is raised before voting, so the loops below see the read just stored as row
        // nameLineCount - 1.
        this.nameLineCount++;

        // Minimum length is found.
        if (nameSurname.length() < this.nameMinLength) {
            this.nameMinLength = nameSurname.length();
        }

        // Take statistics
        if (this.nameLineCount > 1) {
            // Both ends default to the last index. The first "<<" moves endOfName to the character
            // before it, and the second "<<" moves endOfSurname the same way.
            int endOfName = this.idNameResult.length - 1;
            int endOfSurname = endOfName;
            int undefinedCharCntLimit = 2;
            int undefinedCharCount = 0;
            int lastFillerIndex = 0;
            int fillerCnt = 0;

            for (int charIndex = 0; charIndex < this.nameMinLength; charIndex++) {

                // Columns already decided by an earlier call are not revoted. Only '\0' columns,
                // including those cleanGarbageChars reopened, are recomputed.
                if (this.idNameResult[charIndex] == '\0') { // Not assigned

                    HashMap<Character, Integer> seenChars = new HashMap<>(); // Utilize HashMap for duplicates
                    // Scans newest to oldest. A character wins on its second sighting, a '<' wins
                    // on its first, and a column with neither stays '\0'.
                    for (int i = this.nameLineCount - 1; i >= 0; i--) {
                        char test = this.idNameLines[i][charIndex];
                        if (seenChars.containsKey(test)) {
                            this.idNameResult[charIndex] = test;
                            break;
                        }
                        if (test == '<') {
                            this.idNameResult[charIndex] = test;
                            break;
                        }
                        seenChars.put(test, 1);
                    }
                }
                char votedChar = this.idNameResult[charIndex];
                if (votedChar == '<') {
                    // A filler vote must be backed by the two newest reads, each showing '<' or
                    // 'K'. Any other character there throws away every vote and the read count.
                    for (int i = this.nameLineCount - 1; i >= (this.nameLineCount - 2); i--) {
                        if (this.idNameLines[i][charIndex] != '<' && this.idNameLines[i][charIndex] != 'K') {
                            Log.d(TAG, "Inconsistent reading, resetting. (" + this.idNameLines[i][charIndex] + " vs <)");
                            this.idNameResult = new char[30];
                            this.nameLineCount = 0;
                            this.nameMinLength = 99;
                            return false;
                        }
                    }

                    // Takes statistics of the '<' s
                    if (charIndex > lastFillerIndex && this.idNameResult[charIndex - 1] == '<') {
                        fillerCnt++;
                        if (fillerCnt == 1) {
                            endOfName = charIndex - 2;
                        }
                        if (fillerCnt == 2) {
                            endOfSurname = charIndex - 2;
                            break;
                        }
                        lastFillerIndex = charIndex + 1;

                    }

                } else if (votedChar == '\0') {
                    // The second undecided column within nameMinLength triggers a full reset,
                    // because undefinedCharCntLimit is 2.
                    undefinedCharCount++;
                    if (undefinedCharCount >= undefinedCharCntLimit) {
                        Log.d(TAG, "Undetermined chars limit (" + undefinedCharCntLimit + ") reached, resetting.");
                        this.idNameResult = new char[30];
                        this.nameLineCount = 0;
                        this.nameMinLength = 99;
                        return false;
                    }
                } else if (this.idNameLines[this.nameLineCount - 1][charIndex] == '<') {
                    Log.d(TAG, "Inconsistent reading, resetting. (" + this.idNameResult[charIndex] + " vs <)");
                    this.idNameResult = new char[30];
                    this.nameLineCount = 0;
                    this.nameMinLength = 99;
                    return false;
                }
            }

            // After the second "<<", every later column, including those beyond nameMinLength,
            // becomes filler. In the example above, that means from index 10 to the end.
            if (fillerCnt == 2) {
                for (int i = endOfSurname + 2; i < idNameResult.length; i++) {
                    idNameResult[i] = '<';
                }
            }

            Log.d(TAG, "Result Array " + Arrays.toString(this.idNameResult));
            Log.d(TAG, "End of Name Index " + endOfSurname);
            //Line Limit To Eliminate Garbage
            if (this.nameLineCount >= 10) {
                for (int i = 0; i < this.idNameResult.length; i++) {
                    if (this.idNameResult[i] == '\0') {
                        this.idNameResult[i] = '<';
                    }
                }
            } else {
                // cleanGarbageChars may put '\0' back into a column. The check below then returns
                // false without a reset, and the next read revotes only the reopened columns.
                cleanGarbageChars(this.idNameResult, endOfName, endOfSurname);
                for (char c : this.idNameResult) {
                    if (c == '\0') {
                        return false;
                    }
                }
            }

            // parseNameSurname - extract name and surname from this.idNameResult
            if (parseNameSurname(new String(this.idNameResult))) {
                return true;
            } else {
                this.idNameResult = new char[30];
                this.nameLineCount = 0;
                this.nameMinLength = 99;
                return false;
            }
        }
        return false;
    }

    /**
     * Reads the ID first line by position: characters 5 to 13 are the document number and 14 is
     * its check character. When 14 is a filler, the number is longer: everything from 5 on loses
     * its trailing fillers, and the last remaining character is the check. txt must be at least 15
     * characters.
     */
    public boolean checkIdDocNo(String txt) {
        if (getDocumentNo() == null) {
            String firstDocUpperLine;
            char lastChar;
            lastChar = txt.charAt(14);

            // A letter 'O' in the check position is read as digit zero, both for the digit test
            // and for the comparison.
            if (lastChar == 'O') {
                lastChar = '0';
            }
            if (lastChar != '<') {
                if (Character.isDigit(lastChar)) {
                    firstDocUpperLine = txt.substring(5, 14);

                    char check = StringUtil.computeCheckDigitChar(firstDocUpperLine);
                    // On a mismatch the number is retried with 'O' turned into '0'. Only the
                    // retried text is stored if it passes.
                    if (check != lastChar) {
                        firstDocUpperLine = firstDocUpperLine.replace("O", "0");
                        if (StringUtil.computeCheckDigitChar(firstDocUpperLine) != lastChar) {
                            Log.d(TAG, "Digit Error DocNo " + check + " vs " + lastChar
                                    + " " + firstDocUpperLine);
                            return false;
                        }
                    }
                    setDocumentNo(firstDocUpperLine.replace("<", ""));
                } else {
                    return false;
                }
            } else {
                firstDocUpperLine = txt.substring(5);
                // The regex "<*$" removes the whole run of trailing fillers, so the last character
                // left is the check character.
                firstDocUpperLine = firstDocUpperLine.replaceAll("<*$", "");

                lastChar = firstDocUpperLine.charAt(firstDocUpperLine.length() - 1);
                if (lastChar == 'O') {
                    lastChar = '0';
                }
                if (!Character.isDigit(lastChar)) {
                    return false;
                }
                // ".$" drops that last character, leaving only the number to check.
                firstDocUpperLine = firstDocUpperLine.replaceAll(".$", "");
                char check = StringUtil.computeCheckDigitChar(firstDocUpperLine);
                // Four spellings are tried in order: as read, without fillers, with O turned into
                // 0, and both. The first one whose check matches is stored, always without
                // fillers.
                if (check != lastChar) {
                    String withoutFillers = firstDocUpperLine.replace("<", "");

                    if (StringUtil.computeCheckDigitChar(withoutFillers) != lastChar) {
                        String withZeros = firstDocUpperLine.replace("O", "0");
                        if (StringUtil.computeCheckDigitChar(withZeros) != lastChar) {
                            String withZerosNoFillers = withZeros.replace("<", "");
                            if (StringUtil.computeCheckDigitChar(withZerosNoFillers) != lastChar) {
                                Log.d(TAG, "Digit Error DocNo " + check + " vs " + lastChar
                                        + " " + withZerosNoFillers);
                                return false;
                            }
                            setDocumentNo(withZerosNoFillers);
                        } else {
                            setDocumentNo(withZeros.replace("<", ""));
                        }
                    } else {
                        setDocumentNo(withoutFillers);
                    }
                } else {
                    setDocumentNo(firstDocUpperLine.replace("<", ""));
                }
            }
            // The check character is stored after the O-to-0 swap, even when the number passed
            // only in a later spelling.
            setCheckDigitDocumentNo(lastChar);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Treats the last character as the check character for everything before it. The body has
     * every 'O' turned into '0', except that positions 0 and 3 are turned back into letter 'O'
     * when they read as zero. txt needs at least five characters.
     */
    public boolean checkIdTCDocNo(String txt) {
        if (getDocumentNo() == null) {
            String firstDocUpperLine;
            char lastChar;
            lastChar = txt.charAt(txt.length() - 1);

            if (lastChar == 'O') {
                lastChar = '0';
            }
            if (Character.isDigit(lastChar)) {
                txt = txt.substring(0, txt.length() - 1);
                txt = txt.replace("O", "0");

                char[] asciibuffer = txt.toCharArray();

                // Only these two positions are forced to the letter. Every other position keeps
                // the digit after the swap above.
                if (asciibuffer[0] == '0') {
                    asciibuffer[0] = 'O';
                }

                if (asciibuffer[3] == '0') {
                    asciibuffer[3] = 'O';
                }

                firstDocUpperLine = String.valueOf(asciibuffer);

                char check = StringUtil.computeCheckDigitChar(firstDocUpperLine);
                if (check != lastChar) {
                    Log.d(TAG, "Digit Error DocNo " + check + " vs " + lastChar
                            + " " + firstDocUpperLine);
                    return false;

                }
                setDocumentNo(firstDocUpperLine.replace("<", ""));
            } else {
                return false;
            }
            setCheckDigitDocumentNo(lastChar);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs a document number first. A number of up to 9 characters means buff is right-padded
     * with fillers to 15, so "AB1" becomes "AB1" followed by twelve '<'; longer text is not cut. A
     * longer number ignores buff and stores 23 minus its length in fillers, so 12 characters give
     * 11 '<'.
     */
    public boolean checkIdOptional1(String buff) {
        if (getOptionalData1() == null && getDocumentNo() != null) {
            if (getDocumentNo().length() <= 9) {
                setOptionalData1(String.format("%-15s", buff).replace(' ', '<'));
                return true;
            } else {
                StringBuilder appendedBuff = new StringBuilder();
                for (int i = 0; i < 23 - getDocumentNo().length(); i++) {
                    appendedBuff.append("<");
                }
                setOptionalData1(appendedBuff.toString());
                return true;
            }
        } else {
            return false;
        }
    }

    public boolean checkIdTCOptional1(String buff) {
        // Zeros replace 'O' before the test. checkTurkishID also stores the cleaned number as
        // identityNo when it passes.
        if (getOptionalData1() == null) {
            buff = buff.replace("O", "0");
            if (checkTurkishID(buff)) {
                setOptionalData1(buff);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * After the O-to-0 swap the text must be all digits. The last digit must equal the check
     * character of the rest. For "9001017", "900101" is stored if its computed check is '7', and
     * '7' becomes checkDigitBirthDay.
     */
    public boolean checkBirthDay(String txt) {
        if (getBirthday() == null) {
            txt = txt.replace("O", "0");

            if (!StringUtil.isNumeric(txt)) {
                return false;
            }

            char lastChar = txt.charAt(txt.length() - 1);
            String firstLine = txt.substring(0, txt.length() - 1);
            char check = StringUtil.computeCheckDigitChar(firstLine);

            if (check != lastChar) {
                Log.d(TAG, "Digit Error BirthDay " + check + " vs " + lastChar);
                return false;
            }
            setCheckDigitBirthDay(lastChar);
            setBirthday(firstLine);
            return true;
        } else {
            return false;
        }
    }

    public boolean checkGender(String txt) {
        // Only the exact strings "M", "F" and "<" are accepted, and only once.
        if (getGender() == null && (txt.equals("M") || txt.equals("F") || txt.equals("<"))) {
            setGender(txt);
            return true;
        } else {
            return false;
        }
    }

    public boolean checkExpiryDay(String txt) {
        if (getExpiryDate() == null) {
            txt = txt.replace("O", "0");

            // For document type "I<TD2" the numeric test is skipped, but the check character must
            // still match.
            if (Objects.equals(getInstance().getIdDocumentType(), "I<TD2")) {
                // TD2 expiry date is not required to be numeric
            } else if (!StringUtil.isNumeric(txt)) {
                return false;
            }

            char lastChar = txt.charAt(txt.length() - 1);
            String firstLine = txt.substring(0, txt.length() - 1);
            char check = StringUtil.computeCheckDigitChar(firstLine);

            if (check != lastChar) {
                Log.d(TAG, "Digit Error ExpiryDay " + check + " vs " + lastChar);
                return false;
            }
            setCheckDigitExpiryDate(lastChar);
            setExpiryDate(firstLine);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rejects a leading filler and a single letter followed by a filler and then a non-filler,
     * such as "D<X". "D<<" passes as "D". The rest becomes the code after fillers go and '0' turns
     * into 'O', and it must name an existing string resource. txt needs at least three characters.
     */
    public boolean checkCountry(String txt) {
        if (getCountry() == null) {
            if (txt.charAt(0) == '<') {
                return false;
            }
            if (txt.charAt(1) == '<' && txt.charAt(2) != '<') {
                return false;
            }

            txt = txt.replace("<", "");
            txt = txt.replace("0", "O");

            if (StringUtil.getResId(txt, R.string.class) == -1) {
                return false;
            }
            setCountry(txt);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same shape and resource tests as checkCountry but has no null guard. A different
     * valid code replaces the stored one and is copied into idIssuer. Reading the same code again
     * returns false.
     */
    public boolean checkNationality(String txt) {
        if (txt.charAt(0) == '<') {
            return false;
        }
        if (txt.charAt(1) == '<' && txt.charAt(2) != '<') {
            return false;
        }

        txt = txt.replace("<", "");
        txt = txt.replace("0", "O");

        if (StringUtil.getResId(txt, R.string.class) == -1) {
            return false;
        }

        if (getNationality() == null || !Objects.equals(getNationality(), txt)) {
            setNationality(txt);
            if (!Objects.equals(idIssuer, txt)) {
                setIdIssuer(txt);
            }
            return true;
        }

        return false;
    }

    /**
     * Fillers are stripped first. The identity number is stored when StringUtil.isTCKNFalse
     * returns false, and later calls can replace it.
     */
    public boolean checkTurkishID(String txt) {
        txt = txt.replace("<", "");

        // Check Turkish ID No Algorithm
        if (!StringUtil.isTCKNFalse(txt)) {
            setIdentityNo(txt);
            return true;
        }
        return false;
    }

    /**
     * Only the last character is checked, and it must be a digit ('O' counts as '0'). The rest is
     * stored unverified, and that digit becomes checkDigitID.
     */
    public boolean checkIdOptional2(String txt) {
        if (getOptionalData2() == null) {
            char lastChar;
            lastChar = txt.charAt(txt.length() - 1);

            if (lastChar == 'O') {
                lastChar = '0';
            }
            if (Character.isDigit(lastChar)) {
                txt = txt.substring(0, txt.length() - 1);
                setOptionalData2(txt);
                setCheckDigitID(lastChar);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /*
     * CHECK PASS
     * */

    public boolean isPassLoaded() {
        // Requires ten fields. Unlike isIdLoaded, optionalData2 is not required.
        return (getIdType() != null
                && getIdIssuer() != null
                && getDocumentNo() != null
                && getOptionalData1() != null
                && getBirthday() != null
                && getGender() != null
                && getExpiryDate() != null
                && getCountry() != null
                && getName() != null
                && getSurname() != null);
    }

    public boolean checkPassMrzFirstLineCompleted() {
        // Reports the passport first-line group, where the names sit on the first line.
        return (getName() != null
                && getSurname() != null
                && getIdType() != null
                && getIdIssuer() != null);
    }

    public boolean checkPassMrzSecondLineCompleted() {
        // Reports the passport second-line group, including the optional data read by
        // checkPassOptional.
        return (getDocumentNo() != null
                && getCountry() != null
                && getBirthday() != null
                && getGender() != null
                && getExpiryDate() != null
                && getOptionalData1() != null);
    }

    /**
     * Applies the same voting, reset and parse rules as checkNameSurnameStatistics to 39-character
     * reads. nameLineCount and nameMinLength are shared with the ID and TD2 versions, so reads of
     * different formats between initialize calls share one counter.
     */
    public boolean checkPassNameSurnameStatistics(String nameSurname) {

        // Assign nameLines from string
        this.passNameLines[this.nameLineCount] = nameSurname.replaceAll("0", "O").toCharArray();
        Log.d(TAG, "Name Array : " + Arrays.toString(this.passNameLines[this.nameLineCount])
                + " Length :" + this.passNameLines[this.nameLineCount].length
                + " Index :" + this.nameLineCount);
        this.nameLineCount++;

        // Minimum length is found.
        if (nameSurname.length() < this.nameMinLength) {
            this.nameMinLength = nameSurname.length();
        }

        // Take statistics
        if (this.nameLineCount > 1) {
            int endOfName = this.passNameResult.length - 1;
            int endOfSurname = endOfName;
            int undefinedCharCntLimit = 2;
            int undefinedCharCount = 0;
            int lastFillerIndex = 0;
            int fillerCnt = 0;

            for (int charIndex = 0; charIndex < this.nameMinLength; charIndex++) {

                if (this.passNameResult[charIndex] == '\0') { // Not assigned

                    HashMap<Character, Integer> seenChars = new HashMap<>(); // Utilize HashMap for duplicates
                    for (int i = this.nameLineCount - 1; i >= 0; i--) {
                        char test = this.passNameLines[i][charIndex];
                        if (seenChars.containsKey(test)) {
                            this.passNameResult[charIndex] = test;
                            break;
                        }
                        if (test == '<') {
                            this.passNameResult[charIndex] = test;
                            break;
                        }
                        seenChars.put(test, 1);
                    }
                }
                char votedChar = this.passNameResult[charIndex];
                if (votedChar == '<') {
                    for (int i = this.nameLineCount - 1; i >= (this.nameLineCount - 2); i--) {
                        if (this.passNameLines[i][charIndex] != '<' && this.passNameLines[i][charIndex] != 'K') {
                            Log.d(TAG, "Inconsistent reading, resetting. (" + this.passNameLines[i][charIndex] + " vs <)");
                            this.passNameResult = new char[39];
                            this.nameLineCount = 0;
                            this.nameMinLength = 99;
                            return false;
                        }
                    }

                    // Takes statistics of the '<' s
                    if (charIndex > lastFillerIndex && this.passNameResult[charIndex - 1] == '<') {
                        fillerCnt++;
                        if (fillerCnt == 1) {
                            endOfName = charIndex - 2;
                        }
                        if (fillerCnt == 2) {
                            endOfSurname = charIndex - 2;
                            break;
                        }
                        lastFillerIndex = charIndex + 1;

                    }

                } else if (votedChar == '\0') {
                    undefinedCharCount++;
                    if (undefinedCharCount >= undefinedCharCntLimit) {
                        Log.d(TAG, "Undefined char limit (" + undefinedCharCntLimit + ") reached. Resetting OCR read.");
                        this.passNameResult = new char[39];
                        this.nameLineCount = 0;
                        this.nameMinLength = 99;
                        return false;
                    }
                } else if (this.passNameLines[this.nameLineCount - 1][charIndex] == '<') {
                    Log.d(TAG, "Inconsistent reading, resetting. (" + this.passNameResult[charIndex] + " vs <)");
                    this.passNameResult = new char[39];
                    this.nameLineCount = 0;
                    this.nameMinLength = 99;
                    return false;
                }
            }

            if (fillerCnt == 2) {
                for (int i = endOfSurname + 2; i < passNameResult.length; i++) {
                    passNameResult[i] = '<';
                }
            }

            Log.d(TAG, "Result Array " + Arrays.toString(this.passNameResult));
            Log.d(TAG, "End of Name Index " + endOfSurname);
            //Line Limit To Eliminate Garbage
            if (this.nameLineCount >= 10) {
                for (int i = 0; i < this.passNameResult.length; i++) {
                    if (this.passNameResult[i] == '\0') {
                        this.passNameResult[i] = '<';
                    }
                }
            } else {
                cleanGarbageChars(this.passNameResult, endOfName, endOfSurname);
                for (char c : this.passNameResult) {
                    if (c == '\0') {
                        return false;
                    }
                }
            }

            // parseNameSurname - extract name and surname from this.passNameResult
            if (parseNameSurname(new String(this.passNameResult))) {
                return true;
            } else {
                this.passNameResult = new char[39];
                this.nameLineCount = 0;
                this.nameMinLength = 99;
                return false;
            }
        }
        return false;
    }

    /**
     * The last character is the check character. Fillers are removed before the check, so
     * "AB123<<<<4" checks "AB123" against '4', and on a mismatch it retries with O turned into 0.
     * The text that passes is stored.
     */
    public boolean checkPassDocNo(String txt) {
        if (getDocumentNo() == null) {

            char lastChar = txt.charAt(txt.length() - 1);

            if (lastChar == 'O') {
                lastChar = '0';
            }
            if (Character.isDigit(lastChar)) {
                txt = txt.substring(0, txt.length() - 1);
                txt = txt.replace("<", "");

                char check = StringUtil.computeCheckDigitChar(txt);
                if (check != lastChar) {
                    txt = txt.replace("O", "0");
                    check = StringUtil.computeCheckDigitChar(txt);
                    if (check != lastChar) {
                        Log.d(TAG, "Digit Error Document No " + check + " vs " + lastChar
                                + " " + txt);
                        return false;
                    }
                }
                setDocumentNo(txt);
            } else {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the last character as checkDigitID and the one before it as the check for the optional
     * data. A filler or 'O' there counts as '0'. For "ABC<<7", "ABC<" must compute to '0'. It is
     * retried with O turned into 0 before failing, and it is stored with its fillers.
     */
    public boolean checkPassOptional(String buff) {
        if (getOptionalData1() == null) {
            char lastChar;
            char checkDigit;
            lastChar = buff.charAt(buff.length() - 1);

            if (lastChar == 'O') {
                lastChar = '0';
            }
            if (!Character.isDigit(lastChar)) {
                return false;
            }

            checkDigit = buff.charAt(buff.length() - 2);

            if (checkDigit == '<' || checkDigit == 'O') {
                checkDigit = '0';
            }
            if (!Character.isDigit(checkDigit)) {
                return false;
            }

            String optionalData = buff.substring(0, buff.length() - 2);
            char check = StringUtil.computeCheckDigitChar(optionalData);

            if (check != checkDigit) {
                optionalData = optionalData.replace("O", "0");
                check = StringUtil.computeCheckDigitChar(optionalData);

                if (check != checkDigit) {
                    Log.d(TAG, "Digit Error Optional " + check + " vs " + checkDigit
                            + " " + optionalData);
                    return false;
                }

            }

            setOptionalData1(optionalData);
            setCheckDigitID(lastChar);
            return true;
        } else {
            return false;
        }
    }


    /**
     * The TD2 number has 'O' turned into '0' in every position before a single check. Fillers are
     * removed only after the check passes.
     */
    public boolean checkTD2DocNo(String txt) {
        if (getDocumentNo() == null) {

            char lastChar = txt.charAt(txt.length() - 1);

            if (lastChar == 'O') {
                lastChar = '0';
            }
            if (Character.isDigit(lastChar)) {
                txt = txt.substring(0, txt.length() - 1);
                txt = txt.replace("O", "0");

                char check = StringUtil.computeCheckDigitChar(txt);
                if (check != lastChar) {
                    Log.d(TAG, "Digit Error DocNo " + check + " vs " + lastChar
                            + " " + txt);
                    return false;

                }
                setDocumentNo(txt.replace("<", ""));
            } else {
                return false;
            }
            setCheckDigitDocumentNo(lastChar);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Applies the same voting, reset and parse rules as checkNameSurnameStatistics to 31-character
     * reads, sharing nameLineCount and nameMinLength with the other formats.
     */
    public boolean checkTD2NameSurnameStatistics(String nameSurname) {
        // Assign nameLines from string
        this.td2NameLines[this.nameLineCount] = nameSurname.replaceAll("0", "O")
                .toCharArray();
        Log.d(TAG, "Name Array : " + Arrays.toString(this.td2NameLines[this.nameLineCount])
                + " Length :" + this.td2NameLines[this.nameLineCount].length
                + " Index :" + this.nameLineCount);
        this.nameLineCount++;

        // Minimum length is found.
        if (nameSurname.length() < this.nameMinLength) {
            this.nameMinLength = nameSurname.length();
        }

        // Take statistics
        if (this.nameLineCount > 1) {
            int endOfName = this.td2NameResult.length - 1;
            int endOfSurname = endOfName;
            int undefinedCharCntLimit = 2;
            int undefinedCharCount = 0;
            int lastFillerIndex = 0;
            int fillerCnt = 0;

            for (int charIndex = 0; charIndex < this.nameMinLength; charIndex++) {

                if (this.td2NameResult[charIndex] == '\0') { // Not assigned

                    HashMap<Character, Integer> seenChars = new HashMap<>(); // Utilize HashMap for duplicates
                    for (int i = this.nameLineCount - 1; i >= 0; i--) {
                        char test = this.td2NameLines[i][charIndex];
                        if (seenChars.containsKey(test)) {
                            this.td2NameResult[charIndex] = test;
                            break;
                        }
                        if (test == '<') {
                            this.td2NameResult[charIndex] = test;
                            break;
                        }
                        seenChars.put(test, 1);
                    }
                }
                char votedChar = this.td2NameResult[charIndex];
                if (votedChar == '<') {
                    for (int i = this.nameLineCount - 1; i >= (this.nameLineCount - 2); i--) {
                        if (this.td2NameLines[i][charIndex] != '<' && this.td2NameLines[i][charIndex] != 'K') {
                            Log.d(TAG, "Inconsistent reading, resetting. (" + this.td2NameLines[i][charIndex] + " vs <)");
                            this.td2NameResult = new char[31];
                            this.nameLineCount = 0;
                            this.nameMinLength = 99;
                            return false;
                        }
                    }

                    // Takes statistics of the '<' s
                    if (charIndex > lastFillerIndex && this.td2NameResult[charIndex - 1] == '<') {
                        fillerCnt++;
                        if (fillerCnt == 1) {
                            endOfName = charIndex - 2;
                        }
                        if (fillerCnt == 2) {
                            endOfSurname = charIndex - 2;
                            break;
                        }
                        lastFillerIndex = charIndex + 1;

                    }

                } else if (votedChar == '\0') {
                    undefinedCharCount++;
                    if (undefinedCharCount >= undefinedCharCntLimit) {
                        Log.d(TAG, "Undefined char limit (" + undefinedCharCntLimit + ") reached. Resetting OCR read.");
                        this.td2NameResult = new char[31];
                        this.nameLineCount = 0;
                        this.nameMinLength = 99;
                        return false;
                    }
                } else if (this.td2NameLines[this.nameLineCount - 1][charIndex] == '<') {
                    Log.d(TAG, "Inconsistent reading, resetting. (" + this.td2NameResult[charIndex] + " vs <)");
                    this.td2NameResult = new char[31];
                    this.nameLineCount = 0;
                    this.nameMinLength = 99;
                    return false;
                }
            }

            if (fillerCnt == 2) {
                for (int i = endOfSurname + 2; i < td2NameResult.length; i++) {
                    td2NameResult[i] = '<';
                }
            }

            Log.d(TAG, "Result Array " + Arrays.toString(this.td2NameResult));
            Log.d(TAG, "End of Name Index " + endOfSurname);
            //Line Limit To Eliminate Garbage
            if (this.nameLineCount >= 10) {
                for (int i = 0; i < this.td2NameResult.length; i++) {
                    if (this.td2NameResult[i] == '\0') {
                        this.td2NameResult[i] = '<';
                    }
                }
            } else {
                cleanGarbageChars(this.td2NameResult, endOfName, endOfSurname);
                for (char c : this.td2NameResult) {
                    if (c == '\0') {
                        return false;
                    }
                }
            }

            // parseNameSurname - extract name and surname from this.td2NameResult
            if (parseNameSurname(new String(this.td2NameResult))) {
                return true;
            } else {
                this.td2NameResult = new char[31];
                this.nameLineCount = 0;
                this.nameMinLength = 99;
                return false;
            }
        }
        return false;
    }

    /*
     * Clears stray 'K' characters (misread fillers) from the name statistics result.
     * */
    public final void cleanGarbageChars(char[] content, int endOfNameIndx, int endOfSurnameIndx) {

        // Calls equals on the issuer, so idIssuer must be set before any statistics method reaches
        // this point.
        int startIndex;
        if (getIdIssuer().equals("TUR")) {
            // A TUR record whose gender is set and not "F" starts at endOfNameIndx, which makes
            // the first pass below run zero times.
            if (getGender() != null && !getGender().equals("F")) {
                startIndex = endOfNameIndx;
            } else {
                // Skip the first part only if a filler is found inside it
                startIndex = 2;
                // When no filler is found, this scan stops at endOfNameIndx - 1, which the next
                // test turns back into 2. When a filler is found, the start stays at endOfNameIndx
                // and the first pass is skipped.
                while (startIndex <= endOfNameIndx - 2) {
                    if (content[startIndex] == '<') {
                        startIndex = endOfNameIndx;
                        break;
                    }
                    startIndex++;
                }
                if (startIndex < endOfNameIndx) {
                    startIndex = 2;
                }
            }
        } else {
            startIndex = 2;
        }

        int i = startIndex;
        // First pass over the first part. A 'K' with a filler one or two places after it is kept
        // as a letter, and the scan jumps past that filler. A lone 'K' is cleared to '\0' so it is
        // revoted. The loop bound keeps i + 2 within endOfNameIndx.
        while (i <= endOfNameIndx - 2) {
            char cont = content[i];
            if (cont == 'K') {
                int incVal = 0;
                if (content[i + 1] == '<') {
                    incVal = 1;
                }
                if (content[i + 2] == '<') {
                    incVal = 2;
                }
                if (incVal == 0) {
                    content[i] = '\0';
                    Log.d(TAG, "Garbage char found at index " + i);
                    i++;
                } else {
                    // With a filler right after the 'K' the jump is 4; with one two places on it
                    // is 5. When both are present, the later filler sets the jump.
                    i += incVal + 3;
                }
            } else if (cont == '<') {
                i += 3;
            } else {
                i++;
            }
        }

        // The second pass starts six places after the end of the first part, past its "<<". It
        // looks up to three places ahead, and its bound keeps i + 3 within endOfSurnameIndx.
        i = endOfNameIndx + 6;
        while (i <= endOfSurnameIndx - 3) {
            char cont = content[i];
            if (cont == 'K') {
                int incVal = 0;
                if (content[i + 1] == '<') {
                    incVal = 1;
                }
                if (content[i + 2] == '<') {
                    incVal = 2;
                }
                if (content[i + 3] == '<') {
                    incVal = 3;
                }
                if (incVal == 0) {
                    content[i] = '\0';
                    Log.d(TAG, "Garbage char found at index " + i);
                    i++;
                } else {
                    i += incVal + 4;
                }
            } else if (cont == '<') {
                i += 4;
            } else {
                i++;
            }
        }

        // Trailing 'K's before the end are garbage
        i = endOfSurnameIndx;
        while (i >= 0) {
            char c = content[i];
            if (c != 'K' && c != '<' && c != '\0') {
                return;
            }
            if (c == 'K') {
                content[i] = '\0';
                Log.d(TAG, "Garbage char found at index " + i);
            }
            i--;
        }
    }

}
