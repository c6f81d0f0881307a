/*
 * Turns a ResponseMessage2 into bytes and back using the write and read helpers it inherits from
 * BinaryCodec. deserialize must read the fields in exactly the order serialize writes them. The
 * text body and the end-sentinel flag are not written, so a round trip loses them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Layout: four reserved zero bytes, status, topic, headers,
 * binary-body flag, binary body.
 */
public final class ResponseMessageSerializer extends BinaryCodec<ResponseMessage2> {

	public final byte[] serialize(int context, int extent, ResponseMessage2 t) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		
		for(int i = 0; i < 4; i ++)
			b.write(0);
		
		byte[] byteArray = new byte[0];
		b.write(byteArray);
		
		writeInt(b, t.getStatus());
		writeString(b, t.getTopic());
		writeMap(b, t.getHeaders());
		
		// The binary-body flag takes one byte, 1 or 0, and on reading any non-zero byte counts as
		// true.
		b.write(t.isUseBinaryBody() ? 1:0);
		writeBytes(b, t.getBinaryBody());
		
		return b.toByteArray();
	}

	public final ResponseMessage2 deserialize(int extent, byte[] bytes) throws IOException {
		ResponseMessage2 r = new ResponseMessage2();
		
		ByteArrayInputStream b = new ByteArrayInputStream(bytes);
		
		// Skips the four reserved bytes without checking their values.
		for(int i = 0; i < 4; i ++)
			b.read();
		
		r.setStatus(readInt(b));
		r.setTopic(readString(b));
		r.setHeaders(readMap(b));
		r.setUseBinaryBody(b.read() == 0 ? false : true);
		r.setBinaryBody(readBytes(b));
		return r;
	}
	
	
	
}
