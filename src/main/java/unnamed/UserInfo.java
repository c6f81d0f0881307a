/*
 * Plain public holder for a user's account, names, picture and type strings.
 */
package unnamed;

public final class UserInfo
{
    public String account;
    public String displayName;
    public String name;
    public String picture;
    public String type;
}
