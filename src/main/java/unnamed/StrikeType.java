package unnamed;

/**
 * There are three possible types of strikethroughs: dblStrike, noStrike, sngStrike.
 */
public enum StrikeType {

	 /**
	  * Ordinals follow this alphabetical order, so noStrike is not first.
	  */
	 dblStrike, noStrike, sngStrike;
}
