package com.torletor.idverify.textdetector;

import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;

import com.google.mlkit.vision.text.Text;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Parses ICAO 9303 Machine Readable Zone (MRZ) lines extracted from OCR results.
 *
 * <p>This class owns the regex patterns, OCR line extraction, scan-rect boundary
 * enforcement, and the MRZ-to-document-field mapping.</p>
 *
 * <h3>MRZ line format (ICAO 9303 TD1, 3×30 chars)</h3>
 * <ul>
 *   <li><b>Line 1</b> – document type, issuer, document number, optional data 1</li>
 *   <li><b>Line 2</b> – birthday, gender, expiry, nationality, optional data 2</li>
 *   <li><b>Line 3</b> – primary identifier (surname) and secondary identifier (given names)</li>
 * </ul>
 */
public abstract class MrzParser {

    /**
     * Regex patterns used to classify OCR lines against known MRZ structure.
     *
     * <ul>
     *   <li>{@code "firstLine"}  – matches MRZ line 1 (document header).</li>
     *   <li>{@code "secondLine"} – matches MRZ line 2 (personal data).</li>
     *   <li>{@code "thirdLine"}  – matches MRZ line 3 (name).</li>
     * </ul>
     *
     * <p>Patterns are returned as a fresh {@link HashMap} on each call.</p>
     *
     * @return a new map containing the three MRZ line patterns
     */
    public static HashMap<String, String> getMrzPatterns() {
        // A fresh HashMap is built on each call. Its iteration order is unspecified, so parseMrz
        // may try the sections in any order, and the per-section guards there keep a line from
        // being taken for the wrong one. The character classes accept O for digits and 0 for
        // letters.
        HashMap<String, String> patterns = new HashMap<>();
        // document type, issuer, document number and optional data
        patterns.put("firstLine",
                "^[I1][<K][A-Z0]{3}[A-Z0]{1}[0-9O]{2}[A-Z0]{1}[0-9O]{6}<[0-9O]{11}.*");
        // birthday, gender, expiry, nationality + optional data
        patterns.put("secondLine",
                "^[0-9O]{7}[MF<][0-9O]{7}[A-Z0<]{3}.*[0-9O]{1}");
        // names
        patterns.put("thirdLine",
                "^[A-Z0]{2,}(<?[A-Z0]{2,})?<<[A-Z0][A-Z0<]*");
        return patterns;
    }

    /**
     * Walks every text block and line in an OCR result and produces a list of
     * {@link OcrLine} value objects. Spaces are stripped from each line's text.
     * Only the first corner point of each line's bounding box is retained.
     *
     * @param ocrResult the full OCR result from ML Kit
     * @return a flat list of {@link OcrLine}s, one per recognised text line
     */
    public static ArrayList<OcrLine> extractOcrLines(Text ocrResult) {
        ArrayList<OcrLine> lines = new ArrayList<>();
        for (int i = 0; i < ocrResult.getTextBlocks().size(); i++) {
            List<Text.Line> textLines = ocrResult.getTextBlocks().get(i).getLines();
            for (int j = 0; j < textLines.size(); j++) {
                // Only spaces are removed; all other characters are kept.
                String normalised = textLines.get(j).getText().replace(" ", "");
                // Throws NullPointerException if a line has no corner points. Index 0 is the first
                // corner.
                Point topLeft = Objects.requireNonNull(textLines.get(j).getCornerPoints())[0];
                lines.add(new OcrLine(normalised, topLeft));
            }
        }
        return lines;
    }

    /**
     * Returns {@code true} if {@code ocrPoint} falls outside the allowed scan rectangle
     * around {@code refPoint}.
     *
     * <p>The rect is built around {@code refPoint} with a minimum half-size of 30. The
     * checked point and the rect are stored in the session.</p>
     *
     * @param ocrPoint the first corner of the OCR line's bounding box
     * @param refPoint the expected reference position for this MRZ line type
     * @return {@code true} if the point lies outside the allowed rectangle
     */
    public static boolean isOutsideScanRect(Point ocrPoint, Point refPoint) {
        VSession session = VSession.getInstance();
        float size = session.getOcrCheckSize();
        // Clamps the half-size to at least 30. Example: an ocrCheckSize of 12 becomes 30, so the
        // rect around (64, 333) spans (34, 303) to (94, 363).
        if (size < 30f) {
            size = 30f;
        }
        RectF allowedRect = new RectF(
                refPoint.x - size, refPoint.y - size,
                refPoint.x + size, refPoint.y + size);
        Log.d("g",
                "RectSize " + size + " => " + allowedRect + " check " + ocrPoint);
        // Stores the checked OCR point, not refPoint, and overwrites it on every call, so the
        // session holds only the last check.
        session.setRefPoint(ocrPoint);
        session.setRefRect(allowedRect);
        // RectF.contains treats the right and bottom edges as outside.
        return !allowedRect.contains(ocrPoint.x, ocrPoint.y);
    }

