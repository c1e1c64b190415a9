/*
 * Tests that TextPair counts as empty only while neither of its values is set. Also tests that
 * StateBundle's clone carries over its keys list and that reset empties it.
 */
package MivaTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TextPairTest {

    @Test
    void isEmptyUntilAValueIsSetAndAfterClear() {
        TextPair pair = new TextPair();
        assertTrue(pair.isEmpty());
        pair.setSecond("b");
        assertFalse(pair.isEmpty());
        pair.clear();
        assertTrue(pair.isEmpty());
        pair.setFirst("a");
        assertFalse(pair.isEmpty());
    }

    @Test
    void stateBundleResetEmptiesItsListsAndCloneCopies() throws Exception {
        StateBundle bundle = new StateBundle();
        // The keys list is private, so reflection reads it directly.
        java.lang.reflect.Field keys = StateBundle.class.getDeclaredField("keys");
        keys.setAccessible(true);
        ((ValueList) keys.get(bundle)).add("k");
        StateBundle copy = (StateBundle) bundle.clone();
        assertNotSame(bundle, copy);
        assertEquals(1, ((ValueList) keys.get(copy)).size());
        // Resetting the original leaves the clone's size unchecked here, so the test only shows
        // that clone copied the entry before reset.
        bundle.reset();
        assertTrue(((ValueList) keys.get(bundle)).isEmpty());
    }
}
