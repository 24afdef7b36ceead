/*
 * Answers whether a bank feature or a flag-driven feature is on. Most checks read the current
 * session from SessionManager and test its federation or function codes; the others ask
 * FeatureFlags.FeatureChecker. Without a session, every session-based check returns false.
 * Instances are unrelated to the checks: they bundle entries, a key character, two string keys and
 * a weight, and hash over the character and both keys.
 */
package app.core;

import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.List;

public final class FeatureGate {

	/**
	 * Starts at -1; isCyberMutPro only passes once something sets this to 4.
	 */
	public static int sessionMode = -1;

	public List<ShapeGroup> entries;

	private char keyChar;

	private String primaryKey;

	private String secondaryKey;

	public double weight;

	public FeatureGate() {
	}

	// Cases are the enum ordinals of BankFeature.
	public static boolean isFeatureEnabled(BankFeature featureId) {
		// Read once per call, so every case below sees the same session; a null session makes each
		// case return false.
		UserProfile sessionInfo = SessionManager.getSessionInfo();
		switch (featureId.ordinal()) {

			// SPONSORSHIP_GROUP (ordinal 13) is true for one federation outright, or for a second
			// federation only when the function codes also contain PAN.
			case 13:
				if (sessionInfo != null && (sessionInfo.getFederation() == Federation.CREDIT_MUTUEL_NORD_EUROPE || (sessionInfo.getFederation() == Federation.MONABANQ && sessionInfo.getFunctionCodes().contains("PAN")))) {
					return true;
				}
				return false;
			// DVI, VIEW_LOAN, VIEW_MOVEMENTS, VIEW_ACCOUNTS and HAS_CIVILITY (ordinals 12 to 8)
			// each pass only when the session's function codes contain one specific code; for
			// example, VIEW_LOAN (11) needs CP8.
			case 12:
				if (sessionInfo == null || !sessionInfo.getFunctionCodes().contains("EC0")) {
					return false;
				}
				return true;
			case 11:
				if (sessionInfo == null || !sessionInfo.getFunctionCodes().contains("CP8")) {
					return false;
				}
				return true;
			case 10:
				if (sessionInfo == null || !sessionInfo.getFunctionCodes().contains("CP6")) {
					return false;
				}
				return true;
			case 9:
				if (sessionInfo == null || !sessionInfo.getFunctionCodes().contains("CP0")) {
					return false;
				}
				return true;
			case 8:
				if (sessionInfo == null || !sessionInfo.getFunctionCodes().contains("D12")) {
					return false;
				}
				return true;
			case 4:
				// The function codes are looked up, but this feature always reports disabled.
				if (sessionInfo != null && !sessionInfo.getFunctionCodes().contains("BO0") && !sessionInfo.getFunctionCodes().contains("BO1") && !sessionInfo.getFunctionCodes().contains("BO2") && !sessionInfo.getFunctionCodes().contains("BO3") && !sessionInfo.getFunctionCodes().contains("BO5")) {
					sessionInfo.getFunctionCodes().contains("BO6");
				}
				return false;
			// SECURED_MESSAGING (ordinal 1) returns false without looking at the session.
			case 1:
				return false;
			// VIEW_RIB (ordinal 0) needs the CP5 function code.
			case 0:
				if (sessionInfo == null || !sessionInfo.getFunctionCodes().contains("CP5")) {
					return false;
				}
				return true;
			// Ordinals 2, 3, 5, 6 and 7 (the other brokerage features and FINANCE) land here.
			default:
				return false;
		}
	}

	// The flag is queried when requested, but the result is always false.
	public static boolean isPfmFeatureEnabled(Boolean queryFlag) {
		Boolean enabled = Boolean.FALSE;
		// Unboxing queryFlag throws NullPointerException when it is null, and a false flag skips
		// the feature-flag lookup.
		if (queryFlag) {
			boolean current = enabled;
			enabled = current & FeatureFlags.FeatureChecker.isEnabled("PFM_FEATURE_ID");
		}
		return enabled;
	}

	public static boolean isRevolvingCreditEnabled() {
		return FeatureFlags.FeatureChecker.isEnabled("REVOLVING_CREDIT");
	}

	public static boolean isPostboxEnabled(Boolean flag) {
		// Unboxing here throws NullPointerException on a null flag.
		boolean requested = flag;
		boolean enabled = false;
		if (requested) {
			enabled = false & FeatureFlags.FeatureChecker.isEnabled("POSTBOX");
		}
		return enabled;
	}

	public static boolean isIrccEnabled(Boolean flag) {
		Boolean enabled = Boolean.FALSE;
		// Same shape as isPfmFeatureEnabled, keyed on IRCC.
		if (flag) {
			boolean current = enabled;
			enabled = current & FeatureFlags.FeatureChecker.isEnabled("IRCC");
		}
		return enabled;
	}

	public static boolean isInReinforcedLogin() {
		// The Boolean from isInReinforcedLoginProcess is null-checked before it is unboxed, so a
		// session without that value reports false instead of throwing.
		return SessionManager.getSessionInfo() != null && SessionManager.getSessionInfo().isInReinforcedLoginProcess() != null && SessionManager.getSessionInfo().isInReinforcedLoginProcess();
	}

	private static boolean isCyberMutPro() {
		// Also requires sessionMode to equal 4 and the session's domains to contain the given
		// domain string.
		return SessionManager.getSessionInfo() != null && sessionMode == 4 && SessionManager.getSessionInfo().getDomains().contains("CyberMUT-PRO");
	}

	public FeatureGate(List<ShapeGroup> entries, char keyChar, double weight, String primaryKey, String secondaryKey) {
		this.entries = entries;
		this.keyChar = keyChar;
		this.weight = weight;
		this.primaryKey = primaryKey;
		this.secondaryKey = secondaryKey;
	}

	@Override
	public int hashCode() {
		char c = this.keyChar;
		// Example: keyChar 'A' (65), secondaryKey "a" (97) and primaryKey "b" (98) give (65*31 +
		// 97)*31 + 98 = 65570. Overflow wraps, entries and weight are ignored, and a null key
		// throws NullPointerException.
		return ((c * 31) + this.secondaryKey.hashCode()) * 31 + this.primaryKey.hashCode();
	}
}
