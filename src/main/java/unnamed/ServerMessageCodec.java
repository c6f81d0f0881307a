/*
 * Ties the BinaryCodec base to ServerMessage and adds no behaviour of its own.
 */
package unnamed;

import cn.norvavio.saas.message.ServerMessage;

public final class ServerMessageCodec extends BinaryCodec<ServerMessage> {
	
	public ServerMessageCodec() {
		
	}
}
