package com.edu.utilslibrary;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens.
 */
public class MatchUtils {

    /**
     * Mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Login (and payment) password: 6 to 16 letters or digits.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * SMS and e-mail verification codes have 6 digits.
     */
    private static final int VERIFICATION_CODE_LENGTH = 6;

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * Resident ID card number: 15 digits (first generation), or 17 digits plus a check character
     * (digit or X) whose value must match the ISO 7064 MOD 11-2 checksum.
     */
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[0-9Xx]$");
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isChinaPhoneLegal(String phone) {
        return !TextUtils.isEmpty(phone) && CHINA_PHONE.matcher(phone).matches();
    }

    public static boolean isRightPassWord(String password) {
        return !TextUtils.isEmpty(password) && PASSWORD.matcher(password).matches();
    }

    /**
     * @param codeLength length of the entered code; only the length is checked
     */
    public static boolean isRightVerification(int codeLength) {
        return codeLength == VERIFICATION_CODE_LENGTH;
    }

    public static boolean isRightEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isIdCardNumber(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        String number = idCard.trim();
        if (ID_CARD_15.matcher(number).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(number).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(number.charAt(17)) == ID_CARD_CHECK_CODES[sum % 11];
    }
}
