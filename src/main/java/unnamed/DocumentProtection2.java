/*
 * Interface exposing document protection and hashing settings, with three nested enums that each
 * map integer codes to constants through their own static registry. Each registry must be created
 * by initRegistry and then filled by register before forValue can look anything up.
 */
package unnamed;

public interface DocumentProtection2 {
	public abstract CryptoProviderType getCryptoProviderType();
	public abstract AlgorithmType getAlgorithmType();
	public abstract EnforcementType getEnforcementType();
	/**
	 * Numeric settings use the Long wrapper, so an implementation may return null; unboxing a null
	 * result to long throws NullPointerException.
	 */
	public abstract Long getSpinCount();
	public abstract Long getKeySize();
	public abstract String getSaltValue();
	public abstract Long getIterations();
	public abstract String getHashValue();
	public abstract Long getBlockSize();
	public abstract String getSalt();
	public abstract String getKeyValue();
	public abstract String getPasswordHash();
	
	public enum CryptoProviderType {
		RSAAES,
		RSAFULL,
		CUSTOM;
		
		/**
		 * Null until initRegistry runs; forValue and register both dereference it, so calling
		 * either one first throws NullPointerException.
		 */
		private static IndexedMap<CryptoProviderType> registry;
		
		public static CryptoProviderType forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<CryptoProviderType>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		/**
		 * Stores this constant under the given code. Call it after initRegistry, since a later
		 * initRegistry swaps in an empty map and drops the entry.
		 */
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	public enum AlgorithmType {
		HASH,
		CUSTOM;
		
		private static IndexedMap<AlgorithmType> registry;
		
		public static AlgorithmType forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<AlgorithmType>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	public enum EnforcementType {
		TYPEANY,
		CUSTOM;
		
		private static IndexedMap<EnforcementType> registry;
		
		public static EnforcementType forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<EnforcementType>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
}
