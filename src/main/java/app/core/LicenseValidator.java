/*
 * Checks certificate responses against one of five embedded RSA public keys and checks their
 * validity window against Paris time. It also offers small helpers for random ids, host extraction
 * and restarting through the update screen. checkSignature chooses the expected payload, and
 * verifySignature decodes both Base64 values and checks a SHA-512 signature with a key loaded by
 * index. hashPayload builds the payload for timed certificates. Failures are reported to Analytics
 * and turned into null or false rather than thrown.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.e_i.bad.controls.activities.StartActivity;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public final class LicenseValidator {
    /**
     * PEM public keys chosen by index in loadPublicKey. An index outside 0 to 4 throws there, is
     * caught and yields null.
     */
    public static String[] PUBLIC_KEYS = new String[]{
            "-----BEGIN PUBLIC KEY-----\n" +
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuoRdT2GXdPV2ZoMVCcvn\n" +
                    "nMyUTNG+6WRiS78qL9WgYKlumATnJ36ieIfNAbO6BWTvvMMrP6dDIYZvlW0FcnpO\n" +
                    "QOhdeXTo8EHqqA0Z0K+mUhsQnxGAX0tbVI5L0jftkxYYXu6hymQFU7I/1xxhgq8P\n" +
                    "AcPTXDkqKTXdPCXTrgteMYS4VJDdNVQoIc0eyymezsgV4hcxHu/2cmy8YhhTz1n9\n" +
                    "axS4I9k4rr0/417QvMrSsnF1/mZu4Nk8RguJw4oCSjxYyKMbHTtPNZXL1bfHgAa4\n" +
                    "Qxwp0mVJivvAFpXscjHM8hI72WbxHqEdrRlGAiJwQs62526TaqEYsegLC9rK1g+B\n" +
                    "bwIDAQAB\n" +
                    "-----END PUBLIC KEY-----\n",
            "-----BEGIN PUBLIC KEY-----\n" +
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuXES3tj0/7oW9jONeqIE\n" +
                    "9qhR/DH6PdIAICe0d+/0s6GLDyhx99jvzufkaEKxlhjtyLfQzb+2hkeQLPKSSU9L\n" +
                    "tMMbAsvDQsU6Ne6AxytDuiXoUKo1Tg2A9QZYhVEYm4mndFcp77jbOcygcHaCZGyZ\n" +
                    "8V9+vFwdrrXaqpqbXJNLRqwROP6K/03bl9jAkcfwnrF7oRXE5VH9OF3vwRzg8Lik\n" +
                    "+TSuW5ep5raBeIrBHfx1Dvchj1P7SeWItk/Oa+SRVdrVOcwZWJ75ybKoledyfLTE\n" +
                    "UAhBTtSIrqHNVsbn2Xa1jVYntD2YfNrCXvf+Q4gqodEMdMzXonm/cervvkt2olc1\n" +
                    "+QIDAQAB\n" +
                    "-----END PUBLIC KEY-----\n",
            "-----BEGIN PUBLIC KEY-----\n" +
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2dDe5DFhYPvPX/7mz+re\n" +
                    "E84c6+Eux3GNwg6oA463XV6npBJdHm6CGqJW8+Ggbgbg/J7tGiTpq4f65vLlZ2aV\n" +
                    "ckpYCs4HcoYHZ0SmKLLE8Xrt/az5S94SQUyapeQpkwruztmX9k+ff32CmVzsmmlg\n" +
                    "bWAvFWEKKfD6mIM5QWPWTM77TbSHVyRSNOlR34bxYqIByzPKxOSdZQfUkWxJ2ff5\n" +
                    "JXLI+H1aYiOtQxOQ2ERewJsS4uEzMBKwqV5j7wry7591Ul2vlfwrzXV19YjqZnrT\n" +
                    "oeGSor9FMKa6N0RvwLP9ZbVArgovY+/UJGxK38Vq3zZG3xeIONnSHqW3+4qM9JxS\n" +
                    "bwIDAQAB\n" +
                    "-----END PUBLIC KEY-----\n",
            "-----BEGIN PUBLIC KEY-----\n" +
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqtbJ0p38qfEkChAi5RmC\n" +
                    "NJChhVrIqWBEragbW3ykOtDn0mCCeA9AAdnNmVl/BGC3MOOFYxceq1rSs44qXYDp\n" +
                    "3SfFZJk/iBljjB6++Fo8JepUH2Tvs2ZOIpJJzJtt+M6i9TU/tx/v2uZVhB+Ht+ZC\n" +
                    "0XLAFDPHn4UwE2KzGxeMWAGbKiAoGImpjqvSmk9FCFIeb9D4Lm4RnQ2fagHBYsJH\n" +
                    "V9BtlBTWtQ1uF4ZAalc1jgD8fU8Mp/Sglw94XTpQp8Bs8VibNnTwiqCAHYYH+prW\n" +
                    "GImkmibf6oa8pHDIHt+k8X1Wwi4mXlrZsl6U1OyYS6HMWw4Mtg09wY2tHXp7IKcc\n" +
                    "JwIDAQAB\n" +
                    "-----END PUBLIC KEY-----\n",
            "-----BEGIN PUBLIC KEY-----\n" +
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxcmphg8xmKUBKtXqpopI\n" +
                    "n6DVjmYK2T0yJn0sWUSM8R1fHIH5iYpKKD7pcxo9ZEqw2ILgaFbhLl+3sDuPTpLj\n" +
                    "aZp2oRhEhKlGYEUkTR/FMARyLWLeCq4CeXpJQD9DVCbnIiNG7pYcL4ZFyaohJo1p\n" +
                    "Ava2Sxd/zMLkhUD7oEtzoPvnEYiQ1hSUrxPAlcHms4SwMgMROPQ4nbfzwoOlcvlK\n" +
                    "uC7cm3s50n+eWhYhtMZu+ZzxBxH8P2Yxb1Fgw5U0qasoJ8EmtaA3VBC5ecwdu9AU\n" +
                    "HQn7ZZxyB4OCiz3Xiz1phTIs8ZT/R1rjSuw4IvhNu+7u23nrTTAQ1kSNlZQf0oKd\n" +
                    "qQIDAQAB\n" +
                    "-----END PUBLIC KEY-----\n",
    };
    public static final Class[] ALLOWED_ACTIVITIES = new Class[]{
            StartActivity.class,
            AppUpdateActivity.class,
    };


    /**
     * Returns one of three results: true for a verified certificate with act_flag 0, false for a
     * verified certificate whose window contains the current Paris time, and null otherwise. With
     * act_flag 0 the expected payload is bankHostnameSpki as sent; otherwise it is derived from
     * host and the two dates.
     */
    public static Boolean checkSignature(CertificateResponse certificate, int key, String host) {
        String expectedHash = (certificate.act_flag == 0)
                ? certificate.bankHostnameSpki
                : hashPayload(host, certificate.dateStart, certificate.dateEnd);

        // Null comes from a missing bankHostnameSpki or a failed hashPayload and is returned
        // without a report here.
        if (expectedHash == null) {
            return null;
        }
        // The signature is checked over the Base64-decoded expected payload, so both values must
        // be valid Base64 to pass.
        if (!verifySignature(key, certificate.signedHash, expectedHash)) {
            Analytics.reportResourceError(2131822351, ReportLevel.WARNING);
            return null;
        }

        // A verified act_flag 0 certificate skips the date window check entirely.
        boolean allowed = certificate.act_flag == 0;
        if (allowed) {
            return true;
        }
        DateValue startDate = certificate.dateStart;
        DateValue endDate = certificate.dateEnd;
        Calendar currentDate = Calendar.getInstance();
        // The current time is formatted as Paris wall-clock yyyyMMddHHmmss, then parsed into a
        // DateValue for the window check.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));

        // For example, 14:30 UTC in summer formats as 163000 in the hour part, so the window
        // bounds are compared with Paris wall-clock time.
        DateValue parisDate = DateValue.parse(simpleDateFormat.format(currentDate.getTimeInMillis()));
        parisDate.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER);
        parisDate.format(DateValue.NUMERICAL_HOUR_MINUTE_TIME_FORMATTER);
        // Both bounds are inclusive: a current time exactly equal to dateStart or dateEnd still
        // passes.
        allowed = (parisDate.getTimeInMillis() >= startDate.getTimeInMillis() && parisDate.getTimeInMillis() <= endDate.getTimeInMillis());

        if (allowed) {
            return false;
        }
        Analytics.reportResourceError(2131822337, ReportLevel.WARNING);
        return null;
    }

    /**
     * Gives true only when the key loads and the SHA-512 check succeeds. Malformed Base64, which
     * makes Base64.decode throw IllegalArgumentException, is reported and gives false. Crypto
     * exceptions and a null key also give false.
     */
    private static boolean verifySignature(int key, String signature, String payload) {
        try {
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            byte[] payloadBytes = Base64.decode(payload, Base64.DEFAULT);

            PublicKey publicKey = loadPublicKey(key);
            if (publicKey != null) {
                return PermissionController.Permission.verifySha512Signature(payloadBytes, signatureBytes, publicKey);
            }
        } catch (IllegalArgumentException e) {
            Analytics.reportResourceErrorWithCause(2131822338, ReportLevel.WARNING, e);
        } catch (NoSuchAlgorithmException |
                 SignatureException |
                 InvalidKeyException e) {
            Analytics.reportResourceErrorWithCause(2131822350, ReportLevel.WARNING, e);
        }
        return false;
    }

    /**
     * Builds the expected payload for timed certificates: the hostname followed by both dates in
     * CLASSIC_WS format, hashed with SHA-256 and then Base64 encoded. Base64.DEFAULT adds a
     * trailing line break, which stays in the returned string.
     */
    private static String hashPayload(String hostname, DateValue dateStart, DateValue dateEnd) {
        String predecessorDateFmt = dateStart.format(DateValue.CLASSIC_WS_DATE_FORMATTER);
        String successorDateFmt = dateEnd.format(DateValue.CLASSIC_WS_DATE_FORMATTER);

        String concatenated = hostname + predecessorDateFmt + successorDateFmt;
        try {
            // getBytes() uses the platform default charset, which on Android is UTF-8.
            byte[] hash = PermissionController.Permission.sha256(concatenated.getBytes());
            byte[] encodedBytes = Base64.encode(hash, Base64.DEFAULT);
            return new String(encodedBytes, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            Analytics.reportResourceErrorWithCause(2131822339, ReportLevel.WARNING, e);
        } catch (UnsupportedEncodingException e) {
            Analytics.reportResourceErrorWithCause(2131822338, ReportLevel.WARNING, e);
        }
        return null;
    }

    private static PublicKey loadPublicKey(int which) {
        try {
            String pem = PUBLIC_KEYS[which];
            return PermissionController.Permission.parseRsaPublicKey(pem);
        } catch (Exception e) {
            Analytics.reportResourceErrorWithCause(2131822335, ReportLevel.WARNING, e);
        }
        return null;
    }

    /**
     * Keeps the first 12 characters of a random UUID string: 8 hex digits, a hyphen, then 3 hex
     * digits.
     */
    public static String randomShortId() {
        return UUID.randomUUID().toString().substring(0, 12);
    }

    /**
     * The upper bound is inclusive: max 5 yields 0 to 5. A max below 0, or equal to
     * Integer.MAX_VALUE, which overflows, makes the bound non-positive, and nextInt then throws
     * IllegalArgumentException.
     */
    public static int nextRandomInt(int max) {
        Random random = new Random();
        return random.nextInt(max + 1);
    }

    /**
     * Returns null for an unparsable URL; URI.getHost can also return null, for example for a
     * relative URL.
     */
    public static String extractHost(String url) {
        try {
            URI uri = new URI(url);
            return uri.getHost();
        } catch (URISyntaxException ignored) {
        }
        return null;
    }

    /**
     * Starts the update activity in a fresh task, with the three flags clearing the existing back
     * stack, then finishes the calling activity.
     */
    public static void restartApp(Activity activity){

        Intent frag_act_oat = AppUpdateActivity.Companion.createIntent(activity, null);
        frag_act_oat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        frag_act_oat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        frag_act_oat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(frag_act_oat);
        activity.finish();
    }
}
