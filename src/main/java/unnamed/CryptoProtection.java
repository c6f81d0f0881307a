/*
 * Declares read access to a protection's password-hash attributes, and three enums that each turn
 * integer codes into their constants. Each enum keeps one static map that all of its constants
 * share. registerCode files a constant under a code, forValue reads it back, and isInitialized
 * reports whether the map exists yet.
 */
package unnamed;

/**
 * The password hash of a protection as the legacy crypt attributes give it: provider, algorithm,
 * spin count, salt and hash. Each getter returns null when the attribute is not set.
 */
public interface CryptoProtection {
    String getHashValue();

    String getSaltValue();

    Integer getSpinCount();

    String getAlgorithmName();

    CryptoProviderType getCryptProviderType();

    AlgorithmType getCryptAlgorithmClass();

    EnforcementType getCryptAlgorithmType();

    Long getCryptAlgorithmSid();

    Long getCryptSpinCount();

    String getCryptProvider();

    Long getAlgIdExt();

    String getAlgIdExtSource();

    Long getCryptProviderTypeExt();

    String getCryptProviderTypeExtSource();

    String getSalt();

    String getHash();

    /** Each enum maps the coded values registered with registerCode; initializeLookup comes first. */
    enum CryptoProviderType {
        RSAAES, RSAFULL, CUSTOM;

        private static IntKeyedMap<CryptoProviderType> lookup;

        public static CryptoProviderType forValue(int code) {
            // Until initializeLookup has run, lookup is null and this call throws
            // NullPointerException.
            return lookup.get(code);
        }

        /**
         * Assigns a fresh empty map, so calling it again drops every code registered before.
         */
        public static void initializeLookup() {
            lookup = new IntKeyedMap<CryptoProviderType>();
        }

        public static boolean isInitialized() {
            return lookup != null;
        }

        /**
         * Writes into the map shared by every constant of this enum, so it also throws
         * NullPointerException before initializeLookup.
         */
        public final void registerCode(int code) {
            lookup.put(code, this);
        }
    }

    enum AlgorithmType {
        HASH, CUSTOM;

        private static IntKeyedMap<AlgorithmType> lookup;

        public static AlgorithmType forValue(int code) {
            return lookup.get(code);
        }

        public static void initializeLookup() {
            lookup = new IntKeyedMap<AlgorithmType>();
        }

        public static boolean isInitialized() {
            return lookup != null;
        }

        public final void registerCode(int code) {
            lookup.put(code, this);
        }
    }

    enum EnforcementType {
        TYPEANY, CUSTOM;

        private static IntKeyedMap<EnforcementType> lookup;

        public static EnforcementType forValue(int code) {
            return lookup.get(code);
        }

        /**
         * As in the other two enums, a repeated call here discards earlier registrations.
         */
        public static void initializeLookup() {
            lookup = new IntKeyedMap<EnforcementType>();
        }

        public static boolean isInitialized() {
            return lookup != null;
        }

        public final void registerCode(int code) {
            lookup.put(code, this);
        }
    }
}
