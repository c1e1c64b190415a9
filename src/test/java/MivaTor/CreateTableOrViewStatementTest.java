/*
 * Parses CREATE statements through StatementTokenizer and checks what each one records: the object
 * type, the bare and dotted names, and the IF NOT EXISTS flag. It also checks that clone carries
 * all of these over. Three malformed inputs must fail with exact messages.
 */
package MivaTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CreateTableOrViewStatementTest {

    private static CreateTableOrViewStatement parse(String sql) throws Exception {
        return new CreateTableOrViewStatement(new StatementTokenizer(sql), new ParserEnvironment());
    }

    @Test
    void readsTheObjectTypeTheFlagAndTheName() throws Exception {
        CreateTableOrViewStatement table = parse("CREATE TABLE [dbo].[Accounts]");
        assertEquals("TABLE", table.getObjectType());
        assertEquals("Accounts", table.tableName);
        // Square brackets are dropped from each part, and qualifiedName keeps the dotted path.
        assertEquals("dbo.Accounts", table.qualifiedName);
        assertFalse(table.isIfNotExists());

        // Keywords match in any case, and the object type comes back upper-cased with its LOCAL or
        // DERIVED prefix.
        assertEquals("LOCAL VIEW", parse("create local view V1").getObjectType());
        assertEquals("V1", parse("create local view V1").tableName);
        assertEquals("DERIVED VIEW", parse("CREATE DERIVED VIEW x").getObjectType());
        assertEquals("VIEW", parse("CREATE VIEW \"x\"").getObjectType());
        // The name must be read correctly even when later string literals hold a double quote, a
        // bracket or a doubled single quote.
        assertEquals("Rulers", parse("CREATE VIEW Rulers AS SELECT * FROM Items WHERE Label = '12\" ruler' OR Label = 'it''s [x'").tableName);

        CreateTableOrViewStatement ifNotExists = parse("CREATE TABLE IF NOT EXISTS cat.s.t");
        assertTrue(ifNotExists.isIfNotExists());
        assertEquals("cat.s.t", ifNotExists.qualifiedName);

        CreateTableOrViewStatement copy = (CreateTableOrViewStatement) ifNotExists.clone();
        assertEquals("TABLE", copy.getObjectType());
        assertTrue(copy.isIfNotExists());
        assertEquals("t", copy.tableName);
        assertEquals("cat.s.t", copy.qualifiedName);
    }

    @Test
    void reportsAMissingNameAndAnUnknownObject() {
        assertEquals("Expected table name but statement ended prematurely.",
                assertThrows(Exception.class, () -> parse("CREATE TABLE")).getMessage());
        // Any word after CREATE other than the accepted object keywords is reported as a missing
        // VIEW.
        assertEquals("Expected VIEW but found INDEX.",
                assertThrows(Exception.class, () -> parse("CREATE INDEX x")).getMessage());
        // IF must be followed by NOT, so IF EXISTS fails on the second word.
        assertEquals("Expected NOT but found EXISTS.",
                assertThrows(Exception.class, () -> parse("CREATE TABLE IF EXISTS t")).getMessage());
    }
}
