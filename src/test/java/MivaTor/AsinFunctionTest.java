/*
 * Checks that AsinFunction turns one numeric text argument into its arc sine as text. Zero
 * arguments, two arguments or a non-numeric one throw CatalogException.
 */
package MivaTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AsinFunctionTest {

    @Test
    void returnsTheArcSineAsText() throws Exception {
        // The expected text is π/6, the arc sine of 0.5 in radians, at full double precision.
        assertEquals("0.5235987755982989", new AsinFunction().evaluate(new String[]{"0.5"}));
    }

    @Test
    void refusesAWrongArgumentCountAndANonNumber() {
        AsinFunction asin = new AsinFunction();
        assertTrue(assertThrows(CatalogException.class, () -> asin.evaluate(new String[0])).getMessage().endsWith("You must set one parameter."));
        assertTrue(assertThrows(CatalogException.class, () -> asin.evaluate(new String[]{"1", "2"})).getMessage().endsWith("You must set one parameter."));
        String message = assertThrows(CatalogException.class, () -> asin.evaluate(new String[]{"abc"})).getMessage();
        assertTrue(message.contains("ASIN") && message.contains("abc"), message);
    }
}
