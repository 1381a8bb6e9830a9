package app.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CollectionUtils extends CollectionUtilsBase {

    /**
     * Copies every element of source, in iteration order, into a new list, then returns whatever
     * the library call below makes of that list.
     */
    public static final <T> List<T> copyToList(ItemIterable<T> source) {

        ArrayList<T> mutableList = new ArrayList<T>();

        for (Iterator<T> iterator = source.iterator(); iterator.hasNext();) {
            T type = iterator.next();
            mutableList.add(type);
        }
        return c7.b_2.G(mutableList);
    }

}
