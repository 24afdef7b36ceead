/*
 * Value object for an OAuth 2 error: an error code, a description and an optional URI, with
 * equality, hash and text form over all three fields. The two-argument constructor leaves the URI
 * null.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class OAuth2Error {
    final String error;

    final String errorDescription;
    final String errorUri;

    public OAuth2Error(String error, String errorDescription) {
        this(error, errorDescription, null);
    }

    public OAuth2Error(String error, String errorDescription, String errorUri) {
        this.error = error;
        this.errorDescription = errorDescription;
        this.errorUri = errorUri;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once. Otherwise the other object must be an OAuth2Error
        // whose three fields all match by Intrinsics.areEqual, which counts two nulls as equal.
        if (this != other) {
           if (other instanceof OAuth2Error) {
              OAuth2Error otherError = (OAuth2Error)other;
              if (Intrinsics.areEqual(error, otherError.error) && Intrinsics.areEqual(errorDescription, otherError.errorDescription) && Intrinsics.areEqual(errorUri, otherError.errorUri)) {
                 return true;
              }
           }

           return false;
        }
        return true;
     }

    @Override
    public int hashCode() {
        // Null fields count as 0, combined as (e*31 + d)*31 + u. For example, error "a" (hash 97)
        // with the other fields null gives (97*31 + 0)*31 + 0 = 93217.
        final String eCode = error;
        int e = 0;
        if (eCode != null) {
            e = eCode.hashCode();
        }
        final String descCode = errorDescription;
        int d = 0;
        if (descCode != null) {
            d = descCode.hashCode();
        }

        int result = (e * 31 + d) * 31;
        final String uri = errorUri;
        int u = 0;
        if (uri != null) {
            u = uri.hashCode();
        }
        return result + u; }

          @Override
          public String toString() {
             // Null fields appear as the text "null".
             return "OAuth2Error(error=" + this.error + ", errorDescription=" + this.errorDescription + ", errorUri=" + this.errorUri + ")";
          }
}