    /**
     * Iterates over every OCR line and attempts to parse MRZ fields into the
     * {@link CustomerIdentityDoc} singleton.
     *
     * <p>Processing is gated on which MRZ section has not yet been completed:
     * each {@code doc.is...Completed()} guard ensures a section is only parsed once.</p>
     *
     * <p>When all three sections are complete, a {@code docType}-specific integrity
     * check is performed:</p>
     * <ul>
     *   <li>{@code "I<TUR"} – compares {@link CustomerIdentityDoc#getIdentityNo()} against
     *       {@link CustomerIdentityDoc#getFrontIdentityNo()}</li>
     *   <li>All other types – recomputes the check digit over the MRZ lines
     *       and compares against {@link CustomerIdentityDoc#getCheckDigitID()}</li>
     * </ul>
     *
     * @param docType the MRZ document type prefix (e.g. {@code "I<TUR"})
     * @param ocrResult the full OCR result from ML Kit
     * @param mrzPatterns the MRZ line patterns keyed by line name
     * @return {@code 1} if all MRZ fields were parsed and checked, {@code 2} for an
     *         identity number mismatch, or {@code 3} if parsing did not complete
     */
    public static int parseMrz(String docType, Text ocrResult, HashMap<String, String> mrzPatterns) {
        // Completion flags live on the singleton, so sections completed in earlier frames stay
        // complete across calls.
        CustomerIdentityDoc doc = CustomerIdentityDoc.getInstance();
        VSession session = VSession.getInstance();
        boolean outsideScanRect = false;

        // Blocks are walked last to first and lines within a block first to last. The first line
        // that completes all three sections decides the result.
        for (int i = ocrResult.getTextBlocks().size() - 1; i >= 0; i--) {
            List<Text.Line> textLines = ocrResult.getTextBlocks().get(i).getLines();
            for (int j = 0; j < textLines.size(); j++) {
                String rawLine = textLines.get(j).getText();
                // Raw length is measured before cleaning, with spaces still present.
                if (rawLine.length() < 11 || rawLine.length() > 33) {
                    continue;
                }

                // --- Line normalisation ---
                // Short lines (< 30 chars) use a relaxed cleaning pass and must end with "<<".
                // Long lines (>= 30 chars) are upper-cased before cleaning.
                String cleanedLine;
                if (rawLine.length() < 30) {
                    if (doc.isFirstLineCompleted() && doc.isThirdLineCompleted()) {
                        continue;
                    }
                    // « becomes <, then everything but letters, digits and < is dropped. Example:
                    // "SMITH «JOHN««" becomes "SMITH<JOHN<<".
                    cleanedLine = rawLine.replace("\u00AB", "<").replaceAll("[^a-zA-Z0-9<]", "");
                    if (!cleanedLine.endsWith("<<")) {
                        continue;
                    }
                    cleanedLine = cleanedLine.toUpperCase();
                } else {
                    cleanedLine = rawLine.replace("\u00AB", "<").toUpperCase()
                            .replaceAll("[^A-Z0-9<]", "");
                    if (cleanedLine.length() > 30
                            || (cleanedLine.length() < 30
                            && ((doc.isFirstLineCompleted() && doc.isThirdLineCompleted())
                            || !cleanedLine.endsWith("<<")))) {
                        continue;
                    }
                }

                // --- Section-gated parsing loop ---
                // For each known MRZ line type, apply section-specific guards then
                // attempt regex match; on match, populate the corresponding document
                // fields and check section completion.
                for (Map.Entry<String, String> sectionEntry : mrzPatterns.entrySet()) {
                    String sectionName = sectionEntry.getKey();
                    String sectionPattern = sectionEntry.getValue();

                    // Inside this switch, continue moves on to the next pattern, while break falls
                    // through to the regex match.
                    switch (sectionName) {
                        case "firstLine":
                            // Skip if already complete, or if char[1] is a digit.
                            if (doc.isFirstLineCompleted() || Character.isDigit(cleanedLine.charAt(1))) {
                                continue;
                            }
                            // For long lines (>= 15 chars), additionally validate char[14].
                            if (cleanedLine.length() >= 15) {
                                char c = cleanedLine.charAt(14);
                                if (!Character.isDigit(c) && c != '<' && c != 'O') {
                                    continue;
                                }
                            }
                            break;

                        case "secondLine":
                            // Skip if already complete, or if this is not a 30-char line.
                            if (doc.isSecondLineCompleted() || cleanedLine.length() != 30) {
                                continue;
                            }
                            if (!Character.isDigit(cleanedLine.charAt(1))) {
                                continue;
                            }
                            break;

                        case "thirdLine":
                            // Skip if already complete, or if char[14] is a digit.
                            if (doc.isThirdLineCompleted()
                                    || (cleanedLine.length() >= 15 && Character.isDigit(cleanedLine.charAt(14)))) {
                                continue;
                            }
                            break;
                    }

                    // --- Regex match against the known pattern for this section ---
                    if (!cleanedLine.matches(sectionPattern)) {
                        // Line did not match this section type; log and try next section.
                        Log.d("g",
                                "*** MRZ " + sectionName + " candidate NOT matched :" + cleanedLine);
                        // matches() needs the whole cleaned line to fit the pattern.
                        continue;
                    }

                    // --- Section-specific field parsing ---
                    switch (sectionName) {
                        case "firstLine":
                            // Optional scan-rect check before parsing.
                            if (session.getOcrMode() == 1) {
                                Point topLeftOcr = Objects.requireNonNull(
                                        textLines.get(j).getCornerPoints())[0];
                                // Reference points differ for video-call vs. in-person flow.
                                Point refPt = session.isVideoCall()
                                        ? new Point(332, 647)
                                        : new Point(64, 333);
                                outsideScanRect = isOutsideScanRect(topLeftOcr, refPt);
                            }

                            // The firstLine pattern needs at least 27 chars, so substring(15, 27)
                            // is always in range. The TUR document number is 10 chars; Optional1
                            // is 12 chars plus "<<<", giving 15.
                            if (docType.equals("I<TUR")) {
                                // Positional fields are fixed-length slices.
                                // DocNo: chars 5-14, Optional1: chars 15-26 + 3 filler chars.
                                if (doc.checkIdTCDocNo(cleanedLine.substring(5, 15))) {
                                    IdentityDocLogger.logDocument(doc, new StringBuilder("TCDocNo "), "g");
                                }
                                if (doc.checkIdTCOptional1(cleanedLine.substring(15, 27) + "<<<")) {
                                    IdentityDocLogger.logDocument(doc, new StringBuilder("Optional1 "), "g");
                                }
                            } else {
                                if (doc.checkIdDocNo(cleanedLine)) {
                                    IdentityDocLogger.logDocument(doc, new StringBuilder("DocNo "), "g");
                                }
                                // Nationality / issuer code is the 3 chars at index 2-4.
                                if (doc.checkNationality(cleanedLine.substring(2, 5))) {
                                    Log.d("g",
                                            "Nationality" + " - " + "Issuer " + doc.getNationality()
                                                    + " " + doc.getIdIssuer());
                                }
                                // Optional1 is everything from char[15] to end of line.
                                if (doc.checkIdOptional1(cleanedLine.substring(15))) {
                                    IdentityDocLogger.logDocument(doc, new StringBuilder("Optional1 "), "g");
                                }
                            }
                            if (doc.checkIdMrzFirstLineCompleted()) {
                                doc.setFirstLineCompleted(true);
                                Log.d("g", "*** Processing for " + sectionName + ": Completed");
                            }
                            break;

                        case "secondLine":
                            if (session.getOcrMode() == 1) {
                                Point topLeftOcr = Objects.requireNonNull(
                                        textLines.get(j).getCornerPoints())[0];
                                Point refPt = session.isVideoCall()
                                        ? new Point(332 + 40, 647)
                                        : new Point(64, 333 + 39);
                                outsideScanRect = isOutsideScanRect(topLeftOcr, refPt);
                            }

                            // Example line "8001014M3001017TUR<<<<<<<<<<<6" gives birthday
                            // "8001014", gender "M", expiry "3001017" and country "TUR". Birthday
                            // and expiry each include their check digit.
                            if (doc.checkBirthDay(cleanedLine.substring(0, 7))) {
                                IdentityDocLogger.logDocument(doc, new StringBuilder("Birthday "), "g");
                            }
                            if (doc.checkExpiryDay(cleanedLine.substring(8, 15))) {
                                IdentityDocLogger.logDocument(doc, new StringBuilder("Expiry "), "g");
                            }
                            if (doc.checkGender(cleanedLine.substring(7, 8))) {
                                IdentityDocLogger.logDocument(doc, new StringBuilder("Gender "), "g");
                            }
                            // Country code at chars 15-17.
                            if (doc.checkCountry(cleanedLine.substring(15, 18))) {
                                IdentityDocLogger.logDocument(doc, new StringBuilder("Country "), "g");
                            }
                            if (docType.equals("I<TUR")) {
                                // Only the last char of Optional2 is used.
                                if (doc.checkIdOptional2("<<<<<<<<<<<" + cleanedLine.charAt(29))) {
                                    IdentityDocLogger.logDocument(doc, new StringBuilder("Optional2 "), "g");
                                }
                            } else {
                                // Optional2 is everything from char[18] to end.
                                if (doc.checkIdOptional2(cleanedLine.substring(18, 30))) {
                                    IdentityDocLogger.logDocument(doc, new StringBuilder("Optional2 "), "g");
                                }
                            }
                            if (doc.checkIdMrzSecondLineCompleted()) {
                                doc.setSecondLineCompleted(true);
                                Log.d("g", "*** Processing for " + sectionName + ": Completed");
                            }
                            break;

                        case "thirdLine":
                            if (session.getOcrMode() == 1) {
                                Point topLeftOcr = Objects.requireNonNull(
                                        textLines.get(j).getCornerPoints())[0];
                                Point refPt = session.isVideoCall()
                                        ? new Point(414, 647)
                                        : new Point(64, 414);
                                outsideScanRect = isOutsideScanRect(topLeftOcr, refPt);
                            }

                            // The name line is parsed entirely inside checkNameSurnameStatistics
                            // and has no fixed length here.
                            if (doc.checkNameSurnameStatistics(cleanedLine)) {
                                doc.setThirdLineCompleted(true);
                                Log.d("g", "*** Processing for " + sectionName + ": Completed");
                            }
                            break;
                    }

                    // --- All three sections complete: perform final integrity check ---
                    if (doc.isThirdLineCompleted() && doc.isSecondLineCompleted() && doc.isFirstLineCompleted()) {
                        if (docType.equals("I<TUR")) {
                            // The MRZ identity number must match the front side identity number.
                            if (doc.getFrontIdentityNo() != null
                                    && !doc.getIdentityNo().equals(doc.getFrontIdentityNo())) {
                                Log.d("g", "Identity" + " : " + doc.getFrontIdentityNo()
                                        + " vs " + doc.getIdentityNo());
                                // Nothing is reset. While all three flags stay set, later calls
                                // skip every section, never reach this check and return 3.
                                return 2;
                            }
                        } else {
                            // Recompute the composite check digit and compare it against
                            // the check digit embedded in the MRZ.
                            String lines = doc.getMRZLinesForCheckDigit();
                            Log.d("g", "MRZ Lines" + " : " + lines);
                            // Compared as chars, so the embedded value must use the same
                            // representation.
                            char computed = StringUtil.computeCheckDigitChar(lines);
                            char embedded = doc.getCheckDigitID();
                            Log.d("g", "CheckDigits " + computed + " " + embedded);
                            if (computed != embedded) {
                                Log.d("g",
                                        "Digit Error" + " Last  " + computed + " vs " + embedded);
                                // Reset optional fields, document number and the first two
                                // lines so they are scanned again.
                                doc.setOptionalData1(null);
                                doc.setOptionalData2(null);
                                doc.setDocumentNo(null);
                                doc.setFirstLineCompleted(false);
                                doc.setSecondLineCompleted(false);
                                break;
                            }
                        }

                        if (outsideScanRect) {
                            // The last checked line lay outside the allowed scan rectangle.
                            doc.setSecondLineCompleted(false);
                            Log.d("g", "Last location control failed.");
                            break;
                        }

                        // All checks passed: strip MRZ filler characters from optional data
                        // and return success.
                        doc.setOptionalData1(StringUtil.removeEndFillers(
                                StringUtil.removeStartFillers(doc.getOptionalData1())));
                        doc.setOptionalData2(StringUtil.removeEndFillers(
                                StringUtil.removeStartFillers(doc.getOptionalData2())));
                        return 1;
                    }
                    // A matched line is not tried against the remaining patterns.
                    break;
                }
            }
        }
        // Also returned for an empty result, and for a frame whose mismatch or position failure
        // reopened sections without completing them again.
        return 3;
    }
}
