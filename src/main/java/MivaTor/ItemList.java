package MivaTor;

import java.util.ArrayList;

/**
 * A list of items; b() and a(int) are its size and get under the paging operation's names.
 */
public class ItemList<T> extends ArrayList<T> {

    public int b() {
        return size();
    }

    public T a(int index) {
        return get(index);
    }
}
