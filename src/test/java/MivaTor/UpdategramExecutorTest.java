/*
 * Runs UpdategramExecutor against an in-memory H2 database whose Accounts table starts with rows 1
 * Cash and 2 Bank. Closing the connection after each test drops that named in-memory database, so
 * each test starts from those two rows. The execute helper wraps sync blocks in a ROOT element
 * declaring the updg namespace, passes at most one connection property, and returns the row count
 * the executor reports. The accounts helper lists the table as "id description" strings by id.
 */
package MivaTor;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdategramExecutorTest {

    Connection database;

    @BeforeEach
    void createAccounts() throws Exception {
        database = DriverManager.getConnection("jdbc:h2:mem:updategrams");
        try (Statement statement = database.createStatement()) {
            statement.execute("CREATE TABLE \"Accounts\" (\"AccountId\" INT PRIMARY KEY, \"Description\" VARCHAR(100))");
            statement.execute("INSERT INTO \"Accounts\" VALUES (1, 'Cash'), (2, 'Bank')");
        }
    }

    @AfterEach
    void dropDatabase() throws Exception {
        database.close();
    }

    int execute(String settings, String... syncs) throws Exception {
        Properties properties = new Properties();
        if (settings != null) {
            // The setting must have the form "name=value". Its key and value are the parts before
            // and after the first "=".
            properties.setProperty(settings.split("=")[0], settings.split("=")[1]);
        }
        UpdategramExecutor executor = new UpdategramExecutor();
        executor.open(new UpdategramStatement("<ROOT xmlns:updg=\"urn:schemas-microsoft-com:xml-updategram\">"
                + String.join("", syncs) + "</ROOT>"), new DataConnection(database, properties));
        return executor.execute().getRowCount();
    }

    static String sync(String body) {
        return "<updg:sync>" + body + "</updg:sync>";
    }

    List<String> accounts() throws Exception {
        List<String> rows = new ArrayList<>();
        try (ResultSet result = database.createStatement().executeQuery("SELECT * FROM \"Accounts\" ORDER BY 1")) {
            while (result.next()) {
                rows.add(result.getInt(1) + " " + result.getString(2));
            }
        }
        return rows;
    }

    @Test
    void turnsSyncBlocksIntoInsertUpdateAndDelete() throws Exception {
        // An after-only block inserts row 3 and a before-plus-after block updates row 1's
        // description. A before-only block deletes row 2, so three rows change in all.
        assertEquals(3, execute(null,
                sync("<updg:after><Accounts AccountId=\"3\" Description=\"Savings\"/></updg:after>"),
                sync("<updg:before><Accounts AccountId=\"1\"/></updg:before><updg:after><Accounts Description=\"Operating cash\"/></updg:after>"),
                sync("<updg:before><Accounts AccountId=\"2\" Description=\"Bank\"/></updg:before>")));
        assertEquals(List.of("1 Operating cash", "3 Savings"), accounts());
    }

    @Test
    void runsLongerBlocksAsABatchAndReportsEachFailedBlock() throws Exception {
        // Two rows in one after block count as 2 in the returned row count.
        assertEquals(2, execute(null, sync("<updg:after><Accounts AccountId=\"3\" Description=\"a\"/><Accounts AccountId=\"4\" Description=\"b\"/></updg:after>")));

        // Block 1 inserts 5 cleanly, block 2 repeats key 1, and block 3 inserts 6 and then repeats
        // key 2.
        CatalogException e = assertThrows(CatalogException.class, () -> execute(null,
                sync("<updg:after><Accounts AccountId=\"5\" Description=\"c\"/></updg:after>"),
                sync("<updg:after><Accounts AccountId=\"1\" Description=\"again\"/></updg:after>"),
                sync("<updg:after><Accounts AccountId=\"6\" Description=\"d\"/><Accounts AccountId=\"2\" Description=\"again\"/></updg:after>")));
        String message = e.getMessage();
        // The message lists each failing block by its 1-based position, and a successful block is
        // not named.
        assertTrue(message.startsWith("Updategrams error: Sync[2]: "), message);
        assertTrue(message.contains("Sync[3]: "), message);
        assertFalse(message.contains("Sync[1]"), message);
        // Rows 3 and 4 from the first call remain, as do 5 from the good block and 6 from the
        // failing batch.
        assertEquals(List.of("1 Cash", "2 Bank", "3 a", "4 b", "5 c", "6 d"), accounts());
    }

    @Test
    void enableMultipleSyncsFalseRefusesSeveralBlocks() throws Exception {
        String insert = sync("<updg:after><Accounts AccountId=\"7\" Description=\"e\"/></updg:after>");
        // With EnableMultipleSyncs=false, two blocks are refused before anything is written, and
        // the table is unchanged. A single block under the same setting still runs.
        assertEquals("Multiple sync blocks were detected but EnableMultipleSyncs was set to false.",
                assertThrows(CatalogException.class, () -> execute("EnableMultipleSyncs=false", insert, insert)).getMessage());
        assertEquals(List.of("1 Cash", "2 Bank"), accounts());
        assertEquals(1, execute("EnableMultipleSyncs=false", insert));
    }
}
