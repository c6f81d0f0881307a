/*
 * Runs a small single-threaded NIO text server that answers fixed command strings from clients and
 * checks or hands on numeric access codes. The constructor opens a non-blocking server channel and
 * a selector through init. bind then attaches the address and loops forever on the selector,
 * accepting clients and reading each request into a buffer that is reused for the reply. Access
 * codes are checked against the AccessCodeProvider or passed to the AccessCodeListener, which
 * callers set directly on the field.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public final class LocalSocketServer {
    /**
     * Asked for the expected code each time a LOC-ACCESS-CODE request arrives, so the code may
     * change while the server runs.
     */
    final AccessCodeProvider codeProvider;
    AccessCodeListener listener;
    ServerSocketChannel serverChannel;
    Selector selector;

    interface AccessCodeListener {
        void onAccessCodeReceived(String str);
    }

    interface AccessCodeProvider {
        String getAccessCode();
    }

    public LocalSocketServer(AccessCodeProvider provider) {
        this.codeProvider = provider;
        try {
            // Failures while opening are swallowed here, which leaves serverChannel or selector
            // null; bind would then fail when it first uses them.
            init();
        } catch (Exception e) {
        }
    }

    /**
     * Blocks the calling thread in the select loop. It returns only if binding fails or the
     * selector is found closed while waiting, so it must run on its own thread.
     */
    public final void bind(SocketAddress socketAddress) {
        try {
            this.serverChannel.socket().bind(socketAddress);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        while (true) {
            try {
                try {
                    // Waits at most one second, so the loop wakes up regularly even with no
                    // traffic.
                    this.selector.select(1000);
                } catch (IOException e2) {
                } catch (ClosedSelectorException e5) {
                    return;
                }
                Set<SelectionKey> selectedKeys = this.selector.selectedKeys();
                Iterator iterator = selectedKeys.iterator();
                while (iterator.hasNext()) {
                    SelectionKey selectionKey = (SelectionKey) iterator.next();
                    // Selected keys must be removed by hand; otherwise the same events would be
                    // handled again after the next select.
                    iterator.remove();
                    try {
                        SocketChannel ch;
                        if (selectionKey.isAcceptable()) {
                            ch = ((ServerSocketChannel) selectionKey.channel()).accept();
                            try {
                                ch.configureBlocking(false);
                                // Interest 5 is OP_READ plus OP_WRITE. The 100-byte buffer
                                // attached to the key holds both the incoming request and the
                                // outgoing reply for this client, so a request longer than 100
                                // bytes arrives over several reads.
                                ch.register(this.selector, 5, ByteBuffer.allocate(100));
                            } catch (IOException e6) {
                                e6.printStackTrace();
                                try {
                                    ch.close();
                                } catch (IOException e7) {
                                    e7.printStackTrace();
                                }
                            }
                        }
                        if (selectionKey.isReadable()) {
                            ch = (SocketChannel) selectionKey.channel();
                            ByteBuffer buf = (ByteBuffer) selectionKey.attachment();
                            // The buffer is cleared before every read, so a request is only what
                            // this one read returned, never joined with earlier bytes.
                            buf.clear();
                            if (ch.read(buf) < 0) {
                                ch.close();
                                // On end of stream the channel is closed and the rest of this
                                // batch of keys is skipped; those keys stay in the selected set
                                // for the next round.
                                break;
                            }
                        }
                        if (selectionKey.isWritable()) {
                            ByteBuffer buf = (ByteBuffer) selectionKey.attachment();
                            // Flipping makes the limit the number of bytes just read. If nothing
                            // was read since the last clear, the limit is 0 and the empty request
                            // is ignored.
                            buf.flip();
                            String request = new String(buf.array(), 0, buf.limit());
                            if (request.length() != 0) {
                                System.out.println(request);
                                ch = (SocketChannel) selectionKey.channel();
                                ByteBuffer outBuf = (ByteBuffer) selectionKey.attachment();
                                // Commands are compared against the whole string, so a trailing
                                // newline or space sent by the client makes none of them match.
                                if (request.equals("INVITE-JOIN-SHAREDPLAY")) {
                                    try {
                                        outBuf.clear();
                                        outBuf.put("ARGEE-INVITED".getBytes());
                                        outBuf.flip();
                                        int n = ch.write(outBuf);
                                        System.out.println("ARGEE-INVITED");
                                        System.out.println(n);
                                    } catch (IOException e3) {
                                        e3.printStackTrace();
                                    }
                                } else if (request.matches("LOC-ACCESS-CODE:[1-9]\\d{5}")) {
                                    String accessCode = request.split(":")[1].substring(0, 6);
                                    try {
                                        outBuf.clear();
                                        if (accessCode.equals(this.codeProvider.getAccessCode())) {
                                            outBuf.put("LOC-ACCESS-CODE-CORRECT".getBytes());
                                        } else {
                                            outBuf.put("LOC-ACCESS-CODE-ERROR".getBytes());
                                        }
                                        outBuf.flip();
                                        ch.write(outBuf);
                                    } catch (IOException e32) {
                                        e32.printStackTrace();
                                    }
                                } else if (request.matches("ACCESS-CODE:[1-9]\\d{5,9}")) {
                                    String accessCode2 = request.split(":")[1].trim();
                                    try {
                                        outBuf.clear();
                                        outBuf.put("RECEIVED_ACCESS_CODE".getBytes());
                                        outBuf.flip();
                                        ch.write(outBuf);
                                    } catch (IOException e322) {
                                        e322.printStackTrace();
                                    }
                                    if (this.listener != null) {
                                        this.listener.onAccessCodeReceived(accessCode2);
                                    }
                                    System.out.println(accessCode2);
                                }
                                // Resets the shared buffer so the next writable event sees an
                                // empty request until new bytes arrive.
                                buf.clear();
                            }
                        }
                    } catch (IOException ex2) {
                        // Any I/O failure on a client drops only that client: its key is cancelled
                        // and its channel closed, while the server keeps running.
                        selectionKey.cancel();
                        try {
                            selectionKey.channel().close();
                        } catch (IOException ex22) {
                            ex22.printStackTrace();
                        }
                    }
                }
            } catch (ClosedSelectorException e4) {
                e4.printStackTrace();
            }
        }
    }

    final void init() throws Exception {
        this.serverChannel = ServerSocketChannel.open();
        this.serverChannel.configureBlocking(false);
        this.serverChannel.socket().setReuseAddress(true);
        this.selector = Selector.open();
        // Interest 16 is OP_ACCEPT; the listening channel only waits for new connections.
        this.serverChannel.register(this.selector, 16);
    }
}
