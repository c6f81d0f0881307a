/*
 * Reads every media part of the package into memory, tags each with an image type taken from its
 * file extension, and hands the list to the value collector. Only after that is the workbook part
 * parsed with a NameReader that shares the same collector, so the media items are in place before
 * names are read.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MediaPartLoader {
    private DocumentFrame docFrame;
    private WorkbookContext host;
    private ValueCollector valueCollector;
    private PartRegistry partRegistry;

    public MediaPartLoader(WorkbookContext host, DocumentFrame docFrame, ValueCollector valueCollector, PartRegistry partRegistry) {
        this.docFrame = docFrame;
        this.host = host;
        this.valueCollector = valueCollector;
        this.partRegistry = partRegistry;
    }

    public final void open() throws IOException {
        List<MediaItem> mediaItemList = new ArrayList<>();
        PackagePart workbookPart = partRegistry.getWorkbookPart();
        Map<String, PackagePart> mediaParts = partRegistry.getMediaParts();
        Iterator<Map.Entry<String, PackagePart>> iterator = mediaParts.entrySet().iterator();

        while(iterator.hasNext()) {
            MediaItem mediaItem = new MediaItem();
            Map.Entry<String, PackagePart> entry = iterator.next();
            String key = entry.getKey();
            // The media map key is used as a relationship id of the workbook part, whose target
            // path supplies the file name.
            PackageRelationship relationship = workbookPart.getRelationship(key);
            String filename = relationship.getTargetUri().getPath();
            String ext = "";
            // Example: a target path ending in image1.PNG gives the extension png, since the text
            // after the last dot is lowercased.
            int dotIndex = filename.lastIndexOf(".");
            if (dotIndex != -1) {
                ext = filename.substring(dotIndex + 1, filename.length()).toLowerCase();
            }

            byte typeCode = ImageTypeResolver.resolveType(ext);
            PackagePart mediaPart = entry.getValue();
            SizedPart sizedPart = (SizedPart)(Object)mediaPart;
            long size = sizedPart.getSizeDescriptor().getSize();
            InputStream inputStream = mediaPart.getInputStream();
            try {
            // A negative size or one above Integer.MAX_VALUE cannot fit an int, so the stream's
            // available count is used instead; if that is 0 the loop below never runs and the item
            // gets an empty array.
            if (size < 0 || size > Integer.MAX_VALUE) {
                size = inputStream.available();
            }
            int partSize = (int)size;

            // Capacity is capped at 8192 bytes so a large declared size is not allocated up front;
            // the buffer grows as chunks arrive.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(partSize, 8192));
            byte[] chunk = new byte[8192];

            int read;
            // Reads at most the declared size in 8 KB chunks and stops early at end of stream, so
            // data may be shorter than the size but never longer.
            for(int offset = 0; offset < partSize; offset += read) {
                int remaining = Math.min(chunk.length, partSize - offset);
                read = inputStream.read(chunk, 0, remaining);
                if (read <= 0) {
                    break;
                }
                buffer.write(chunk, 0, read);
            }

            byte[] data = buffer.toByteArray();

            mediaItem.setType(typeCode);
            mediaItem.setData(data);
            mediaItemList.add(mediaItem);
            } finally {
                inputStream.close();
            }
        }

        valueCollector.setMediaItems(mediaItemList);
        PackagePart workbookPart1 = host.getPackageSource().getWorkbookPart();
        if (workbookPart1 != null) {
            InputStream stream = workbookPart1.getInputStream();
            XmlParsing.parse(stream, new NameReader(host, docFrame, valueCollector));
        }

    }
}
