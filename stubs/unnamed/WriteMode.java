// Stand-in for the Live SDK (OneDrive), which no registry serves; see ApiClient for the account it works on.
package unnamed;

/** What an upload does when a file of that name is already there. */
public enum WriteMode {
    Overwrite, DoNotOverwrite, Rename
}
