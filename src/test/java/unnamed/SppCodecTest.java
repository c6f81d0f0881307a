/*
 * Encodes messages with the encoder of one EndpointRole from SppFactory and decodes the bytes with
 * another role's decoder. The tests check that content, addresses, action and version come
 * through, and that the decoding role picks the message class a code becomes. A packet shorter
 * than its header must throw, and BoxParser must read the same nested records from a byte array
 * and from a DataReader.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.junit.Test;

import java.nio.charset.Charset;

/** Shared play packets: what a master encodes, a client decodes to the same message. */
public class SppCodecTest {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Test
    public void valueMessageCrossesFromMasterToClient() {
        // The action is set both in the header and on the message; after decoding it is expected
        // as 0x31, which is 49 in decimal.
        ValueHolder sent = new ValueHolder(new MessageHeader(SppConstants.PROTOCOL, MessageAction.action49));
        sent.setAction(MessageAction.action49);
        sent.setSource(new Address("master-token"));
        sent.setDestination(new Address("client-token"));
        sent.setContent(ChannelBuffers.copiedBuffer("slide 3", UTF_8));

        ChannelBuffer packet = SppFactory.create(EndpointRole.SERVER).getEncoder().encode(sent);
        SppMessage received = SppFactory.create(EndpointRole.CLIENT).getDecoder().decode(packet);

        assertTrue(received instanceof AnyValueMessage);
        assertEquals("slide 3", ((AnyValueMessage) received).getValue());
        assertEquals(new Address("master-token"), received.getSource());
        assertEquals(new Address("client-token"), received.getDestination());
        assertEquals(0x31, received.getHeader().getAction());
        assertEquals(SppConstants.PROTOCOL, received.getVersion());
    }

    @Test
    public void roleDecidesBetweenRequestAndResponseOfOneCode() {
        SppMessage request = EmptyPayloadMessage.newRequest(SppConstants.PROTOCOL);
        request.setSource(new Address("a"));
        request.setDestination(new Address("b"));
        byte[] bytes = TransferUtils.toByteArray(SppFactory.create(EndpointRole.CLIENT).getEncoder().encode(request));

        // The same request bytes become a ConstantRequestMessage for a server and a
        // ResponseMessageImpl for a client, so the decoder's role, not the packet, decides the
        // class.
        assertTrue(SppFactory.create(EndpointRole.SERVER).getDecoder().decodeBytes(bytes) instanceof ConstantRequestMessage);
        assertTrue(SppFactory.create(EndpointRole.CLIENT).getDecoder().decodeBytes(bytes) instanceof ResponseMessageImpl);
    }

    @Test(expected = IllegalArgumentException.class)
    public void packetShorterThanItsHeaderIsRefused() {
        // Twenty zero bytes fall short of the header, so decodeBytes must throw
        // IllegalArgumentException.
        SppFactory.create(EndpointRole.CLIENT).getDecoder().decodeBytes(new byte[20]);
    }

    /** A property list holding one modifier, read both from an array and through a reader. */
    @Test
    public void animationRecordsParseIntoTheirClasses() {
        // Each record has a short at offset 2 and a length int at offset 4 from its start. The
        // first record spans bytes 0..23: its 16-byte body holds one child at 8, whose 8-byte body
        // carries 7 at 16 and -1 at 20.
        byte[] data = new byte[32];
        ByteUtils.writeShort(data, 2, (short) 0xF13D);
        ByteUtils.writeInt(data, 4, 16);
        ByteUtils.writeShort(data, 10, (short) 0xF129);
        ByteUtils.writeInt(data, 12, 8);
        ByteUtils.writeInt(data, 16, 7);
        ByteUtils.writeInt(data, 20, -1);
        // This record's header fills bytes 24..31, so no bytes remain for the 100 it claims.
        ByteUtils.writeShort(data, 26, (short) 0xF129);
        ByteUtils.writeInt(data, 28, 100);

        for (BoxParser[] boxes : new BoxParser[][] { BoxParser.parse(data, 0, 32), BoxParser.parse(new DataReader(data), 0, 32) }) {
            // The second record claims more bytes than remain, so parsing stops before it.
            assertEquals(1, boxes.length);
            TypeValueBox modifier = (TypeValueBox) ((ChildListBox) boxes[0]).getEntries().get(0);
            assertEquals(7, modifier.getType());
            // The -1 is read as an unsigned 32-bit value, 4294967295.
            assertEquals(0xFFFFFFFFL, modifier.getValue());
        }
    }
}
