package com.torletor.idverify.utils;

import com.google.common.primitives.Chars;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

public class StringUtil {
   public final static char FILLER = '<';
   public final static int[] CHECK_WEIGHTS = { 7, 3, 1 };

   /**
    * Check digit with repeating weights 7, 3, 1. Digits count as themselves, 'A'-'Z' as 10-35, and
    * the filler as 0; any other character, lowercase included, yields -1. For example, "520727"
    * gives 35+6+0+49+6+7 = 103, so the digit is 3. An empty string gives 0.
    */
   public static int computeCheckDigit(String input)  {
      int sum = 0;
      for(int i=0; i<input.length(); ++i)  {
         int value, c = input.charAt(i);
         if(c == FILLER)  {
            value = 0;
         } else if(c<'0' || c>'9')  {
            if(c<'A' || c>'Z') {
               value = -1;
            } else {
               value = 10 + c - 'A';
            }
         } else {
            value = c - '0';
         }

         if(value == -1) {
            return -1;
         }

         int weight = CHECK_WEIGHTS[i % CHECK_WEIGHTS.length];
         sum += (value * weight);
      }

      return sum % 10;
   }

   public static char computeCheckDigitChar(String input)  {
      int checkDigit = computeCheckDigit(input);
      // A space marks input that contained a character with no value.
      return checkDigit != -1 ? (char)('0' + checkDigit) : ' ';
   }

   public static int countVowels(String input) {
      int n = 0;
      for(int i=0; i<input.length(); ++i) {
         if(isVowel(input.charAt(i))) {
            ++n;
         }
      }
      return n;
   }

   /**
    * Builds "message - ExceptionName (File:line < *:line < ... < ...)" from frames in up to three
    * distinct com.torletor source files. Consecutive frames from the same file print "*", and
    * skipped frames collapse into "...".
    */
   public static String exceptionStack(Throwable ex) {
      StringBuilder info = new StringBuilder();
      String message = ex.getMessage();
      if (message != null) {
         info.append(message);
         info.append(" - ");
      }
      info.append(ex.getClass().getSimpleName());

      StackTraceElement[] stack = ex.getStackTrace();
      if (stack.length > 0) {
         info.append(" (");
         int maxTrace = 3;
         boolean firstDot = true, moreEllipsis = false;
         String fileName = "";
         for (StackTraceElement element : stack) {
            if (maxTrace <= 0 || !element.getClassName().startsWith("com.torletor")) {
               moreEllipsis = true;
               continue;
            }

            if (!firstDot) {
               info.append(" < ");
            } else {
               firstDot = false;
            }

            if (moreEllipsis) {
               moreEllipsis = false;
               info.append("... < ");
            }
            if (fileName.equals(element.getFileName())) {
               info.append("*");
            } else {
               fileName = String.valueOf(element.getFileName());
               // Strips the extension (".java", ".kt"); a frame without a file name shows "null".
               info.append(fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName);
               maxTrace--;
            }
            info.append(":").append(element.getLineNumber());
         }
         if (moreEllipsis) {
            if (!firstDot) {
               info.append(" < ");
            }
            info.append("...");
         }
         info.append(")");
      }

      return (info.toString());
   }

   public static int getResId(String resName, Class<?> c) {
      try {
         Field idField = c.getField(resName);
         // Reads a static int field, such as a generated resource id, and returns -1 when the
         // field is missing or cannot be read as an int.
         return idField.getInt(idField);
      } catch (Exception e) {
         return -1;
      }

   }

   public static boolean isNumeric(String input) {
      // An empty string fails because the pattern needs at least one digit.
      Pattern pattern = Pattern.compile("\\d+");
      return input != null && pattern.matcher(input).matches();
   }

   /**
    * Returns true when the value is not a valid TCKN. A valid one has 11 characters, a first digit
    * other than 0 and an even last digit. The tenth must equal (7 * sum of positions 1,3,5,7,9 −
    * sum of positions 2,4,6,8) mod 10, never negative, e.g. 7 * 2 − 0 = 14 gives 4 and 7 − 36
    * gives 1. The eleventh must equal the sum of the first ten % 10.
    */
   public static boolean isTCKNFalse(String identifier) {
      if (identifier == null) {
         return true;
      }

      if (identifier.length() != 11) {
         return true;
      }

      char[] chars = identifier.toCharArray();
      int[] tcID = new int[11];
      for (int i=0; i<tcID.length; ++i) {
         // Characters are not checked to be digits; any other character becomes an out-of-range
         // value that the sums then use.
         tcID[i] = chars[i]-'0';
      }

      if (tcID[0] == 0) {
         return true;
      }

      if (tcID[10] % 2 == 1) {
         return true;
      }

      int odd = tcID[0] + tcID[2] + tcID[4] + tcID[6] + tcID[8];
      int even = tcID[1] + tcID[3] + tcID[5] + tcID[7];
      if (Math.floorMod(7 * odd - even, 10) != tcID[9]) {
         return true;
      }

      int lastSum = 0;
      for (int i=0; i<tcID.length-1; i++) {
         lastSum += tcID[i];
      }

      return (lastSum % 10 != tcID[10]);
   }

