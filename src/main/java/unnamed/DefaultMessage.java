/*
 * Marks a base message as an event by setting its action to EVENT, whether it is built empty or
 * from a header.
 */
package unnamed;

public class DefaultMessage extends BaseMessage implements SppEventMessage {

    public DefaultMessage(){
        super();
        setAction(MessageAction.EVENT);
    }

    public DefaultMessage(MessageHeader header){
        super(header);
        setAction(MessageAction.EVENT);
    }
}
