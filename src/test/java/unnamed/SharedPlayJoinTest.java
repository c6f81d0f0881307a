package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A viewer joins a presenter's shared play by its number, and they shake hands through the relay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPlayJoinTest {

    private static final class Events implements EventListener {
        final List<Event> received = Collections.synchronizedList(new ArrayList<Event>());

        @Override
        public void onEvent(Event event) {
            received.add(event);
        }

        boolean has(int type) {
            synchronized (received) {
                for (Event event : received) {
                    if (event.type == type) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The file event a peer's message carried, or 0 when none came yet. */
        int fileEvent() {
            synchronized (received) {
                for (Event event : received) {
                    if (event.type == SppEndpoint.MESSAGE_RECEIVED && event.data instanceof DefaultMessage) {
                        return FileMatchMessage.eventOf(((SppMessage) event.data).getContent());
                    }
                }
            }
            return 0;
        }
    }

    @Test
    public void viewerJoinsByNumberAndFindsItsCopyOfTheFile() throws Exception {
        final File folder = Files.createTempDirectory("play").toFile();
        final File deck = new File(folder, "deck.pptx");
        FileOutputStream out = new FileOutputStream(deck);
        out.write("slides".getBytes("UTF-8"));
        out.close();
        ConnectionConfig relay = ConnectionFactory.create("http", "127.0.0.1", 7001);

        Events presenterEvents = new Events();
        CloudShareHost presenter = new CloudShareHost(presenterEvents, relay);
        ShareplayContext shared = new ShareplayContext();
        shared.put(ShareplayContext.SHAREADAPTER_PARAMS, new TransferParams() {
            @Override
            public String getName(DevicePlatform platform) {
                return deck.getName();
            }

            @Override
            public File getFile(DevicePlatform platform) {
                return deck;
            }

            @Override
            public String getDefaultName() {
                return null;
            }
        });
        assertTrue(presenter.start(shared));

        Events viewerEvents = new Events();
        InternetShareHost viewer = InternetShareHost.getInstance(viewerEvents, relay);
        viewer.getContext().put(ShareplayContext.FILE_COLLECTION, new SizeProvider() {
            @Override
            public FileSize getSize() {
                return new FileSize(folder.getPath(), 0);
            }
        });

        assertFalse(viewer.joinAnonymous("1"));
        assertTrue(viewerEvents.has(768));

        assertTrue(viewer.joinAnonymous(shared.getHost()));
        assertTrue(viewerEvents.has(530));
        long end = System.currentTimeMillis() + 5000;
        while (presenterEvents.fileEvent() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(FileMatchMessage.FILE_MATCH, presenterEvents.fileEvent());
        assertEquals("", ((SppClient) SppEndpoint.of(viewer)).settings.password);

        viewer.stop();
        presenter.stop();
    }
}
