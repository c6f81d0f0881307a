/*
 * Contract for registering media by name and path and looking entries up by index, each call
 * scoped to a MediaType.
 */
package unnamed;

/**
  * 注册和管理媒体资源 
  **/
public interface MediaRegistry {

    int findIndex(String name, MediaType type);

    int addItem(String name, String path, MediaType type);

    String getPath(int index, MediaType type);

    String getAltPath(int index, MediaType type);

    int getId(int index, MediaType type);

    int count();

    void dispose();
}
