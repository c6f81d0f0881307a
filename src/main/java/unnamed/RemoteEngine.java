package unnamed;

/**
 * The open book as RemoteService hands it out. No file of the program calls a member of it: what
 * it offers is the business of the component that asks for it, which the program does not hold.
 */
public interface RemoteEngine extends android.os.IInterface {
}
