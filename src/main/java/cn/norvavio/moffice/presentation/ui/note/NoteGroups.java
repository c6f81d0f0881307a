/*
 * Collects note modes into per-page lists held in static state, so every caller shares one set of
 * groups. Each add also appends the page to a history list and leaves index at the new entry's
 * position.
 */
package cn.norvavio.moffice.presentation.ui.note;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NoteGroups 
{
    private static HashMap<Integer, List<NoteMode>> groups = new HashMap<Integer, List<NoteMode>>();
    private static int currentGroup = -1;
    private static int historyCount;
    private static List<Integer> groupHistory = new ArrayList<Integer>();
    private static List<NoteMode> currentList;
    private static int index;

    public static void add(int page, NoteMode noteMode) 
    {
        if(currentGroup != page) 
        {
            currentList = new ArrayList<NoteMode>();
        }
        currentGroup = page;
        groupHistory.add(currentGroup);
        historyCount = groupHistory.size();
        // A page whose list already has entries gets the mode appended; otherwise the current list
        // is stored for it. For example, add(3,a), add(3,b), add(5,c) gives {3:[a,b], 5:[c]},
        // index 0 and a history of three.
        if(groups.size() > 0 && groups.get(page)!= null && groups.get(page).size() > 0) 
        {
            groups.get(page).add(noteMode);
        } 
        else 
        {
            currentList.add(noteMode);
            groups.put(page, currentList);
        }
        index = groups.get(page).size() - 1;
    }
}
