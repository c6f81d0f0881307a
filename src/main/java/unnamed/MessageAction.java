/*
 * Declares the shared action constants, each a MessageActionImpl wrapping one code and tagged by
 * ActionSource as request, response or with no source type, plus the accessor for the code.
 * MessageActionImpl compares and hashes only the code, so a request and a response constant built
 * from the same code are equal and cannot be told apart in maps or equals checks; the source type
 * lives only on the field annotation. The number in each name is the decimal form of its hex code.
 */
package unnamed;

import cn.norvavio.moffice.presentation.spp.internal.SppMessageActionSourceType;

/**
 * Instances of this class represent an action of spp-message, 
 * Multiple representations of the actions represent the same action
 * if and only if their integer values are equal.
 */
public interface MessageAction {

	/**
	 * Code 0x11 is 17; requestAction17 and responseAction17 wrap the same code and so are equal.
	 */
	@ActionSource(sourceType=SppMessageActionSourceType.REQUEST)
	public static final MessageAction requestAction17 = new MessageActionImpl(0x11);

	/**
	 * Code 0x12 is the fixed action that EmptyPayloadMessage's request type reports;
	 * responseAction18 wraps the same code.
	 */
	@ActionSource(sourceType=SppMessageActionSourceType.REQUEST)
	public static final MessageAction requestAction18 = new MessageActionImpl(0x12);

	@ActionSource(sourceType=SppMessageActionSourceType.REQUEST)
	public static final MessageAction requestAction33 = new MessageActionImpl(0x21);

	@ActionSource(sourceType=SppMessageActionSourceType.REQUEST)
	public static final MessageAction requestAction34 = new MessageActionImpl(0x22);

	@ActionSource(sourceType=SppMessageActionSourceType.REQUEST)
	public static final MessageAction requestAction35 = new MessageActionImpl(0x23);

	@ActionSource(sourceType=SppMessageActionSourceType.REQUEST)
	public static final MessageAction requestAction36 = new MessageActionImpl(0x24);

	/**
	 * Response constants reuse the request codes 0x11, 0x12 and 0x21 to 0x24, and add 0x13, 0x14
	 * and 0x25 to 0x27, which no request constant uses.
	 */
	@ActionSource(sourceType=SppMessageActionSourceType.RESPONSE)
	public static final MessageAction responseAction17 = new MessageActionImpl(0x11);

	@ActionSource(sourceType=SppMessageActionSourceType.RESPONSE)
	public static final MessageAction responseAction18 = new MessageActionImpl(0x12);

	@ActionSource(sourceType=SppMessageActionSourceType.RESPONSE)
	public static final MessageAction responseAction19 = new MessageActionImpl(0x13);

	/**
	 * Code 0x14 is the fixed action that EmptyPayloadMessage's response type reports.
	 */
	@ActionSource(sourceType=SppMessageActionSourceType.RESPONSE)
	public static final MessageAction responseAction20 = new MessageActionImpl(0x14);

	@ActionSource(sourceType=SppMessageActionSourceType.RESPONSE)
	public static final MessageAction responseAction33 = new MessageActionImpl(0x21);

	@ActionSource(sourceType=SppMessageActionSourceType.RESPONSE)
	public static final MessageAction responseAction34 = new MessageActionImpl(0x22);

	@ActionSource(sourceType=SppMessageActionSourceType.RESPONSE)
	public static final MessageAction responseAction35 = new MessageActionImpl(0x23);

	@ActionSource(sourceType=SppMessageActionSourceType.RESPONSE)
	public static final MessageAction responseAction36 = new MessageActionImpl(0x24);

	@ActionSource(sourceType=SppMessageActionSourceType.RESPONSE)
	public static final MessageAction responseAction37 = new MessageActionImpl(0x25);

	@ActionSource(sourceType=SppMessageActionSourceType.RESPONSE)
	public static final MessageAction responseAction38 = new MessageActionImpl(0x26);

	@ActionSource(sourceType=SppMessageActionSourceType.RESPONSE)
	public static final MessageAction responseAction39 = new MessageActionImpl(0x27);

	/**
	 * From here on the annotation names no source type, so these codes are not marked as request
	 * or response.
	 */
	@ActionSource public static final MessageAction action49 = new MessageActionImpl(0x31);

	@ActionSource public static final MessageAction action50 = new MessageActionImpl(0x32);

	@ActionSource public static final MessageAction action51 = new MessageActionImpl(0x33);

	@ActionSource public static final MessageAction action52 = new MessageActionImpl(0x34);

	@ActionSource public static final MessageAction action53 = new MessageActionImpl(0x35);

	@ActionSource public static final MessageAction action54 = new MessageActionImpl(0x36);

	@ActionSource public static final MessageAction action55 = new MessageActionImpl(0x37);

	@ActionSource public static final MessageAction action56 = new MessageActionImpl(0x38);

	@ActionSource public static final MessageAction action57 = new MessageActionImpl(0x39);

	@ActionSource public static final MessageAction action65 = new MessageActionImpl(0x41);

	@ActionSource public static final MessageAction action66 = new MessageActionImpl(0x42);

	@ActionSource public static final MessageAction action67 = new MessageActionImpl(0x43);

	/**
	 * ValueMessage constructors set this action, code 0x51 (81).
	 */
	@ActionSource public static final MessageAction action81 = new MessageActionImpl(0x51);

	/**
	 * extension message
	 */
	@ActionSource public static final MessageAction action82 = new MessageActionImpl(0x52);

	/**
	 * ObjectPayloadMessageImpl constructors set this action, code 0xe1 (225).
	 */
	@ActionSource public static final MessageAction action225 = new MessageActionImpl(0xe1);

	@ActionSource public static final MessageAction action240 = new MessageActionImpl(0xf0);

	/**
	 * At 0xff (255) this is the largest code here, well inside the 16-bit action field that the
	 * encoder writes and the header parser reads.
	 */
	@ActionSource public static final MessageAction action255 = new MessageActionImpl(0xff);

	/**
	 * Events ride on 0xf0, the code no other message class claims.
	 */
	public static final MessageAction EVENT = action240;


	/**
	 * Returns the integer value of this MessageAction instance.
	 */
	int getAction();
	
}