   public static boolean isVowel(char c) {
      char uChar = Character.toUpperCase(c);
      return uChar == 'A' || uChar == 'E'
              || uChar == 'I' || uChar == 'O'
              || uChar == 'U';
   }

   /**
    * Nine characters pass through unchanged, and longer input gets '<' inserted at index 9.
    * Shorter input gets exactly one filler appended, e.g. "12345678" becomes "12345678<" and ""
    * becomes "<".
    */
   public static String padFiller(String input) {
      if (input.length() == 9) {
         return input;
      }

      if (input.length() > 9) {
         // If longer than 9 insert filler
         StringBuilder sb = new StringBuilder(input);
         sb.insert(9, FILLER);
         return sb.toString();
      }

      // If shorter pad with filler
      StringBuilder sb = new StringBuilder();
      sb.append(input);
      while (sb.length() <= input.length()) {
         sb.append(FILLER);
      }
      return (sb.toString());
   }

   public static String removeEndFillers(String input) {
      // Remove trailing filler and noise characters
      // A single trailing 'K' or 'C' is kept when it is the last one left to delete

      char[] removeChars = { FILLER, 'K', 0x00AB, 'C' };
      // 'K', 0x00AB and 'C' are treated as substitutes for the filler

      int length, toDelete = 0;
      for (length = input.length()-1; length >= 0; length--) {
         if (!Chars.contains(removeChars, input.charAt(length))){
            break;
         }
         toDelete++;
      }

      StringBuilder sb = new StringBuilder(input);

      // For example, "AB<<" becomes "AB", but "ABK<" becomes "ABK" because the K would be the last
      // deletion.
      while (toDelete > 0) {
         if( toDelete == 1
                 && (sb.charAt(sb.length()-1) == 'K' || sb.charAt(sb.length()-1) == 'C')
                 && sb.length() > 1) {
            break;
         }

         sb.deleteCharAt(sb.length()-1);
         toDelete--;
      }

      return sb.toString();
   }

   public static String removeLastChar(String input) {
      if (input == null || input.length() == 0) {
         // Null and empty input both give null.
         return null;
      }

      return input.substring(0, input.length()-1);
   }

   public static String removeStartFillers(String input) {
      // Remove leading filler and noise characters, always keeping the last character
      char[] removeChars = { FILLER, ' ', 0x00AB };
      // 0x00AB is treated as a substitute for the filler
      int toDelete = 0;
      // For example, "<<AB" becomes "AB" and "<<<" becomes "<".
      for (int i= 0; i < input.length() -1; i++) {
         if (!Chars.contains(removeChars, input.charAt(i))){
            break;
         }
         toDelete++;
      }
      StringBuilder sb = new StringBuilder(input);
      while (toDelete > 0) {
         sb.deleteCharAt(0);
         toDelete--;
      }
      return sb.toString();
   }

   public static String replaceGarbageChars(String input) {
      char[] removeChars = { 'K', 'C' };
      // Trailing 'K' or 'C' characters are treated as garbage

      int toDelete = 0;

      // count trailing garbage letters
      for (int i = input.length()-1; i >= 0; i--) {
         // Trailing K and C are counted case-insensitively, but the pair collapse below only
         // matches uppercase. For example, "12KKK" becomes "12KK" and then "12K", while "12KC" is
         // unchanged.
         if (!Chars.contains(removeChars, Character.toUpperCase(input.charAt(i)))) {
            break;
         }
         toDelete++;
      }

      // keep at most two trailing garbage letters
      StringBuilder sb = new StringBuilder(input);
      while (toDelete > 2) {
         sb.deleteCharAt(sb.length()-1);
         toDelete--;
      }

      // The input must be non-empty, and must have at least two characters when it ends in an
      // uppercase 'K' or 'C'; otherwise charAt throws.
      if (sb.charAt(sb.length()-1) == 'K' && sb.charAt(sb.length()-2) == 'K') {
         sb.deleteCharAt(sb.length()-1);
      }

      if (sb.charAt(sb.length()-1) == 'C' && sb.charAt(sb.length()-2) == 'C') {
         sb.deleteCharAt(sb.length()-1);
      }

      return sb.toString();
   }

   public static Calendar toDate(String dateValue) {
      try {
         // A new formatter per call because SimpleDateFormat is not thread-safe. It is lenient by
         // default, so "31.02.2020" rolls into March instead of failing; null is returned only on
         // a ParseException.
         SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH );
         Date dob = sdf.parse(dateValue);
         Calendar cal = Calendar.getInstance();
         cal.setTime(Objects.requireNonNull(dob));
         return cal;
      } catch (ParseException e) {
         return null;
      }
   }
}
