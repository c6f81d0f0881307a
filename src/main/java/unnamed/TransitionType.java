/*
 * Lists slide transition kinds and maps parser element tokens to them. fromToken translates both
 * P2006 and P2010 tokens, and any other token yields UNKNOWN.
 */
package unnamed;

/**
 * Type of slide transition
 * 
 */
public enum TransitionType {
	blinds,
	checker,
	circle,
	comb,
	cover,
	cut,
	diamond,
	dissolve,
	extLst,
	fade,
	newsflash,
	flash,
	plus,
	pull,
	push,
	random,
	randomBar,
	sndAc,
	split,
	strips,
	wedge,
	wheel,
	wipe,
	warp,
	doors,
	prism,
	gallery,
	switching,
	zoom,
	flip,
	UNKNOWN;
	
	/**
	 * Switches over the token. A null token makes the switch throw NullPointerException instead of
	 * returning UNKNOWN.
	 */
	public static TransitionType fromToken(ElementType token) {
		TransitionType type;
		switch(token) {
		case P2006_BLINDS:
			type = blinds;
			break;
		case P2006_CHECKER:
			type = checker;
			break;
		case P2006_CIRCLE:
			type = circle;
			break;
		case P2006_COMB:
			type = comb;
			break;
		case P2006_COVER:
			type = cover;
			break;
		case P2006_CUT:
			type = cut;
			break;
		case P2006_DIAMOND:
			type = diamond;
			break;
		case P2006_DISSOLVE:
			type = dissolve;
			break;
		case P2006_EXTLST:
			type = extLst;
			break;
		case P2006_FADE:
			type = fade;
			break;
		case P2006_NEWSFLASH:
			type = newsflash;
			break;
		// The P2010 flash token maps to flash, which is kept separate from the P2006 newsflash
		// token.
		case P2010_FLASH:
			type = flash;
			break;
		case P2006_PLUS:
			type = plus;
			break;
		case P2006_PULL:
			type = pull;
			break;
		case P2006_PUSH:
			type = push;
			break;
		case P2006_RANDOM:
			type = random;
			break;
		case P2006_RANDOMBAR:
			type = randomBar;
			break;
		case P2006_SNDAC:
			type = sndAc;
			break;
		case P2006_SPLIT:
			type = split;
			break;
		case P2006_STRIPS:
			type = strips;
			break;
		case P2006_WEDGE:
			type = wedge;
			break;
		case P2006_WHEEL:
			type = wheel;
			break;
		case P2006_WIPE:
			type = wipe;
			break;
		case P2010_WARP:
			type = warp;
			break;
		case P2010_DOORS:
			type = doors;
			break;
		case P2010_PRISM:
			type = prism;
			break;
		case P2010_GALLERY:
			type = gallery;
			break;
		// The P2010 switch token maps to the constant switching.
		case P2010_SWITCH:
			type = switching;
			break;
		case P2006_ZOOM:
			type = zoom;
			break;
		case P2010_FLIP:
			type = flip;
			break;
		// Any token not listed above, including unrelated element types, gives UNKNOWN.
		default:
			type = UNKNOWN;
			break;
		}
		return type;
	}
}
