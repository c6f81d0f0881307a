/*
 * The platforms that an environment reports; AndroidEnvironment sets ANDROID.
 */
package unnamed;

public enum Platform{ ANDROID, SUN_JAVA }
