package unnamed;

/**
 * Type of data source reference
 * 
 */
public enum ReferenceType
{
	/**
	 * multi-level category reference
	 * 
	 * {@link ElementType#C2006_MULTILVLSTRREF}
	 */
	MULTILVLSTRREF,
	
	/**
	 * numeric reference
	 * 
	 * {@link ElementType#C2006_NUMREF}
	 */
	NUMREF,
	
	/**
	 * numeric literal reference
	 * 
	 * {@link ElementType#C2006_NUMLIT}
	 */
	NUMLIT,
	
	/**
	 * string reference
	 * 
	 * {@link ElementType#C2006_STRREF}
	 */
	STRREF,
	
	/**
	 * string literal reference
	 * 
	 * {@link ElementType#C2006_STRLIT}
	 */
	STRLIT
}
