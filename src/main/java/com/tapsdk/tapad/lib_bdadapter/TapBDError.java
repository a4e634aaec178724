/*
 * Turns a free-text provider failure reason into a numeric code and a message. The reason is
 * trimmed, and a blank reason is replaced by the fallback. The result is then searched first for a
 * labelled code, next for a bare number of six to ten digits, and last for no-fill wording, which
 * maps to 0. If none of these is found, the code is UNKNOWN_CODE.
 */
package com.tapsdk.tapad.lib_bdadapter;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TapBDError {

    static final int UNKNOWN_CODE = 9998;
    /**
     * Matches a label such as "error_code", "Code" or 错误码, then optional quote, colon, equals or
     * dash separators, then up to ten digits with leading zeros dropped; for "error code: 0042"
     * group 1 is 42.
     */
    private static final Pattern NAMED_CODE = Pattern.compile(
        "(?i)(?:error[_\\s-]*code|code|错误码)\\s*[\\\"':=：-]*\\s*0*([0-9]{1,10})");
    /**
     * A standalone number of six to ten digits not starting with 0, optionally after one leading 0
     * that is dropped; the lookarounds stop it matching inside a longer digit run.
     */
    private static final Pattern DOCUMENTED_CODE = Pattern.compile("(?<![0-9])0?([1-9][0-9]{5,9})(?![0-9])");

    final int code;
    final String message;

    private TapBDError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    static TapBDError fromReason(String reason, String fallbackMessage) {
        String message = reason == null || reason.trim().isEmpty() ? fallbackMessage : reason.trim();
        Integer code = findCode(NAMED_CODE, message);
        if (code == null) {
            code = findCode(DOCUMENTED_CODE, message);
        }
        if (code == null && isNoFill(message)) {
            code = 0;
        }
        return new TapBDError(code == null ? UNKNOWN_CODE : code, message);
    }

    private static Integer findCode(Pattern pattern, String message) {
        Matcher matcher = pattern.matcher(message);
        if (!matcher.find()) {
            return null;
        }
        try {
            // Only the first match is tried; a ten-digit value above Integer.MAX_VALUE throws here
            // and counts as no code, so the next check gets its turn.
            return Integer.parseInt(matcher.group(1));
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static boolean isNoFill(String message) {
        String normalized = message.toLowerCase(Locale.US);
        return normalized.contains("无广告")
            || normalized.contains("无填充")
            || normalized.contains("no ad")
            || normalized.contains("no fill");
    }
}
