/*
 * Reads raw bytes from an SPP stream on a dedicated thread, decodes each read into an SppMessage
 * and passes it to the message handler. AnyValueMessage and DefaultMessage instances are handled
 * on a cached thread pool. Every other message is handled inline on the reader thread, so those
 * run in arrival order and hold up the next read while they run. startReading launches the loop;
 * stop clears the running flag and shuts the pool down.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 连接后读取消息的任务
 *
 */

public final class SppReader {

    /**
     * The parser.
     */
    SppDecoder parser;
    /**
     * The input stream.
     */
    SppStream input;
    /**
     * The message handler.
     */
    SppMessageHandler handler;
    /**
     * Thread for receiver.
     */
    private Thread readerThread;
    /**
     * Running flag.
     */
    volatile boolean running = true;
    /**
     * Executor for handling messages.
     */
    ExecutorService executor;

    /**
     * Receiver.
     *
     * @param s      Input stream
     * @param h      Message handler
     * @param parser parser
     */

    public SppReader(final SppStream s, final SppMessageHandler h,
                     final SppDecoder parser) {
        this.input = s;
        this.handler = h;
        this.parser = parser;
        // Each reader has its own pool. Once stop shuts the pool down, messages decoded afterwards
        // are not passed to the handler.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Start.
     */
    public void startReading() {
        // count holds the last read length. It is a mutable holder because the anonymous thread
        // cannot assign a captured local, and the first read overwrites its starting value of
        // Integer.MAX_VALUE.
        AtomicInteger count = new AtomicInteger(Integer.MAX_VALUE);
        readerThread = new Thread() {
            // A single 10240-byte buffer is reused by every read, so each read's bytes are copied
            // out before decoding.
            byte[] buffer = new byte[1024 * 10];

            public void run() {
                try {
                    do {
                        int length = input.read(buffer);
                        count.set(length);
                        // A read of 0 bytes or the end of the stream ends the loop after this pass.
                        if (count.get() > 0) {
                            // Each read is decoded on its own as one package. A read returning 300
                            // bytes yields a 300-byte array for decodeBytes, and that array is
                            // independent of the buffer the next read overwrites.
                            final byte[] packageBytes = new byte[length];
                            System.arraycopy(buffer, 0, packageBytes, 0, length);
                            // 这一条消息所对应的spp对象
                            final SppMessage message = parser
                                    .decodeBytes(packageBytes);

                            String msg = handler.getName()
                                    + " spp action"
                                    + message.getHeader().getAction();

                            if (!executor.isShutdown()) {
                                // 这两类消息交给线程池处理
                                if (message instanceof AnyValueMessage
                                        || message instanceof DefaultMessage) {
                                    // Pooled tasks can run concurrently and finish out of order,
                                    // both relative to each other and to messages handled inline.
                                    executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            handler.handle(message);
                                        }

                                    });
                                } else {
                                    // 其他消息直接在当前线程处理
                                    handler.handle(message);
                                }

                            }
                        }
                        // stop can also clear running from another thread, but the flag is only
                        // checked after a read returns, so a blocked read delays the end of the
                        // loop.
                        if (count.get() <= 0) {
                            running = false;
                        }

                    } while (running);
                } catch (IOException e) {
                    // An IOException ends the loop and the thread after the stack trace is
                    // printed; running is left unchanged in that case.
                    e.printStackTrace();
                }
            }
        };
        readerThread.start();
    }

    /**
     * Stop the reader and close the executor.
     */
    public void stop() {
        // The reader thread is not interrupted. shutdown lets tasks already submitted to the pool
        // finish and refuses new ones.
        running = false;
        executor.shutdown();
    }
}
