/*
 * Checks that PriceParser scales the K, M and B suffixes, strips commas, "$" and spaces, gives a
 * negative value for unreadable text, and formats ten million as "10.00M".
 */
package com.jaldazo;

import com.jaldazo.util.PriceParser;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PriceParserTest {

    @Test void suffixesSeparatorsAndUnreadableText() {
        assertEquals(2_500_000, PriceParser.parse("2.5M"));
        assertEquals(500_000, PriceParser.parse("500k"));
        assertEquals(1_000_000_000, PriceParser.parse("1B"));
        assertEquals(1_234_567, PriceParser.parse(" $1,234,567 "));
        assertEquals(42, PriceParser.parse("42"));
        // "-5" fails because the pattern has no sign, and null returns -1 before any matching.
        for (String bad : new String[] {"", "  ", "abc", "2.5X", "M", "1.2.3M", "-5", null})
            assertTrue(PriceParser.parse(bad) < 0, String.valueOf(bad));
        assertEquals("10.00M", PriceParser.format(10_000_000));
    }
}
