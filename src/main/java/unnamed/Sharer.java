/*
 * Four text fields for one sharer; copy returns a new instance, so a reused buffer can be cleared
 * afterwards.
 */
package unnamed;

public final class Sharer
{
    public String userId;
    public String right;
    public String nickname;
    public String email;

    public final Sharer copy()
    {
        Sharer s = new Sharer();
        s.userId = userId;
        s.right = right;
        s.nickname = nickname;
        s.email = email;
        return s;
    }
}
