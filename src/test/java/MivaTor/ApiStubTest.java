package MivaTor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs each test against a Financial Edge NXT API stand-in serving stubs/data, or data of its own.
 */
abstract class ApiStubTest {

    static FinancialEdgeApiStub api;

    @BeforeEach
    void startApi() throws Exception {
        api = new FinancialEdgeApiStub(0, Paths.get("stubs", "data"));
    }

    @AfterEach
    void stopApi() {
        api.stop();
    }

    /** Serves, for the rest of the test, the files given as path then JSON, written into the folder. */
    static void serve(Path dir, String... files) throws Exception {
        for (int i = 0; i < files.length; i += 2) {
            Path file = dir.resolve(files[i] + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, files[i + 1]);
        }
        api.stop();
        api = new FinancialEdgeApiStub(0, dir);
    }

    static RequestContext context(String table) {
        RequestContext context = new RequestContext();
        context.setValue("tablename", table);
        context.setValue("BaseURL", api.baseUrl());
        return context;
    }
}
