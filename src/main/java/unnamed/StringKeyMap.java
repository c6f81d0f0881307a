/*
 * AbstractKeyValueStore fixed to String keys, adding no members of its own.
 */
package unnamed;

public final class StringKeyMap<T> extends AbstractKeyValueStore<String, T> {

}
