/*
 * Classifies nodes into short codes and tests codes against bit masks; codeOf produces the codes,
 * and each predicate requires every bit of its mask to be set, so one code can satisfy several
 * masks.
 */
package unnamed;

public class FlagTests {
    
    public static final boolean isZero(short code) {
        return code == 0;
    }
    
    public static final boolean hasFlag1000(short code) {
        return (code & 0x1000) == 0x1000;
    }
    
    /**
     * 4097 equals 0x1001, the code codeOf gives for a null node.
     */
    public static final boolean isCode4097(short code) {
        return code == 4097;
    }
    
    public static final boolean hasFlag1010(short code) {
        return (code & 0x1010) == 0x1010;
    }
    
    /**
     * Every code codeOf returns for a non-null node has this bit set.
     */
    public static final boolean hasFlag2000(short code) {
        return (code & 0x2000) == 0x2000;
    }
    
    public static final boolean hasFlag1012(short code) {
        return (code & 0x1012) == 0x1012;
    }
    
    public static final boolean hasFlag1014(short code) {
        return (code & 0x1014) == 0x1014;
    }
    
    /**
     * The type tests run in order and the first match wins; with assertions enabled, a null node
     * fails the assert before reaching the 0x1001 branch.
     */
    public static final short codeOf(Node node) {
        assert (node != null);
        return 
            node == null ?
                (short)0x1001 :  // null flag is 0x1001
                (node instanceof BlockNode ?
                    (short)0x2010 :  // block flag is 0x2010
                    (node instanceof TextNode ? 
                        (short)0x2001 :  // text flag is 0x2001
                        (node instanceof LeafNode ? 
                            (short)0x2008 :  // leaf flag is 0x2008
                            (short)0x2002   // any other node is 0x2002
                        ) 
                    )
                );
    }
    
    public static final boolean hasFlag1018(short code) {
        return (code & 0x1018) == 0x1018;
    }
    
    public static final boolean isLeafCode(short code) {
        // The block code 0x2010 fails this test, since 0x2010 & 0x2008 is 0x2000.
        return (code & 0x2008) == 0x2008;
    }
    
    public static final boolean isBlockCode(short code) {
        return (code & 0x2010) == 0x2010;
    }
    
}
