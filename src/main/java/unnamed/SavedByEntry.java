/*
 * Pair of user name and save location with value equality over both strings. Both fields must be
 * non-null for equals and hashCode to work.
 */
package unnamed;

public final class SavedByEntry {
    public String userName;
    public String saveLocation;

    public SavedByEntry(String user, String location) {
        this.userName = user;
        this.saveLocation = location;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof SavedByEntry)) {
            return false;
        } else {
            SavedByEntry savedBytEntry = (SavedByEntry)object;
            return savedBytEntry.userName.equals(this.userName) && savedBytEntry.saveLocation.equals(this.saveLocation);
        }
    }

    public int hashCode() {
        // Combines both string hashes, so entries that are equal hash alike.
        return (this.userName.hashCode() + 377) * 13 + this.saveLocation.hashCode();
    }

    public String toString() {
        return "SavedByEntry[userName=" + this.userName + ",saveLocation=" + this.saveLocation + "]";
    }
}
