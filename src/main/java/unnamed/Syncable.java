package unnamed;

import java.util.List;

/**
 * What the history sync compares and stores for a record: its server revision, when it was last
 * visited, and the attachments that go with it.
 */
public interface Syncable {
    int getRevision();

    void setRevision(int revision);

    long getVisitTime();

    void setVisitTime(long visitTime);

    List<Attachment> getResources();

    void setResources(List<Attachment> resources);
}
