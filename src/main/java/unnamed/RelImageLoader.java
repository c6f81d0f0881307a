/*
 * Collects image references from the package in two steps. open parses each listed image part's
 * rId1 relationship target into an ImageRef keyed by image name; setImages later turns a list of
 * names into an array of those refs plus one fresh ref and stores it in the book's image store, so
 * open must run first for the lookups to find anything.
 */
package unnamed;

import unnamed.ImageRefTable.ImageRef;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RelImageLoader {
    private WorkbookContext host;
    private Map<String, ImageRef> imageRefs;

    public RelImageLoader(WorkbookContext host) {
        this.host = host;
        this.imageRefs = new HashMap<>();
    }

    public final void setImages(List<String> imageNames) {
        // Example: two names give a three-slot array, with the refs for both names followed by a
        // new ref carrying the next image id; a name never loaded leaves a null slot.
        ImageRef[] imageRefItems = new ImageRef[imageNames.size() + 1];
        int count = imageNames.size();

        for(int i = 0; i < count; ++i) {
            ImageRef imageRef = imageRefs.get(imageNames.get(i));
            imageRefItems[i] = imageRef;
        }

        int referenceCount = host.getBookContext().nextImageId();
        imageRefItems[imageNames.size()] = new ImageRef(referenceCount);
        host.getBookContext().getImageStore().store(imageRefItems);
    }

    public final void open() throws IOException {
        for (String imageName : host.getPackageSource().listImageNames()) {
            PackagePart part = host.getPackageSource().getPart(imageName);
            if (part != null) {
                PackageRelationship relationship = part.getRelationship("rId1");
                if (relationship != null) {
                    String path = relationship.getTargetUri().toString();
                    // Only %20 is turned back into a space; other percent escapes stay as they
                    // are.
                    path = path.replaceAll("%20", " ");
                    try (InputStream stream = part.getInputStream()) {
                        RelsResultHandler handler = new RelsResultHandler(path);
                        XmlParsing.parse(stream, handler);
                        imageRefs.put(imageName, handler.getResult());
                    }
                }
            }
        }

    }
}
